/*
 * Reuses the home feed adapter's row binding for the user's own or collected dynamics and adds
 * throttled click handling on row 0, forwarding each tap to the item-child listener with that
 * row's position.
 */
package com.fenravan.material.module.mine.collection.dynamic;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.fenravan.material.R;
import com.fenravan.material.bean.home.AgentCircleDynamic;
import com.fenravan.material.module.home.AgentCircleAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 我的动态（type 1，显示审核状态）/ 我的收藏（type 2）。行的绑定与首页相同；这里没有列表头，
 * 首页适配器为列表头跳过的第 0 行由这里补上点击，position 即数据下标。
 */
public class MyDynamicAdapter extends AgentCircleAdapter {
    // 被点击的控件 -> 回调里报告的控件（评论报 line，全文报 agent_avatar）
    private static final int[][] CLICKS = {
            {R.id.tab_comment, R.id.line}, {R.id.tab_all_comments, R.id.tab_all_comments},
            {R.id.tab_collect, R.id.tab_collect}, {R.id.tab_praise, R.id.tab_praise},
            {R.id.tab_share, R.id.tab_share}, {R.id.tab_del, R.id.tab_del},
            {R.id.tab_edit, R.id.tab_edit}, {R.id.all_content, R.id.agent_avatar}};

    /**
     * type is passed to the parent unchanged; this class does not read it.
     */
    public MyDynamicAdapter(Activity context, int layoutResId, @Nullable List<AgentCircleDynamic> data, int type) {
        super(context, layoutResId, data, type);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Clicks are attached each time row 0 is bound, and throttleFirst keeps only the first tap
        // in any 500 ms window.
        if (position == 0) {
            for (int[] click : CLICKS) {
                // Each CLICKS pair subscribes on its first view and reports the second, so a tap
                // on tab_comment reaches the listener as line.
                RxView.clicks(holder.getView(click[0]))
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(event ->
                                getOnItemChildClickListener().onItemChildClick(this, holder.getView(click[1]), position));
            }
        }
    }
}
