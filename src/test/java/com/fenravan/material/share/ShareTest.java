/*
 * Covers sharing to WeChat and the manual post from the material list, home feed, dynamic detail,
 * collections and articles. The WeChat device class, once installed on the phone, records each
 * share request and lets a test feed a result code back to the app. The tests then check the
 * server's forward counters through item. The manual post saves each picture to a folder under
 * CommonValue.FILE_PATH, copies the text and opens WeChat on confirm, while cancel deletes the
 * files. The folder persists across tests, so emptyFolder clears it first.
 */
package com.fenravan.material.share;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.fenravan.device.WeChat;
import com.fenravan.material.common.CommonValue;
import com.fenravan.material.material.MaterialAppTest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing to WeChat (the device stand-in plays it) and the manual post, from each screen that has them. */
public class ShareTest extends MaterialAppTest {

    private static final String MATERIALS = "material/image-text/image-text-list.json";
    /**
     * Null until WeChat.install runs in a test; lastShare and the answer calls need it set.
     */
    private WeChat weChat;

    /** A phone whose picture folder is empty (CommonValue.FILE_PATH outlives a test). */
    @Before
    public void emptyFolder() {
        File[] files = folder().listFiles();
        // The null check covers a folder that does not exist yet, where listFiles gives null; a
        // subfolder that still holds files would not be deleted.
        for (int i = 0; files != null && i < files.length; i++) files[i].delete();
    }

    private SendMessageToWX.Req lastShare() {
        List<SendMessageToWX.Req> l = weChat.shares();
        // Needs at least one recorded share; with none the index is -1 and get throws
        // IndexOutOfBoundsException.
        return l.get(l.size() - 1);
    }

    private String clipboard() {
        // Reads the first item of the primary clip as text; if nothing was copied there is no clip
        // and this throws.
        return ((ClipboardManager) phone.context().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static File folder() {
        return new File(CommonValue.FILE_PATH + "/material");
    }

    /** The files the app asked the media scanner to look at. */
    private List<String> scanned() {
        List<String> l = new ArrayList<>();
        // Collects the path of each broadcast sent with the media scanner action, which the
        // assertions expect for every saved file.
        for (Intent i : shadowOf((Application) phone.context()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())) l.add(i.getData().getPath());
        }
        return l;
    }

    @Test
    public void imageTextGoesToTheTimelineAndWeChatsAnswerCountsIt() throws Exception {
        openMaterial();
        tapIn("会员日", "tab_share");
        // Without WeChat installed the share only shows a toast and opens no sheet.
        assertTrue(phone.toasts().contains("请下载微信"));
        assertNull(phone.dialog());

        weChat = WeChat.install(phone);
        tapIn("会员日", "tab_share");
        phone.tap("ll_friends_circle", 1);
        SendMessageToWX.Req text = lastShare();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, text.scene);
        assertEquals("会员日全场满299减50，仅限本周末。", ((WXTextObject) text.message.mediaObject).text);
        // is_forward stays 0 until WeChat answers; the answer code 0 is what raises it to 1.
        assertEquals(0, item(MATERIALS, "image_text_id", 3, "is_forward"));
        weChat.answer(0);
        assertEquals(1, item(MATERIALS, "image_text_id", 3, "is_forward"));

        // one loaded picture: the text copied, the picture saved and sent with its thumbnail
        tapIn("连续用了两周", "tab_share");
        phone.tap("ll_friends_circle", 1);
        assertTrue(phone.toasts().contains("文字已复制到剪贴板"));
        assertEquals("连续用了两周，皮肤明显透亮了。", clipboard());
        SendMessageToWX.Req picture = lastShare();
        // The single picture is written as share_image.jpg in the folder and sent by path, with a
        // non-empty thumbnail.
        assertEquals(new File(folder(), "share_image.jpg").getPath(), ((WXImageObject) picture.message.mediaObject).imagePath);
        assertTrue(new File(folder(), "share_image.jpg").length() > 0);
        assertTrue(picture.message.thumbData.length > 0);
        weChat.answer(-2); // the user went back in WeChat: nothing counted
        assertEquals(0, item(MATERIALS, "image_text_id", 2, "is_forward"));

        // three pictures are refused and the sheet stays
        phone.scroll("recyclerView");
        tapIn("全新修护精华", "tab_share");
        phone.tap("ll_friends_circle", 1);
        assertTrue(phone.toasts().contains("朋友圈只能分享一张图片哦~"));
        // Only the two earlier shares were sent; the three-picture one never reached WeChat and
        // its sheet is still open.
        assertEquals(2, weChat.shares().size());
        assertTrue(phone.show().contains("手动发圈"));
    }

