/*
 * Response envelope whose data is a list of product info entries.
 */
package com.draratra.coupon.dto;

import com.draratra.coupon.model.home.MYProductInfo;

import java.util.ArrayList;

public class HotProductListDTO extends BaseDTO {

    public ArrayList<MYProductInfo> data;

}
