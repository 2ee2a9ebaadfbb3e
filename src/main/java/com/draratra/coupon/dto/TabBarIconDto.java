/*
 * Response envelope for tab bar styling. Gson maps the JSON content object to TabBarIconWrapper,
 * and its bottom_bar array fills icons.
 */
package com.draratra.coupon.dto;

import com.google.gson.annotations.SerializedName;
import com.draratra.coupon.model.MYTabBarIcon;

import java.util.List;

public class TabBarIconDto extends BaseDTO {
    @SerializedName("content")
    public TabBarIconWrapper icons;

    /**
     * Returns null when the content object was absent, so callers must check for null.
     */
    public List<MYTabBarIcon> getIcons() {
        return icons != null ? icons.icons : null;
    }

    public static class TabBarIconWrapper {
        public String bg_color;
        public String unselect_word_color;
        public String select_word_color;
        public int recommend_switch;
        @SerializedName("bottom_bar")
        public List<MYTabBarIcon> icons;
    }
}
