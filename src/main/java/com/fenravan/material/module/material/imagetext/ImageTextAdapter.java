/*
 * Binds Material items into list rows: author name, level, avatar, post time, text that folds to
 * two lines with an expand/collapse toggle, an image grid that opens a full-screen preview, and
 * the collect icon. Collect, share and toggle taps are throttled and forwarded to the adapter's
 * item-child click listener with the row position, so the screen that sets that listener decides
 * what each tap does.
 */
package com.fenravan.material.module.material.imagetext;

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

public class ImageTextAdapter extends BaseQuickAdapter<Material, BaseViewHolder> {
    private Activity mContext;

    /**
     * Number of lines a collapsed post shows; text longer than this gets the toggle.
     */
    private int maxLine = 2;

    public ImageTextAdapter(Activity context, int layoutResId, @Nullable List<Material> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // throttleFirst passes the first tap and drops others within 500 ms, so a double tap fires
        // once. The item-child click listener must be set before any tap, since it is called
        // without a null check, and position is the value captured at bind time.
        RxView.clicks(holder.getView(R.id.tab_collect))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> getOnItemChildClickListener().onItemChildClick(this, holder.getView(R.id.tab_collect), position));
        RxView.clicks(holder.getView(R.id.tab_share))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> getOnItemChildClickListener().onItemChildClick(this, holder.getView(R.id.tab_share), position));
        // The toggle tap is reported with the avatar view rather than all_content, so the listener
        // has to recognise the expand click by that view.
        RxView.clicks(holder.getView(R.id.all_content))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> getOnItemChildClickListener().onItemChildClick(this, holder.getView(R.id.agent_avatar), position));
    }

    @Override
    protected void convert(BaseViewHolder helper, Material item) {
        helper.setText(R.id.name, item.getAgent_name());
        helper.setText(R.id.agent_level, item.getAgent_level_name());
        helper.setText(R.id.content, item.getContent());
        helper.setText(R.id.time, item.getCreate_time());
        // item content must not be null here. setGone with false makes the view GONE, so it takes
        // no space.
        if (item.getContent().length() > 0) {
            helper.setVisible(R.id.content, true);
        } else {
            helper.setGone(R.id.content, false);
        }
        helper.getView(R.id.content).getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // 测量完毕不再调用
                        helper.getView(R.id.content).getViewTreeObserver().removeOnPreDrawListener(this);
                        if (!item.isShowAllContent()) {
                            int line = ((TextView) helper.getView(R.id.content)).getLineCount();
                            // Example: text measured at 5 lines is clamped to 2 and the toggle is
                            // shown; at 2 lines or fewer the toggle is hidden.
                            if (line > maxLine)
                                {
                                    ((TextView) helper.getView(R.id.content)).setMaxLines(maxLine);
                                helper.setGone(R.id.all_content, true);
                            } else {
                                helper.setGone(R.id.all_content, false);
                            }
                        }
                        // Returning true lets this draw pass go ahead.
                        return true;
                    }
                });
        // Expanded items allow up to 500 lines and show 收起; collapsed ones clamp to maxLine and
        // show 全文.
        if (item.isShowAllContent()) {
            helper.setText(R.id.all_content, "收起");
            ((TextView) helper.getView(R.id.content)).setMaxLines(500);
        } else {
            helper.setText(R.id.all_content, "全文");
            ((TextView) helper.getView(R.id.content)).setMaxLines(maxLine);
        }
        ImagesLayout imagesLayout = helper.getView(R.id.images_layout);
        if (item.getImageUrls() != null && item.getImageUrls().size() > 0) {
            imagesLayout.setVisibility(View.VISIBLE);
            imagesLayout.setImageUrls(item.getImageUrls(), new ImagesLayout.ClickItem() {
                @Override
                public void onClickItem(ArrayList<Image> imageUrls, int position) {
                    //计算坐标
                    computeBoundsBackward(imageUrls, imagesLayout);
                    // Each Image now carries its thumbnail's on-screen rectangle; the preview
                    // opens at the tapped position with a dot indicator.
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
        // The same drawable serves as placeholder while loading and as fallback when the load
        // fails.
        Glide.with(mContext)
                .load(item.getAgent_avatar())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.pic_dongtaitouxiang)
                        .error(R.drawable.pic_dongtaitouxiang))
                .into((AvatarImageView)helper.getView(R.id.agent_avatar));
        // Only is_collect equal to 1 shows the pressed icon; any other value shows the plain one.
        if(item.getIs_collect()==1){
            helper.setBackgroundRes(R.id.img_collect,R.drawable.icon_collect_press);
        }else{
            helper.setBackgroundRes(R.id.img_collect,R.drawable.icon_collect);
        }
    }
    /**
     * Stores each thumbnail's global visible rectangle in the Image at the same index; a null
     * child leaves an empty Rect. list needs at least as many entries as imagesLayout has
     * children, or list.get throws.
     */
    private void computeBoundsBackward(List<Image> list,ImagesLayout imagesLayout) {
        for (int i = 0; i < imagesLayout.getChildCount(); i++) {
            View itemView = imagesLayout.getChildAt(i);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = (ImageView) itemView;
                thumbView.getGlobalVisibleRect(bounds);
            }
            list.get(i).setBounds(bounds);
            list.get(i).setUrl(list.get(i).getUrl());
        }
    }
}