    @Test
    public void imageTextManualPostDownloadsEveryPictureThenOpensWeChat() throws Exception {
        openMaterial();
        weChat = WeChat.install(phone);
        phone.scroll("recyclerView");
        tapIn("全新修护精华", "tab_share");
        phone.tap("ll_to_we_chat", 1);
        assertTrue(phone.show(), phone.show().contains("去微信发朋友圈吧"));
        String[] files = folder().list();
        // One file per picture of the material; if the count differs the message lists the names.
        assertEquals(Arrays.toString(files), 3, files.length);
        for (String f : files) assertTrue(scanned().contains(new File(folder(), f).getPath()));
        assertEquals("全新修护精华上市，三重玻尿酸深层补水。", clipboard());

        phone.tap("cancel", 1); // the files go, the share sheet comes back
        // Cancel empties the folder, so the confirm below must download all three pictures again.
        assertEquals(0, folder().list().length);
        assertTrue(phone.show().contains("手动发圈"));
        phone.tap("ll_to_we_chat", 1);
        phone.tap("confirm", 1);
        assertEquals(1, weChat.opened());
        // Only the confirm counts the forward; the cancelled attempt did not.
        assertEquals(1, item(MATERIALS, "image_text_id", 1, "is_forward"));
        assertEquals(3, folder().list().length);

        // With the server stopped the download fails with a toast and no dialog opens.
        server.stop(); // the pictures cannot be fetched
        tapIn("全新修护精华", "tab_share");
        phone.tap("ll_to_we_chat", 1);
        assertTrue(phone.toasts().contains("图片下载失败"));
        assertNull(phone.dialog());
    }

    /** The permission screen's answer to the last request, handed back as the system does. */
    private void answerPermission(int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(phone.top()).getLastRequestedPermission();
        // The result Intent carries the names that were asked for and one result code, so this
        // fits a request for a single permission. Activity's non-public
        // dispatchRequestPermissionsResult is then called by reflection with the request code that
        // was asked, handing the answer to the activity on the same path as a real permission
        // screen.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        ReflectionHelpers.callInstanceMethod(Activity.class, phone.top(), "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, answer));
        // Settling lets the work started by the answer finish before the assertions.
        phone.settle();
    }

    @Test
    public void aFirstTimeStorageGrantGoesOnWithTheManualPostOfTheScreenThatAsked() throws Exception {
        loginOneAgent();
        weChat = WeChat.install(phone);
        Application app = (Application) phone.context();
        // With storage denied, each manual post has to ask for the permission first.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Home asked first and was refused: the later grant is none of its business
        phone.scroll("recyclerView");
        tapIn("今天的新品试用", "tab_share");
        phone.tap("ll_to_we_chat", 1);
        // Home's request is refused, which shows the settings hint.
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertTrue(phone.toasts().contains("请到设置-权限管理中开启"));
        phone.tap("navigation_material", 1);
        phone.scroll("recyclerView");
        tapIn("全新修护精华", "tab_share");
        phone.tap("ll_to_we_chat", 1);
        // Nothing is saved while the material screen's request is pending; the folder may not
        // exist yet, so list() can be null.
        assertTrue(folder().list() == null || folder().list().length == 0);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertTrue(phone.show(), phone.show().contains("去微信发朋友圈吧"));
        // Three files are the material's three pictures, so the grant went on with the material
        // screen's manual post and not with home's earlier one.
        assertEquals(3, folder().list().length);
    }

