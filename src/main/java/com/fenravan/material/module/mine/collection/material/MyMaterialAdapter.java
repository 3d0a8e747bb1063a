/*
 * Binds Material rows in a BaseQuickAdapter list. convert fills each row's review badge, author,
 * text, image grid, avatar and collect icon. onBindViewHolder first runs the base binding and then
 * wires five throttled taps to the item-child click listener. The text is collapsed to maxLine
 * lines with a toggle label, and a one-shot pre-draw pass uses the laid-out line count to decide
 * whether that toggle is shown. Tapping a grid image records every thumbnail's on-screen bounds
 * through computeBoundsBackward and then opens the GPreviewBuilder viewer at that index.
 */
package com.fenravan.material.module.mine.collection.material;

import android.app.Activity;
import android.graphics.Rect;
import android.support.annotation.Nullable;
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
import com.fenravan.material.bean.home.Image;
import com.fenravan.material.bean.material.Material;
import com.fenravan.material.view.AvatarImageView;
import com.fenravan.material.view.ImagesLayout;
import com.melmenia.uikit.photoview.preview.GPreviewBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyMaterialAdapter extends BaseQuickAdapter<Material, BaseViewHolder> {

    /**
     * Activity used both as the Glide context for avatars and as the starting point of the image
     * preview.
     */
    private Activity mContext;
    /**
     * Collapsed text height in lines; a row whose content lays out to more lines than this gets
     * the all_content toggle.
     */
    private int maxLine = 2;
    /**
     * Only the value 1 makes convert show the status badge and the review-result views; any other
     * value hides the badge.
     */
    private int type;

    public MyMaterialAdapter(Activity context, int layoutResId, @Nullable List<Material> data, int type) {
        super(layoutResId, data);
        mContext = context;
        this.type=type;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // The base call binds the row through convert before the click streams below are attached
        // to the same holder.
        super.onBindViewHolder(holder, position);
        // throttleFirst passes the first tap and drops any further taps on the same view within
        // 500 ms, so a double tap reaches the listener once; the position is the one captured at
        // this bind.
        RxView.clicks(holder.getView(R.id.tab_collect)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(click ->
                getOnItemChildClickListener().onItemChildClick(MyMaterialAdapter.this, holder.getView(R.id.tab_collect), position));
        RxView.clicks(holder.getView(R.id.tab_share)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(click ->
                getOnItemChildClickListener().onItemChildClick(MyMaterialAdapter.this, holder.getView(R.id.tab_share), position));

        RxView.clicks(holder.getView(R.id.tab_del)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(click ->
                getOnItemChildClickListener().onItemChildClick(MyMaterialAdapter.this, holder.getView(R.id.tab_del), position));
        RxView.clicks(holder.getView(R.id.tab_edit)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(click ->
                getOnItemChildClickListener().onItemChildClick(MyMaterialAdapter.this, holder.getView(R.id.tab_edit), position));
        // The all_content tap is reported with the agent_avatar view, so a listener that switches
        // on view id sees this toggle under agent_avatar.
        RxView.clicks(holder.getView(R.id.all_content)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(click ->
                getOnItemChildClickListener().onItemChildClick(MyMaterialAdapter.this, holder.getView(R.id.agent_avatar), position));
    }

    @Override
    protected void convert(BaseViewHolder helper, Material item) {

        // In the BaseViewHolder helper, setGone(id, true) makes the view visible and setGone(id,
        // false) sets it to GONE.
        if (type==1){
            helper.setGone(R.id.status,true);
            // Status 1 shows the icon_inreview badge and hides both result tabs and the reason
            // line; status 2 shows only tab_success; status 3 shows tab_fail and maybe a reason.
            // Any other status keeps whatever visibility a recycled view last had.
            if (item.getMaterial_status()==1){
                helper.setBackgroundRes(R.id.status,R.drawable.icon_inreview);
                helper.setGone(R.id.tab_success,false);
                helper.setGone(R.id.tab_fail,false);
                helper.setGone(R.id.fail_reason,false);
            }else if (item.getMaterial_status()==2){
                helper.setBackgroundRes(R.id.status,R.drawable.icon_successful);
                helper.setGone(R.id.tab_success,true);
                helper.setGone(R.id.tab_fail,false);
                helper.setGone(R.id.fail_reason,false);
            }else if (item.getMaterial_status()==3){
                helper.setBackgroundRes(R.id.status,R.drawable.icon_failed);
                helper.setGone(R.id.tab_success,false);
                helper.setGone(R.id.tab_fail,true);
                /**
                 * 不能为null和空
                 */
                if (item.getReject_reason()!=null&&item.getReject_reason().trim().length()>0){
                    helper.setGone(R.id.fail_reason,true);
                    helper.setText(R.id.fail_reason,"审核失败原因："+item.getReject_reason());
                }else {
                    helper.setGone(R.id.fail_reason,false);
                }

            }
        }else {
            helper.setGone(R.id.status,false);
        }
        /**
         * 名称
         */
        helper.setText(R.id.name, item.getAgent_name());
        /**
         * 等级
         */
        helper.setText(R.id.agent_level, item.getAgent_level_name());
        /**
         * 内容
         */
        helper.setText(R.id.content, item.getContent());
        /**
         * 创建时间
         */
        helper.setText(R.id.time, item.getCreate_time());

        // Empty content removes the text view from layout instead of leaving a blank gap.
        if (item.getContent().length() > 0) {
            helper.setVisible(R.id.content, true);
        } else {
            helper.setGone(R.id.content, false);
        }

        /**
         * 图片九宫格布局
         */
        final ImagesLayout imagesLayout = helper.getView(R.id.images_layout);


        // Line count is only known after layout, so the check runs just before the first draw of
        // the content view.
        helper.getView(R.id.content).getViewTreeObserver().
                addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener detaches itself at once, so each bind measures the text a
                        // single time.
                        helper.getView(R.id.content).getViewTreeObserver().removeOnPreDrawListener(this);
                        if (!item.isShowAllContent()) {
                            // For a collapsed row whose text lays out to 5 lines, 5 > 2 caps it at
                            // 2 lines and shows all_content. A row of 2 lines or fewer hides the
                            // toggle.
                            int line = ((TextView) helper.getView(R.id.content)).getLineCount();
                            /**
                             * 判断TextView是否超过最大行数，如果是，限制行数并显示全文按钮
                             */
                            if (line > maxLine) {

                                ((TextView) helper.getView(R.id.content)).setMaxLines(maxLine);

                                helper.setGone(R.id.all_content, true);
                            } else {
                                helper.setGone(R.id.all_content, false);
                            }
                        }
                        // Returning true lets the pending draw go ahead.
                        return true;
                    }
                });

        // An expanded item gets the "收起" label and a 500-line cap. A collapsed one gets "全文" and
        // maxLine, which the pre-draw pass above then checks.
        if (item.isShowAllContent()) {
            helper.setText(R.id.all_content, "收起");
            ((TextView) helper.getView(R.id.content)).setMaxLines(500);
        } else {
            helper.setText(R.id.all_content, "全文");
            ((TextView) helper.getView(R.id.content)).setMaxLines(maxLine);
        }


        /**
         * 图片
         */

        if (item.getImageUrls() != null && item.getImageUrls().size() > 0) {
            // A null or empty URL list hides the grid; otherwise the grid gets the list and a
            // click callback.
            imagesLayout.setVisibility(View.VISIBLE);
            imagesLayout.setImageUrls(item.getImageUrls(), new ImagesLayout.ClickItem() {
                @Override
                public void onClickItem(ArrayList<Image> imageUrls, int position) {
                    // Bounds must be filled in before the viewer starts, because they are stored
                    // on the same Image objects handed to setData.
                    computeBoundsBackward(imageUrls, imagesLayout);

                    // Opens the viewer on the tapped index with a dot indicator.
                    GPreviewBuilder.from(mContext)
                            .setData(imageUrls)
                            .setCurrentIndex(position)
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .setSingleFling(true)
                            .setSingleShowType(false)
                            .start();
                }
            });
        } else {
            imagesLayout.setVisibility(View.GONE);
        }

        /**
         * 头像
         */
        Glide.with(mContext)
                .load(item.getAgent_avatar())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.pic_dongtaitouxiang)
                        .error(R.drawable.pic_dongtaitouxiang))
                .into((AvatarImageView) helper.getView(R.id.agent_avatar));

        // is_collect 1 shows the pressed collect icon; any other value, including 0, shows the
        // plain icon.
        if (item.getIs_collect()==1) {
            helper.setBackgroundRes(R.id.img_collect,R.drawable.icon_collect_press);
        } else {
            helper.setBackgroundRes(R.id.img_collect,R.drawable.icon_collect);
        }
    }

    /**
     * 测量大图预览起始位置及大小信息
     */
    private void computeBoundsBackward(List<Image> list, ImagesLayout imagesLayout) {
        // Walks the grid's children by index and pairs child i with list entry i, so the list must
        // hold at least as many entries as the grid has children.
        for (int i = 0; i < imagesLayout.getChildCount(); i++) {
            View itemView = imagesLayout.getChildAt(i);
            // A fresh Rect per child; if the child is null it stays all zeros and is still stored.
            Rect bounds = new Rect();
            if (itemView != null) {
                // Each grid child is assumed to be an ImageView; getGlobalVisibleRect fills bounds
                // with its visible area in screen coordinates.
                ImageView thumbView = (ImageView) itemView;
                thumbView.getGlobalVisibleRect(bounds);
            }

            list.get(i).setBounds(bounds);
            list.get(i).setUrl(list.get(i).getUrl());
        }
    }
}
