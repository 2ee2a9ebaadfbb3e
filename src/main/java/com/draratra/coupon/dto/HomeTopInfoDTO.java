/*
 * Response envelope carrying home top-area information in its data field.
 */
package com.draratra.coupon.dto;

import com.draratra.coupon.model.home.HomeTopInfo;

public class HomeTopInfoDTO extends BaseDTO {

    public HomeTopInfo data;

}
