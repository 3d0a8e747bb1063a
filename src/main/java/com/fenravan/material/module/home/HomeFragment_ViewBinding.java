/*
 * Looks up each of HomeFragment's views in the root view given to the constructor, stores them in
 * the fragment's fields, and wires tv_refresh to onViewClicked. unbind later clears those fields
 * and detaches the listener. Construction and unbind run on the UI thread, once each and in that
 * order.
 */
package com.fenravan.material.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenravan.material.R;
import com.melmenia.uikit.notice.WYAMarqueeTextView;

/**
 * Binds the feed, title bar, notice bar and empty state of HomeFragment; tv_refresh reloads the
 * feed.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View viewTvRefresh;

  /**
   * There is no one-argument constructor here: the fragment must pass its own inflated root as
   * source, since a fragment has no window to take a decor view from.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws at once, naming the field in the description string, when the id is
    // absent from the layout or the view has another type. A layout change therefore fails at bind
    // time rather than as a later null.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.imgLoading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'imgLoading'", ImageView.class);
    target.imgNoData = Utils.findRequiredViewAsType(source, R.id.img_no_data, "field 'imgNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.sendDynamic = Utils.findRequiredViewAsType(source, R.id.send_dynamic, "field 'sendDynamic'", TextView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", LinearLayout.class);
    target.imgCenterLoading = Utils.findRequiredViewAsType(source, R.id.img_center_loading, "field 'imgCenterLoading'", ImageView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", WYAMarqueeTextView.class);
    // Fetched untyped because the same view is both the tvRefresh field and the click target;
    // castView then checks that it is a TextView.
    View view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onViewClicked'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    // Kept so unbind can detach the listener even after target.tvRefresh has been nulled.
    viewTvRefresh = view;
    // The debouncing listener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument onViewClicked, so the fragment cannot tell which view fired;
        // tv_refresh is the only view routed here.
        target.onViewClicked();
      }
    });
    target.imgNotice = Utils.findRequiredViewAsType(source, R.id.img_notice, "field 'imgNotice'", ImageView.class);
    target.tabNotice = Utils.findRequiredViewAsType(source, R.id.tab_notice, "field 'tabNotice'", TableRow.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.imgRightFirst = Utils.findRequiredViewAsType(source, R.id.img_right_first, "field 'imgRightFirst'", ImageView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind finds target already null and throws, because each binding instance is
    // single use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added there needs a matching
    // line here.
    target.title = null;
    target.recyclerView = null;
    target.imgLoading = null;
    target.imgNoData = null;
    target.tvNoData = null;
    target.sendDynamic = null;
    target.noData = null;
    target.imgCenterLoading = null;
    target.tvNotice = null;
    target.tvRefresh = null;
    target.imgNotice = null;
    target.tabNotice = null;
    target.smartRefreshLayout = null;
    target.imgRightFirst = null;
    target.llRight = null;
    target.rlTitle = null;

    // The click listener is detached so the view no longer holds the target.
    viewTvRefresh.setOnClickListener(null);
    viewTvRefresh = null;
  }
}
