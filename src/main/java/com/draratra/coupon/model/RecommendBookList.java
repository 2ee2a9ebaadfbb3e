/*
 * Recommended books section with a title, an id, its books and a hasMore paging flag.
 */
package com.draratra.coupon.model;

import java.util.ArrayList;

public class RecommendBookList extends MYData {

    public String title;
    public String recommendId;
    public boolean hasMore;
    public ArrayList<BookInfo> books;

}
