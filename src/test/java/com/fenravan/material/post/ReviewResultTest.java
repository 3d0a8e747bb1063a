/*
 * Checks that the dialog after posting a dynamic or a material shows the server's review outcome,
 * for a banned word on the one-agent account and for an account whose posts wait for review. In
 * each case confirming the dialog returns to the main screen, and the post must not appear in the
 * list shown there.
 */
package com.fenravan.material.post;

import com.fenravan.material.AppTest;
import com.fenravan.material.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The result dialog of a post follows the review status (circle_status, material_status). */
public class ReviewResultTest extends AppTest {

    @Test
    public void aBannedWordShowsTheServersTextAndNothingIsListed() throws Exception {
        loginOneAgent();
        String s = steps("tap send_dynamic\ntype et_send_content 今天最便宜\ntap android:button1");
        // The expected text names the offending word, so it is the server's message and not a
        // fixed one from the app.
        assertTrue(s, s.contains("\"内容含有违禁词“最便宜”，请修改后重新提交\""));
        s = steps("tap android:button1");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertFalse(s, s.contains("今天最便宜"));

        s = steps("tap navigation_material\ntap img_right_second\ntype et_content 违禁内容\ntap android:button1");
        assertTrue(s, s.contains("\"内容含有违禁词“违禁”，请修改后重新提交\""));
        s = steps("tap android:button1");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertFalse(s, s.contains("违禁内容"));
    }

    @Test
    public void underReviewItWaitsAndNothingIsListed() throws Exception {
        login("13900000002", "654321");
        steps("tap login_now"); // 护肤线, whose posts are reviewed
        String s = steps("tap send_dynamic\ntype et_send_content 等审核的动态\ntap android:button1");
        assertTrue(s, s.contains("\"请等待总部审核\""));
        s = steps("tap android:button1");
        assertEquals(MainActivity.class, phone.top().getClass());
        // A dynamic still under review stays out of the feed, just as a rejected one does.
        assertFalse(s, s.contains("等审核的动态"));

        s = steps("tap navigation_material\ntap img_right_second\ntype et_content 等审核的素材\ntap android:button1");
        assertTrue(s, s.contains("\"请等待总部审核\""));
        s = steps("tap android:button1");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertFalse(s, s.contains("等审核的素材"));
    }
}
