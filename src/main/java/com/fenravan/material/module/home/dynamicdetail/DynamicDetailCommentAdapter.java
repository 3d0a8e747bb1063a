/*
 * Adapts a list of Comment objects to rows using BaseQuickAdapter. convert fills in the text and
 * avatar for each row. onBindViewHolder runs that step through super and then shows or hides the
 * row's divider based on the row's position.
 */
package com.fenravan.material.module.home.dynamicdetail;

import android.content.Context;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenravan.material.R;
import com.fenravan.material.bean.home.Comment;
import com.fenravan.material.view.AvatarImageView;

import java.util.List;

public class DynamicDetailCommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {


    private List<Comment> mComments;
    private Context mContext;


    /**
     * The context is kept for the Glide avatar loads. The list, which may be null, is handed to
     * the base adapter.
     */
    public DynamicDetailCommentAdapter(Context context, int layoutResId, @Nullable List<Comment> data) {
        super(layoutResId, data);
        mContext = context;
        mComments = data;
    }


    /**
     * super runs first so convert fills the row, and the divider is toggled afterwards. For
     * example, with 5 rows, position 4 gets setGone(line, false) and 0 to 3 get true, so only the
     * last row differs.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (position == getItemCount() - 1) {
            holder.setGone(R.id.line, false);
        } else {
            holder.setGone(R.id.line, true);
        }
    }


    /**
     * Name, time and content are copied directly from the comment. Glide loads the avatar URL and
     * uses the same drawable both while loading and when the load fails.
     */
    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        helper.setText(R.id.comment, item.getContent());
        helper.setText(R.id.tv_name, item.getAgent_name());
        helper.setText(R.id.tv_time, item.getCreate_time());

        Glide.with(mContext)
                .load(item.getAgent_avatar())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.pic_pingluntouxiang)
                        .error(R.drawable.pic_pingluntouxiang))
                .into((AvatarImageView)helper.getView(R.id.agent_avatar));

    }
}
