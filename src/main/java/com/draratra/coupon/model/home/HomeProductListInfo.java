/*
 * Wraps the product list read from the JSON "list" field, left null if that key is missing.
 */
package com.draratra.coupon.model.home;

import com.google.gson.annotations.SerializedName;
import com.draratra.coupon.model.MYData;

import java.util.ArrayList;

public class HomeProductListInfo extends MYData{
    @SerializedName("list")
    public ArrayList<MYProductInfo> productInfos;
}
