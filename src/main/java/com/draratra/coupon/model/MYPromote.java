/*
 * Category entry that Gson fills from the cpic and cname keys, with a list of subcategories and an
 * untyped field for attached ad data.
 */
package com.draratra.coupon.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MYPromote extends MYData {
    private static final long serialVersionUID = 1L;

    @SerializedName("cpic")
    public String icon;

    @SerializedName("cname")
    public String name;

    public Object mAdData;
    public ArrayList<SubCategoryInfo> subcategories;

    /**
     * Each subcategory carries its own id, name and picture fields.
     */
    class SubCategoryInfo extends MYData {
        public String subcid;
        public String scname;
        public String scpic;
    }

    public String cid;

}
