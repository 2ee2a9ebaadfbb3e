/*
 * Top-of-home data in which the banner and activity lists share the BannerInfo type, next to a
 * list of promotes.
 */
package com.draratra.coupon.model.home;

import com.draratra.coupon.model.MYData;
import com.draratra.coupon.model.MYPromote;

import java.util.ArrayList;

public class HomeTopInfo extends MYData{

    public ArrayList<BannerInfo> banners;

    public ArrayList<MYPromote> promotes;

    public ArrayList<BannerInfo> activitys;

    /**
     * Inner, non-static class, so each instance needs an enclosing HomeTopInfo.
     */
    public class BannerInfo extends MYData {
        public String img_url;
        public String target_url;
    }
}
