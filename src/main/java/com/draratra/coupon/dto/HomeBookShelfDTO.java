/*
 * Response envelope carrying a bookshelf of BookInfo entries as data.
 */
package com.draratra.coupon.dto;

import com.draratra.coupon.model.HomeBookShelf;

public class HomeBookShelfDTO extends BaseDTO {

    public HomeBookShelf data;

}
