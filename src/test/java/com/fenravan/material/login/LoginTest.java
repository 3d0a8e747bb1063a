/*
 * Tests login and session handling against the server. It covers a one-agent account going
 * straight in, choosing among several agents and dropping a disabled one, form checks, a wrong
 * password, the bundled agreement page, a stored login that skips the form, and a token the server
 * no longer knows. The checks read shared preferences and App.ACCESS_TOKEN as well as the screen,
 * because login saves the token, is_login and the user info as JSON.
 */
package com.fenravan.material.login;

import android.content.Context;
import android.webkit.WebView;

import com.fenravan.device.Phone;
import com.fenravan.material.App;
import com.fenravan.material.AppTest;
import com.fenravan.material.MainActivity;
import com.fenravan.material.bean.login.LoginInfo;
import com.fenravan.material.module.login.LoginActivity;
import com.fenravan.material.module.login.ProtocolActivity;
import com.fenravan.material.module.login.choseagent.AgentsActivity;
import com.fenravan.material.util.SaveSharedPreferences;
import com.fenravan.server.ApiServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * The Robolectric application context, used to read the same shared preferences the app
     * writes.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void oneAgentLogsInStraightToTheMainScreen() throws Exception {
        loginOneAgent();
        assertEquals(MainActivity.class, phone.top().getClass());
        assertTrue(phone.show().contains("王小明"));
        String token = SaveSharedPreferences.getString(app, "access_token");
        // The saved token is 32 characters long and is the same one the app holds in
        // App.ACCESS_TOKEN for its requests.
        assertEquals(32, token.length());
        assertEquals(token, App.ACCESS_TOKEN);
        assertTrue(SaveSharedPreferences.getBoolean(app, "is_login", false));
        LoginInfo saved = new Gson().fromJson(SaveSharedPreferences.getString(app, "user_info"), LoginInfo.class);
        // With only one agent, that agent is marked as chosen without the agent screen being
        // shown.
        assertTrue(saved.getAgent().get(0).isChose());
    }

    @Test
    public void severalAgentsArePickedFromAndADisabledOneIsDropped() throws Exception {
        login("13900000002", "654321");
        assertEquals(AgentsActivity.class, phone.top().getClass());
        phone.tap("company", 3); // 香氛线, stopped on the server (err_code 101)
        // The server refuses the disabled line, so it disappears from the list and is_login stays
        // false.
        phone.tap("login_now", 1);
        String screen = phone.show();
        assertFalse(screen, screen.contains("梵然香氛"));
        assertFalse(SaveSharedPreferences.getBoolean(app, "is_login", false));
        phone.tap("company", 2);
        phone.tap("login_now", 1);
        screen = phone.show();
        assertTrue(screen, screen.contains("新色口红到货")); // the feed of the chosen product line
        LoginInfo saved = new Gson().fromJson(SaveSharedPreferences.getString(app, "user_info"), LoginInfo.class);
        // The saved user info lists the chosen line first.
        assertEquals("彩妆线", saved.getAgent().get(0).getProduct_line_name());
        phone.tap("navigation_mine", 1);
        assertTrue(phone.show().contains("钻石代理"));
    }

    @Test
    public void afterADropLoggingInAgainTakesTheFirstLineLeft() throws Exception {
        login("13900000002", "654321");
        phone.tap("company", 3); // 香氛线, stopped on the server
        phone.tap("login_now", 1);
        // Tapping login_now with nothing picked logs in with the first line left after the drop.
        phone.tap("login_now", 1); // no other line picked
        assertEquals(MainActivity.class, phone.top().getClass());
        LoginInfo saved = new Gson().fromJson(SaveSharedPreferences.getString(app, "user_info"), LoginInfo.class);
        assertEquals("护肤线", saved.getChoseAgent().getProduct_line_name());
    }

    @Test
    public void anEmptyFieldIsRefusedOnTheScreen() throws Exception {
        phone = Phone.launch();
        phone.tap("login", 1);
        // The checks run before any request, phone number first and then password, and each
        // refusal keeps the login screen.
        assertEquals("toast: 请输入手机号\n", phone.toasts());
        phone.type("phone", "13800000001");
        phone.tap("login", 1);
        assertEquals("toast: 请输入密码\n", phone.toasts());
        assertEquals(LoginActivity.class, phone.top().getClass());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        login("13800000001", "000000");
        assertEquals("toast: 密码错误\n", phone.toasts());
        assertEquals(LoginActivity.class, phone.top().getClass());
        // A failed login leaves the stored token empty.
        assertEquals("", SaveSharedPreferences.getString(app, "access_token"));
    }

    @Test
    public void theAgreementLinkOpensTheBundledAgreement() throws Exception {
        phone = Phone.launch();
        phone.tap("protocol", 1);
        assertEquals(ProtocolActivity.class, phone.top().getClass());
        WebView web = (WebView) phone.find("protocol_webView", 1);
        assertEquals("file:///android_asset/protocol.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = app.getAssets().open("protocol.html")) {
            // The \A delimiter makes Scanner return the whole asset as one string.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("云素材服务协议"));
        }
        phone.back();
        assertEquals(LoginActivity.class, phone.top().getClass());
    }

    @Test
    public void aLoggedInUserSkipsTheForm() throws Exception {
        loginOneAgent();
        phone.back();
        // The first back only shows the exit toast; the second, within two seconds, closes the
        // app.
        phone.back(); // 再按一次退出程序
        assertNull(phone.top());
        // is_login is still set, so opening the app again skips the form and loads the feed.
        phone.open();
        assertEquals(MainActivity.class, phone.top().getClass());
        assertTrue(phone.show().contains("周末沙龙活动现场"));
    }

    @Test
    public void anUnknownTokenLogsOutToTheLoginScreen() throws Exception {
        loginOneAgent();
        // the server forgets every token
        server.stop();
        // A new server knows none of the earlier tokens, so the next request the app makes is
        // rejected.
        server = new ApiServer();
        System.setProperty("material.base_url", server.start());
        phone.tap("navigation_material", 1);
        assertTrue(phone.toasts().contains("登录已失效，请重新登录"));
        assertEquals(LoginActivity.class, phone.top().getClass());
        // Logging out clears is_login and the stored token.
        assertFalse(SaveSharedPreferences.getBoolean(app, "is_login", true));
        assertEquals("", SaveSharedPreferences.getString(app, "access_token"));
        // the login screen, first on the stack, takes a new log-in
        phone.type("password", "123456");
        phone.tap("login", 1);
        assertEquals(MainActivity.class, phone.top().getClass());
    }
}
