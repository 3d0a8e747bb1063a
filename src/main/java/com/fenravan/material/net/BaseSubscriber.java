/*
 * RxJava observer that keeps a view's loading indicator in step with a request: each callback
 * hides it, and an error is shown as one of two user-facing messages. The message depends on the
 * app-wide online flag.
 */
package com.fenravan.material.net;

import com.fenravan.material.App;
import com.fenravan.material.base.BaseView;
import com.melmenia.utils.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BaseSubscriber<T> implements Observer<T> {
    private BaseView mBaseView;
    private Disposable mDisposable;

    public BaseSubscriber(BaseView view) {
        mBaseView = view;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(T t) {
        mBaseView.hideLoading();
    }

    @Override
    public void onError(Throwable t) {
        mBaseView.hideLoading();
        LogUtil.e(t.toString());
        // The throwable only goes to the log; App.isOnline alone picks between the network-failure
        // message and the generic retry message.
        if (!App.isOnline) {
            mBaseView.failedResult("网络异常，请检查网络连接状态");
        } else {
            mBaseView.failedResult("未知错误,请稍后再试");
        }
    }

    @Override
    public void onComplete() {
        mBaseView.hideLoading();
    }
}
