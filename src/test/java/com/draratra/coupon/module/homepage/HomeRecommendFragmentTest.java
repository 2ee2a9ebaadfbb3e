/*
 * Checks the recommend fragment. Each module shows its title, a three-column grid of books and a
 * look-more link that opens RecommendBookListActivity with the module's id. A failed module load
 * shows a retry, which loads the modules again once the stub data is restored.
 */
package com.draratra.coupon.module.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draratra.coupon.AppTestCase;
import com.draratra.coupon.R;
import com.draratra.coupon.stub.StubServer;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

@Config(qualifiers = "w360dp-h1600dp")
public class HomeRecommendFragmentTest extends AppTestCase {

    private static RecyclerView.Adapter<?> grid(View root, String title) {
        // The grid is found by id module_list_view under the title's parent, the module view, and
        // it must have three spans.
        RecyclerView grid = ((View) withText(root, title).getParent()).findViewById(R.id.module_list_view);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        return grid.getAdapter();
    }

    @Test
    public void modulesShowTitleAndBookGridAndLookMoreOpensTheList() {
        View root = HomeFragmentTest.host(HomeRecommendFragment.newInstance());
        await(() -> withText(root, "时光邮局") != null);
        assertTrue(texts(root).containsAll(List.of("热门推荐", "星河尽头", "少年驾船驶向星河尽头。", "完本精选", "时光邮局")));
        // 热门推荐 holds six books and 完本精选 holds four.
        assertEquals(List.of(6, 4), List.of(grid(root, "热门推荐").getItemCount(), grid(root, "完本精选").getItemCount()));
        HomeRecommendModuleView first = (HomeRecommendModuleView) withText(root, "热门推荐").getParent();
        first.findViewById(R.id.module_look_more_view).performClick();
        Intent next = nextStarted();
        assertEquals(RecommendBookListActivity.class.getName(), next.getComponent().getClassName());
        // The module 热门推荐 carries id r1.
        assertEquals("r1", next.getStringExtra("recommend_id"));
    }

    @Test
    public void failedLoadShowsRetryWhichReloadsTheModules() {
        // The modules entry is kept aside and replaced by a string, so the first load fails; it is
        // put back before the retry click.
        JsonElement recommends = StubServer.data().remove("recommends");
        StubServer.data().addProperty("recommends", "broken");
        View root = HomeFragmentTest.host(HomeRecommendFragment.newInstance());
        await(() -> withText(root, "重新加载") != null);
        assertNotNull(withText(root, "重新加载"));
        StubServer.data().add("recommends", recommends);
        withText(root, "重新加载").performClick();
        await(() -> withText(root, "时光邮局") != null);
        assertEquals(List.of(6, 4), List.of(grid(root, "热门推荐").getItemCount(), grid(root, "完本精选").getItemCount()));
    }
}
