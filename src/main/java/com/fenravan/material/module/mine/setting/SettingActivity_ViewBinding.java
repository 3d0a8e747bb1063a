/*
 * Fills SettingActivity's avatar, name, phone and WeChat text fields, its list and its quit button
 * from views found under a root view. unbind sets the same six fields back to null. No listeners
 * are attached here; any click handling for these views is set up elsewhere.
 */
package com.fenravan.material.module.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.material.R;
import com.fenravan.material.view.AvatarImageView;
import com.melmenia.uikit.button.WYAButton;

/**
 * Binds the account rows, the agent list and the logout button of SettingActivity.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Binds against the full window decor view, which holds views only after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", AvatarImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.weChat = Utils.findRequiredViewAsType(source, R.id.we_chat, "field 'weChat'", TextView.class);
    // The list is a plain RecyclerView here, unlike the empty-state list type used by other
    // screens.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.quit = Utils.findRequiredViewAsType(source, R.id.quit, "field 'quit'", WYAButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against clearing twice: the reference is nulled on the first call, so the next call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.phone = null;
    target.weChat = null;
    target.recyclerView = null;
    target.quit = null;
  }
}
