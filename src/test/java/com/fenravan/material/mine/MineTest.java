/*
 * Exercises the Mine tab's profile header and the settings screen, for the one-agent account and
 * for 13900000002, which has three agents. Most checks read the profile back from the "user_info"
 * JSON in SaveSharedPreferences through saved(). After a choice, the chosen agent stands first in
 * its agent list and is marked chosen. Some tests overwrite that JSON first to check what the
 * screens take from the server rather than from storage. Logging out is checked both in the stored
 * keys and on the server.
 */
package com.fenravan.material.mine;

import android.support.v7.widget.RecyclerView;

import com.fenravan.material.R;
import com.fenravan.material.bean.login.LoginInfo;
import com.fenravan.material.util.SaveSharedPreferences;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Mine tab's profile and the settings screen. */
public class MineTest extends MineAppTest {

    @Test
    public void profileShowsTheAgentAndOpensItsScreens() throws Exception {
        loginOneAgent();
        phone.tap("navigation_mine", 1);
        assertEquals("王小明", text("name"));
        assertEquals("金牌代理", text("level"));
        // Pairs of tapped id and expected activity name. Each screen is closed with back so the
        // next tap starts on Mine again.
        String[][] opens = {{"ll_right", "SettingActivity"}, {"collect", "CollectionActivity"},
                {"create", "CreateActivity"}, {"notice", "NoticeActivity"}};
        for (String[] o : opens) {
            phone.tap(o[0], 1);
            assertEquals(o[1], phone.top().getClass().getSimpleName());
            phone.back();
        }
    }

    @Test
    public void profileIsRefreshedWhenShownAndKeepsTheChosenAgent() throws Exception {
        login("13900000002", "654321");
        // The agent is chosen on the login screen before login_now.
        phone.tap("company", 2); // 彩妆线, the second of the server's list
        phone.tap("login_now", 1);
        phone.tap("navigation_mine", 1);
        assertEquals("钻石代理", text("level"));
        // a stale saved profile: shown again, the tab asks the server and keeps 彩妆线 first
        LoginInfo stale = saved();
        // Only the stored level is altered. It is 钻石代理 again after the tab is shown anew, and the
        // stored list still has 3 agents with admin_id 2 first and marked chosen.
        stale.getChoseAgent().setAgent_level_name("旧等级");
        SaveSharedPreferences.save(phone.context(), "user_info", new Gson().toJson(stale));
        phone.tap("navigation_home", 1);
        phone.tap("navigation_mine", 1);
        assertEquals("钻石代理", text("level"));
        assertEquals(2, saved().getAgent().get(0).getAdmin_id());
        assertTrue(saved().getAgent().get(0).isChose());
        assertEquals(3, saved().getAgent().size());
    }

