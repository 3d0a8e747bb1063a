/*
 * Looks up the agent RecyclerView and the login_now TextView in an AgentsActivity's view tree and
 * stores them in its fields, then nulls those fields again on unbind, which may run only once per
 * binding.
 */
package com.fenravan.material.module.login.choseagent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.material.R;

/**
 * Binds the agent list and the enter button of AgentsActivity.
 */
public class AgentsActivity_ViewBinding implements Unbinder {
  private AgentsActivity target;

  @UiThread
  public AgentsActivity_ViewBinding(AgentsActivity target) {
    // With no source given, the window's decor view is searched, so the activity's layout must
    // already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgentsActivity_ViewBinding(AgentsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loginNow = Utils.findRequiredViewAsType(source, R.id.login_now, "field 'loginNow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgentsActivity target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loginNow = null;
  }
}
