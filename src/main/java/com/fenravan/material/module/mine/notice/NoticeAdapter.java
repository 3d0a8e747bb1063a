/*
 * Binds one notice row: its time, its content, and which of two read-state views is visible.
 */
package com.fenravan.material.module.mine.notice;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenravan.material.R;
import com.fenravan.material.bean.mine.Notice;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<Notice, BaseViewHolder> {

    public NoticeAdapter(Activity context, int layoutResId, @Nullable List<Notice> data) {
        super(layoutResId, data);
        // mContext is a BaseQuickAdapter field; it is filled here from the activity.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Notice item) {
        helper.setText(R.id.time, item.getCreate_time());
        helper.setText(R.id.content, item.getContent());
        // In this library setGone(id, true) shows the view and false hides it. is_read 1 shows
        // tv_read and hides view_read, and any other value does the reverse.
        if (item.getIs_read() == 1) {
            helper.setGone(R.id.tv_read, true);
            helper.setGone(R.id.view_read, false);
        } else {
            helper.setGone(R.id.tv_read, false);
            helper.setGone(R.id.view_read, true);
        }
    }
}
