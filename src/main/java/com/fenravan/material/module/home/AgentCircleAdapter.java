/*
 * Binds each post in a feed list into its row: author, level, time, text that folds past two
 * lines, an image grid that opens a full-screen preview, a nested comment list, and collect and
 * praise states with a shortened praise count. convert fills the row's views from the item and
 * from the type given at construction. onBindViewHolder then wires throttled taps on the action
 * tabs to the adapter's item-child click listener, except at position 0. The expand flags for text
 * and comments are read from the item, so a row's folded state follows its item across rebinds.
 * Before the image preview starts, the thumbnails' screen bounds are stored on the image list.
 */
package com.fenravan.material.module.home;

import android.app.Activity;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.fenravan.material.R;
import com.fenravan.material.bean.home.AgentCircleDynamic;
import com.fenravan.material.bean.home.Image;
import com.fenravan.material.view.AvatarImageView;
import com.fenravan.material.view.ImagesLayout;
import com.melmenia.uikit.photoview.preview.GPreviewBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AgentCircleAdapter extends BaseQuickAdapter<AgentCircleDynamic, BaseViewHolder> {
    private List<AgentCircleDynamic> data;
    /**
     * A value of 1 turns on the review-status badge and its per-status tabs in convert; any other
     * value hides the badge.
     */
    private int type;
    /**
     * Line limit for folded text, and also the line count the pre-draw check compares against.
     */
    private static final int MAX_LINE = 2;
    /**
     * Activity used for Glide loads, string lookups, the nested comment adapters and starting the
     * image preview.
     */
    private Activity mContext;

    public AgentCircleAdapter(Activity context, int layoutResId, @Nullable List<AgentCircleDynamic> data, int type) {
        // The same list goes to the base adapter and into the data field.
        super(layoutResId, data);
        this.mContext = context;
        this.data = data;
        this.type = type;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base call runs first, so the row is filled through convert before its taps are
        // wired.
        super.onBindViewHolder(holder, position);
        // Each action view keeps only the first tap in any 500 ms window and forwards it to the
        // item-child click listener with the position captured at this bind. That listener must be
        // set before a tap, or the call fails on null. The comment tab reports the view R.id.line
        // and the full-text toggle reports R.id.agent_avatar, so a listener has to branch on those
        // ids rather than on the ids of the views that were tapped.
        if (position != 0) {
            // 评论
            RxView.clicks(holder.getView(R.id.tab_comment))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(event ->
                            getOnItemChildClickListener().onItemChildClick(this, holder.getView(R.id.line), position));

            // 全部评论
            RxView.clicks(holder.getView(R.id.tab_all_comments))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(event ->
                            getOnItemChildClickListener().onItemChildClick(this, holder.getView(R.id.tab_all_comments), position));

            // 收藏
            RxView.clicks(holder.getView(R.id.tab_collect))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(event ->
                            getOnItemChildClickListener().onItemChildClick(this, holder.getView(R.id.tab_collect), position));

            // 点赞
            RxView.clicks(holder.getView(R.id.tab_praise))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(event ->
                            getOnItemChildClickListener().onItemChildClick(this, holder.getView(R.id.tab_praise), position));

            // 分享
            RxView.clicks(holder.getView(R.id.tab_share))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(event ->
                            getOnItemChildClickListener().onItemChildClick(this, holder.getView(R.id.tab_share), position));

            // 删除
            RxView.clicks(holder.getView(R.id.tab_del))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(event ->
                            getOnItemChildClickListener().onItemChildClick(this, holder.getView(R.id.tab_del), position));

            // 编辑
            RxView.clicks(holder.getView(R.id.tab_edit))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(event ->
                            getOnItemChildClickListener().onItemChildClick(this, holder.getView(R.id.tab_edit), position));

            // 全文
            RxView.clicks(holder.getView(R.id.all_content))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(event ->
                            getOnItemChildClickListener().onItemChildClick(this, holder.getView(R.id.agent_avatar), position));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AgentCircleDynamic item) {
        // In the BaseQuickAdapter helper, setGone(id, true) makes a view VISIBLE and false makes
        // it GONE, so every call below shows or removes a view.
        if (type == 1) {
            helper.setGone(R.id.status, true);
            // 动态状态:1审核中,2已审核,3未通过
            if (item.getCircle_status() == 2) {
                helper.setBackgroundRes(R.id.status, R.drawable.icon_successful);
                helper.setGone(R.id.tab_success, true);
                helper.setGone(R.id.tab_share, true);
                helper.setGone(R.id.tab_fail, false);
                if (item.getComment() != null && item.getComment().size() == 0) {
                    // 取消默认显示评论
                    helper.setGone(R.id.comments, false);
                } else {
                    helper.setGone(R.id.comments, true);
                }
                helper.setGone(R.id.fail_reason, false);
            } else if (item.getCircle_status() == 1) {
                helper.setBackgroundRes(R.id.status, R.drawable.icon_inreview);
                helper.setGone(R.id.tab_success, false);
                helper.setGone(R.id.tab_share, false);
                helper.setGone(R.id.tab_fail, false);
                helper.setGone(R.id.comments, false);
                helper.setGone(R.id.fail_reason, false);
            } else if (item.getCircle_status() == 3) {
                helper.setBackgroundRes(R.id.status, R.drawable.icon_failed);
                helper.setGone(R.id.tab_success, false);
                helper.setGone(R.id.tab_share, false);
                helper.setGone(R.id.tab_fail, true);
                helper.setGone(R.id.comments, false);
                helper.setGone(R.id.fail_reason, true);
                helper.setText(R.id.fail_reason, "审核失败原因：" + item.getRefuse_reason());
            }
        } else {
            // Outside type 1 the badge is removed and only the comment area is decided here. The
            // comment block further down sets R.id.comments again, and its result is the one that
            // stays.
            helper.setGone(R.id.status, false);
            if (item.getComment() != null && item.getComment().size() == 0) {
                // 取消默认显示评论
                helper.setGone(R.id.comments, false);
            } else {
                helper.setGone(R.id.comments, true);
            }
        }
        helper.setText(R.id.name, item.getAgent_name());
        helper.setText(R.id.agent_level, item.getAgent_level_name());
        // 内容
        helper.setText(R.id.content, item.getContent());
        helper.setText(R.id.time, item.getCreate_time());
        // setVisible restores a row whose text was removed on an earlier bind, while null or empty
        // text removes the view.
        if (item.getContent() != null && item.getContent().length() > 0) {
            helper.setVisible(R.id.content, true);
        } else {
            helper.setGone(R.id.content, false);
        }
        // 内容超过两行时折叠并显示全文按钮
        helper.getView(R.id.content).getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself on the first pre-draw, so the line check
                        // runs once per bind, after the text has been laid out.
                        helper.getView(R.id.content).getViewTreeObserver().removeOnPreDrawListener(this);
                        // Only a collapsed item is checked: with more than MAX_LINE lines the text
                        // is capped and the toggle is shown; otherwise the toggle is removed.
                        if (!item.isShowAllContent()) {
                            int lineCount = ((TextView) helper.getView(R.id.content)).getLineCount();
                            if (lineCount > MAX_LINE) {
                                ((TextView) helper.getView(R.id.content)).setMaxLines(MAX_LINE);
                                helper.setGone(R.id.all_content, true);
                            } else {
                                helper.setGone(R.id.all_content, false);
                            }
                        }
                        // Returning true lets this frame draw.
                        return true;
                    }
                });

        // An expanded item gets a 500-line cap and the collapse label; otherwise the cap is
        // MAX_LINE and the full-text label is shown.
        if (item.isShowAllContent()) {
            helper.setText(R.id.all_content, "收起");
            ((TextView) helper.getView(R.id.content)).setMaxLines(500);
        } else {
            helper.setText(R.id.all_content, "全文");
            ((TextView) helper.getView(R.id.content)).setMaxLines(MAX_LINE);
        }

        ImagesLayout imagesLayout = helper.getView(R.id.images_layout);
        // A null or empty URL list removes the grid, so a recycled row never shows images from an
        // earlier item.
        if (item.getImageUrls() != null && item.getImageUrls().size() > 0) {
            imagesLayout.setVisibility(View.VISIBLE);
            // 添加图片组点击事件
            imagesLayout.setImageUrls(item.getImageUrls(), new ImagesLayout.ClickItem() {
                @Override
                public void onClickItem(ArrayList<Image> imageUrls, int position) {
                    // Bounds are measured at tap time so the preview starts from where the
                    // thumbnails are on screen now. The list given by the callback is changed in
                    // place and then handed to the preview.
                    computeBoundsBackward(imageUrls, imagesLayout);
                    GPreviewBuilder.from(mContext)
                            .setData(imageUrls)
                            .setCurrentIndex(position)
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .setSingleFling(true)
                            .setSingleShowType(false)
                            .start();//启动
                }
            });
        } else {
            imagesLayout.setVisibility(View.GONE);
        }
        // 头像
        Glide.with(mContext)
                .load(item.getAgent_avatar())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.pic_dongtaitouxiang)
                        .error(R.drawable.pic_dongtaitouxiang))
                .into((AvatarImageView) helper.getView(R.id.agent_avatar));


        // Each bind builds a new CommentAdapter over the item's comments. With all item animator
        // durations at zero and change animations off, toggling the expanded state redraws the
        // list without animation.
        if (item.getComment() != null && item.getComment().size() > 0) {
            ((RecyclerView) helper.getView(R.id.recycler_view_comments))
                    .setLayoutManager(new LinearLayoutManager(mContext));
            CommentAdapter commentAdapter = new CommentAdapter(mContext, R.layout.comment_item_layout, item.getComment());
            ((RecyclerView) helper.getView(R.id.recycler_view_comments)).setAdapter(commentAdapter);
            // 取消recyclerView条目动画
            ((RecyclerView) helper.getView(R.id.recycler_view_comments)).getItemAnimator().setAddDuration(0);
            ((RecyclerView) helper.getView(R.id.recycler_view_comments)).getItemAnimator().setChangeDuration(0);
            ((RecyclerView) helper.getView(R.id.recycler_view_comments)).getItemAnimator().setMoveDuration(0);
            ((RecyclerView) helper.getView(R.id.recycler_view_comments)).getItemAnimator().setRemoveDuration(0);
            ((SimpleItemAnimator) ((RecyclerView) helper.getView(R.id.recycler_view_comments)).getItemAnimator())
                    .setSupportsChangeAnimations(false);

            helper.setGone(R.id.comments, true);
            // The label and arrow icon follow isShowAllComment, and setShow passes the same flag
            // to the nested adapter.
            helper.setText(R.id.all_comments, item.isShowAllComment() ? mContext.getString(R.string.retract_comment) : mContext.getString(R.string.more_comment));
            helper.setBackgroundRes(R.id.img_all_comments, item.isShowAllComment() ? R.drawable.icon_comments_up : R.drawable.icon_comments_down);
            commentAdapter.setShow(item.isShowAllComment());
        } else {
            helper.setGone(R.id.comments, false);
        }
        // The more-comments tab appears only when there are more than 2 comments: 3 shows it, 2
        // hides it.
        if (item.getComment() != null && item.getComment().size() > 2) {
            helper.setGone(R.id.tab_all_comments, true);
        } else {
            helper.setGone(R.id.tab_all_comments, false);
        }
        // 收藏状态
        if (item.getIs_collect() == 1) {
            helper.setBackgroundRes(R.id.img_collect, R.drawable.icon_collect_press);
        } else {
            helper.setBackgroundRes(R.id.img_collect, R.drawable.icon_collect);
        }
        // 点赞状态
        if (item.getIs_point() == 1) {
            helper.setBackgroundRes(R.id.img_praise, R.drawable.icon_dianzan_press);
        } else {
            helper.setBackgroundRes(R.id.img_praise, R.drawable.icon_dianzan);
        }
        // 点赞数根据数字大小初始化
        if (item.getPoint_num() >= 100000) {
            helper.setText(R.id.praise, new BigDecimal(item.getPoint_num() / 10000.0).setScale(0, BigDecimal.ROUND_DOWN) + "w");
        } else if (item.getPoint_num() >= 10000) {
            helper.setText(R.id.praise, new BigDecimal(item.getPoint_num()).movePointLeft(4).setScale(1, BigDecimal.ROUND_DOWN) + "w");
        } else if (item.getPoint_num() >= 1000) {
            helper.setText(R.id.praise, new BigDecimal(item.getPoint_num()).movePointLeft(3).setScale(1, BigDecimal.ROUND_DOWN) + "k");
        } else {
            // Below 1000 the count is shown as a whole number.
            helper.setText(R.id.praise, "" + new BigDecimal(item.getPoint_num()).setScale(0, BigDecimal.ROUND_DOWN));
        }
    }

    /**
     * 计算图片在屏幕上的位置，用于预览动画
     */
    private void computeBoundsBackward(List<Image> list, ImagesLayout imagesLayout) {

        // Child i of the grid is paired with entry i of the list, so the list must have at least
        // as many entries as the grid has children, or get fails. Each child is cast to ImageView.
        for (int i = 0; i < imagesLayout.getChildCount(); i++) {
            View itemView = imagesLayout.getChildAt(i);
            Rect bounds = new Rect();
            // A null child leaves its entry with an empty Rect at 0,0,0,0.
            if (itemView != null) {
                ImageView thumbView = (ImageView) itemView;
                thumbView.getGlobalVisibleRect(bounds);
            }

            // The Rect is stored on the image so the preview can animate from that spot.
            list.get(i).setBounds(bounds);
            list.get(i).setUrl(list.get(i).getUrl());
        }
    }
}
