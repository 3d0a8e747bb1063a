/*
 * Generic result holder with public fields; status defaults to 0 and data to null.
 */
package com.melmenia.hardware.upload.net;

public class BaseResult<T> {
    public int status = 0;
    public String msg;
    public T data = null;
}
