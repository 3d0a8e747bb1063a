/*
 * Shows a paged list of notices with pull-to-refresh and load-more, and opens a notice's text in a
 * dialog. The activity asks NoticePresent for a page, and the presenter calls onNoticeDataResult
 * back. Page 1 replaces the list and later pages are appended. Tapping an unread notice first has
 * the presenter mark it read on the server, and the success callback onReadNoticeResult then opens
 * the dialog. The local read flag changes only when the dialog's confirm button is pressed.
 */
package com.fenravan.material.module.mine.notice;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenravan.material.R;
import com.fenravan.material.base.BaseMvpActivity;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.mine.Notice;
import com.fenravan.material.view.RecyclerViewEmptySupport;
import com.melmenia.uikit.dialog.WYACustomDialog;
import com.melmenia.uikit.toolbar.BaseToolBarActivity;
import com.melmenia.utils.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseMvpActivity<NoticePresent> implements NoticeView {
    @BindView(R.id.srl)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerViewEmptySupport recyclerView;
    @BindView(R.id.no_data)
    LinearLayout noData;
    private NoticeAdapter mNoticeAdapter;
    /**
     * Replaced by the server's list when page 1 arrives, and that same list is given to the
     * adapter, so click positions index the rows shown.
     */
    private List<Notice> mNoticeList = new ArrayList<>();
    /**
     * 1-based index of the last page shown, as the server reports it back; load-more asks for
     * the next one.
     */
    private int page = 1;
    /**
     * Fixed page size sent with every request.
     */
    private int pageSize = 20;
    private NoticePresent mNoticePresent = new NoticePresent();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initView() {
        // Must be set before initData, because the presenter's callbacks go through mView.
        mNoticePresent.mView = this;
        setToolBar();
        initData();
        initRecyclerView();
    }

    private void setToolBar() {
        setTitle("公告通知");
        setTitleClickListener(new BaseToolBarActivity.TitleClickListener() {
            @Override
            public void titleClick(View view) {
                // Scrolls to the top and starts an automatic refresh, which runs the refresh
                // listener and reloads from page 1.
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                    smartRefreshLayout.autoRefresh();
                }
            }
        });
    }

    private void initData() {
        mNoticePresent.getNotices(page, pageSize);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mNoticeAdapter = new NoticeAdapter(this, R.layout.notice_item, mNoticeList);
        recyclerView.setAdapter(mNoticeAdapter);
        recyclerView.setEmptyView(noData);
        smartRefreshLayout.setOnRefreshListener((refreshLayout -> {
            // Reset before asking for the first page; onNoticeDataResult then takes the page
            // number the server reports.
            page = 1;
            initData();
        }));
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // page moves on only when the next page arrives, so a failed load asks for it again.
            mNoticePresent.getNotices(page + 1, pageSize);
        });
        mNoticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Read notices open at once; unread ones go through setReadNotice first, and
                // onReadNoticeResult opens the dialog for the same position.
                if (mNoticeList.get(position).getIs_read() == 1) {
                    showNoticeDialog(position);
                } else {
                    mNoticePresent.setReadNotice(position, mNoticeList.get(position));
                }
            }
        });
    }

    private void showNoticeDialog(int position) {
        // The dialog has a single button (cancelShow false) and is three quarters of the screen
        // width, e.g. 810 px on a screen 1080 px wide.
        WYACustomDialog noticeDialog = new WYACustomDialog.Builder(this)
                .title("通知内容")
                .titleTextColor(R.color.black)
                .message(mNoticeList.get(position).getContent())
                .confirmText("确定")
                .messageTxetColor(R.color.c333333)
                .cancelShow(false)
                .confirmColor(R.drawable.btn_c4787f2_click_color)
                .width(ScreenUtil.getScreenWidth(this) * 3 / 4)
                .build();
        noticeDialog.setNoClickListener(() ->
                noticeDialog.dismiss()
        );
        // Confirm marks the row read locally and redraws only that row, so the adapter switches it
        // to the read look.
        noticeDialog.setYesClickListener(() -> {
            mNoticeList.get(position).setIs_read(1);
            mNoticeAdapter.notifyItemChanged(position);
            noticeDialog.dismiss();
        });
        noticeDialog.show();
    }

    @Override
    public void onNoticeDataResult(BaseResult<BaseResultList<Notice>> result) {
        // The page number is taken from the server's reply, not from the request, so load-more's
        // page + 1 builds on what actually arrived.
        page = result.getData().getPage().getCurrent();
        // Page 1 is a refresh: end the refresh animation, re-enable load-more and replace the
        // whole list.
        if (page == 1) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.setNoMoreData(false);
            mNoticeList = result.getData().getList();
            mNoticeAdapter.setNewData(mNoticeList);
            // With a single page (current 1, total 1) there is nothing more to load, so load-more
            // is closed at once.
            if (page == result.getData().getPage().getTotal()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            //大于1才进去
            if (result.getData().getPage().getTotal() == result.getData().getPage().getCurrent()) {
                // On the last page, e.g. current 3 of total 3, load-more stops with the
                // no-more-data state; otherwise this load ends and load-more stays open.
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.setNoMoreData(false);
            }
            // Appends to the adapter's list, which is mNoticeList after setNewData, so later click
            // lookups see the new rows too.
            mNoticeAdapter.addData(result.getData().getList());
        }
    }

    @Override
    public void onReadNoticeResult(int position) {
        // Called only after the server accepted the read mark.
        showNoticeDialog(position);
    }
}
