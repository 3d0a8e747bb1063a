/*
 * Covers the materials page (the tv_article_tab page) of CollectionActivity and CreateActivity.
 * Rows are found by position with row(), and tapRow maps a row's view back to the index phone.find
 * needs. Results are checked against the server through count, under a token from a separate
 * login. The tests cover picture preview, uncollecting, review states, collecting one's own
 * approved material, edit, delete, and paging and refresh that land only after a 2-second wait on
 * the main looper.
 */
package com.fenravan.material.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenravan.material.R;
import com.fenravan.material.bean.material.Material;
import com.fenravan.material.module.material.edit.EditMaterialActivityActivity;
import com.melmenia.uikit.photoview.preview.GPreviewActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The materials page of my collections and my creations. */
public class MyMaterialTest extends MineAppTest {

    @Test
    public void collectedMaterialPreviewsItsImagesAndLeavesWhenUncollected() throws Exception {
        loginOneAgent();
        phone.tap("navigation_mine", 1);
        phone.tap("collect", 1);
        phone.tap("tv_article_tab", 1);
        assertEquals(Arrays.asList("连续用了两周，皮肤明显透亮了。"), texts(list(), R.id.content));

        ViewGroup images = row(0).findViewById(R.id.images_layout);
        // Tapping the first picture opens the preview with a single url.
        images.getChildAt(0).performClick();
        phone.settle();
        assertEquals(GPreviewActivity.class, phone.top().getClass());
        ArrayList<String> urls = phone.top().getIntent().getStringArrayListExtra("urls");
        assertEquals(1, urls.size());
        assertTrue(urls.get(0).endsWith("img/f4a261.png"));
        phone.back();

        // Uncollecting empties the page and the server's collect list.
        tapRow("tab_collect", 0);
        assertEquals(0, rows());
        assertEquals("暂时还没有数据~", empty());
        assertEquals(0, count(token("13800000001", "123456"), "material/account/get-material-collect-list.json"));
    }

    @Test
    public void createdMaterialsShowTheirReviewAndCanBeEditedAndDeleted() throws Exception {
        loginOneAgent();
        phone.tap("navigation_mine", 1);
        phone.tap("create", 1);
        phone.tap("tv_article_tab", 1);
        // Same review string as for dynamics: failed, pending, then approved with its share
        // actions.
        assertEquals("违禁促销文案示例 status fail_reason tab_fail", review(row(0)));
        assertEquals("审核失败原因：含有违禁词：违禁", ((TextView) row(0).findViewById(R.id.fail_reason)).getText());
        assertEquals("面霜的五大功效，一图看懂。 status", review(row(1)));
        assertEquals("会员日全场满299减50，仅限本周末。 status tab_success tab_share", review(row(2)));

        // Collecting the approved row adds it to the server's collect list, now 2, while the
        // created list keeps its 4 rows.
        tapRow("tab_collect", 2); // my own approved one, collected here stays
        assertTrue(count(token("13800000001", "123456"), "material/account/get-material-collect-list.json") == 2);
        assertEquals(4, rows());

        // Row 0's edit opens the edit screen with that material and position 0.
        tapRow("tab_edit", 0);
        assertEquals(EditMaterialActivityActivity.class, phone.top().getClass());
        Material edited = phone.top().getIntent().getParcelableExtra("material");
        assertEquals("违禁促销文案示例", edited.getContent());
        assertEquals(0, phone.top().getIntent().getIntExtra("position", -1));
        phone.back();

        tapRow("tab_del", 0);
        assertTrue(phone.show().startsWith("== CreateActivity + dialog\n-  TextView  \"确定删除\""));
        // The positive button deletes row 0. The pending material moves to the top, and the server
        // now lists 3 of this agent's materials.
        phone.tap("android:button1", 1); // 继续
        assertEquals("面霜的五大功效，一图看懂。", texts(list(), R.id.content).get(0));
        assertEquals(3, count(token("13800000001", "123456"), "material/account/get-my-material-list.json"));
    }

    @Test
    public void createdMaterialsArePagedAndRefreshedAfterTheirDelay() throws Exception {
        String token = token("13800000001", "123456");
        for (int i = 1; i <= 21; i++) {
            call(token, "material/image-text/add-image-text.json", "{\"content\":\"素材" + i + "\",\"label_id\":1}");
        }
        loginOneAgent();
        phone.tap("navigation_mine", 1);
        phone.tap("create", 1);
        phone.tap("tv_article_tab", 1);
        assertEquals(20, rows()); // 25 of mine, 20 a page
        // Index 2 targets the second recyclerView, since the dynamics page's list comes first. The
        // rows stay at 20 until waitFor advances the looper clock by 2000 ms, and then they reach
        // 25.
        phone.scroll("recyclerView", 2); // the dynamics page comes first
        assertEquals(20, rows());
        waitFor(2000); // the page loads two seconds after the drag
        assertEquals(25, rows());

        call(token, "material/image-text/add-image-text.json", "{\"content\":\"标题刷新\",\"label_id\":1}");
        // The title refresh is delayed as well. After the wait, one page of 20 shows with the new
        // material first.
        phone.tap("android:title", 1);
        waitFor(2000);
        assertEquals(20, rows());
        assertEquals("标题刷新", texts(list(), R.id.content).get(0));
    }
}
