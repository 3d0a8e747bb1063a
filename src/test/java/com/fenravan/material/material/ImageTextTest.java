/*
 * Drives the Material tab's image-text list through the phone and the API. Materials are published
 * with the inherited publish call, then read back from the ImageTextAdapter's data through items.
 * The tests cover cursor paging and pull-to-refresh, expanding a long text and opening the picture
 * preview, and collecting. Each collect tap is checked twice: in the adapter's data, and in the
 * server's list through item.
 */
package com.fenravan.material.material;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenravan.material.bean.material.Material;
import com.fenravan.material.module.material.imagetext.ImageTextAdapter;
import com.melmenia.uikit.photoview.preview.GPreviewActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The image-text page: its list, long texts, pictures and collecting. */
public class ImageTextTest extends MaterialAppTest {

    /**
     * API list that item scans (first 50 entries) to read is_collect by image_text_id.
     */
    private static final String MATERIALS = "material/image-text/image-text-list.json";

    /**
     * Data of the visible RecyclerView whose adapter is an ImageTextAdapter, or an empty list when
     * none shows.
     */
    private List<Material> list() {
        return items(ImageTextAdapter.class);
    }

    @Test
    public void theListPagesByCursorAndRefreshes() throws Exception {
        loginOneAgent();
        for (int i = 1; i <= 21; i++) publish("第" + i + "条素材");
        phone.tap("navigation_material", 1);
        // A page holds 20 rows. The 21 new materials plus the three that already existed make 24,
        // so the second page adds 4: 第1条素材 lands at index 20 and the older three at 21 to 23.
        assertEquals(20, list().size());
        assertEquals("第21条素材", list().get(0).getContent());
        phone.scroll("recyclerView"); // the page after the last one shown
        assertEquals(24, list().size());
        assertEquals("第1条素材", list().get(20).getContent());
        assertEquals("全新修护精华上市，三重玻尿酸深层补水。", list().get(23).getContent());
        phone.scroll("recyclerView"); // nothing more
        assertEquals(24, list().size());

        publish("第22条素材");
        ((RecyclerView) phone.find("recyclerView", 1)).scrollToPosition(0); // back to the top, then pull
        phone.settle();
        phone.pull("srl");
        // The refresh drops all 24 loaded rows and reloads one page of 20, newest first.
        assertEquals(20, list().size());
        assertEquals("第22条素材", list().get(0).getContent());
    }

    /**
     * Tries each "content" view in order until one starts with 第一行. The loop has no bound of its
     * own, so with no match it ends only when phone.find throws.
     */
    private TextView longText() {
        for (int n = 1; ; n++) {
            View v = phone.find("content", n);
            if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("第一行")) return (TextView) v;
        }
    }

    @Test
    public void aLongTextExpandsAndAPictureOpensThePreview() throws Exception {
        loginOneAgent();
        publish("第一行\n第二行\n第三行\n第四行");
        phone.tap("navigation_material", 1);
        // The collapsed text is capped at 2 lines, and expanding raises the cap to 500.
        assertEquals(2, longText().getMaxLines());
        assertEquals("全文", text("all_content"));
        phone.tap("all_content", 1);
        assertEquals("收起", text("all_content"));
        assertEquals(500, longText().getMaxLines());
        phone.tap("all_content", 1);
        assertEquals("全文", text("all_content"));
        // Splitting the screen dump on "all_content" gives one piece more than there are matches,
        // so 1 means exactly one toggle: the four-line text's.
        assertEquals(1, phone.show().split("all_content").length - 1); // short texts have none

        phone.scroll("recyclerView");
        // The second images_layout after the scroll. Tapping its child 1 sends all 3 urls to the
        // preview, plus index 1 for the tapped picture.
        ViewGroup images = (ViewGroup) phone.find("images_layout", 2);
        images.getChildAt(1).performClick();
        phone.settle();
        assertEquals(GPreviewActivity.class, phone.top().getClass());
        assertEquals(3, phone.top().getIntent().getStringArrayListExtra("urls").size());
        assertEquals(1, phone.top().getIntent().getIntExtra("index", -1));
    }

    @Test
    public void collectAndUncollect() throws Exception {
        openMaterial();
        tapIn("会员日", "tab_collect");
        assertEquals(1, list().get(0).getIs_collect());
        // Read from the server's list; a missing is_collect field counts as 0.
        assertEquals(1, item(MATERIALS, "image_text_id", 3, "is_collect"));
        tapIn("连续用了两周", "tab_collect"); // collected before
        assertEquals(0, list().get(1).getIs_collect());
        assertEquals(0, item(MATERIALS, "image_text_id", 2, "is_collect"));
        tapIn("会员日", "tab_collect");
        assertEquals(0, item(MATERIALS, "image_text_id", 3, "is_collect"));
    }
}
