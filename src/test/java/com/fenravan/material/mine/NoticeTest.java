/*
 * Drives the notices screen of the one-agent account through the UI and checks it against the
 * server's own record. The first test opens an unread notice, which must be marked read on the
 * server before its dialog shows, while a read notice opens straight away. The second checks that
 * both notices arrive on the first page and that a pull-to-refresh picks up a read done elsewhere.
 * isRead asks the server directly, so its assertions hold whatever the list displays.
 */
package com.fenravan.material.mine;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The notices screen. */
public class NoticeTest extends MineAppTest {

    @Test
    public void unreadNoticeIsMarkedReadAndShownReadOneAtOnce() throws Exception {
        loginOneAgent();
        phone.tap("navigation_mine", 1);
        phone.tap("notice", 1);
        String list = phone.show();
        // The expected rows pin the order: the read notice comes first with its tv_read label,
        // then the unread one, which shows the view_read marker instead.
        assertTrue(list, list.contains("time  AppCompatTextView  \"2024-03-16 14:20:00\"\ntv_read  AppCompatTextView  \"已读\"\n"
                + "content  AppCompatTextView  \"您提交的素材已审核通过，快去分享吧。\"\n"
                + "time  AppCompatTextView  \"2024-03-15 09:00:00\"\nview_read  View\ncontent  AppCompatTextView  \"系统将于"));

        // Checked before the tap, so the 1 that follows shows the tap itself marked the notice
        // read.
        assertEquals(0, isRead(1));
        phone.tap("content", 2); // the unread one
        assertEquals(1, isRead(1));
        String dialog = phone.show();
        assertTrue(dialog, dialog.startsWith("== NoticeActivity + dialog\n-  TextView  \"通知内容\"\n-  TextView  \"系统将于本周日凌晨两点升级维护"));
        assertTrue(dialog, dialog.endsWith("android:button1  TextView  \"确定\"\n"));
        phone.tap("android:button1", 1);
        assertEquals(null, phone.dialog());
        assertEquals("已读", text("tv_read", 2));

        phone.tap("content", 1); // a read one opens at once
        assertTrue(phone.show().startsWith("== NoticeActivity + dialog\n-  TextView  \"通知内容\"\n-  TextView  \"您提交的素材已审核通过"));
    }

    @Test
    public void noticesAreOnOnePageAndAPullReloadsThem() throws Exception {
        loginOneAgent();
        phone.tap("navigation_mine", 1);
        phone.tap("notice", 1);
        phone.scroll("recyclerView"); // both fit on the first page: nothing more to load
        assertEquals(2, ((RecyclerView) phone.find("recyclerView", 1)).getAdapter().getItemCount());
        // read meanwhile on the account's other phone
        call(token("13800000001", "123456"), "material/notice/notice-read.json", "{\"notice_id\":1}");
        // The marker is still shown because nothing has reloaded the list yet; only the pull below
        // may clear it.
        assertTrue(phone.show().contains("view_read"));
        phone.pull("srl");
        String list = phone.show();
        assertTrue(list, !list.contains("view_read") && list.contains("系统将于本周日"));
    }

    /** is_read of that notice for the one-agent account, as the server keeps it. */
    private int isRead(int noticeId) throws Exception {
        // Only the first page of twenty entries is read; a notice beyond it makes this method
        // throw the AssertionError below.
        JsonArray list = call(token("13800000001", "123456"), "material/account/get-history-message-list.json",
                "{\"page\":1,\"pageSize\":20}").getAsJsonObject("data").getAsJsonArray("list");
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get("notice_id").getAsInt() == noticeId) {
                return list.get(i).getAsJsonObject().get("is_read").getAsInt();
            }
        }
        throw new AssertionError("no notice " + noticeId);
    }
}
