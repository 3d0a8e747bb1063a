/*
 * Main screen that keeps three tab fragments in one container, swaps them with show/hide from the
 * bottom tab bar, and hosts a shared comment bar driven by EventBus. A ShowKeyboardEvent opens the
 * bar and keyboard. A global layout listener notices the keyboard and posts the bar's on-screen y
 * as a ScrollViewEvent, and Send posts a CommentEvent. EventBus and the listeners are attached in
 * onStart and detached in onStop, an intent extra can jump to the material tab, and back must be
 * pressed twice within two seconds to exit.
 */
package com.fenravan.material;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenravan.material.base.BaseActivity;
import com.fenravan.material.bean.eventbus.CommentEvent;
import com.fenravan.material.bean.eventbus.ScrollViewEvent;
import com.fenravan.material.bean.eventbus.ShowKeyboardEvent;
import com.fenravan.material.bean.home.Comment;
import com.fenravan.material.common.CommonValue;
import com.fenravan.material.manager.ActivityManager;
import com.fenravan.material.module.home.HomeFragment;
import com.fenravan.material.module.material.MaterialFragment;
import com.fenravan.material.module.mine.MineFragment;
import com.fenravan.material.view.MyEditText;
import com.melmenia.uikit.tabbar.WYATabBar;
import com.melmenia.uikit.toolbar.StatusBarUtil;
import com.melmenia.utils.utils.LogUtil;
import com.melmenia.utils.utils.ScreenUtil;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    @BindView(R.id.tab)
    WYATabBar tab;
    @BindView(R.id.comment)
    MyEditText comment;
    @BindView(R.id.tab_comment)
    TableRow tabComment;
    @BindView(R.id.send)
    TextView send;
    private HomeFragment mHomeFragment;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    private MaterialFragment mMaterialFragment;
    private boolean mHasMaterial;
    private MineFragment mMineFragment;
    /**
     * Keyboard state as last judged by layoutListener; it limits posting to the hidden-to-shown
     * change and gates mOnGlobalLayoutListener.
     */
    private boolean mShowKeyboard;
    /**
     * Made per show request in onMessageEvent and filled in by onViewClicked; null until the first
     * show request.
     */
    private CommentEvent mCommentEvent;
    private Context mContext;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    /**
     * One event object is reused for every post and replaced in each onStart.
     */
    private ScrollViewEvent mScrollViewEvent = new ScrollViewEvent();
    /**
     * True for two seconds after the first back press; static, so it is shared and cleared by
     * handler.
     */
    private static boolean isExit = false;
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected void initView() {
        mContext = this;
        // Fragments and the tab bar must exist before setPush, which uses both.
        initFragment();
        setTabBar();
        setToolBar();
        getSwipeBackLayout().setEnableGesture(false);
        setPush(getIntent());
    }

    private void setCommentListener() {
        mScrollViewEvent = new ScrollViewEvent();
        // Removing before adding keeps repeated onStart calls from stacking registrations of
        // layoutListener.
        tabComment.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        tabComment.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-arms the one-shot listener so the bar's y is posted again on the layout pass
                // after an edit.
                tabComment.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
                tabComment.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }
        });
        // While the keyboard is up it removes itself and posts the bar's current screen y;
        // otherwise it stays registered and does nothing.
        mOnGlobalLayoutListener = () -> {
            if (mShowKeyboard) {
                tabComment.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
                int[] location = new int[2];
                tabComment.getLocationOnScreen(location);
                mScrollViewEvent.setScrollPosition(location[1]);
                EventBus.getDefault().post(mScrollViewEvent);
            }
        };
    }

    /**
     * Judges keyboard visibility from how much of the window is covered, with a 150 px threshold
     * after subtracting the status bar again. Example: screen 1920 and status bar 60 give
     * screenHeight 1860. With the frame at 60..1920 the difference is 0, and 0-60 < 150, so
     * nothing changes. With the frame bottom at 1100 the visible height is 1040 and the difference
     * 820; 820-60 = 760 > 150, so mShowKeyboard turns true and the bar's y is posted once.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //获取当前界面可视部分
            tabComment.getRootView().getWindowVisibleDisplayFrame(r);
            final int minKeyboardHeight = 150;
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
            int screenHeight = ScreenUtil.getScreenHeight(mContext) - statusBarHeight;
            //屏幕高度与可视部分高度之差，用于判断软键盘是否弹出
            int heightDifference = screenHeight - (r.bottom - r.top);
            if (mShowKeyboard) {
                // Closing is only recorded; no event is posted for it.
                if (heightDifference - statusBarHeight < minKeyboardHeight) {
                    mShowKeyboard = false;
                }
            } else {
                if (heightDifference - statusBarHeight > minKeyboardHeight) {
                    LogUtil.e("软件盘弹出");
                    mShowKeyboard = true;
                    int[] location = new int[2];
                    tabComment.getLocationOnScreen(location);
                    mScrollViewEvent.setScrollPosition(location[1]);
                    EventBus.getDefault().post(mScrollViewEvent);
                }
            }
        }
    };

    private void setToolBar() {
        showToolBar(false);
    }

    /**
     * All three are added once and later only shown or hidden, so each keeps its views and state
     * across switches; Home starts visible.
     */
    private void initFragment() {
        mHomeFragment = new HomeFragment();
        mMaterialFragment = new MaterialFragment();
        mMineFragment = new MineFragment();

        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.add(R.id.content, mMineFragment);
        mFragmentTransaction.add(R.id.content, mMaterialFragment);
        mFragmentTransaction.add(R.id.content, mHomeFragment);
        mFragmentTransaction.show(mHomeFragment).hide(mMineFragment).hide(mMaterialFragment).commit();
    }

    //初始化 底部Tab
    private void setTabBar() {
        tab.disableShiftMode();
        tab.enableAnimation(false);
        tab.setOnNavigationItemSelectedListener(item -> {
            // A committed transaction cannot be reused, so each switch begins a new one.
            mFragmentTransaction = mFragmentManager.beginTransaction();
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    mFragmentTransaction.show(mHomeFragment).hide(mMaterialFragment).hide(mMineFragment).commit();
                    break;
                case R.id.navigation_material:
                    mFragmentTransaction.show(mMaterialFragment).hide(mMineFragment).hide(mHomeFragment).commit();
                    break;
                case R.id.navigation_mine:
                    mFragmentTransaction.show(mMineFragment).hide(mMaterialFragment).hide(mHomeFragment).commit();
                    break;
                default:
                    break;
            }
            // Returning true lets the tab bar mark the item selected.
            return true;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setPush(intent);
    }

    /**
     * A true hasMaterial extra selects the material tab, shows its fragment and asks it to
     * refresh; a null intent or a false or missing extra changes nothing.
     */
    private void setPush(Intent data) {
        if (data != null) {
            mHasMaterial = data.getBooleanExtra("hasMaterial", false);

            if (mHasMaterial) {
                tab.setSelectedItemId(R.id.navigation_material);
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.show(mMaterialFragment).hide(mMineFragment).hide(mHomeFragment).commit();
                mMaterialFragment.toRefreshMaterial();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events arrive only between start and stop.
        EventBus.getDefault().register(this);
        setCommentListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Both listeners are removed so neither fires after the activity stops.
        tabComment.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        tabComment.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; leaving happens only through exit().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * First press sets isExit, toasts and schedules the reset; a second press before it exits the
     * app. Example: presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only toast
     * twice.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            toastShowShort("再按一次退出程序");
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            ActivityManager.getInstance().exitApp();
        }
    }

    /**
     * A hide request closes the bar. A show request keeps the position in a new CommentEvent, puts
     * the input bar in place of the tab bar (INVISIBLE keeps its space) and opens the keyboard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowKeyboardEvent event) {
        if (event.isHide()) {
            hideKeyboard();
        } else {
            LogUtil.e("去显示软件盘");
            mCommentEvent = new CommentEvent();
            mCommentEvent.setPosition(event.getPosition());
            tabComment.setVisibility(View.VISIBLE);
            tab.setVisibility(View.INVISIBLE);
            showSoftInputFromWindow(this, comment);
        }
    }

    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Focus is enabled and requested first because the input method opens for the focused
        // view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    @OnClick({R.id.send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send:
                // Whitespace-only input is refused with a toast.
                if (!comment.getText().toString().trim().equals("")) {
                    // Uses mCommentEvent from an earlier show request, fills in the comment, posts
                    // it, then closes the bar.
                    mCommentEvent.setComment(new Comment());
                    mCommentEvent.getComment().setContent(getContent(comment.getText().toString().trim()));
                    EventBus.getDefault().post(mCommentEvent);
                    hideKeyboard();
                } else {
                    toastShowShort("请输入评论内容");
                }
                break;
            default:
                break;
        }
    }

    private String getContent(String content) {
        // The replacement is backslash, newline, backslash, newline; replaceAll drops each
        // escaping backslash, so every match becomes two newlines.
        return CommonValue.CONTENT_PATTERN.matcher(content).replaceAll("\\\n\\\n");
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(comment.getWindowToken(), 0);
        // Clearing the text also fires afterTextChanged, which re-arms mOnGlobalLayoutListener.
        comment.setText("");
        tabComment.setVisibility(View.GONE);
        tab.setVisibility(View.VISIBLE);
    }
}
