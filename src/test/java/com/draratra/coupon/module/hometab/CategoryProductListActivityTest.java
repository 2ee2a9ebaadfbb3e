/*
 * Drives HomeOperationColumnView with the stub's category list, then the category product screen
 * it leads to. A 全部 entry is put in front before the column is filled. Tapping it only reaches the
 * listener and starts nothing, while tapping 美食 starts an intent that later opens
 * CategoryProductListActivity. The column is then refilled with twelve entries to check their
 * order, and the product screen must show only cid 2 products and stop asking after page 2.
 */
package com.draratra.coupon.module.hometab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draratra.coupon.R;
import com.draratra.coupon.api.CategoryListApi;
import com.draratra.coupon.dto.CategoryListDTO;
import com.draratra.coupon.model.MYPromote;
import com.draratra.coupon.model.home.MYProductInfo;
import com.draratra.coupon.network.HttpDelegate;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class CategoryProductListActivityTest extends GoodsTestCase {

    @Test
    public void categoryTapShowsThatCategorysProductsPaged() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeOperationColumnView column = new HomeOperationColumnView(host);
        List<MYPromote> clicked = new ArrayList<>();
        column.setListener(clicked::add);
        host.setContentView(column);
        // The callback adds the 全部 entry at index 0 before filling, so it shows as the first
        // entry.
        CategoryListApi.getCategoryList(new HttpDelegate<CategoryListDTO>() {
            @Override
            public void onRequestSuccess(CategoryListDTO dto) {
                MYPromote more = new MYPromote();
                more.name = "全部";
                dto.data.add(0, more);
                column.fillData(dto.data, 0xFF333333);
            }
        });
        await(() -> withText(column, "美妆") != null);
        assertTrue(texts(column).containsAll(List.of("全部", "女装", "美食", "美妆")));
        ((View) withText(column, "全部").getParent()).performClick();
        assertEquals("全部", clicked.get(0).name);
        assertNull(nextStarted());
        ((View) withText(column, "美食").getParent()).performClick();
        // The intent started by the 美食 tap is kept and used at the end to open the product screen.
        Intent intent = nextStarted();
        // past two rows' worth, the first 4 entries stand over the next 4, then they go in pairs
        ArrayList<MYPromote> twelve = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            twelve.add(new MYPromote());
            twelve.get(i).name = "c" + i;
        }
        column.fillData(twelve, 0xFF333333);
        RecyclerView.Adapter<RecyclerView.ViewHolder> columns = ((RecyclerView) column.findViewById(R.id.operation_column_list)).getAdapter();
        List<String> shown = new ArrayList<>();
        // Each adapter item is bound into a fresh holder and its texts are appended, so shown
        // reads column by column, top text first.
        for (int i = 0; i < columns.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = columns.createViewHolder(column, 0);
            columns.bindViewHolder(holder, i);
            shown.addAll(texts(holder.itemView));
        }
        assertEquals(List.of("c0", "c4", "c1", "c5", "c2", "c6", "c3", "c7", "c8", "c9", "c10", "c11"), shown);

        CategoryProductListActivity a = start(CategoryProductListActivity.class, intent);
        await(() -> !data(a).isEmpty());
        // The first page holds eight products, each with a goodsId starting with g2.
        assertEquals(8, data(a).size());
        for (Object p : data(a)) {
            assertTrue(((MYProductInfo) p).goodsId.startsWith("g2"));
        }
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(List.of("美食", "每日坚果30包", "手撕面包整箱")));
        scrollDown(a);
        // The first scroll asks for page 2, after which the footer appears. The scroll made after
        // the footer adds no request, so only two requests carry cids=2.
        await(() -> texts(list(a)).contains("没有更多了"));
        scrollDown(a);
        assertEquals(2, requestsTo("cids=2&").size());
        assertTrue(requestsTo("cids=2&").get(1).contains("pageId=2"));
    }
}
