/*
 * Checks the recommended book list screen, which reads recommend_id from its intent and pages
 * books from /recommend/more. The header takes the module title from the server, and pages 1 to 3
 * are each asked once, even when a pull refresh comes while a page is loading. A missing id shows
 * the empty text without any request, and an unknown id shows a retry that asks again.
 */
package com.draratra.coupon.module.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draratra.coupon.AppTestCase;
import com.draratra.coupon.R;
import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.locks.LockSupport;

public class RecommendBookListActivityTest extends AppTestCase {

    private static RecommendBookListActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendBookListActivity.class);
        // The id may be null, which puts a null extra in the intent.
        return start(RecommendBookListActivity.class, intent.putExtra("recommend_id", id));
    }

    @Test
    public void showsServerTitleAndPagesBooks() {
        RecommendBookListActivity activity = open("r1");
        View root = activity.getWindow().getDecorView();
        CommonHeader header = activity.findViewById(R.id.commonHeader);
        await(() -> withText(root, "长街烟火") != null);
        // The title is checked only after the list shows 長街烟火, so the first answer has arrived.
        assertEquals("热门推荐", header.getTitleTextView().getText().toString());
        assertNotNull(withText(root, "星河尽头"));
        RecyclerView list = HomeFragmentTest.pageToEnd(root, R.id.recycler_view);
        assertEquals(List.of("recommendId=r1&pageNum=1", "recommendId=r1&pageNum=2", "recommendId=r1&pageNum=3"),
                HomeFragmentTest.bodies("/recommend/more"));
        // Eight books plus one footer row.
        assertEquals(8 + 1, list.getAdapter().getItemCount());
        assertNotNull(withText(list, "月下听琴"));
    }

    @Test
    public void pullWhileTheNextPageLoadsKeepsEachPageOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendBookListActivity.class);
        ActivityController<RecommendBookListActivity> screen =
                Robolectric.buildActivity(RecommendBookListActivity.class, intent.putExtra("recommend_id", "r1"));
        // Setup runs inside whileServerWaits. After a real 0.3 s park, a second whileServerWaits
        // block scrolls to the end, which asks for the next page, and then calls onRefresh. The
        // assert below still expects each pageNum once.
        whileServerWaits(screen::setup);
        LockSupport.parkNanos(300_000_000L);
        whileServerWaits(() -> {
            idle(1000);
            RecyclerView list = ((PullToRefreshRecyclerView) screen.get().findViewById(R.id.recycler_view)).getRefreshableView();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle(500);
            screen.get().onRefresh(null);
        });
        HomeFragmentTest.pageToEnd(screen.get().getWindow().getDecorView(), R.id.recycler_view);
        assertEquals(List.of("recommendId=r1&pageNum=1", "recommendId=r1&pageNum=2", "recommendId=r1&pageNum=3"),
                HomeFragmentTest.bodies("/recommend/more"));
    }

    @Test
    public void noIdShowsEmptyViewAndAsksNothing() {
        RecommendBookListActivity activity = open(null);
        assertNotNull(withText(activity.getWindow().getDecorView(), "暂时没有更多的推荐书籍--"));
        // Without an id the screen never asks the server.
        assertTrue(requestsTo("/recommend/more").isEmpty());
    }

    @Test
    public void unknownIdShowsRetryWhichAsksAgain() {
        View root = open("r9").getWindow().getDecorView();
        await(() -> withText(root, "重新加载") != null);
        withText(root, "重新加载").performClick();
        // The wait needs both a second r9 request and the retry shown again, so the second load
        // has failed as well.
        await(() -> requestsTo("recommendId=r9").size() == 2 && withText(root, "重新加载") != null);
        assertEquals(2, requestsTo("recommendId=r9").size());
        assertNotNull(withText(root, "重新加载"));
    }
}
