/*
 * Tab bar icon with a title, selected and unselected images mapped from snake_case JSON keys, and
 * a target url.
 */
package com.draratra.coupon.model;

import com.google.gson.annotations.SerializedName;

public class MYTabBarIcon extends MYData {

    public static final int ICON_TYPE_FLOAT = 0;
    public static final int ICON_TYPE_TAB_BAR = 1;
    public String title;
    @SerializedName("image_unselected")
    public String imageUnselected;
    @SerializedName("image_selected")
    public String imageSelected;
    public String url;

}
