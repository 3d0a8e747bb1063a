/*
 * Finds SendDynamicActivity's text input and image grid in a root view and stores them in the
 * activity's fields, and unbind nulls them again. Construction and unbind run on the UI thread,
 * once each and in that order.
 */
package com.fenravan.material.module.home.senddynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.material.R;
import com.melmenia.uikit.customeditext.WYACustomEditText;

/**
 * Binds the text input and the picked-image grid of SendDynamicActivity.
 */
public class SendDynamicActivity_ViewBinding implements Unbinder {
  private SendDynamicActivity target;

  @UiThread
  public SendDynamicActivity_ViewBinding(SendDynamicActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendDynamicActivity_ViewBinding(SendDynamicActivity target, View source) {
    this.target = target;

    // Throws immediately, naming the field, if the id is missing or the view has a different type.
    target.etSendContent = Utils.findRequiredViewAsType(source, R.id.et_send_content, "field 'etSendContent'", WYACustomEditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  /**
   * No listeners are bound, so clearing the two fields is all unbind has to do.
   */
  @Override
  @CallSuper
  public void unbind() {
    SendDynamicActivity target = this.target;
    // A second call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSendContent = null;
    target.mRecyclerView = null;
  }
}
