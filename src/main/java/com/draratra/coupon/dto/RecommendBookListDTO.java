/*
 * Response envelope carrying a recommended book list with a paging flag.
 */
package com.draratra.coupon.dto;

import com.draratra.coupon.model.RecommendBookList;

public class RecommendBookListDTO extends BaseDTO {
    public RecommendBookList data;
}
