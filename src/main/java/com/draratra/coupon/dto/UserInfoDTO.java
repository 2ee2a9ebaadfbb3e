/*
 * Response envelope carrying the user id and access credentials as data.
 */
package com.draratra.coupon.dto;

import com.draratra.coupon.model.UserInfo;

public class UserInfoDTO extends BaseDTO {

    public UserInfo data;

}