    private static final String DYNAMICS = "material/agent-circle/get-list.json";

    @Test
    public void homeAndDynamicDetailShareTheirDynamics() throws Exception {
        loginOneAgent();
        // the detail opens from "all comments", shown from three comments on
        for (int c : new int[]{1, 2, 2}) call("material/agent-circle/comment.json", "{\"circle_id\":" + c + ",\"content\":\"好\"}");
        phone.pull("srl");
        tapIn("周末沙龙", "tab_share");
        assertTrue(phone.toasts().contains("请下载微信"));
        weChat = WeChat.install(phone);
        tapIn("周末沙龙", "tab_share");
        phone.tap("ll_friends_circle", 1);
        assertTrue(lastShare().message.mediaObject instanceof WXImageObject);
        weChat.answer(0);
        // The timeline share counts for circle 3 only once WeChat answers with 0.
        assertEquals(1, item(DYNAMICS, "circle_id", 3, "forward_num"));

        phone.scroll("recyclerView");
        tapIn("今天的新品试用", "tab_share");
        phone.tap("ll_to_we_chat", 1);
        assertEquals(3, folder().list().length); // and share_image.jpg
        phone.tap("confirm", 1);
        assertEquals(1, weChat.opened());
        assertEquals(1, item(DYNAMICS, "circle_id", 1, "forward_num"));

        tapIn("今天的新品试用", "tab_all_comments");
        phone.tap("tab_share", 1);
        phone.tap("ll_friends_circle", 1);
        // The detail refuses a timeline share of this dynamic just as the list does, while its
        // manual post below still counts a second forward.
        assertTrue(phone.toasts().contains("朋友圈只能分享一张图片哦~"));
        phone.tap("ll_to_we_chat", 1);
        phone.tap("confirm", 1);
        assertEquals(2, weChat.opened());
        assertEquals(2, item(DYNAMICS, "circle_id", 1, "forward_num"));
        phone.back();
        tapIn("本周团队业绩", "tab_all_comments");
        phone.tap("tab_share", 1);
        phone.tap("ll_friends_circle", 1);
        assertTrue(((WXTextObject) lastShare().message.mediaObject).text.startsWith("本周团队业绩"));
        weChat.answer(0);
        assertEquals(1, item(DYNAMICS, "circle_id", 2, "forward_num"));
        // Circle 3 is still at 1, so the answer counted only the dynamic shared last.
        assertEquals(1, item(DYNAMICS, "circle_id", 3, "forward_num"));
    }

    @Test
    public void collectionsShareTheirDynamicsAndMaterials() throws Exception {
        loginOneAgent();
        // Collects circle 2 through the API so the collections screen lists it.
        call("material/agent-circle/collect.json", "{\"circle_id\":2,\"is_collect\":1}");
        phone.tap("navigation_mine", 1);
        phone.tap("collect", 1);
        tapIn("本周团队业绩", "tab_share");
        assertTrue(phone.toasts().contains("请下载微信"));
        weChat = WeChat.install(phone);
        tapIn("本周团队业绩", "tab_share");
        phone.tap("ll_friends_circle", 1);
        assertTrue(lastShare().message.mediaObject instanceof WXTextObject);
        weChat.answer(0); // a dynamic's answer is no material's share
        assertEquals(0, item(MATERIALS, "image_text_id", 2, "is_forward"));
        phone.back();

        tapIn("今天的新品试用", "tab_share");
        phone.tap("ll_friends_circle", 1);
        assertTrue(phone.toasts().contains("朋友圈只能分享一张图片哦~"));
        phone.tap("ll_to_we_chat", 1);
        assertEquals(2, folder().list().length);
        phone.tap("confirm", 1);
        assertEquals(1, weChat.opened());
        assertEquals(1, item(DYNAMICS, "circle_id", 1, "forward_num"));

        phone.tap("tv_article_tab", 1);
        tapIn("连续用了两周", "tab_share");
        phone.tap("ll_friends_circle", 1);
        assertTrue(phone.toasts().contains("文字已复制到剪贴板"));
        assertTrue(lastShare().message.mediaObject instanceof WXImageObject);
        weChat.answer(0);
        assertEquals(1, item(MATERIALS, "image_text_id", 2, "is_forward"));
        phone.back();
        tapIn("连续用了两周", "tab_share");
        phone.tap("ll_to_we_chat", 1);
        assertEquals(4, folder().list().length); // and share_image.jpg
        phone.tap("cancel", 1);
        // Cancel removed only the one picture this manual post saved, 4 to 3; the dynamic's two
        // pictures and share_image.jpg stay.
        assertEquals(3, folder().list().length);
        phone.tap("ll_to_we_chat", 1);
        phone.tap("confirm", 1);
        assertEquals(2, weChat.opened());
    }

