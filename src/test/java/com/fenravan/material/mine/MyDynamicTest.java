/*
 * Covers the dynamics page of CollectionActivity and CreateActivity, which Mine's collect and
 * create open. Setup mixes the UI with direct API calls through call and token, which log in as a
 * separate session to post dynamics or count a list. Rows are read through list, row, texts and
 * review; review turns a row's visible review marks and action groups into a comparable string.
 * The tests follow praising, commenting, opening the detail, uncollecting, review states, edit,
 * delete, the offline state and paging with refresh.
 */
package com.fenravan.material.mine;

import android.view.View;
import android.widget.TextView;

import com.fenravan.material.R;
import com.fenravan.material.bean.home.AgentCircleDynamic;
import com.fenravan.material.module.home.dynamicdetail.DynamicDetailActivity;
import com.fenravan.material.module.home.senddynamic.SendDynamicActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dynamics page of my collections and my creations. */
public class MyDynamicTest extends MineAppTest {

    @Test
    public void collectedDynamicCanBePraisedCommentedOpenedAndUncollected() throws Exception {
        loginOneAgent();
        phone.tap("navigation_mine", 1);
        phone.tap("collect", 1);
        assertEquals(Arrays.asList("今天的新品试用反馈很好，客户说保湿效果明显！"), texts(list(), R.id.content));
        // 13 includes this agent's own praise; tapping tab_praise withdraws it and the count reads
        // 12.
        assertEquals("13", text("praise")); // praised by me
        phone.tap("tab_praise", 1);
        assertEquals("12", text("praise"));

        phone.tap("tab_comment", 1); // the row's comment button opens the screen's comment bar
        // The bar is the send button's parent, kept so its visibility can be checked after
        // sending.
        View bar = (View) phone.find("send", 1).getParent(); // shown
        phone.type("comment", "好内容");
        phone.tap("send", 1);
        assertEquals("toast: 评论成功\n", phone.toasts());
        assertEquals(View.GONE, bar.getVisibility());
        // The new comment shows in the row as name, colon, text.
        assertEquals("王小明: 好内容", text("comment"));

        phone.tap("tab_all_comments", 1); // three comments now
        assertEquals(DynamicDetailActivity.class, phone.top().getClass());
        // The detail opens with isShowStatus true and mType 2.
        assertTrue(phone.top().getIntent().getBooleanExtra("isShowStatus", false));
        assertEquals(2, phone.top().getIntent().getIntExtra("mType", 0));
        phone.tap("tab_praise", 1);
        phone.back(); // the row takes the detail's result
        // The praise given in the detail comes back with its result, so the count is 13 again.
        assertEquals("13", text("praise"));

        // Uncollecting removes the only row at once. The title tap then reloads from the server
        // and the page stays empty.
        phone.tap("tab_collect", 1);
        assertEquals(0, rows());
        assertEquals("暂时还没有数据~", empty());
        phone.tap("android:title", 1); // the server agrees
        assertEquals(0, rows());
        assertEquals("暂时还没有数据~", empty());
    }

