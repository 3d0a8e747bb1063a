/*
 * Its one method takes no arguments and returns an IOssInfo.
 */
package com.melmenia.hardware.upload;

/**
 * @Description: 上传操作前的回调
 */
@FunctionalInterface
public interface PostBeforeInterface {
    IOssInfo onPostBefore();
}
