/*
 * Checks the home shelf fragment hosted in a bare FragmentActivity. A banner row heads the list,
 * the books page in three requests until the footer says there is no more, and an empty shelf
 * shows its empty text under a visible banner. It also holds host, pageToEnd and bodies, which the
 * other homepage tests call.
 */
package com.draratra.coupon.module.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draratra.coupon.AppTestCase;
import com.draratra.coupon.R;
import com.draratra.coupon.stub.StubServer;
import com.google.gson.JsonArray;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class HomeFragmentTest extends AppTestCase {

    /** Runs the looper until done holds, for at most about 100 s of virtual time. */
    static View host(Fragment fragment) {
        // commitNow runs the transaction at once, so the fragment's view exists when host returns
        // it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** Scrolls the list to its end until the footer says there is no more; returns the list. */
    static RecyclerView pageToEnd(View root, int id) {
        RecyclerView list = ((PullToRefreshRecyclerView) root.findViewById(id)).getRefreshableView();
        await(() -> {
            // Each poll scrolls to the last item, which lets the list ask for its next page, and
            // polling stops once the 没有更多了 footer is shown.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return withText(list, "没有更多了") != null;
        });
        return list;
    }

    static List<String> bodies(String path) {
        // Keeps the second space-separated field of each request recorded for the path, such as
        // pageNum=1 for the shelf list.
        return requestsTo(path).stream().map(r -> r.split(" ")[1]).toList();
    }

    @Test
    public void shelfShowsBannerAndPagesBooksToTheEnd() {
        View root = host(HomeFragment.newInstance());
        await(() -> withText(root, "青云志异") != null && requestsTo("carouse-list").size() > 0);
        RecyclerView list = ((PullToRefreshRecyclerView) root.findViewById(R.id.recycler_view)).getRefreshableView();
        // The wait runs until the banner, the first child of the list's first row, is visible.
        await(() -> ((ViewGroup) list.getChildAt(0)).getChildAt(0).getVisibility() == View.VISIBLE);
        assertTrue(((ViewGroup) list.getChildAt(0)).getChildAt(0) instanceof HomeBannerView);
        assertTrue(texts(root).containsAll(List.of("星河尽头", "林川", "最新：第128章 归航", "青云志异")));
        pageToEnd(root, R.id.recycler_view);
        assertEquals(List.of("pageNum=1", "pageNum=2", "pageNum=3"), bodies("/app/book/shelf/list"));
        // One banner row, twelve books and one footer row.
        assertEquals(1 + 12 + 1, list.getAdapter().getItemCount());
        assertNotNull(withText(list, "月下听琴"));
    }

    @Test
    public void emptyShelfShowsEmptyViewUnderBanner() {
        // The stub's shelf is replaced by an empty array before the fragment asks for it.
        StubServer.data().add("shelf", new JsonArray());
        View root = host(HomeFragment.newInstance());
        RecyclerView list = ((PullToRefreshRecyclerView) root.findViewById(R.id.recycler_view)).getRefreshableView();
        await(() -> withText(root, "书架上还没有书") != null
                && ((ViewGroup) list.getChildAt(0)).getChildAt(0).getVisibility() == View.VISIBLE);
        assertNotNull(withText(root, "书架上还没有书"));
        assertEquals(View.VISIBLE, ((ViewGroup) list.getChildAt(0)).getChildAt(0).getVisibility());
    }
}
