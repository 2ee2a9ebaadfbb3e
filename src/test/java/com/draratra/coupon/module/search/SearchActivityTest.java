/*
 * Exercises SearchActivity: hot-word chips, typed searches with enter, paging, and the empty and
 * no-match cases. The list helpers read product names from the BaseQuickAdapter inside the
 * PullToRefreshRecyclerView. enter and scrollToEnd both wait on the running total of search
 * requests, so callers pass totals that count every earlier request in the same test. StubServer
 * data edited before the activity starts decides which goods match.
 */
package com.draratra.coupon.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draratra.coupon.AppTestCase;
import com.draratra.coupon.R;
import com.draratra.coupon.application.InItSdk;
import com.draratra.coupon.model.home.MYProductInfo;
import com.draratra.coupon.storage.pref.PermissionPref;
import com.draratra.coupon.stub.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivityTest extends AppTestCase {

    private SearchActivity activity;

    private RecyclerView list() {
        return ((PullToRefreshRecyclerView) activity.findViewById(R.id.book_list_view)).getRefreshableView();
    }

    /**
     * The adapter data is cast to MYProductInfo, so every item in the list must be a product.
     */
    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (Object p : ((BaseQuickAdapter<?, ?>) list().getAdapter()).getData()) {
            names.add(((MYProductInfo) p).name);
        }
        return names;
    }

    private void enter(String word, int requests) {
        EditText box = activity.findViewById(R.id.search_view);
        box.requestFocus();
        // The shadow's current focus is set as well, so the activity also sees the box as focused.
        shadowOf(activity).setCurrentFocus(box);
        box.setText(word);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        scrollToEnd(requests);
    }

    private void scrollToEnd(int requests) {
        // Scrolling to the last position is what triggers the next page. With an empty list there
        // is nothing to scroll.
        if (list().getAdapter().getItemCount() > 0) {
            list().scrollToPosition(list().getAdapter().getItemCount() - 1);
        }
        // The count is cumulative across the test. For example, after enter("防晒", 1) the next page
        // is scrollToEnd(2), not 1.
        await(() -> requestsTo("get-dtk-search-goods").size() >= requests);
    }

    @Test
    public void hotWordChipSearchesAndBannerAdShows() {
        PermissionPref.saveAgreeProtocolPrivacyState();
        InItSdk.getInstance().initializeAllSdk();
        // Three idle seconds give the SDK set up above time to fetch its ad ids before the screen
        // opens.
        idle(3000);
        activity = start(SearchActivity.class, null);
        await(() -> activity.findViewById(R.id.BannerContainer).getVisibility() == View.VISIBLE);
        List<String> words = new ArrayList<>();
        for (JsonElement w : StubServer.data().getAsJsonArray("hotWords")) {
            words.add(w.getAsString());
        }
        // Exactly the first twenty hot words become chips, in their server order.
        assertEquals(words.subList(0, 20), texts(activity.findViewById(R.id.book_name_container)));
        assertTrue(onScreen(activity.findViewById(R.id.BannerContainer)));
        assertTrue(onScreen(activity.findViewById(R.id.book_name_layout)));
        // The first ad request must carry the banner id.
        assertTrue(requestsTo("/ax/ad").get(0).contains("ax-banner-1"));

        withText(activity.findViewById(R.id.book_name_container), "防晒").performClick();
        await(() -> requestsTo("get-dtk-search-goods").size() == 1);
        assertEquals("防晒", ((EditText) activity.findViewById(R.id.search_view)).getText().toString());
        // Tapping a chip copies its word into the box and searches with it as keyWords.
        assertTrue(requestsTo("get-dtk-search-goods").get(0).contains("keyWords=防晒"));
        assertEquals(Arrays.asList("冰丝防晒袖套", "清爽防晒霜"), shown());
        // Once results show, the tip container with the hot words must be gone.
        assertEquals(View.GONE, activity.findViewById(R.id.search_tip_container).getVisibility());
        assertNotNull(withText(list(), "清爽防晒霜"));
    }

    @Test
    public void enterSearchesFromPageOneAndPagesToTheEnd() {
        JsonArray goods = StubServer.data().getAsJsonArray("goods");
        // Prefixing twelve goods titles with "特价" makes exactly twelve goods match that word.
        for (int i = 0; i < 12; i++) {
            JsonObject g = goods.get(i).getAsJsonObject();
            g.addProperty("dtitle", "特价" + g.get("dtitle").getAsString());
        }
        activity = start(SearchActivity.class, null);
        // Request 1 is the 防晒 search and request 2 its next page, so the 特价 search that follows is
        // request 3.
        enter("防晒", 1);
        scrollToEnd(2);
        enter("特价", 3);
        // The first page holds ten matches, and a new word must replace the earlier results, not
        // add to them.
        assertEquals(10, shown().size());
        assertTrue(shown().get(0).startsWith("特价"));
        scrollToEnd(4);
        scrollToEnd(5);
        List<String> pages = requestsTo("keyWords=特价");
        assertEquals(3, pages.size());
        // The word's three requests run pageId=1 to pageId=3 in order.
        assertTrue(pages.get(0).contains("pageId=1") && pages.get(2).contains("pageId=3"));
        // All twelve matches are listed after the three requests, and the list shows the end
        // footer.
        assertEquals(12, shown().size());
        assertNotNull(withText(list(), "没有更多了"));
        scrollToEnd(6);
        // The extra scroll past the end must not add a fourth request for the word.
        assertEquals(3, requestsTo("keyWords=特价").size());
    }

    @Test
    public void emptyBoxSendsNothingAndNoMatchShowsEmptyText() {
        activity = start(SearchActivity.class, null);
        // An empty box must send no search request.
        enter("", 1);
        assertTrue(requestsTo("get-dtk-search-goods").isEmpty());
        enter("不存在的商品", 1);
        assertEquals(1, requestsTo("get-dtk-search-goods").size());
        // A word with no match sends one request and shows the empty-result text inside the list.
        assertNotNull(withText(list(), "没有找到合适的商品，换个搜索词试试..."));
    }
}
