/*
 * Tests the articles tab of the material page. It covers how read and share counts are shortened,
 * loading more after the last item, the offline state and retry, and opening an article's detail,
 * whose WebView loads a page URL carrying the access token. Items are counted from the
 * ArticleAdapter data, not from the screen.
 */
package com.fenravan.material.material;

import android.os.Looper;
import android.webkit.WebView;

import com.fenravan.material.App;
import com.fenravan.material.module.material.article.ArticleAdapter;
import com.fenravan.material.module.material.article.detail.ArticleDetailActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The articles page and the article's detail. */
public class ArticleTest extends MaterialAppTest {

    @Test
    public void theListShowsItsCountsAndLoadsMoreAfterTheLast() throws Exception {
        openMaterial();
        phone.tap("tv_article_tab", 1);
        String screen = phone.show();
        // 86 / 7, 15300 / 1234 (no first line, no picture), 1280 / 52
        assertTrue(screen, screen.contains("\"阅读 86\"\nshare_num  AppCompatTextView  \"转发 7\""));
        assertTrue(screen, screen.contains("\"新品发布会回顾\"\ntime  AppCompatTextView  \"2024-03-10 15:30:00\"\n"
                + "read_num  AppCompatTextView  \"阅读 1.5w\"\nshare_num  AppCompatTextView  \"转发 1.2k\""));
        assertTrue(screen, screen.contains("\"阅读 1.2k\"\nshare_num  AppCompatTextView  \"转发 52\""));
        phone.scroll("recyclerView", 2); // the next page comes two seconds later: none after the last
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        phone.settle();
        // The delayed page added nothing, so the list still holds its 3 articles.
        assertEquals(3, items(ArticleAdapter.class).size());
    }

    @Test
    public void offlineThenRetryThenTheDetailLoadsThePageWithTheToken() throws Exception {
        loginOneAgent();
        phone.net(false);
        phone.tap("navigation_material", 1);
        phone.tap("tv_article_tab", 1);
        // Index 2 is used because the home feed's no-data view has the same id and comes first.
        assertEquals("暂时还没有网络哦~", text("tv_no_data", 2));
        phone.net(true);
        // Retrying with the network back loads all 3 articles.
        phone.tap("tv_refresh", 2);
        assertEquals(3, items(ArticleAdapter.class).size());

        tapRow("title", "春季护肤指南");
        assertEquals(ArticleDetailActivity.class, phone.top().getClass());
        // The token goes in the query as the JSON object {"access_token": token} built from
        // App.ACCESS_TOKEN, after the base URL and page/article/ plus the article id.
        assertEquals(System.getProperty("material.base_url") + "page/article/1?token={\"access_token\":\"" + App.ACCESS_TOKEN + "\"}",
                shadowOf((WebView) phone.find("web_view", 1)).getLastLoadedUrl());
    }
}
