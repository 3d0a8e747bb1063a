/*
 * Base fragment for lazy loading inside a pager. setUserVisibleHint records visibility and, once
 * the root view exists, reports changes through onFragmentVisibleChange, while onCreateView covers
 * the case where the hint arrived before the view was created. The root view and its ButterKnife
 * binding are created once and reused, and the binding is released in onDestroy.
 */
package com.fenravan.material.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melmenia.uikit.dialog.WYALoadingDialog;
import com.melmenia.uikit.toast.WYAToast;
import com.melmenia.utils.utils.LogUtil;

/**
 * 用途：Fragment基类
 */

public abstract class BaseLazyFragment extends Fragment {
    public WYALoadingDialog mLoadingDialog;
    /**
     * 是否是第一次加载
     */
    public boolean mIsFirst;

    public Unbinder mUnbinder;

    /**
     * 当前Fragment是否可见
     */
    private boolean mIsFragmentVisible;

    /**
     * Kept when the fragment's view is recreated, so onCreateView returns the same inflated tree
     * instead of inflating and binding again.
     */
    protected View rootView;

    protected abstract int getLayoutResource();

    protected abstract void initView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResource(), container, false);
            mUnbinder = ButterKnife.bind(this, rootView);
        }
        // A new dialog is built on each onCreateView call and replaces the previous one.
        mLoadingDialog = new WYALoadingDialog(getActivity(), false, false);
        initView();
        //由于FragmentPagerAdapter，首页不会调用setUserVisibleHint；这里需要手动调用
        if (mIsFragmentVisible && !mIsFirst) {
            // If setUserVisibleHint(true) ran first, it set mIsFragmentVisible and returned early
            // because rootView was still null, so the callback is delivered here instead.
            onFragmentVisibleChange(true);
        }
        return rootView;
    }

    public void toastShowShort(String message) {
        if(getActivity()!=null){
            WYAToast.showToastWithImage(getActivity().getApplicationContext(), message, 0, Gravity.BOTTOM);
        }
    }

    public void toastShowLong(String message) {
        WYAToast.showLong(getActivity().getApplicationContext(), message);
    }

    /**
     * @param message 消息内容
     * @param resId   图标id
     * @param gravity 显示位置：left、right、top、bottom、center
     */
    public void toastShowLong(String message, int resId, int gravity) {
        WYAToast.showToastWithImage(getActivity().getApplicationContext(), message, resId, gravity);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            mIsFragmentVisible = true;
        }
        if (rootView == null) {
            return;
        }
        //可见，并且没有加载过
        if (!mIsFirst && isVisibleToUser) {
            // The callback fires for a true hint only while mIsFirst is false; when mIsFirst is
            // true, a true hint only sets the visibility flag.
            onFragmentVisibleChange(true);
            return;
        }
        //由可见——>不可见 已经加载过
        if (!isVisibleToUser && mIsFragmentVisible) {
            // Reached only after an earlier true hint; clearing the flag stops a repeated false
            // hint from firing the callback again.
            onFragmentVisibleChange(false);
            mIsFragmentVisible = false;
        }
    }

    public void onFragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        LogUtil.e("BaseLazyFragment：onDestroy");
    }

}
