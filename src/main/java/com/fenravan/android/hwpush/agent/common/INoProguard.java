package com.fenravan.android.hwpush.agent.common;

/**
 * no proguard interface
 *
 */
public interface INoProguard {

}
