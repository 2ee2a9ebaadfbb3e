/*
 * Response envelope carrying a book together with its chapters as data.
 */
package com.draratra.coupon.dto;

import com.draratra.coupon.model.BookDetailInfo;

public class BookDetailInfoDTO extends BaseDTO {

    public BookDetailInfo data;

}
