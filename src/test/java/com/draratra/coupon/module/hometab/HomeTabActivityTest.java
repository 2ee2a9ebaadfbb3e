/*
 * Checks the tab activity's four tabs and their fragments, the double back press that leaves, and
 * TabBarItemView's badge and selected top view.
 */
package com.draratra.coupon.module.hometab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.draratra.coupon.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

public class HomeTabActivityTest extends HomeTestCase {

    @Test
    public void fourTabsAndBackTwiceWithinTwoSecondsLeaves() {
        HomeTabActivity a = home();
        MYTabHost host = a.findViewById(android.R.id.tabhost);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < host.getChildCount(); i++) {
            // Only the TabBarItemView children of the tab host are tab items, and their texts give
            // the titles.
            if (host.getChildAt(i) instanceof TabBarItemView) {
                titles.addAll(texts(host.getChildAt(i)));
            }
        }
        assertEquals(List.of("首页", "热销榜", "9.9包邮", "我的"), titles);
        Class<?>[] screens = {HomeTabFragment.class, HotProductListFragment.class, Product99ListFragment.class, SettingFragment.class};
        // Tabs are switched from the last to the first, and each must host its own fragment type.
        for (int i = 3; i >= 0; i--) {
            host.setCurrentTab(i);
            idle(500);
            assertTrue(screens[i].isInstance(host.getFragment(i)));
        }
        // The first back press only shows the toast. After 2.1 s of real time, a second press
        // shows it again and does not finish. A third press 1.5 s later finishes with no new
        // toast, so the exit window lies between those two gaps. The waits park the thread rather
        // than idle the looper.
        a.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        LockSupport.parkNanos(2_100_000_000L);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        LockSupport.parkNanos(1_500_000_000L);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void badgeShowsCountsUpTo99Then99PlusAndHidesAtZero() {
        TabBarItemView tab = new TabBarItemView(RuntimeEnvironment.getApplication());
        TextView number = tab.findViewById(R.id.tab_item_badge_number);
        View dot = tab.findViewById(R.id.tab_item_badge_dot);
        assertEquals(View.GONE, number.getVisibility());
        // The number shows counts up to 99 as they are, shows 100 as 99+ and hides at 0. With
        // number mode off, a count shows the dot instead.
        tab.setBadgeNumber(99);
        assertEquals(List.of("99"), texts(number));
        tab.setBadgeNumber(100);
        assertEquals(List.of("99+"), texts(number));
        tab.setBadgeNumber(0);
        assertEquals(View.GONE, number.getVisibility());
        tab.setBadgeNumberMode(false);
        tab.setBadgeNumber(3);
        assertEquals(View.GONE, number.getVisibility());
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void topViewReplacesIconAndTextWhileSelected() {
        TabBarItemView tab = new TabBarItemView(RuntimeEnvironment.getApplication());
        // While the tab is selected with the top view on, the top view replaces the text;
        // deselecting hides it and shows the icon again.
        tab.setSelected(true);
        tab.showTopViewWhenSelected(true);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tab_item_top_view).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tab_item_text).getVisibility());
        tab.setSelected(false);
        assertEquals(View.GONE, tab.findViewById(R.id.tab_item_top_view).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tab_item_icon).getVisibility());
    }
}
