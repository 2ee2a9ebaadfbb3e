package com.draratra.coupon.api;

import android.content.Context;
import android.text.TextUtils;

import com.draratra.coupon.dto.CouponLinkDTO;
import com.draratra.coupon.model.home.CouponLinkInfo;
import com.draratra.coupon.network.HttpCallback;
import com.draratra.coupon.network.HttpDelegate;
import com.draratra.coupon.utils.UiNavigation;

import java.util.HashMap;

public class CouponLinkApi extends BaseApi {

    private static final CouponLinkService SERVICE = RETROFIT_GET.create(CouponLinkService.class);

    /**
     * Fetches the coupon link of the goods and opens it in WebViewActivity; a failure shows the
     * server's message or the network error toast instead.
     */
    public static void openCouponLink(final Context context, String goodsId) {
        HashMap<String, Object> map = getHashMap();
        // Added on top of the shared platform and appVersion parameters.
        map.put("goodsId", goodsId);
        // The context is used only when the answer arrives, on the main thread.
        SERVICE.getCouponLink(map).enqueue(new HttpCallback<>(new HttpDelegate<CouponLinkDTO>() {
            @Override
            public void onRequestSuccess(CouponLinkDTO dto) {
                CouponLinkInfo info = dto.data;
                // A success without data or with an empty link opens nothing.
                if (info != null && !TextUtils.isEmpty(info.couponClickUrl)) {
                    UiNavigation.startWebViewActivity(context, info.couponClickUrl, null);
                }
            }
        }));
    }
}
