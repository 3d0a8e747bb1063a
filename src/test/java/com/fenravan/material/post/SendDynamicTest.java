/*
 * Posts, previews, keeps as draft and edits a dynamic through the UI. The picture grid is checked
 * by counting rows of an id in the screen dump and by sampling pixels of the shown images. The
 * package-level static helpers and constants are also used by EditMaterialTest. With the native
 * graphics mode set on the class, decoded bitmaps hold real pixel data, which the pixel check
 * depends on.
 */
package com.fenravan.material.post;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenravan.material.AppTest;
import com.fenravan.material.MainActivity;
import com.fenravan.material.module.home.senddynamic.CameraExampleActivity;
import com.fenravan.material.module.home.senddynamic.SendDynamicActivity;
import com.fenravan.material.module.mine.create.CreateActivity;
import com.melmenia.uikit.photoview.preview.GPreviewActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Posting and editing a dynamic (issue 5). The toolbar's 取消/发布 and a dialog's buttons are android:button2/button1. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendDynamicTest extends AppTest {

    /** The colour of the PNGs that `file` puts on the storage. */
    static final int PICTURE = Color.rgb(70, 135, 242);

    /**
     * Opens the photo dialog, ticks the first checkbox and confirms; the trailing newline lets
     * callers append more steps directly.
     */
    static final String PICK_FIRST = "tap dialog_photo\ntap android:checkbox 1\ntap android:button1\n";

    /** How many rows of the screen have that id. */
    static int count(String screen, String id) {
        // Splitting on a newline followed by the id and two spaces counts the rows that start with
        // that id, and the limit -1 keeps trailing empty parts, so a match on the last row still
        // counts. Example: "a\niv_img  x\niv_img  " splits into three parts, giving 2. The first
        // row of a dump has no newline before it, so it is never counted.
        return screen.split("\n" + id + "  ", -1).length - 1;
    }

    /** The centre pixel of what the image view shows. */
    static int colour(View v) {
        // Throws ClassCastException if the view is not an ImageView or its drawable not a
        // BitmapDrawable, and NullPointerException if it has no drawable.
        Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
        // Only the centre pixel is sampled, so an image whose middle matches passes even if its
        // edges differ.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Depth-first search that returns, in child order, the first ImageView with a drawable, or
     * null if there is none; the loop condition stops views that are not groups from being cast.
     */
    static ImageView firstImage(View v) {
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) return (ImageView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView found = firstImage(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void albumPicturesAreUploadedAndTheNewDynamicTopsTheFeed() throws Exception {
        loginOneAgent();
        phone.file("DCIM/a.png");
        phone.file("Pictures/b.jpg");
        String s = steps("tap send_dynamic\ntap android:button1");
        assertTrue(s, s.contains("toast: 请输入内容或添加图片"));
        // With no picture picked, the grid holds only the add tile.
        assertEquals(1, count(s, "iv_img"));
        s = steps("tap iv_img\ntap dialog_photo\ntap android:checkbox 1\ntap android:checkbox 2");
        // The dialog title counts the picks against a limit of nine.
        assertTrue(s, s.contains("\"选择图片(2/9)\""));
        s = steps("tap android:button1");
        assertEquals(SendDynamicActivity.class, phone.top().getClass());
        assertEquals(3, count(s, "iv_img")); // two pictures and the add tile
        assertEquals(2, count(s, "iv_delete"));

        s = steps("type et_send_content 新品到货\ntap android:button1");
        assertTrue(s, s.contains("\"发布成功！\""));
        s = steps("tap android:button1");
        assertEquals(MainActivity.class, phone.top().getClass());
        // The new dynamic must come after the screen's first row and before the older seeded one,
        // so it tops the feed.
        assertTrue(s, s.indexOf("\"新品到货\"") > 0 && s.indexOf("\"新品到货\"") < s.indexOf("周末沙龙活动现场"));
        // both pictures went to the stand-in and come back from it
        ViewGroup images = (ViewGroup) phone.find("images_layout", 1);
        // Two children of images_layout, both of PICTURE colour, show the uploaded pictures came
        // back from the server.
        assertEquals(2, images.getChildCount());
        assertEquals(PICTURE, colour(images.getChildAt(0)));
        assertEquals(PICTURE, colour(images.getChildAt(1)));
    }

    @Test
    public void aPictureIsPreviewedAndRemovedAndTheCameraAddsItsPhoto() throws Exception {
        loginOneAgent();
        phone.file("DCIM/a.png");
        steps("tap send_dynamic\ntap iv_img\n" + PICK_FIRST + "tap iv_img 1");
        assertEquals(GPreviewActivity.class, phone.top().getClass());
        assertEquals(PICTURE, colour(firstImage(phone.top().getWindow().getDecorView())));
        String s = steps("back");
        assertEquals(SendDynamicActivity.class, phone.top().getClass());
        s = steps("tap iv_delete 1");
        assertEquals(1, count(s, "iv_img"));
        assertEquals(0, count(s, "iv_delete"));

        steps("tap iv_img\ntap dialog_camera");
        assertEquals(CameraExampleActivity.class, phone.top().getClass());
        // Checks the state extra the camera screen was started with; 0 is only the default when
        // that extra is absent.
        assertEquals(257, phone.top().getIntent().getIntExtra("state", 0));
        // Capturing returns to the editor with one photo added, so the grid has one delete button
        // and the add tile.
        s = steps("tap capture");
        assertEquals(SendDynamicActivity.class, phone.top().getClass());
        assertEquals(2, count(s, "iv_img"));
        assertEquals(1, count(s, "iv_delete"));
    }

    @Test
    public void aDraftIsKeptOrCleared() throws Exception {
        loginOneAgent();
        phone.file("DCIM/a.png");
        steps("tap send_dynamic\ntap android:button2"); // nothing entered: closes without asking
        assertEquals(MainActivity.class, phone.top().getClass());
        String s = steps("tap send_dynamic\ntype et_send_content 草稿一则\ntap iv_img\n" + PICK_FIRST + "tap android:button2");
        assertTrue(s, s.contains("\"是否保存草稿\""));
        steps("tap android:button1"); // 保留
        assertEquals(MainActivity.class, phone.top().getClass());
        s = steps("tap send_dynamic");
        assertTrue(s, s.contains("\"草稿一则\""));
        assertEquals(1, count(s, "iv_delete"));

        // The first cancel leaves the editor and the second answers the draft dialog with the
        // not-keep button; reopening must show an empty editor with only the add tile.
        s = steps("tap android:button2\ntap android:button2\ntap send_dynamic"); // 不保留
        assertFalse(s, s.contains("草稿一则"));
        assertEquals(1, count(s, "iv_img"));
    }

    @Test
    public void anEditFromMyCreationsComesBackChanged() throws Exception {
        loginOneAgent();
        String s = steps("tap navigation_mine\ntap create\ntap tab_edit 1");
        assertEquals(SendDynamicActivity.class, phone.top().getClass());
        assertTrue(s, s.contains("\"全网最便宜，快来抢购！\""));
        s = steps("type et_send_content 全网好价，快来抢购！\ntap android:button2");
        assertTrue(s, s.contains("\"是否放弃编辑\""));
        // The first button1 goes on editing, the second publishes.
        s = steps("tap android:button1\ntap android:button1"); // 继续, then 发布
        assertTrue(s, s.contains("\"发布成功！\""));
        s = steps("tap android:button1");
        assertEquals(CreateActivity.class, phone.top().getClass());
        assertFalse(s, s.contains("全网最便宜"));
        assertTrue(s, s.indexOf("\"全网好价，快来抢购！\"") > 0 && s.indexOf("全网好价") < s.indexOf("周末沙龙活动现场"));
    }
}
