/*
 * Fills each article row in a list: title, optional first line, time, an optional rounded cover
 * image, and share and read counts shortened to k or w units. convert does the per-item filling.
 * onBindViewHolder adds a throttled click stream on the share button that forwards to the
 * adapter's item-child click listener with the row position. Glide loads use the Activity passed
 * in at construction.
 */
package com.fenravan.material.module.material.article;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.fenravan.material.R;
import com.fenravan.material.bean.material.Article;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ArticleAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {

    private Activity mContext;

    public ArticleAdapter(Activity context, int layoutResId, @Nullable List<Article> data) {
        super(layoutResId, data);
        this.mContext = context;

    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // throttleFirst lets the first tap through and drops any further taps in the next 500 ms,
        // so a double tap shares only once.
        RxView.clicks(holder.getView(R.id.share))//防止分享按钮重复点击
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> getOnItemChildClickListener().onItemChildClick(ArticleAdapter.this, holder.getView(R.id.share), position));
    }

    @Override
    protected void convert(BaseViewHolder helper, Article item) {
        helper.setText(R.id.title, item.getTitle());

        // A null or empty first line hides the content view; setGone with true makes the view
        // visible, and false makes it GONE.
        if (item.getFirst_line() != null && !item.getFirst_line().equals("")) {
            helper.setText(R.id.content, item.getFirst_line());
            helper.setGone(R.id.content, true);
        } else {
            helper.setGone(R.id.content, false);
        }
        helper.setText(R.id.time, item.getCreate_time());

        // With a cover image the text is limited to one line beside it; without one it gets two
        // lines and the image container is hidden.
        if (item.getContent_img() != null && !item.getContent_img().equals("")) {
            ((TextView) helper.getView(R.id.content)).setMaxLines(1);
            Glide
                    .with(mContext)
                    .load(item.getContent_img())
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            helper.getView(R.id.image_error).setVisibility(View.VISIBLE);
                            // Returning false lets Glide still apply the error drawable to the
                            // ImageView; the listener only toggles the error overlay.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            helper.getView(R.id.image_error).setVisibility(View.GONE);
                            // Returning false here likewise lets Glide set the loaded image
                            // itself.
                            return false;
                        }
                    })
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.article_placeholder)
                            .error(R.drawable.article_placeholder)
                            .centerCrop()
                            .transforms(new CenterCrop(), new RoundedCorners(10)))
                    .into((ImageView) helper.getView(R.id.image));
            helper.getView(R.id.rl_img).setVisibility(View.VISIBLE);
        } else {
            ((TextView) helper.getView(R.id.content)).setMaxLines(2);
            helper.getView(R.id.rl_img).setVisibility(View.GONE);
        }

        // Counts of 100000 and up are divided by 10000 and truncated with no decimal, e.g. 123456
        // becomes "12w".
        if (item.getInside_forward_number() >= 100000) {
            helper.setText(R.id.share_num, "转发 " + new BigDecimal(item.getInside_forward_number() / 10000).setScale(0, BigDecimal.ROUND_DOWN) + "w");
        } else if (item.getInside_forward_number() >= 10000) {
            // From 10000 to 99999 one decimal is kept by moving the point four places and rounding
            // down: 23456 gives 2.3456, shown as "2.3w".
            helper.setText(R.id.share_num, "转发 " + new BigDecimal(item.getInside_forward_number()).movePointLeft(4).setScale(1, BigDecimal.ROUND_DOWN) + "w");
        } else if (item.getInside_forward_number() >= 1000) {
            // Likewise 1000 to 9999 is shown in thousands: 1999 becomes 1.999 and is cut to
            // "1.9k", never rounded up.
            helper.setText(R.id.share_num, "转发 " + new BigDecimal(item.getInside_forward_number()).movePointLeft(3).setScale(1, BigDecimal.ROUND_DOWN) + "k");
        } else {
            // Below 1000 the count is shown as it is, e.g. 999.
            helper.setText(R.id.share_num, "转发 " + new BigDecimal(item.getInside_forward_number()).setScale(0, BigDecimal.ROUND_DOWN));
        }
        // Read counts use the same thresholds and truncation as the share count above.
        if (item.getVisit_number() >= 100000) {
            helper.setText(R.id.read_num, "阅读 " + new BigDecimal(item.getVisit_number() / 10000).setScale(0, BigDecimal.ROUND_DOWN) + "w");
        } else if (item.getVisit_number() >= 10000) {
            helper.setText(R.id.read_num, "阅读 " + new BigDecimal(item.getVisit_number()).movePointLeft(4).setScale(1, BigDecimal.ROUND_DOWN) + "w");
        } else if (item.getVisit_number() >= 1000) {
            helper.setText(R.id.read_num, "阅读 " + new BigDecimal(item.getVisit_number()).movePointLeft(3).setScale(1, BigDecimal.ROUND_DOWN) + "k");
        } else {
            helper.setText(R.id.read_num, "阅读 " + new BigDecimal(item.getVisit_number()).setScale(0, BigDecimal.ROUND_DOWN));
        }
    }
}
