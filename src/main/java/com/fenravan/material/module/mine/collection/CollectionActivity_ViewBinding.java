/*
 * Connects CollectionActivity's view fields by id and routes the send button's clicks to
 * onViewClicked, then undoes both in unbind. The one-argument constructor binds against the
 * window's decor view; the two-argument one takes any root view.
 */
package com.fenravan.material.module.mine.collection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenravan.material.R;
import com.fenravan.material.view.MyEditText;

public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  private View viewSend;

  @UiThread
  public CollectionActivity_ViewBinding(CollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionActivity_ViewBinding(final CollectionActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", MyEditText.class);
    // The send view is looked up once and serves both the field and the click listener; viewSend
    // keeps it so unbind can detach that listener.
    View view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    viewSend = view;
    // Clicks arriving in quick succession are dropped before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabComment = Utils.findRequiredViewAsType(source, R.id.tab_comment, "field 'tabComment'", TableRow.class);
    target.tvMaterialTab = Utils.findRequiredViewAsType(source, R.id.tv_material_tab, "field 'tvMaterialTab'", TextView.class);
    // viewLeft and viewRight are plain View fields, so their lookups check presence but not a
    // type.
    target.viewLeft = Utils.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
    target.tvArticleTab = Utils.findRequiredViewAsType(source, R.id.tv_article_tab, "field 'tvArticleTab'", TextView.class);
    target.viewRight = Utils.findRequiredView(source, R.id.view_right, "field 'viewRight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.comment = null;
    target.send = null;
    target.tabComment = null;
    target.tvMaterialTab = null;
    target.viewLeft = null;
    target.tvArticleTab = null;
    target.viewRight = null;

    // The click listener captures the activity, so detaching it stops the view from holding the
    // activity after unbind.
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
