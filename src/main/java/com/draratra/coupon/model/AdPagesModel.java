/*
 * Ad page payload with display text, an image, lists of click and show tracking URLs, and a time
 * value.
 */
package com.draratra.coupon.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdPagesModel extends MYData {

    public String type;
    public String desc;
    public String deepUrl;
    public String title;
    public String createTime;
    public String description;
    public String name;
    public ArrayList<String> clickUrls;
    public ArrayList<String> showUrls;
    public String imageUrl;
    /**
     * Filled from the JSON key htmlUrl, not from a downloadUrl key.
     */
    @SerializedName("htmlUrl")
    public String downloadUrl;
    public long time;
}
