/*
 * Turns a numeric status into a boolean, reporting failures to the view.
 */
package com.fenravan.material.util;

import com.fenravan.material.base.BaseView;

public class ResultStatusUtil {

  public static boolean resultStatus(BaseView mView, int status, String info) {
    boolean result = false;
    if (status == 1) {
      result = true;
    } else if (status == 0) {
      mView.failedResult(info);
    } else if (status == -1) {
      mView.tokenFail(info);
    }
    // Any other status returns false without notifying the view.
    return result;
  }
}
