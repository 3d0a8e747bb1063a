/*
 * Exercises push registration and delivery for the one-agent account, and the app's offline
 * handling. registerPush does the registration by hand and saves a device type, 1 or 2 by the emui
 * flag, which the login sends along with the token; the server keeps them as type, colon, token.
 * The click test checks that arrive and pass messages leave the screen as it was, while a click
 * opens the material tab with fresh data. The offline test changes the static App.isOnline, so the
 * After hook sets it back for later tests.
 */
package com.fenravan.material.push;

import android.content.Context;

import com.fenravan.material.App;
import com.fenravan.material.AppTest;
import com.fenravan.material.bean.material.Material;
import com.fenravan.material.module.push.WYAPushIntentService;
import com.fenravan.material.net.api.ResultApi;
import com.fenravan.material.util.SaveSharedPreferences;
import com.fenravan.push.PushConfig;
import com.fenravan.push.WYAPushUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PushTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** What App.initPush does below SDK 26 (this host runs 35, where it registers nothing). */
    private void registerPush(boolean emui) {
        WYAPushUtil.registerPush(emui, App.getInstance(),
                new PushConfig.Builder().setPushService(WYAPushIntentService.class).create());
        // The saved device_type becomes the prefix of the device string that the server stores at
        // login, as the assertions compare.
        SaveSharedPreferences.save(app, "device_type", emui ? 2 : 1);
    }

    @After
    public void online() {
        // Runs after every test, including a failing offline one, so the next test starts online.
        App.isOnline = true;
    }

    @Test
    public void theMiPushTokenIsSavedAndGoesWithTheNextLogIn() throws Exception {
        registerPush(false);
        loginOneAgent();
        String token = SaveSharedPreferences.getString(app, "device_token");
        // A 32-character token shows registration produced one before the login sent it.
        assertEquals(32, token.length());
        assertEquals("1:" + token, server.device("13800000001"));
    }

    @Test
    public void onEmuiTheLoginScreenGetsTheHuaweiToken() throws Exception {
        registerPush(true);
        loginOneAgent();
        String token = SaveSharedPreferences.getString(app, "device_token");
        assertEquals(32, token.length());
        assertEquals("2:" + token, server.device("13800000001"));
    }

    @Test
    public void aClickedPushOpensTheMaterialTabReloaded() throws Exception {
        registerPush(false);
        loginOneAgent();
        phone.tap("navigation_material", 1);
        phone.tap("navigation_home", 1);
        String home = phone.show();
        phone.push("arrive", "新素材|快来看看|{\"image_text_id\":1}");
        phone.push("pass", "素材更新||{\"image_text_id\":1}");
        // Neither an arrival nor a pass-through message may change what is shown.
        assertEquals(home, phone.show());
        // meanwhile a material is published from this account
        Material m = new Material();
        m.setContent("推送带来的新素材");
        m.setLabel_id(1);
        m.setImage(new ArrayList<>());
        // Published through the API and waited for, so the new material appears only if the click
        // reloads the list.
        new ResultApi().sendMaterialApi(m).blockingFirst();
        phone.push("click", "新素材|快来看看|{\"image_text_id\":1}");
        String screen = phone.show();
        assertTrue(screen, screen.contains("素材库") && screen.contains("推送带来的新素材"));
    }

    @Test
    public void offlineAFailedRequestSaysSoAndRetryWorksBackOnline() throws Exception {
        loginOneAgent();
        phone.net(false);
        assertFalse(App.isOnline);
        phone.tap("navigation_material", 1);
        String screen = phone.show();
        // Both the toast and the empty-network page must show.
        assertTrue(screen, screen.contains("toast: 网络异常，请检查网络连接状态") && screen.contains("暂时还没有网络哦~"));
        phone.net(true);
        assertTrue(App.isOnline);
        phone.tap("tv_refresh", 1);
        screen = phone.show();
        assertTrue(screen, screen.contains("会员日全场满299减50"));
    }
}
