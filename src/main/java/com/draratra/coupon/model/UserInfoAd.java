/*
 * User name and icon together with a list of HomeTopInfo.BannerInfo ad entries.
 */
package com.draratra.coupon.model;

import com.draratra.coupon.model.home.HomeTopInfo;

import java.util.ArrayList;

public class UserInfoAd extends MYData {

    public String user_icon;
    public String user_name;
    public ArrayList<HomeTopInfo.BannerInfo> ad_list;
}
