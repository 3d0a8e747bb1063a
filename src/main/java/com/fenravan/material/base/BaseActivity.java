/*
 * Base activity that the app's screens build on. onCreate inflates the subclass layout from
 * getLayoutId, locks the screen to portrait, binds views with ButterKnife, creates the shared
 * loading dialog, styles the toolbar and only then calls initView, so views and the toolbar are
 * ready inside initView. A network broadcast receiver is registered in onStart and unregistered in
 * onStop. onDestroy releases the ButterKnife binding and clears an InputMethodManager field by
 * reflection through fixLeak. The toast helpers wrap WYAToast with the application context.
 */
package com.fenravan.material.base;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenravan.material.R;
import com.fenravan.material.receiver.NetworkReceiver;
import com.melmenia.uikit.dialog.WYALoadingDialog;
import com.melmenia.uikit.toast.WYAToast;
import com.melmenia.uikit.toolbar.BaseToolBarActivity;
import com.melmenia.utils.utils.LogUtil;

import java.lang.reflect.Field;

/**
 * 用途：Activity基类
 */
public abstract class BaseActivity extends BaseToolBarActivity {
    /**
     * Created in onCreate before initView, so subclasses and BaseMvpActivity can show or dismiss
     * it from then on; it is null before onCreate runs.
     */
    public WYALoadingDialog loadingDialog;

    @Override
    protected abstract int getLayoutId();

    protected abstract void initView();

    private Unbinder mUnbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        //固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Binding happens after setContentView so the views exist; the returned Unbinder is
        // released in onDestroy.
        mUnbinder = ButterKnife.bind(this);
        loadingDialog = new WYALoadingDialog(this, false, false);
        initToolBar();
        initView();
    }

    // 网络广播接收者
    private NetworkReceiver mNetworkReceiver;

    @Override
    protected void onStart() {
        super.onStart();

        registerNetworkReceiver();
    }

    /**
     * 设置广播接收
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        // The receiver instance is reused across start and stop cycles so that onStop unregisters
        // the same object that was registered.
        if (mNetworkReceiver == null) {
            mNetworkReceiver = new NetworkReceiver();
        }
        registerReceiver(mNetworkReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Balances the registration in onStart; Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered.
        unregisterReceiver(mNetworkReceiver);
    }

    /**
     * 初始化toolbar的风格
     */
    private void initToolBar() {
        setBackgroundColor(R.color.c333333, false);//设置toolbar和状态栏的背景色
        setTitleColor(0xffffffff);//设置标题字体颜色
        setFirstRightTextColor(0xffffffff);//设置toolbar中第一个右侧文本控件的字体颜色
        setLeftTextColor(0xffffffff);//设置标题栏左侧文本控件的字体颜色
        showLeftIcon(true);//显示返回按钮
        setTitleSize(18);
        setLeftIcon(R.drawable.icon_back);//设置返回按钮的图标
    }

    public void toastShowShort(String message) {
        WYAToast.showToastWithImage(getApplicationContext(), message, 0, Gravity.BOTTOM);
    }

    public void toastShowLong(String message) {
        WYAToast.showLong(getApplicationContext(), message);
    }

    /**
     * @param message 消息内容
     * @param resId   图标id
     * @param gravity 显示位置：left、right、top、bottom、center
     */
    public void toastShowLong(String message, int resId, int gravity) {
        WYAToast.showToastWithImage(getApplicationContext(), message, resId, gravity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        LogUtil.e("BaseActivity：onDestroy");
        // 修复leak
        fixLeak(this);
    }

    /**
     * Holds the reflected field after the first lookup so later calls skip getDeclaredField; the
     * cache belongs to this activity instance.
     */
    private Field field;
    private boolean hasField = true;

    /**
     * Uses reflection to set the InputMethodManager field named in arr to null; exceptions inside
     * the loop, such as a missing field or an access failure, are caught and printed rather than
     * passed up to onDestroy.
     */
    public void fixLeak(Context context) {
        if (!hasField) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] arr = new String[]{"mLastSrvView"};
        for (String param : arr) {
            try {
                if (field == null) {
                    field = imm.getClass().getDeclaredField(param);
                }
                if (field == null) {
                    hasField = false;
                }
                if (field != null) {
                    field.setAccessible(true);
                    field.set(imm, null);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
