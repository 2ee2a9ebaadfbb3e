/*
 * Plain public-field holder for coupon link strings and coupon counts, the counts kept as strings
 * rather than numbers.
 */
package com.draratra.coupon.model.home;

import com.draratra.coupon.model.MYData;

public class CouponLinkInfo extends MYData {

 public String couponClickUrl;
 public String itemUrl;
 public String shortUrl;
 public String tpwd;

 public String couponRemainCount;
 public String couponTotalCount;
}
