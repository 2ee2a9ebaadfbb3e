/*
 * Wrapper holding a list of recommendation sections under home_recommend_list.
 */
package com.draratra.coupon.model;

import java.util.ArrayList;

public class HomeRecommendList extends MYData {
    public ArrayList<HomeRecommendInfo> home_recommend_list;
}
