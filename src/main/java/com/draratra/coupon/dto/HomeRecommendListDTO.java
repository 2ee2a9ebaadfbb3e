/*
 * Response envelope whose data is a list of recommendation sections.
 */
package com.draratra.coupon.dto;

import com.draratra.coupon.model.HomeRecommendInfo;

import java.util.ArrayList;

public class HomeRecommendListDTO extends BaseDTO {

    public ArrayList<HomeRecommendInfo> data;

}
