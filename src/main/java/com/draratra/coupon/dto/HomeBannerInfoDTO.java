/*
 * Response envelope whose data is a list of home banner entries.
 */
package com.draratra.coupon.dto;

import com.draratra.coupon.model.home.HomeBannerInfo;

import java.util.ArrayList;

public class HomeBannerInfoDTO extends BaseDTO {
    public ArrayList<HomeBannerInfo> data;
}
