/*
 * With ads on and 57 more goods in cid 1, tapping the 女装 tab shows that category's first 50 goods
 * with an AD after every tenth. One scroll to the end raises this to 65, and after pages 1 to 3
 * the footer reports no more.
 */
package com.draratra.coupon.module.hometab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;

import com.draratra.coupon.R;

import org.junit.Test;

import java.util.List;

public class CategoryProductListFragmentTest extends HomeTestCase {

    @Test
    public void categoryTabShowsOnlyItsProductsPagedWithAds() {
        adsOn();
        addGoods("1", 57);
        HomeTabActivity a = home();
        withText(a.findViewById(R.id.tab_layout), "女装").performClick();
        idle(1000);
        Fragment f = page(a, "1");
        assertEquals(expected("1", 50, true), feed(f));
        toEnd(f);
        assertEquals(expected("1", 65, true), feed(f));
        toEnd(f);
        toEnd(f);
        assertEquals(List.of("1", "2", "3"), pages("1"));
        assertNotNull(withText(ptr(f), "没有更多了"));
    }
}
