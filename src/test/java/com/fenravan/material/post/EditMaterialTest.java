/*
 * Walks the material editor through the UI in three flows: a new material with a picked picture
 * and label, an edit reached from the creations list, and a draft that is kept or dropped on
 * cancel. Each flow is a script of tap and type commands passed to steps, whose returned screen
 * text is searched for the expected dialogs and contents, and the class of the top activity is
 * checked after each hand-off. The picture helpers and the album pick script come from
 * SendDynamicTest, so changes there affect both classes.
 */
package com.fenravan.material.post;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenravan.material.AppTest;
import com.fenravan.material.MainActivity;
import com.fenravan.material.module.material.edit.EditMaterialActivityActivity;
import com.fenravan.material.module.material.edit.label.LabelActivity;
import com.fenravan.material.module.mine.create.CreateActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static com.fenravan.material.post.SendDynamicTest.PICK_FIRST;
import static com.fenravan.material.post.SendDynamicTest.PICTURE;
import static com.fenravan.material.post.SendDynamicTest.colour;
import static com.fenravan.material.post.SendDynamicTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Creating and editing a material (issue 6). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditMaterialTest extends AppTest {

    @Test
    public void aNewMaterialWithPictureAndLabelTopsTheList() throws Exception {
        loginOneAgent();
        phone.file("DCIM/a.png");
        // Publishing an empty form must keep the editor on top and show a toast instead of sending
        // anything.
        String s = steps("tap navigation_material\ntap img_right_second\ntap android:button1");
        assertEquals(EditMaterialActivityActivity.class, phone.top().getClass());
        assertTrue(s, s.contains("toast: 请输入内容或添加图片"));
        steps("tap iv_img\n" + PICK_FIRST + "type et_content 精华新品试用\ntap tab_label");
        assertEquals(LabelActivity.class, phone.top().getClass());
        // The second label row is chosen here; the label filter below taps the same row again.
        steps("tap item_text 2\ntap android:button1");
        assertEquals("产品功效", text("tv_label"));
        s = steps("tap android:button1");
        assertTrue(s, s.contains("\"发布成功！\""));
        steps("tap android:button1");
        assertEquals(MainActivity.class, phone.top().getClass());
        ((RecyclerView) phone.find("recyclerView", 1)).scrollToPosition(0);
        phone.settle();
        s = phone.show();
        // An index above zero and before the older material means the new one is listed above it.
        assertTrue(s, s.indexOf("\"精华新品试用\"") > 0 && s.indexOf("精华新品试用") < s.indexOf("会员日全场"));
        assertEquals(PICTURE, colour(((ViewGroup) phone.find("images_layout", 1)).getChildAt(0)));
        // the stand-in keeps its label: filtering by 产品功效 lists only it
        s = steps("tap img_right_first\ntap item_text 2\ntap tv_sure");
        assertTrue(s, s.contains("精华新品试用"));
        assertFalse(s, s.contains("会员日全场"));
    }

    @Test
    public void anEditFromMyCreationsComesBackChanged() throws Exception {
        loginOneAgent();
        String s = steps("tap navigation_mine\ntap create\ntap tv_article_tab\ntap tab_edit 2");
        assertEquals(EditMaterialActivityActivity.class, phone.top().getClass());
        assertTrue(s, s.contains("\"编辑素材\"") && s.contains("\"违禁促销文案示例\""));
        assertEquals("活动促销", text("tv_label"));
        // Cancelling an edit asks whether to abandon it; the button1 that starts the next script
        // keeps editing.
        s = steps("tap android:button2");
        assertTrue(s, s.contains("\"是否放弃编辑\""));
        s = steps("tap android:button1\ntype et_content 周末促销文案\ntap tab_label\ntap item_text 1\ntap android:button1");
        assertEquals("新品上市", text("tv_label"));
        s = steps("tap android:button1");
        assertTrue(s, s.contains("\"发布成功！\""));
        s = steps("tap android:button1");
        assertEquals(CreateActivity.class, phone.top().getClass());
        assertTrue(s, s.contains("\"周末促销文案\""));
        assertFalse(s, s.contains("违禁促销文案示例"));
    }

    @Test
    public void aDraftIsKeptWithItsLabelOrCleared() throws Exception {
        loginOneAgent();
        phone.file("DCIM/a.png");
        steps("tap navigation_material\ntap img_right_second\ntap android:button2"); // nothing entered
        assertEquals(MainActivity.class, phone.top().getClass());
        String s = steps("tap img_right_second\ntype et_content 草稿素材\ntap iv_img\n" + PICK_FIRST
                + "tap tab_label\ntap item_text 3\ntap android:button1\ntap android:button2");
        assertTrue(s, s.contains("\"是否保存草稿\""));
        steps("tap android:button1"); // 保留
        s = steps("tap img_right_second");
        assertTrue(s, s.contains("\"草稿素材\""));
        assertEquals(1, count(s, "iv_delete"));
        assertEquals("使用心得", text("tv_label"));

        // The first cancel leaves the editor, the second answers the draft dialog with button2,
        // and reopening must then show an empty form with no picture and no label.
        s = steps("tap android:button2\ntap android:button2\ntap img_right_second"); // 不保留
        assertFalse(s, s.contains("草稿素材"));
        assertEquals(0, count(s, "iv_delete"));
        assertEquals("", text("tv_label"));
    }
}
