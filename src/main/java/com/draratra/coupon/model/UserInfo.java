/*
 * Login credential payload. Gson maps the JSON keys userId, accessKey and accessToken onto
 * snake_case fields.
 */
package com.draratra.coupon.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo extends MYData {

    /**
     * userId,accessKey,accessToken
     */
    @SerializedName("userId")
    public String user_id;
    @SerializedName("accessKey")
    public String access_Key;
    @SerializedName("accessToken")
    public String auth_session;

}
