/*
 * Response envelope whose data is a list of home activity entries.
 */
package com.draratra.coupon.dto;

import com.draratra.coupon.model.home.HomeActivityListInfo;

import java.util.ArrayList;

public class HomeActivityListDTO extends BaseDTO {

    public ArrayList<HomeActivityListInfo> data;

}
