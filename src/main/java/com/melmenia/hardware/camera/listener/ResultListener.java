/*
 * Declares one callback with no arguments and no return value.
 */
package com.melmenia.hardware.camera.listener;

public interface ResultListener {
    void callback();
}
