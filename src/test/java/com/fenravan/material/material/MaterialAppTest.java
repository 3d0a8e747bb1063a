package com.fenravan.material.material;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenravan.material.App;
import com.fenravan.material.AppTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Material and sharing tests: pictures decoded for real, and the API called as the logged-in agent. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class MaterialAppTest extends AppTest {

    /** Logs in with the one-agent account and opens the Material tab. */
    protected void openMaterial() throws Exception {
        loginOneAgent();
        phone.tap("navigation_material", 1);
    }

    /** What the visible list with that kind of adapter holds (nothing when none shows). */
    @SuppressWarnings("unchecked")
    protected <T> List<T> items(Class<?> adapter) {
        // Tries each recyclerView on screen in turn until one has that kind of adapter. phone.find
        // throwing when there is no nth view ends the search with an empty list.
        for (int n = 1; ; n++) {
            RecyclerView v;
            try {
                v = (RecyclerView) phone.find("recyclerView", n);
            } catch (IllegalStateException none) {
                return new ArrayList<>();
            }
            if (adapter.isInstance(v.getAdapter())) return ((BaseQuickAdapter<T, ?>) v.getAdapter()).getData();
        }
    }

    /** Publishes a material as the logged-in agent (label 1, no picture). */
    protected void publish(String content) throws Exception {
        JsonObject m = new JsonObject();
        m.addProperty("content", content);
        m.addProperty("label_id", 1);
        call("material/image-text/add-image-text.json", m.toString());
    }

    /** Taps the view with that id in the list row that shows the text. */
    protected void tapIn(String text, String id) {
        // The loop has no exit but a match. If no row holds the text, phone.find throws once the
        // views run out.
        for (int n = 1; ; n++) {
            View v = phone.find(id, n);
            // Every text in the row counts, and a part of a text is enough.
            if (texts(rowOf(v), new StringBuilder()).toString().contains(text)) {
                phone.tap(id, n);
                return;
            }
        }
    }

    /** Taps the list row whose view with that id shows the text. */
    protected void tapRow(String id, String text) {
        for (int n = 1; ; n++) {
            View v = phone.find(id, n);
            // Only an exact text matches here. The view must be a TextView.
            if (((TextView) v).getText().toString().equals(text)) {
                rowOf(v).performClick();
                phone.settle();
                return;
            }
        }
    }

    /** The list row holding that view. */
    private static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Depth first, in layout order, one line per TextView.
     */
    private static StringBuilder texts(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
        }
        return b;
    }

    /** That number of the item with that id in the list the path answers (first 50). */
    protected int item(String path, String key, int id, String field) throws Exception {
        // Only the first 50 items are asked for, so an item past them is reported missing.
        for (JsonElement e : call(path, "{\"pageSize\":50}").getAsJsonArray("list")) {
            JsonObject o = e.getAsJsonObject();
            // A field the item lacks counts as 0.
            if (o.get(key).getAsInt() == id) return o.has(field) ? o.get(field).getAsInt() : 0;
        }
        throw new AssertionError(key + " " + id + " not in " + path);
    }

    /** Calls an API path with the app's token; returns the answer's data. */
    protected JsonObject call(String path, String json) throws Exception {
        JsonElement data = post(System.getProperty("material.base_url") + path, App.ACCESS_TOKEN, json).get("data");
        // If data is not an object, the answer is null and the caller's first read of it fails.
        return data.isJsonObject() ? data.getAsJsonObject() : null;
    }
}
