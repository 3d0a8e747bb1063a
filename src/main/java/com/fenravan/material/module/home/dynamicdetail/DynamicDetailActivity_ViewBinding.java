/*
 * Copies each view from the detail screen's layout into the matching field of a
 * DynamicDetailActivity, and clears those fields again when unbind is called. The constructor
 * looks each view up by resource id under a root view, checks its type, and stores it on the
 * target. unbind can run once per binding, and it must null exactly the fields the constructor
 * filled. Because of that, the two lists have to change together.
 */
package com.fenravan.material.module.home.dynamicdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenravan.material.R;
import com.fenravan.material.view.AvatarImageView;
import com.fenravan.material.view.ImagesLayout;
import com.fenravan.material.view.MyEditText;
import com.fenravan.material.view.MyScrollView;

public class DynamicDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and a second unbind call uses
   * that to detect that the bindings are already gone.
   */
  private DynamicDetailActivity target;

  /**
   * Searches the window's decor view. The activity's content view must already be set before this
   * runs, or the lookups below will not find their ids.
   */
  @UiThread
  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The root passed as source is searched for every id. findRequiredViewAsType throws an exception
   * that names the field in its quoted text when an id is absent or the view is not of the
   * requested class. A layout change that removes a view or changes its type therefore fails here,
   * not later at first use.
   */
  @UiThread
  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target, View source) {
    this.target = target;

    target.agentAvatar = Utils.findRequiredViewAsType(source, R.id.agent_avatar, "field 'agentAvatar'", AvatarImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", TextView.class);
    // Each TableRow bound here and below (share, level, comment, collect, praise, success, delete,
    // edit, fail, send) is a separate field from the image and text views it sits beside. All of
    // them stay required, so every one must exist in the layout.
    target.tabShare = Utils.findRequiredViewAsType(source, R.id.tab_share, "field 'tabShare'", TableRow.class);
    target.imgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'imgLevel'", ImageView.class);
    target.agentLevel = Utils.findRequiredViewAsType(source, R.id.agent_level, "field 'agentLevel'", TextView.class);
    target.tabLevel = Utils.findRequiredViewAsType(source, R.id.tab_level, "field 'tabLevel'", TableRow.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.allContent = Utils.findRequiredViewAsType(source, R.id.all_content, "field 'allContent'", TextView.class);
    target.imagesLayout = Utils.findRequiredViewAsType(source, R.id.images_layout, "field 'imagesLayout'", ImagesLayout.class);
    target.failReason = Utils.findRequiredViewAsType(source, R.id.fail_reason, "field 'failReason'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.tabComment = Utils.findRequiredViewAsType(source, R.id.tab_comment, "field 'tabComment'", TableRow.class);
    target.imgCollect = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'imgCollect'", ImageView.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", TextView.class);
    target.tabCollect = Utils.findRequiredViewAsType(source, R.id.tab_collect, "field 'tabCollect'", TableRow.class);
    target.imgPraise = Utils.findRequiredViewAsType(source, R.id.img_praise, "field 'imgPraise'", ImageView.class);
    target.praise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'praise'", TextView.class);
    target.tabPraise = Utils.findRequiredViewAsType(source, R.id.tab_praise, "field 'tabPraise'", TableRow.class);
    target.tabSuccess = Utils.findRequiredViewAsType(source, R.id.tab_success, "field 'tabSuccess'", TableRow.class);
    target.tabDel = Utils.findRequiredViewAsType(source, R.id.tab_del, "field 'tabDel'", TableRow.class);
    target.tabEdit = Utils.findRequiredViewAsType(source, R.id.tab_edit, "field 'tabEdit'", TableRow.class);
    target.tabFail = Utils.findRequiredViewAsType(source, R.id.tab_fail, "field 'tabFail'", TableRow.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", ImageView.class);
    target.recyclerViewComments = Utils.findRequiredViewAsType(source, R.id.recycler_view_comments, "field 'recyclerViewComments'", RecyclerView.class);
    // The layout id srl does not match the field name smartRefreshLayout. Renaming either one
    // means updating this line and the quoted description by hand.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", MyEditText.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.tabSendComment = Utils.findRequiredViewAsType(source, R.id.tab_send_comment, "field 'tabSendComment'", TableRow.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    // The last required lookup. If any earlier lookup throws, the fields before it are already set
    // and the later ones stay unset.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
  }

  /**
   * Reads the target into a local and clears this.target before nulling anything. A repeated call
   * then throws IllegalStateException instead of clearing the fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    DynamicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in the same order they were bound. The activity then keeps no view
    // references through these fields after unbinding.
    target.agentAvatar = null;
    target.name = null;
    target.share = null;
    target.tabShare = null;
    target.imgLevel = null;
    target.agentLevel = null;
    target.tabLevel = null;
    target.content = null;
    target.allContent = null;
    target.imagesLayout = null;
    target.failReason = null;
    target.time = null;
    target.tabComment = null;
    target.imgCollect = null;
    target.collect = null;
    target.tabCollect = null;
    target.imgPraise = null;
    target.praise = null;
    target.tabPraise = null;
    target.tabSuccess = null;
    target.tabDel = null;
    target.tabEdit = null;
    target.tabFail = null;
    target.status = null;
    target.recyclerViewComments = null;
    target.smartRefreshLayout = null;
    target.etComment = null;
    target.send = null;
    target.tabSendComment = null;
    target.parent = null;
    target.scrollView = null;
  }
}