    private static final String ARTICLES = "material/link/get-list.json";

    private String sharedUrl(int scene) {
        // Checks the scene before returning the web page URL, so a share to the wrong scene fails
        // here.
        assertEquals(scene, lastShare().scene);
        return ((WXWebpageObject) lastShare().message.mediaObject).webpageUrl;
    }

    @Test
    public void articlesGoAsWebPagesOfTheChosenAgent() throws Exception {
        openMaterial();
        // The shared link is built on the base URL that the test run sets as a system property.
        String base = System.getProperty("material.base_url");
        phone.tap("tv_article_tab", 1);
        phone.scroll("recyclerView", 2); // a page after the last was asked for: a share still reloads the first
        // Idles the main looper for two seconds of virtual time and settles, so work left pending
        // after the scroll is done before sharing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        phone.settle();
        tapIn("代理商培训", "share");
        // The article share asks to install WeChat, with a toast text different from the
        // image-text one.
        assertTrue(phone.toasts().contains("请安装微信"));
        weChat = WeChat.install(phone);
        tapIn("代理商培训", "share");
        phone.tap("ll_friend", 1); // to a friend: counted at once
        assertEquals(base + "page/article/3?share_user_id=501", sharedUrl(SendMessageToWX.Req.WXSceneSession));
        assertEquals("代理商培训第一课", lastShare().message.title);
        assertEquals("如何用好朋友圈，让客户主动找上门。", lastShare().message.description);
        assertTrue(lastShare().message.thumbData.length > 0);
        assertEquals(8, item(ARTICLES, "link_id", 3, "inside_forward_number"));
        weChat.answer(0);
        // The answer to a friend share adds nothing, so the count stays 8; the timeline share
        // below reaches 9 only after its answer.
        assertEquals(8, item(ARTICLES, "link_id", 3, "inside_forward_number"));
        tapIn("代理商培训", "share");
        phone.tap("ll_friends_circle", 1); // to the timeline: counted on WeChat's answer
        assertEquals(base + "page/article/3?share_user_id=501", sharedUrl(SendMessageToWX.Req.WXSceneTimeline));
        weChat.answer(0);
        assertEquals(9, item(ARTICLES, "link_id", 3, "inside_forward_number"));
        // The list row shows the new count without a manual reload.
        assertTrue(phone.show().contains("转发 9"));

        // Opens the article and shares it from its page; each share there raises link 1's count by
        // one, to 53 and then 54.
        tapRow("title", "春季护肤指南");
        phone.tap("android:icon", 1);
        phone.tap("ll_friend", 1);
        assertEquals(base + "page/article/1?share_user_id=501", sharedUrl(SendMessageToWX.Req.WXSceneSession));
        weChat.answer(0);
        assertEquals(53, item(ARTICLES, "link_id", 1, "inside_forward_number"));
        phone.tap("android:button3", 1);
        phone.tap("ll_friends_circle", 1);
        assertEquals(base + "page/article/1?share_user_id=501", sharedUrl(SendMessageToWX.Req.WXSceneTimeline));
        weChat.answer(0);
        assertEquals(54, item(ARTICLES, "link_id", 1, "inside_forward_number"));
    }
}
