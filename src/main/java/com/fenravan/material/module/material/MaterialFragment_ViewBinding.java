/*
 * Binds fifteen views of the fragment's layout to MaterialFragment's fields and later releases
 * them. The constructor looks up each view by id under the given root and writes it straight into
 * the target's fields, so it must run after that layout is inflated. unbind then nulls every field
 * and drops the target reference.
 */
package com.fenravan.material.module.material;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.material.R;
import com.fenravan.material.view.FlowTagLayout;
import com.fenravan.material.view.MaxHeightView;

public class MaterialFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fragment; null means the bindings were already cleared.
   */
  private MaterialFragment target;

  @UiThread
  public MaterialFragment_ViewBinding(MaterialFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.imgRightFirst = Utils.findRequiredViewAsType(source, R.id.img_right_first, "field 'imgRightFirst'", ImageView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.imgRightSecond = Utils.findRequiredViewAsType(source, R.id.img_right_second, "field 'imgRightSecond'", ImageView.class);
    target.tvMaterialTab = Utils.findRequiredViewAsType(source, R.id.tv_material_tab, "field 'tvMaterialTab'", TextView.class);
    target.tvArticleTab = Utils.findRequiredViewAsType(source, R.id.tv_article_tab, "field 'tvArticleTab'", TextView.class);
    // These three are kept as plain View, so only their presence is checked, not their type.
    target.viewLeft = Utils.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
    target.viewRight = Utils.findRequiredView(source, R.id.view_right, "field 'viewRight'");
    target.mFlowTagLayout = Utils.findRequiredViewAsType(source, R.id.flowTagLayout, "field 'mFlowTagLayout'", FlowTagLayout.class);
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvReset'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
    target.maxHeightView = Utils.findRequiredViewAsType(source, R.id.max_height_view, "field 'maxHeightView'", MaxHeightView.class);
    target.filterMask = Utils.findRequiredView(source, R.id.filter_mask, "field 'filterMask'");
    target.toolBarMask = Utils.findRequiredView(source, R.id.tool_bar_mask, "field 'toolBarMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialFragment target = this.target;
    // A second call to unbind ends here with an exception rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binder no longer holds the fragment even
    // if the binder itself is kept.
    this.target = null;

    target.title = null;
    target.imgRightFirst = null;
    target.llRight = null;
    target.viewPager = null;
    target.imgRightSecond = null;
    target.tvMaterialTab = null;
    target.tvArticleTab = null;
    target.viewLeft = null;
    target.viewRight = null;
    target.mFlowTagLayout = null;
    target.tvReset = null;
    target.tvSure = null;
    target.maxHeightView = null;
    target.filterMask = null;
    target.toolBarMask = null;
  }
}
