/*
 * Tests the main screen's bottom tabs and its back-twice exit. It checks that each tab shows only
 * its own content, and that a second back within two seconds closes the app, using Robolectric's
 * main looper clock to let that window pass.
 */
package com.fenravan.material.home;

import android.os.Looper;

import com.fenravan.material.MainActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends HomeAppTest {

    @Test
    public void tabBarShowsOneTabAtATime() throws Exception {
        loginOneAgent();
        assertTabShows("代理圈", "我的收藏", "\"图文\"");
        phone.tap("navigation_material", 1);
        assertTabShows("\"图文\"", "代理圈", "我的收藏");
        phone.tap("navigation_mine", 1);
        assertTabShows("我的收藏", "代理圈", "\"图文\"");
        phone.tap("navigation_home", 1);
        assertTabShows("代理圈", "我的收藏", "\"图文\"");
    }

    /**
     * Passes when the screen dump contains the shown marker and none of the hidden ones, so a tab
     * left visible fails it.
     */
    private void assertTabShows(String shown, String... hidden) {
        String screen = phone.show();
        assertTrue(screen, screen.contains(shown));
        for (String h : hidden) assertFalse(screen, screen.contains(h));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        loginOneAgent();
        phone.back();
        assertEquals("toast: 再按一次退出程序\n", phone.toasts());
        assertEquals(MainActivity.class, phone.top().getClass());
        // more than two seconds later the first press is forgotten
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        phone.back();
        assertEquals("toast: 再按一次退出程序\n", phone.toasts());
        phone.back();
        // A null top activity means the app has closed. The idle after it lets the two-second
        // window run out before the test ends.
        assertNull(phone.top());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
