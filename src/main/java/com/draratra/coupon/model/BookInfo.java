/*
 * Book metadata payload with an optional latest-catalogue entry, a numeric status and a list of
 * type tags.
 */
package com.draratra.coupon.model;

import java.util.ArrayList;

public class BookInfo extends MYData {

    public String name;
    public String description;
    public String desc;
    public String author;
    public String imageUrl;
    public String downloadUrl;
    public String createTime;
    public String publishTime;
    public String statusName;

    public String readProgress;
    public Catalogue latest_catalogue;

    public ArrayList<String> typeList;

    public int status;

    /**
     * Non-static inner class, so each instance belongs to an enclosing BookInfo.
     */
    public class Catalogue extends MYData {
        public String chapter_name;
        public String chapter;
        public String update_time;

    }

    /**
     * Joins the tags with " / ", so [a, b] gives "a / b". Returns an empty string for a null or
     * empty list.
     */
    public String getTypeString() {
        if (typeList == null || typeList.isEmpty()) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < typeList.size(); i++) {
            // The separator goes before every element except the first, so the result never ends
            // with one.
            if (i != 0) {
                stringBuilder.append(" / ");
            }
            stringBuilder.append(typeList.get(i));
        }

        return stringBuilder.toString();
    }
}
