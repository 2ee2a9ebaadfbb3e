package com.draratra.coupon.module.hometab;

import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/** Steps shared by the home tab tests. */
abstract class HomeTestCase extends AppTestCase {

    /** Consent saved, then the ad SDK set up as the app does: ad ids from the config server. */
    static void adsOn() {
        PermissionPref.saveAgreeProtocolPrivacyState();
        InItSdk.getInstance().initializeAllSdk();
        settle();
    }

    /** Idles until 2 s (and 0.2 s real) pass with no new request to the server. */
    static void settle() {
        // n starts at -1, so the first round always idles. The loop ends when a round adds no
        // request, or after 30 rounds (60 s of looper time).
        for (int i = 0, n = -1; i < 30 && n != StubServer.requests().size(); i++) {
            n = StubServer.requests().size();
            idle(2000);
            // The real pause gives requests in flight time to reach the server before the count is
            // compared.
            LockSupport.parkNanos(200_000_000L);
        }
    }

    static HomeTabActivity home() {
        HomeTabActivity a = start(HomeTabActivity.class, null);
        settle();
        return a;
    }

    static void addGoods(String cid, int n) {
        JsonArray goods = StubServer.data().getAsJsonArray("goods");
        // Copies of the first good, each with its own id, title and cid. They are appended, so
        // they come last in server order.
        JsonObject model = goods.get(0).getAsJsonObject();
        for (int i = 0; i < n; i++) {
            JsonObject g = model.deepCopy();
            g.addProperty("goodsId", "x" + cid + i);
            g.addProperty("dtitle", "新品" + cid + "-" + i);
            g.addProperty("cid", cid);
            goods.add(g);
        }
    }

    /** The first n goods of the category ("" for all) in server order, "AD" after every 10th if ads. */
    static List<String> expected(String cid, int n, boolean ads) {
        List<String> out = new ArrayList<>();
        int i = 0;
        for (JsonElement e : StubServer.data().getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (i < n && (cid.isEmpty() || cid.equals(g.get("cid").getAsString()))) {
                out.add(g.get("dtitle").getAsString());
                // Only matching goods count toward n. For example, n 25 with ads gives 25 titles
                // with "AD" after the 10th and the 20th: 27 entries.
                if (++i % 10 == 0 && ads) {
                    out.add("AD");
                }
            }
        }
        return out;
    }

    /** The feed page of that category in the first tab's pager; null cid: the "推荐" page. */
    static Fragment page(HomeTabActivity a, String cid) {
        // Tag "0" is the first tab's fragment, and its child manager holds the feed pages. A page
        // not among them gives null.
        for (Fragment f : a.getSupportFragmentManager().findFragmentByTag("0").getChildFragmentManager().getFragments()) {
            if (cid == null ? f instanceof HomeListFragment
                    : f.getArguments() != null && cid.equals(f.getArguments().getString("cids"))) {
                return f;
            }
        }
        return null;
    }

    static PullToRefreshRecyclerView ptr(Fragment f) {
        return f.getView().findViewById(f instanceof HomeListFragment ? R.id.home_recycler_view : R.id.product_recycler_view);
    }

    /** The feed's cards: a product's name, or "AD". */
    static List<String> feed(Fragment f) {
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) ptr(f).getRefreshableView().getAdapter()).getData()) {
            // A row counts as an ad when mAdData is set.
            out.add(((MYProductInfo) o).mAdData != null ? "AD" : ((MYProductInfo) o).name);
        }
        return out;
    }

    /** Scrolls to the end 0.4 s (real: the feed's minimum gap between loads) after the last load. */
    static void toEnd(Fragment f) {
        LockSupport.parkNanos(400_000_000L);
        RecyclerView rv = ptr(f).getRefreshableView();
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle();
    }

    static void pull(Fragment f) {
        ptr(f).getRefreshableView().scrollToPosition(0);
        idle(500);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // Down at y 10, then moves to 700 and 1400 and up at 2100, 50 ms apart: a long pull
            // down at x 100.
            ptr(f).dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 100, i == 0 ? 10 : i * 700, 0));
        }
        settle();
    }

    /** The pageIds of the product list requests for those cids. */
    static List<String> pages(String cids) {
        List<String> out = new ArrayList<>();
        for (String r : requestsTo("get-goods-list")) {
            // cids must match exactly, so "" matches only requests with empty cids, not every
            // request.
            if (r.matches(".*[?&]cids=" + cids + "(&.*|$)")) {
                // Keeps only the digits of the pageId parameter.
                out.add(r.replaceAll(".*[?&]pageId=(\\d+).*", "$1"));
            }
        }
        return out;
    }
}
