package com.fenravan.material.mine;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenravan.material.AppTest;
import com.fenravan.material.R;
import com.fenravan.material.bean.login.LoginInfo;
import com.fenravan.material.module.material.ViewPagerAdapter;
import com.fenravan.material.util.SaveSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Mine's tests: the API as another phone of an account calls it, and the pages of my collections / creations. */
abstract class MineAppTest extends AppTest {

    /** Logs that account in on another phone; returns its token. */
    String token(String mobile, String pwd) throws Exception {
        // The body is built by concatenation, so mobile and pwd must hold no quotes or
        // backslashes.
        return call(null, "api/material-app/material-login.json", "{\"mobile_prefix\":\"86\",\"mobile\":\"" + mobile
                + "\",\"pwd\":\"" + pwd + "\"}").getAsJsonObject("data").get("access_token").getAsString();
    }

    /** The stand-in's whole answer {status, msg, data} to that path and JSON body. */
    JsonObject call(String token, String path, String body) throws Exception {
        // token() passes a null token, because login needs none.
        return post(System.getProperty("material.base_url") + path, token, body);
    }

    /** The number of items a paged list of the stand-in holds for that token. */
    int count(String token, String path) throws Exception {
        // Only the first 100 items are counted.
        return call(token, path, "{\"page\":1,\"pageSize\":100}").getAsJsonObject("data").getAsJsonArray("list").size();
    }

    LoginInfo saved() {
        // The profile the app keeps as JSON under "user_info".
        return new Gson().fromJson(SaveSharedPreferences.getString(phone.context(), "user_info"), LoginInfo.class);
    }

    /** The page the pager shows (collections / creations). */
    View page() {
        ViewPager pager = (ViewPager) phone.find("view_pager", 1);
        // The fragment of the current pager item. Its view exists only once the page has been
        // created.
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    RecyclerView list() {
        return page().findViewById(R.id.recyclerView);
    }

    /** The page's empty state, if shown. */
    String empty() {
        return shown(page(), R.id.tv_no_data) ? ((TextView) page().findViewById(R.id.tv_no_data)).getText().toString() : null;
    }

    /** The texts of the views with that id in the rows of that list, in order. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Only rows that are laid out are read, not everything the adapter holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The row at that position of the shown page, scrolled into view. */
    View row(int position) {
        // The scroll must settle first. findViewByPosition gives null for a row that is not laid
        // out.
        list().scrollToPosition(position);
        phone.settle();
        return list().getLayoutManager().findViewByPosition(position);
    }

    /** The view with that id in the row at that position of the shown page, tapped as a finger would. */
    void tapRow(String id, int position) {
        // Turns the id name into the app's resource id, then finds which match on screen this view
        // is. The tap then goes through phone.tap like any other, rather than performClick.
        View target = row(position).findViewById(phone.context().getResources().getIdentifier(id, "id", phone.context().getPackageName()));
        int n = 1;
        while (phone.find(id, n) != target) n++;
        phone.tap(id, n);
    }

    /** The row's text, then which of its review marks and action groups it shows. */
    static String review(View row) {
        StringBuilder b = new StringBuilder(((TextView) row.findViewById(R.id.content)).getText());
        // This fixed order is the order the expected strings list the marks in.
        for (int id : new int[]{R.id.status, R.id.fail_reason, R.id.tab_success, R.id.tab_share, R.id.tab_fail}) {
            if (shown(row, id)) b.append(' ').append(row.getResources().getResourceEntryName(id));
        }
        return b.toString();
    }

    static boolean shown(View row, int id) {
        View v = row.findViewById(id);
        while (v != null && v.getVisibility() == View.VISIBLE && v != row) v = (View) v.getParent();
        return v == row;
    }

    /** Waits that long on the phone's clock (the app's delayed work), then lets things settle. */
    void waitFor(long ms) {
        // Moves the main looper's clock forward, so posted delayed work runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        phone.settle();
    }

    int rows() {
        // The adapter's count, including rows not laid out, unlike texts.
        return list().getAdapter().getItemCount();
    }
}
