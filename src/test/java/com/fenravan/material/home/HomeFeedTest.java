/*
 * Tests the home feed after login. It covers paging by the last id, refresh by pull and by title
 * tap, empty and offline states, the header's pictures and timed notice, and a product line
 * without posting rights. It also tests server-backed praise and collect, comments posted from a
 * row, folding of long text, and the image preview. Each test sets up server data through
 * OtherPhone clients, by posting, commenting, deleting or ending a notice, before or after logging
 * in. It then reads the screen dump, the feed adapter's data or pixels drawn by colour().
 */
package com.fenravan.material.home;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.fenravan.material.MainActivity;
import com.fenravan.material.bean.home.AgentCircleDynamic;
import com.fenravan.material.bean.home.Image;
import com.google.gson.JsonElement;
import com.melmenia.uikit.photoview.preview.GPreviewActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFeedTest extends HomeAppTest {

    private static final String OLDEST = "今天的新品试用反馈很好，客户说保湿效果明显！";

    @Test
    public void feedLoadsMoreAfterTheLastPassIdUntilNoMoreData() throws Exception {
        // The 21 posts come on top of the account's 3 older dynamics, 24 in all.
        OtherPhone me = me();
        for (int i = 1; i <= 21; i++) me.post("第" + i + "条");
        loginOneAgent();
        // Page 1 holds the 20 newest: index 0 is post 21 and index 19 is post 2.
        assertEquals(20, feed().size());
        assertEquals("第21条", feed().get(0).getContent());
        assertEquals("第2条", feed().get(19).getContent());
        phone.scroll("recyclerView");
        // The next page starts after the last id loaded and holds the remaining 4: post 1 at index
        // 20, then the 3 older dynamics, ending with OLDEST at 23.
        assertEquals(24, feed().size());
        assertEquals("第1条", feed().get(20).getContent());
        assertEquals(OLDEST, feed().get(23).getContent());
        assertTrue(phone.show().contains(OLDEST));
        phone.scroll("recyclerView");
        // Scrolling again adds nothing once the server has no more data.
        assertEquals(24, feed().size());
    }

    @Test
    public void pullAndTitleTapRefreshTheFeed() throws Exception {
        loginOneAgent();
        me().post("下午茶时间到");
        phone.pull("srl");
        assertEquals("下午茶时间到", topRow());
        // Scrolling down takes the header picture off screen, so the dump no longer lists it.
        phone.scroll("recyclerView");
        assertFalse(phone.show().contains("home_image"));
        me().post("晚安");
        // Tapping the title scrolls back to the top and reloads page 1: the header shows again,
        // and the feed holds 3 older dynamics plus 2 new ones, 5 in all.
        phone.tap("rl_title", 1);
        assertTrue(phone.show().contains("home_image"));
        assertEquals("晚安", topRow());
        assertEquals(5, feed().size());
    }

    @Test
    public void emptyAndOfflineStatesAndRetry() throws Exception {
        // Deleting all three dynamics the account can see leaves the feed empty.
        me().delete(2);
        me().delete(3);
        colleague().delete(1);
        loginOneAgent();
        assertEquals("暂时还没有数据~", text("tv_no_data"));
        // the app left, then opened again without network
        phone.net(false);
        // Two backs leave the app through the double-back exit, and open() starts it again while
        // the network is off. The user stays logged in, so it opens on MainActivity.
        phone.back();
        phone.back();
        phone.open();
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("暂时还没有网络哦~", text("tv_no_data"));
        assertTrue(phone.toasts().contains("toast: 网络异常，请检查网络连接状态"));
        phone.net(true);
        me().post("网络恢复了");
        // Retrying with the network back hides the no-data view and loads the new post.
        phone.tap("tv_refresh", 1);
        String screen = phone.show();
        assertFalse(screen, screen.contains("tv_no_data"));
        assertEquals("网络恢复了", topRow());
        // a failed refresh keeps what was loaded
        phone.net(false);
        phone.pull("srl");
        assertTrue(phone.toasts().contains("toast: 网络异常，请检查网络连接状态"));
        assertEquals("网络恢复了", topRow());
        assertFalse(phone.show().contains("tv_no_data"));
        phone.net(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the double back's window ends
    }

    @Test
    public void headerShowsCoverAvatarPostingRightAndTheNoticeUntilItsEnd() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The notice is given an end time 180 seconds from now. It still shows after 120 seconds
        // and is gone after 240, so the header hides it once that time has passed.
        server.endNotice(1, f.format(new Date(System.currentTimeMillis() + 180_000)));
        loginOneAgent();
        // colour() draws each view and samples its middle pixel, so these checks hold only if the
        // cover and avatar pictures were loaded and drawn.
        assertEquals(0x4787f2, colour(phone.find("home_image", 1)));
        assertEquals(0xf4a261, colour(phone.find("avatar", 1)));
        assertTrue(phone.show().contains("send_dynamic  AppCompatTextView  \"发布\""));
        assertEquals("系统将于本周日凌晨两点升级维护，届时素材上传可能短暂不可用，请提前安排。", text("tv_notice"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertTrue(phone.show().contains("tv_notice"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertFalse(phone.show().contains("tv_notice"));
    }

    @Test
    public void anotherProductLineWithoutPostingRightAndTheFeedReloadedAfterSwitching() throws Exception {
        login("13900000002", "654321");
        // The second account has several agents. Picking the second one in the chooser logs in to
        // a line whose feed differs and which has no posting right, so the 发布 button is absent.
        phone.tap("company", 2); // 梵然彩妆
        phone.tap("login_now", 1);
        assertEquals("新色口红到货，试色图稍后发。", topRow());
        assertFalse(phone.show().contains("send_dynamic"));
        assertEquals(0x2a9d8f, colour(phone.find("avatar", 1)));
        // settings: switch to 梵然生物, then back to the feed
        phone.tap("navigation_mine", 1);
        phone.tap("ll_right", 1);
        // Choosing the second company in settings switches the product line, and returning home
        // shows the reloaded feed, which has the posting right again.
        phone.tap("company", 2);
        phone.back();
        phone.tap("navigation_home", 1);
        assertEquals("周末沙龙活动现场，欢迎新朋友加入。", topRow());
        assertTrue(phone.show().contains("send_dynamic"));
    }

    @Test
    public void praiseAndCollectToggleOnTheServer() throws Exception {
        loginOneAgent();
        String row = "周末沙龙活动现场";
        assertEquals("0", text("praise", nthInRow("praise", row)));
        tapInRow("tab_praise", row);
        assertEquals("1", text("praise", nthInRow("praise", row)));
        // A pull refresh still shows 1, so the praise was stored on the server and is not only
        // held in the row.
        phone.pull("srl");
        assertEquals("1", text("praise", nthInRow("praise", row)));
        tapInRow("tab_praise", row);
        assertEquals("0", text("praise", nthInRow("praise", row)));
        tapInRow("tab_collect", row);
        // The newly collected circle 3 is listed before circle 1, which was already in the collect
        // list.
        assertEquals("[3, 1]", collected());
        tapInRow("tab_collect", row);
        assertEquals("[1]", collected());
    }

    /**
     * Reads page 1 of the account's collect list through a separate client and returns the circle
     * ids in server order, such as "[3, 1]".
     */
    private String collected() throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement d : me().call("material/account/get-circle-collect-list.json", "page", 1, "pageSize", 20)
                .getAsJsonObject().getAsJsonArray("list")) {
            ids.add(d.getAsJsonObject().get("circle_id").getAsInt());
        }
        return ids.toString();
    }

    @Test
    public void commentFromTheFeedGoesFirstInItsRow() throws Exception {
        loginOneAgent();
        phone.scroll("recyclerView");
        String row = OLDEST;
        tapInRow("tab_comment", row);
        String bar = phone.show();
        // Tapping a row's comment tab opens a bar with an empty edit field and a send button in
        // place of the bottom navigation.
        assertTrue(bar, bar.contains("tab_comment  TableRow\ncomment  MyEditText  \"\"\nsend  AppCompatTextView  \"发送\""));
        assertFalse(bar, bar.contains("navigation_home"));
        phone.tap("send", 1);
        assertEquals("toast: 请输入评论内容\n", phone.toasts());
        // Spaces at both ends are dropped, and the run of blank lines becomes one empty line. The
        // server keeps "欢迎！\n\n下次见", which the next check reads back.
        phone.type("comment", "  欢迎！\n\n \n\n下次见  ");
        phone.tap("send", 1);
        assertEquals("toast: 评论成功\n", phone.toasts());
        String after = phone.show();
        // After sending, the bar closes and the bottom navigation returns.
        assertTrue(after, after.contains("navigation_home") && !after.contains("\"发送\""));
        // blank lines collapsed to one; three lines fold to two with 展开
        assertTrue(after, after.contains("comment  AppCompatTextView  \"王小明: 欢迎！\\n展开\"\ncomment  AppCompatTextView  \"李娜: 谢谢，一起加油～\""));
        JsonElement kept = me().call("material/agent-circle/comment-list.json", "circle_id", 1, "page", 1, "pageSize", 20)
                .getAsJsonObject().getAsJsonArray("list").get(0);
        assertEquals("欢迎！\n\n下次见", kept.getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void longTextAndLongCommentExpandAndCollapse() throws Exception {
        // This long comment is on circle 3, which heads the feed, so text("comment") reads it from
        // the first row.
        colleague().comment(3, "这款精华我也在用，质地清爽不黏腻，吸收很快，早晚各用一次，两周下来皮肤明显透亮了不少，推荐给大家。");
        loginOneAgent();
        String folded = text("comment");
        assertTrue(folded, folded.startsWith("李娜: 这款精华") && folded.endsWith("展开") && folded.split("\n").length == 2);
        // touchWord presses the link span over 展开 itself; it then expands to the full text ending
        // in 收起, and collapsing restores the exact folded text.
        touchWord("comment", "展开");
        assertTrue(text("comment"), text("comment").replace("\n", "").endsWith("推荐给大家。收起"));
        touchWord("comment", "收起");
        assertEquals(folded, text("comment"));

        phone.scroll("recyclerView");
        String row = "本周团队业绩突破新高";
        int n = nthInRow("all_content", row);
        assertEquals("全文", text("all_content", n));
        phone.tap("all_content", n);
        // The index is looked up again after each tap, because the row is bound again and the nth
        // visible all_content view may change.
        n = nthInRow("all_content", row);
        assertEquals("收起", text("all_content", n));
        assertEquals(3, ((android.widget.TextView) phone.find("content", nthInRow("content", row))).getLineCount());
        phone.tap("all_content", n);
        assertEquals("全文", text("all_content", nthInRow("all_content", row)));
    }

    @Test
    public void thumbnailsLoadAndOneOpensInThePreview() throws Exception {
        loginOneAgent();
        phone.scroll("recyclerView");
        // After the scroll, the feed holds 3 dynamics and index 2 is the oldest one, the row with
        // pictures.
        AgentCircleDynamic oldest = feed().get(2);
        for (Image i : oldest.getImageUrls()) assertTrue(i.getUrl(), i.isImageOk());
        ViewGroup images = (ViewGroup) phone.find("images_layout", nthInRow("images_layout", OLDEST));
        // Clicking the second thumbnail (index 1) should open the preview on item 1.
        images.getChildAt(1).performClick();
        phone.settle();
        assertEquals(GPreviewActivity.class, phone.top().getClass());
        ViewPager pager = find(phone.top().getWindow().getDecorView());
        assertEquals(1, pager.getCurrentItem());
        android.view.View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the pager child whose left edge equals the pager's scroll
            // position.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
        }
        assertEquals(0xe9c46a, colour(shown));
        // Clicking the shown picture closes the preview and goes back to MainActivity.
        shown.performClick();
        phone.settle();
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    /**
     * Depth-first search that returns the first ViewPager under v, or null if the tree has none.
     */
    private static ViewPager find(android.view.View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = find(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }
}
