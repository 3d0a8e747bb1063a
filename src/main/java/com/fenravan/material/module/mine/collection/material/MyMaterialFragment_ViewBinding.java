/*
 * Puts the fragment's list, refresh layout and empty-state views into the fragment's fields by
 * looking each id up under the given root view. It also attaches the click handler for the refresh
 * text. The constructor needs the fragment's layout to already exist under source. unbind then
 * clears every field it set and detaches the listener, and a second call to unbind throws.
 */
package com.fenravan.material.module.mine.collection.material;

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
 * Binds the list of own or collected materials and its empty state; tv_refresh reloads the list.
 */
public class MyMaterialFragment_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; its null value is how a repeated unbind is detected.
   */
  private MyMaterialFragment target;

  /**
   * Kept so unbind can still reach the clickable view after the target's field has been nulled.
   */
  private View viewTvRefresh;

  @UiThread
  public MyMaterialFragment_ViewBinding(final MyMaterialFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmptySupport.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", LinearLayout.class);
    target.imgNoData = Utils.findRequiredViewAsType(source, R.id.img_no_data, "field 'imgNoData'", ImageView.class);
    // findRequiredView throws when the id is absent under source, so a layout without tv_refresh
    // fails here at binding time, not later on a click.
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
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMaterialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the check above.
    this.target = null;

    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.noData = null;
    target.imgNoData = null;
    target.tvRefresh = null;
    target.tvNoData = null;

    // The click listener is detached so the view no longer holds the target.
    viewTvRefresh.setOnClickListener(null);
    viewTvRefresh = null;
  }
}
