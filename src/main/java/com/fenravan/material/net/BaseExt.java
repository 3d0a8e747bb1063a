/*
 * Subscribes the observer so that the observable's work runs on RxJava's IO scheduler and every
 * event is delivered on the Android main thread.
 */
package com.fenravan.material.net;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 用途：请求在 IO 线程执行，结果回到主线程
 */
public class BaseExt {
    public static <T> void ext(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
