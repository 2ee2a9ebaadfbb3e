/*
 * Search result payload holding a list of BookInfo entries.
 */
package com.draratra.coupon.model;

import java.util.ArrayList;

public class SearchListInfo extends MYData {

    public ArrayList<BookInfo> books;

}
