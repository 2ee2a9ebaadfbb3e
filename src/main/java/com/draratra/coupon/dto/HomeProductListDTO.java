/*
 * Response envelope carrying home product list information as its data.
 */
package com.draratra.coupon.dto;

import com.draratra.coupon.model.home.HomeProductListInfo;

public class HomeProductListDTO extends BaseDTO {

    public HomeProductListInfo data;

}
