/*
 * Checks the first tab's category bar, built as 推荐 followed by the stub's categories, and the
 * search box that opens SearchActivity. It also checks the retry page shown when the category
 * answer is broken, and the lone 推荐 tab shown when the answer has no categories.
 */
package com.draratra.coupon.module.hometab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.draratra.coupon.R;
import com.draratra.coupon.module.search.SearchActivity;
import com.draratra.coupon.stub.StubServer;
import com.google.gson.JsonElement;

import org.junit.Test;

import java.util.List;

public class HomeTabFragmentTest extends HomeTestCase {

    private static final List<String> TABS = List.of("推荐", "女装", "美食", "数码", "居家", "美妆");

    @Test
    public void tabsAreRecommendPlusCategoriesAndSearchBoxOpensSearch() {
        HomeTabActivity a = home();
        assertEquals(TABS, texts(a.findViewById(R.id.tab_layout)));
        a.findViewById(R.id.home_search_entry).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void failedLoadShowsRetryAndRetryReloads() {
        // categories is swapped for a string, so the load fails: the tab bar stays empty and the
        // page shows only the error text and the retry. Once the data is put back, the retry loads
        // the six tabs with a second request.
        JsonElement categories = StubServer.data().remove("categories");
        StubServer.data().addProperty("categories", "broken");
        HomeTabActivity a = home();
        View page = a.findViewById(R.id.page_view);
        assertEquals(List.of("网络不给力，请检查网络后重试", "重新加载"), texts(page));
        assertEquals(List.of(), texts(a.findViewById(R.id.tab_layout)));
        StubServer.data().add("categories", categories);
        withText(page, "重新加载").performClick();
        settle();
        assertEquals(TABS, texts(a.findViewById(R.id.tab_layout)));
        assertNull(withText(page, "重新加载"));
        assertEquals(2, requestsTo("get-category-list").size());
    }

    @Test
    public void answerWithoutCategoriesShowsTheRecommendTabAlone() {
        // Removing the key entirely, unlike giving it a broken value, still builds the 推荐 tab and
        // its page.
        StubServer.data().remove("categories");
        HomeTabActivity a = home();
        assertEquals(List.of("推荐"), texts(a.findViewById(R.id.tab_layout)));
        assertNotNull(page(a, null));
    }
}
