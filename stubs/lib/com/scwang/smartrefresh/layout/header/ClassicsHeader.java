// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.header.ClassicsHeader), not served.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text header: the pull state on the first line, the last refresh time on the second.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final TextView mTitle;
    private final TextView mUpdate;
    private DateFormat mTimeFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.CHINA);
    private Date mLastTime = new Date();

    public ClassicsHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mTitle = new TextView(context);
        mTitle.setTextSize(16);
        mTitle.setText("下拉可以刷新");
        mUpdate = new TextView(context);
        mUpdate.setTextSize(12);
        addView(mTitle);
        addView(mUpdate);
        mUpdate.setText(mTimeFormat.format(mLastTime));
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        mTimeFormat = format;
        mUpdate.setText(mTimeFormat.format(mLastTime));
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mTitle.setTextColor(colors[1]);
            mUpdate.setTextColor(colors[1]);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // The time line is restamped whenever the state leaves Refreshing, whether or not the
        // refresh succeeded; the library's ClassicsHeader stamps the time in onFinish, and only on
        // success.
        if (oldState == RefreshState.Refreshing) {
            mLastTime = new Date();
            mUpdate.setText(mTimeFormat.format(mLastTime));
        }
        if (newState == RefreshState.ReleaseToRefresh) {
            mTitle.setText("释放立即刷新");
        } else if (newState == RefreshState.Refreshing) {
            mTitle.setText("正在刷新...");
        } else {
            mTitle.setText("下拉可以刷新");
        }
    }
}
