/*
 * Response envelope carrying one page of book comments in data.
 */
package com.draratra.coupon.dto;

import com.draratra.coupon.model.BookCommentList;

public class BookCommentListDTO extends BaseDTO {

    public BookCommentList data;
}
