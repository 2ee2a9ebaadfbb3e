/*
 * Response envelope carrying coupon link information in its data field.
 */
package com.draratra.coupon.dto;

import com.draratra.coupon.model.home.CouponLinkInfo;

public class CouponLinkDTO extends BaseDTO {

    public CouponLinkInfo data;
}
