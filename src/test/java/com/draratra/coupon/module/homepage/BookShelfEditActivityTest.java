/*
 * Checks the shelf edit screen against the stub server, whose twelve books have ids b1 to b12.
 * Rows are found by their title text and their check boxes by id, and delete requests are read
 * back as form bodies through HomeFragmentTest.bodies. The cases cover a delete with nothing
 * chosen, select-all, a chosen subset with one title toggled twice, and a pull refresh that
 * overlaps a page load.
 */
package com.draratra.coupon.module.homepage;

import static com.draratra.coupon.module.homepage.HomeFragmentTest.bodies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draratra.coupon.AppTestCase;
import com.draratra.coupon.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.locks.LockSupport;

/**
 * The qualifier gives a 360 by 1600 dp screen, so more rows are laid out at once and can be found
 * by text without scrolling.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class BookShelfEditActivityTest extends AppTestCase {

    private static CheckBox box(View root, String book) {
        return ((View) withText(root, book).getParent().getParent()).findViewById(R.id.book_select_view);
    }

    private static View open() {
        View root = start(BookShelfEditActivity.class, null).getWindow().getDecorView();
        // The wait ends once 月下听琴 is on screen, so later lookups by title find bound rows.
        await(() -> withText(root, "月下听琴") != null);
        return root;
    }

    @Test
    public void selectAllDeletesEveryBookAndReloads() {
        View root = open();
        assertTrue(texts(root).containsAll(List.of("书架", "星河尽头", "青云志异", "月下听琴")));
        // With no box checked, delete sends nothing: after a second of idling, the /shelf/delete
        // list is still empty.
        root.findViewById(R.id.delete_view).performClick();
        idle(1000);
        assertTrue(bodies("/shelf/delete").isEmpty());
        TextView all = root.findViewById(R.id.check_all_view);
        all.performClick();
        assertEquals("全不选", all.getText().toString());
        assertTrue(box(root, "月下听琴").isChecked());
        root.findViewById(R.id.delete_view).performClick();
        await(() -> withText(root, "书架上没有可编辑的书") != null);
        // One request carries all twelve ids joined by commas, and the toast reports the same
        // count.
        assertEquals(List.of("bookIds=b1,b2,b3,b4,b5,b6,b7,b8,b9,b10,b11,b12"), bodies("/shelf/delete"));
        assertEquals("已删除12本", ShadowToast.getTextOfLatestToast());
        assertNotNull(withText(root, "书架上没有可编辑的书"));
    }

    @Test
    public void pullWhileTheNextPageLoadsKeepsEachPageOnce() {
        ActivityController<BookShelfEditActivity> screen = Robolectric.buildActivity(BookShelfEditActivity.class);
        // Setup runs inside whileServerWaits, then the thread parks for 0.3 s of real time. The
        // refresh is called inside a second whileServerWaits block, and each pageNum must still be
        // asked only once.
        whileServerWaits(screen::setup);
        LockSupport.parkNanos(300_000_000L);
        whileServerWaits(() -> {
            idle(1000);
            screen.get().onRefresh(null);
        });
        View root = screen.get().getWindow().getDecorView();
        RecyclerView list = HomeFragmentTest.pageToEnd(root, R.id.recycler_view);
        assertEquals(List.of("pageNum=1", "pageNum=2", "pageNum=3"), bodies("/app/book/shelf/list"));
        // Twelve books plus one footer row.
        assertEquals(12 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void deleteSendsChosenIdsCommaJoinedOnce() {
        View root = open();
        // 青云志异 is clicked twice and ends unchecked, so only 星河尽头 and 迷雾侦探 are sent, as b1 and b4.
        for (String book : List.of("星河尽头", "青云志异", "迷雾侦探", "青云志异")) {
            box(root, book).performClick();
        }
        root.findViewById(R.id.delete_view).performClick();
        await(() -> withText(root, "星河尽头") == null);
        assertEquals(List.of("bookIds=b1,b4"), bodies("/shelf/delete"));
        assertTrue(texts(root).containsAll(List.of("青云志异", "长街烟火")));
        assertFalse(box(root, "青云志异").isChecked());
        // After the delete the boxes are clear, so a second delete adds no request.
        root.findViewById(R.id.delete_view).performClick();
        idle(1000);
        assertEquals(1, bodies("/shelf/delete").size());
    }
}