    @Test
    public void createdDynamicsShowTheirReviewAndCanBeEditedAndDeleted() throws Exception {
        String token = token("13900000002", "654321"); // 李娜 on 护肤线: her posts wait for review
        call(token, "material/agent-circle/save.json", "{\"content\":\"新品到店\"}");
        call(token, "material/agent-circle/save.json", "{\"content\":\"全网最便宜的面霜\"}");
        login("13900000002", "654321");
        phone.tap("login_now", 1);
        phone.tap("navigation_mine", 1);
        phone.tap("create", 1);
        // Newest first: the two dynamics posted through the API come before the older one.
        assertEquals(Arrays.asList("全网最便宜的面霜", "新品到店", "今天的新品试用反馈很好，客户说保湿效果明显！"),
                texts(list(), R.id.content));
        // review() lists the visible parts of the row. A failed row shows status, fail_reason and
        // tab_fail; a pending row shows only status; an approved row shows tab_success and
        // tab_share.
        assertEquals("全网最便宜的面霜 status fail_reason tab_fail", review(row(0)));
        assertEquals("审核失败原因：含有违禁词：最便宜", ((TextView) row(0).findViewById(R.id.fail_reason)).getText());
        assertEquals("新品到店 status", review(row(1)));
        assertEquals("今天的新品试用反馈很好，客户说保湿效果明显！ status tab_success tab_share", review(row(2)));

        // The first tab_edit belongs to row 0, so its dynamic and position 0 are sent to
        // SendDynamicActivity.
        phone.tap("tab_edit", 1);
        assertEquals(SendDynamicActivity.class, phone.top().getClass());
        AgentCircleDynamic edited = phone.top().getIntent().getParcelableExtra("dynamic");
        assertEquals("全网最便宜的面霜", edited.getContent());
        assertEquals(0, phone.top().getIntent().getIntExtra("position", -1));
        phone.back();

        phone.tap("tab_del", 1);
        assertTrue(phone.show().startsWith("== CreateActivity + dialog\n-  TextView  \"确定删除\""));
        phone.tap("android:button2", 1); // 放弃
        // The negative button keeps all 3 rows. The positive one below removes row 0 on screen and
        // on the server, where the count drops to 2.
        assertEquals(3, rows());
        phone.tap("tab_del", 1);
        phone.tap("android:button1", 1); // 继续
        assertEquals(Arrays.asList("新品到店", "今天的新品试用反馈很好，客户说保湿效果明显！"), texts(list(), R.id.content));
        assertEquals(2, count(token, "material/account/get-my-circle-list.json"));
        tapRow("tab_praise", 1); // the rows below moved up with their actions
        // After the tap, the praise count of the dynamic now at position 1 reads 14.
        assertEquals("14", ((TextView) row(1).findViewById(R.id.praise)).getText());
    }

    @Test
    public void offlineBothPagesSaySoAndRetryLoadsThem() throws Exception {
        loginOneAgent();
        phone.tap("navigation_mine", 1);
        // Offline, both pages, dynamics and materials, show the no-network text. Each retry button
        // reloads only its own page.
        phone.net(false);
        phone.tap("collect", 1);
        assertEquals("暂时还没有网络哦~", text("tv_no_data", 1));
        assertEquals("暂时还没有网络哦~", text("tv_no_data", 2));
        phone.net(true);
        phone.tap("tv_refresh", 1);
        phone.tap("tv_refresh", 1); // the materials page's, now the only one
        String screen = phone.show();
        assertTrue(screen, screen.contains("今天的新品试用反馈很好") && screen.contains("连续用了两周") && !screen.contains("tv_no_data"));
    }

    @Test
    public void createdDynamicsArePagedAndRefreshed() throws Exception {
        String token = token("13800000001", "123456");
        for (int i = 1; i <= 21; i++) call(token, "material/agent-circle/save.json", "{\"content\":\"动态" + i + "\"}");
        loginOneAgent();
        phone.tap("navigation_mine", 1);
        phone.tap("create", 1);
        // The 21 new dynamics plus 3 older ones make 24: a first page of 20, then 4 more, then no
        // more rows.
        assertEquals(20, rows()); // 24 of mine, 20 a page
        assertEquals("动态21", texts(list(), R.id.content).get(0));
        phone.scroll("recyclerView");
        assertEquals(24, rows());
        phone.scroll("recyclerView"); // no third page
        assertEquals(24, rows());

        call(token, "material/agent-circle/save.json", "{\"content\":\"标题刷新\"}");
        phone.tap("android:title", 1);
        // A title tap and a pull each reset the list to one page of 20 with the newest dynamic
        // first.
        assertEquals(20, rows());
        assertEquals("标题刷新", texts(list(), R.id.content).get(0));
        call(token, "material/agent-circle/save.json", "{\"content\":\"下拉刷新\"}");
        phone.pull("srl");
        assertEquals(20, rows());
        assertEquals("下拉刷新", texts(list(), R.id.content).get(0));
    }
}
