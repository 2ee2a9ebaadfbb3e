/*
 * One recommendation section: a title, its recommend id and its books.
 */
package com.draratra.coupon.model;

import java.util.ArrayList;

public class HomeRecommendInfo extends MYData {

    public String title;
    public String recommendId;
    public ArrayList<BookInfo> books;

}
