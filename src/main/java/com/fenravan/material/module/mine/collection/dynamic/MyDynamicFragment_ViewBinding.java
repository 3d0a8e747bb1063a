/*
 * Finds the own or collected dynamics fragment's refresh layout, list and empty-state views in the
 * given source view and assigns them to its fields, sending tv_refresh clicks to onViewClicked.
 * unbind nulls every bound field, detaches that click listener and may run only once.
 */
package com.fenravan.material.module.mine.collection.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenravan.material.R;
import com.fenravan.material.view.RecyclerViewEmptySupport;

/**
 * Binds the list of own or collected dynamics and its empty state; tv_refresh reloads the list.
 */
public class MyDynamicFragment_ViewBinding implements Unbinder {
  private MyDynamicFragment target;

  /**
   * Kept separately so unbind can still detach the listener once the fragment's tvRefresh is
   * nulled.
   */
  private View viewTvRefresh;

  /**
   * The source is the fragment's inflated layout; a missing id or a view of another type makes the
   * required lookup throw.
   */
  @UiThread
  public MyDynamicFragment_ViewBinding(final MyDynamicFragment target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmptySupport.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", LinearLayout.class);
    target.imgNoData = Utils.findRequiredViewAsType(source, R.id.img_no_data, "field 'imgNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    // Found once as a plain View, then cast into the field, stored for unbind and given the click
    // listener.
    View view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onViewClicked'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    viewTvRefresh = view;
    // The debouncing listener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDynamicFragment target = this.target;
    // target is cleared right after this check, so only the first unbind passes it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.noData = null;
    target.imgNoData = null;
    target.tvNoData = null;
    target.tvRefresh = null;

    // The click listener is detached so the view no longer holds the target.
    viewTvRefresh.setOnClickListener(null);
    viewTvRefresh = null;
  }
}
