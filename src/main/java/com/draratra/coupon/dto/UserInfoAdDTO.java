/*
 * Response envelope carrying the user's icon, name and ad list as data.
 */
package com.draratra.coupon.dto;

import com.draratra.coupon.model.UserInfoAd;

public class UserInfoAdDTO extends BaseDTO {
    public UserInfoAd data;
}
