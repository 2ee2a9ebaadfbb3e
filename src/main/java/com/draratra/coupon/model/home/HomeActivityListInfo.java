/*
 * One activity entry, with JSON activityLink mapped to url and materialLink mapped to image_url.
 */
package com.draratra.coupon.model.home;

import com.google.gson.annotations.SerializedName;
import com.draratra.coupon.model.MYData;

public class HomeActivityListInfo extends MYData {

    @SerializedName("activityLink")
    public String url;

    @SerializedName("materialLink")
    public String image_url;

}