    @Test
    public void settingsShowTheAccountAndSwitchTheAgent() throws Exception {
        login("13900000002", "654321");
        phone.tap("login_now", 1);
        phone.tap("navigation_mine", 1);
        // 彩妆线's saved profile has no mobile and no WeChat id
        LoginInfo info = saved();
        // Index 1 is 彩妆线, since 护肤线 is current and first. Before the switch, 护肤线's mobile and
        // WeChat id show; after it, both read 无.
        info.getAgent().get(1).setAgent_mobile(null);
        info.getAgent().get(1).setAgent_wechat(null);
        SaveSharedPreferences.save(phone.context(), "user_info", new Gson().toJson(info));
        phone.tap("ll_right", 1);
        assertEquals("李娜", text("name"));
        assertEquals("13900000002", text("phone"));
        assertEquals("lina_2001", text("we_chat"));
        RecyclerView agents = (RecyclerView) phone.find("recycler_view", 1);
        assertEquals(Arrays.asList("护肤线", "彩妆线", "香氛线"), texts(agents, R.id.product));
        // The current agent's row reads 当前状态 and the others read 切换团队.
        assertEquals(Arrays.asList("当前状态", "切换团队", "切换团队"), texts(agents, R.id.tv_change_team));

        // Switching moves 彩妆线 to the front. The row labels stay positional, and the stored chosen
        // admin_id becomes 2.
        phone.tap("company", 2);
        assertEquals(Arrays.asList("彩妆线", "护肤线", "香氛线"), texts(agents, R.id.product));
        assertEquals(Arrays.asList("当前状态", "切换团队", "切换团队"), texts(agents, R.id.tv_change_team));
        assertEquals("无", text("phone"));
        assertEquals("无", text("we_chat"));
        assertEquals(2, saved().getChoseAgent().getAdmin_id());
        // Home, Material and Mine reload for 彩妆线
        phone.back();
        // Back on Mine, the level is 彩妆线's. Home and Material then show its content and none of
        // 护肤线's.
        assertEquals("钻石代理", text("level"));
        phone.tap("navigation_home", 1);
        String home = phone.show();
        assertTrue(home, home.contains("新色口红到货") && !home.contains("今天的新品试用反馈"));
        phone.tap("navigation_material", 1);
        String material = phone.show();
        assertTrue(material, material.contains("春夏新色口红") && !material.contains("全新修护精华上市"));
    }

    @Test
    public void anAgentTheServerAnswers101ForIsDropped() throws Exception {
        login("13900000002", "654321");
        phone.tap("login_now", 1);
        phone.tap("navigation_mine", 1);
        phone.tap("ll_right", 1);
        // 香氛线 is removed from the list and from the stored profile, leaving 2 agents with admin_id
        // 1 still chosen.
        phone.tap("company", 3); // 香氛线, disabled
        RecyclerView agents = (RecyclerView) phone.find("recycler_view", 1);
        assertEquals(Arrays.asList("护肤线", "彩妆线"), texts(agents, R.id.product));
        assertEquals(Arrays.asList("当前状态", "切换团队"), texts(agents, R.id.tv_change_team));
        assertEquals(2, saved().getAgent().size());
        assertEquals(1, saved().getChoseAgent().getAdmin_id());
    }

    @Test
    public void logOutAsksThenClearsTheLoginAndDrafts() throws Exception {
        loginOneAgent();
        // Kept to ask the server about it after logout.
        String token = SaveSharedPreferences.getString(phone.context(), "access_token");
        // A stored draft that logout must clear.
        SaveSharedPreferences.save(phone.context(), "save_dynamic", "{\"content\":\"草稿\"}");
        phone.tap("navigation_mine", 1);
        phone.tap("ll_right", 1);
        phone.tap("quit", 1);
        // While a dialog is up, the screen dump starts with the activity name plus " + dialog".
        // button2, the negative button, leaves is_login true.
        assertTrue(phone.show().startsWith("== SettingActivity + dialog\n-  TextView  \"确定退出登录\""));
        phone.tap("android:button2", 1); // 取消
        assertTrue(phone.show().startsWith("== SettingActivity\n"));
        assertTrue(SaveSharedPreferences.getBoolean(phone.context(), "is_login", false));

        phone.tap("quit", 1);
        phone.tap("android:button1", 1); // 确定
        String screen = phone.show();
        // The confirmed logout lands on LoginActivity with no toast. is_login is then false, the
        // token and user_info read empty, and the draft is gone.
        assertTrue(screen, screen.startsWith("== LoginActivity\n") && !screen.contains("toast"));
        assertFalse(SaveSharedPreferences.getBoolean(phone.context(), "is_login", true));
        assertEquals("", SaveSharedPreferences.getString(phone.context(), "access_token"));
        assertEquals("", SaveSharedPreferences.getString(phone.context(), "user_info"));
        assertFalse(SaveSharedPreferences.getString(phone.context(), "save_dynamic").contains("草稿"));
        // the server forgot the token
        assertEquals(-1, call(token, "material/account/get-user-info.json", "{}").get("status").getAsInt());
    }
}
