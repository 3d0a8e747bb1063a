/*
 * Presenter base that holds a reference to its view, typed to any BaseView implementation.
 */
package com.fenravan.material.base;

/**
 * 用途：P层基类
 */
public class BasePresent<T extends BaseView> {
    public T mView;
}
