/*
 * Bookshelf payload holding a list of BookInfo entries.
 */
package com.draratra.coupon.model;

import java.util.ArrayList;

public class HomeBookShelf extends MYData {

    public ArrayList<BookInfo> books;

}
