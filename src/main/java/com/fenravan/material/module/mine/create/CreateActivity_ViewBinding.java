/*
 * Binds the create screen's two tab labels, their indicator views, the pager and the comment bar
 * into the activity's fields. It routes taps on the send view to the activity's click handler.
 * Binding can start from the activity's window or from an explicit root view. unbind clears the
 * same fields and drops the listener, and it may run only once.
 */
package com.fenravan.material.module.mine.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenravan.material.R;

/**
 * Binds CreateActivity's page tabs, pager and comment bar and routes the send button to
 * onViewClicked.
 */
public class CreateActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between binding and unbind.
   */
  private CreateActivity target;

  /**
   * Retained so unbind can remove the listener from the view itself.
   */
  private View viewSend;

  @UiThread
  public CreateActivity_ViewBinding(CreateActivity target) {
    // Searches the whole window decor view, so the activity's content view must already be set, or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateActivity_ViewBinding(final CreateActivity target, View source) {
    this.target = target;

    target.tvMaterialTab = Utils.findRequiredViewAsType(source, R.id.tv_material_tab, "field 'tvMaterialTab'", TextView.class);
    target.tvArticleTab = Utils.findRequiredViewAsType(source, R.id.tv_article_tab, "field 'tvArticleTab'", TextView.class);
    target.viewLeft = Utils.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
    target.viewRight = Utils.findRequiredView(source, R.id.view_right, "field 'viewRight'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", EditText.class);
    target.tabComment = Utils.findRequiredViewAsType(source, R.id.tab_comment, "field 'tabComment'", TableRow.class);
    // The description text names both the field and the method, so a missing send view is reported
    // for both uses.
    View view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    viewSend = view;
    // The debouncing listener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through, so the handler can tell which view fired; here only
        // send reaches it.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling first makes a second unbind fail at the check above instead of clearing fields
    // twice.
    this.target = null;

    target.tvMaterialTab = null;
    target.tvArticleTab = null;
    target.viewLeft = null;
    target.viewRight = null;
    target.viewPager = null;
    target.comment = null;
    target.tabComment = null;
    target.send = null;

    // The click listener is detached so the view no longer holds the target.
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
