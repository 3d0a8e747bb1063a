/*
 * Tests the detail screen of one dynamic, opened from its row in the home feed. It checks how the
 * detail pages its comments and what its praise, collect and comment actions do to the feed row
 * after going back. Extra comments are first posted through OtherPhone under a second account, and
 * only then does the app log in. comments() reads the comment list's adapter data, so the page
 * counts include rows not yet on screen.
 */
package com.fenravan.material.home;

import android.support.v7.widget.RecyclerView;

import com.fenravan.material.bean.home.Comment;
import com.fenravan.material.module.home.dynamicdetail.DynamicDetailActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DynamicDetailTest extends HomeAppTest {

    private static final String DYNAMIC = "今天的新品试用反馈很好，客户说保湿效果明显！";

    /** Opens the detail of 李娜's dynamic (circle 1) from its "more comments" tab. */
    private void openDetail() {
        // The dynamic is the oldest in the feed, so the feed is scrolled to load and show its row
        // before its tab is tapped.
        phone.scroll("recyclerView");
        tapInRow("tab_all_comments", DYNAMIC);
        assertEquals(DynamicDetailActivity.class, phone.top().getClass());
    }

    @SuppressWarnings("unchecked")
    private List<Comment> comments() {
        RecyclerView list = (RecyclerView) phone.find("recycler_view_comments", 1);
        // The adapter is a BaseQuickAdapter, and getData() holds every comment loaded so far, not
        // only the visible ones.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<Comment, ?>) list.getAdapter()).getData();
    }

    @Test
    public void detailShowsTheDynamicAndPagesItsComments() throws Exception {
        OtherPhone colleague = colleague();
        // The 21 new comments come on top of the dynamic's existing ones, so more than one page
        // exists.
        for (int i = 1; i <= 21; i++) colleague.comment(1, "第" + i + "条评论");
        loginOneAgent();
        openDetail();
        String screen = phone.show();
        assertTrue(screen, screen.contains("\"" + DYNAMIC + "\"") && screen.contains("praise  AppCompatTextView  \"13\""));
        assertTrue(screen, screen.contains("tv_name  AppCompatTextView  \"李娜\"\ncomment  AppCompatTextView  \"第21条评论\""));
        // The first page holds 20 comments, newest first, so the 21st comment heads the list and
        // the 1st is left for page 2.
        assertEquals(20, comments().size());
        phone.scroll("scrollView");
        // Page 2 adds the 1st new comment and the 2 comments already there: 20 + 3 = 23, with the
        // oldest at index 22.
        assertEquals(23, comments().size());
        assertEquals("恭喜！我这边客户也反馈不错。", comments().get(22).getContent());
        phone.scroll("scrollView");
        // A second scroll loads nothing more, because there is no page 3.
        assertEquals(23, comments().size());
        // the title tapped: back to the top, comments from page 1 again
        colleague.comment(1, "刚刚发的");
        phone.tap("android:title", 1);
        assertEquals(20, comments().size());
        assertEquals("刚刚发的", comments().get(0).getContent());
        assertEquals(0, phone.find("scrollView", 1).getScrollY());
    }

    /**
     * The row already has a praise and a collect from this account, so each first tap here removes
     * one.
     */
    @Test
    public void praiseCollectAndCommentInTheDetailGoBackToTheFeed() throws Exception {
        colleague().comment(1, "第三条评论");
        loginOneAgent();
        openDetail();
        phone.tap("tab_praise", 1); // 王小明 had praised it
        assertEquals("12", text("praise"));
        phone.tap("tab_collect", 1); // and collected it
        // The account's collect list is empty afterwards, which shows the tap un-collected the
        // dynamic on the server.
        assertEquals("[]", me().call("material/account/get-circle-collect-list.json", "page", 1, "pageSize", 20)
                .getAsJsonObject().getAsJsonArray("list").toString());
        phone.tap("tab_comment", 1);
        phone.tap("send", 1);
        assertEquals("toast: 请输入评论内容\n", phone.toasts());
        phone.type("et_comment", "详情里的评论");
        phone.tap("send", 1);
        assertEquals("toast: 评论成功\n", phone.toasts());
        assertEquals("详情里的评论", comments().get(0).getContent());
        phone.back();
        // After going back, the feed row shows the praise count and the new comment set in the
        // detail, with the new comment first.
        assertEquals("12", text("praise", nthInRow("praise", DYNAMIC)));
        String row = phone.show();
        assertTrue(row, row.contains("comment  AppCompatTextView  \"王小明: 详情里的评论\"\ncomment  AppCompatTextView  \"李娜: 第三条评论\""));
    }
}
