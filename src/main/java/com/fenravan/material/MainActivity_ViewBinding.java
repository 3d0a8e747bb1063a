/*
 * Finds MainActivity's views in a root view and stores them in the activity's fields, and routes
 * clicks on the send view to onViewClicked. unbind clears those fields and the listener.
 * Construction and unbind run on the UI thread, once each and in that order.
 */
package com.fenravan.material;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenravan.material.R;
import com.fenravan.material.view.MyEditText;
import com.melmenia.uikit.tabbar.WYATabBar;

/**
 * Binds MainActivity's tab bar and comment bar and routes the send button to onViewClicked.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewSend;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", WYATabBar.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", MyEditText.class);
    target.tabComment = Utils.findRequiredViewAsType(source, R.id.tab_comment, "field 'tabComment'", TableRow.class);
    // Fetched untyped because the one view serves as both the field and the click target; castView
    // then checks that it is a TextView.
    View view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    // Kept so that unbind can detach the listener after target.send has been nulled.
    viewSend = view;
    // The debouncing listener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the clicked view itself, unlike a no-argument handler.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding is single use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.comment = null;
    target.tabComment = null;
    target.send = null;

    // The click listener is detached so the view no longer holds the target.
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
