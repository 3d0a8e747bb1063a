/*
 * Covers the Material tab's ViewPager, with image-text at index 0 and articles at index 1. It
 * checks which title-bar buttons each page shows, and that tapping the title reloads only the page
 * in front. It also covers the label filter panel and how switching agent reloads both pages and
 * the publish button. State is changed through the API (forward, publish) and read back from the
 * adapters. contents() reduces each image-text row to its first four characters so whole lists
 * compare as short strings.
 */
package com.fenravan.material.material;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenravan.material.bean.material.Article;
import com.fenravan.material.bean.material.Material;
import com.fenravan.material.module.material.article.ArticleAdapter;
import com.fenravan.material.module.material.imagetext.ImageTextAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Material tab: its two pages, the title refresh, the label filter, the publishing right, the agent switch. */
public class MaterialTabTest extends MaterialAppTest {

    /**
     * Every content in the list must have at least four characters for substring(0, 4).
     */
    private List<String> contents() {
        List<String> l = new ArrayList<>();
        for (Material m : this.<Material>items(ImageTextAdapter.class)) l.add(m.getContent().substring(0, 4));
        return l;
    }

    /**
     * The nth label tag in the filter panel; tag 1 is the first label, 新品上市.
     */
    private boolean selected(int tag) {
        return phone.find("item_text", tag).isSelected();
    }

    @Test
    public void pagesSwitchAndTheTitleRefreshesTheShownPage() throws Exception {
        openMaterial();
        // The image-text page shows img_right_second and ll_right, while the article page hides
        // ll_right.
        assertTrue(phone.show().contains("img_right_second"));
        phone.tap("tv_article_tab", 1);
        assertEquals(1, ((ViewPager) phone.find("view_pager", 1)).getCurrentItem());
        assertFalse(phone.show().contains("ll_right"));
        // Forwarding link 3 through the API raises its count on the server only. The title tap
        // reloads the article page, so the first Article reads 8 and its row shows 转发 8.
        call("material/link/forward.json", "{\"link_id\":3}");
        phone.tap("title", 1);
        assertEquals(8, this.<Article>items(ArticleAdapter.class).get(0).getInside_forward_number());
        assertTrue(phone.show().contains("转发 8"));

        phone.tap("tv_material_tab", 1);
        assertEquals(0, ((ViewPager) phone.find("view_pager", 1)).getCurrentItem());
        assertTrue(phone.show().contains("ll_right"));
        publish("标题一点就有的新素材");
        phone.tap("title", 1);
        // "标题一点就有的新素材" cut to four characters gives "标题一点", so the new material is now first.
        assertEquals("标题一点", contents().get(0));
    }

    @Test
    public void labelsFilterTheImageTexts() throws Exception {
        openMaterial();
        phone.tap("img_right_first", 1);
        assertEquals("新品上市 产品功效 使用心得 活动促销", text("item_text", 1) + " " + text("item_text", 2) + " "
                + text("item_text", 3) + " " + text("item_text", 4));
        // Labels 1 and 4 (新品上市, 活动促销) are picked. Confirming closes the panel and leaves two
        // materials.
        phone.tap("item_text", 1);
        phone.tap("item_text", 4);
        phone.tap("tv_sure", 1);
        assertFalse(phone.show().contains("flowTagLayout"));
        assertEquals("[会员日全, 全新修护]", contents().toString());

        // reset then the mask: nothing changes, and the panel shows the confirmed labels again
        phone.tap("img_right_first", 1);
        // Reopening shows the confirmed labels. Reset clears only the panel, and the mask closes
        // it without applying, so 2 rows remain and labels 1 and 4 come back selected.
        assertTrue(selected(1) && !selected(2) && !selected(3) && selected(4));
        phone.tap("tv_reset", 1);
        assertFalse(selected(1) || selected(4));
        phone.tap("filter_mask", 1);
        assertFalse(phone.show().contains("flowTagLayout"));
        assertEquals(2, contents().size());
        phone.tap("img_right_first", 1);
        assertTrue(selected(1) && selected(4));

        phone.tap("tv_reset", 1);
        phone.tap("item_text", 2); // 产品功效: its only material waits for review
        phone.tap("tv_sure", 1);
        // An empty result shows the tv_no_data text instead of rows.
        assertEquals(0, contents().size());
        assertEquals("暂时还没有数据~", text("tv_no_data"));
        phone.tap("img_right_first", 1);
        phone.tap("tv_reset", 1);
        phone.tap("tv_sure", 1);
        // Confirming with no label selected lists all three visible materials again.
        assertEquals("[会员日全, 连续用了, 全新修护]", contents().toString());
    }

    @Test
    public void anotherAgentReloadsBothPagesAndItsPublishingRight() throws Exception {
        // This account belongs to several agents and logs in on 护肤线.
        login("13900000002", "654321");
        phone.tap("login_now", 1); // 护肤线, which may publish
        phone.tap("navigation_material", 1);
        phone.tap("tv_article_tab", 1);
        phone.tap("tv_material_tab", 1);
        assertTrue(phone.show().contains("img_right_second"));

        phone.tap("navigation_mine", 1);
        phone.tap("ll_right", 1);
        // The switch is made in the settings list reached from Mine. Back on Material, the publish
        // button is gone and each page holds only 彩妆线's single item.
        phone.tap("company", 2); // 彩妆线, which may not
        phone.back();
        phone.tap("navigation_material", 1);
        String screen = phone.show();
        assertFalse(screen, screen.contains("img_right_second"));
        assertEquals("[春夏新色]", contents().toString());
        assertEquals("彩妆新季色号", this.<Article>items(ArticleAdapter.class).get(0).getTitle());
        assertEquals(1, this.<Article>items(ArticleAdapter.class).size());
    }
}
