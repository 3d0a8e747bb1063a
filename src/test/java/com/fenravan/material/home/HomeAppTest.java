package com.fenravan.material.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenravan.material.AppTest;
import com.fenravan.material.bean.home.AgentCircleDynamic;

import org.junit.Before;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Home's tests: pictures drawn for real, another agent's phone, and the feed's rows. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class HomeAppTest extends AppTest {

    private String base;

    @Before
    public void keepServerAddress() {
        // Read in @Before after AppTest's startServer has set it, because JUnit runs a
        // superclass's @Before methods first.
        base = System.getProperty("material.base_url");
    }

    /** The one-agent account's colleague (13900000002, acting for product line 1 as 李娜). */
    OtherPhone colleague() throws Exception {
        return new OtherPhone(base, "13900000002", "654321");
    }

    /** The one-agent account itself (王小明), from another phone. */
    OtherPhone me() throws Exception {
        return new OtherPhone(base, "13800000001", "123456");
    }

    /** The dynamics the feed holds (rows below the header). */
    @SuppressWarnings("unchecked")
    List<AgentCircleDynamic> feed() {
        return ((BaseQuickAdapter<AgentCircleDynamic, ?>) ((RecyclerView) phone.find("recyclerView", 1)).getAdapter()).getData();
    }

    /** The text of the first dynamic the feed shows (the id "content" also names the main screen's frame). */
    String topRow() {
        // There is no bound: the loop ends only on a TextView match, or when find fails.
        for (int n = 1; ; n++) {
            if (phone.find("content", n) instanceof TextView) return text("content", n);
        }
    }

    /** Taps the view with that id in the feed's row that shows the text. */
    void tapInRow(String id, String rowText) {
        phone.tap(id, nthInRow(id, rowText));
    }

    /** Which visible view with that id (from 1) is in the list row that shows the text. */
    int nthInRow(String id, String rowText) {
        for (int n = 1; ; n++) {
            View row = phone.find(id, n);
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            // Views with that id that are not inside the list never match.
            if (row.getParent() instanceof RecyclerView && shows(row, rowText)) return n;
        }
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Touches the word in the first visible text with that id that shows it (a link inside the text). */
    void touchWord(String id, String word) {
        for (int n = 1; ; n++) {
            TextView tv = (TextView) phone.find(id, n);
            int at = tv.getText().toString().indexOf(word);
            // Texts without the word are skipped. The loop ends only on a match or a failing find.
            if (at < 0) continue;
            Layout l = tv.getLayout();
            int line = l.getLineForOffset(at);
            // The x is 2 px past the left edge of the word's first character, so the touch lands
            // on the word. Both x and y include padding, as view coordinates.
            float x = tv.getTotalPaddingLeft() + l.getPrimaryHorizontal(at) + 2;
            // The vertical middle of the word's line.
            float y = tv.getTotalPaddingTop() + (l.getLineTop(line) + l.getLineBottom(line)) / 2f;
            long t = SystemClock.uptimeMillis();
            tv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // An up at the same point 50 ms after the down makes a tap, which the link in the text
            // receives as a click.
            tv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            phone.settle();
            return;
        }
    }

    /** The colour (rgb) at the middle of the view as it draws. */
    static int colour(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The alpha is masked off so the result compares with a plain 0xRRGGBB value. A view with
        // zero width or height makes createBitmap throw.
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2) & 0xffffff;
    }
}
