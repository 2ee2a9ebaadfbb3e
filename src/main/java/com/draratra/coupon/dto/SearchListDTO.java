/*
 * Response envelope carrying search result books in its data field.
 */
package com.draratra.coupon.dto;

import com.draratra.coupon.model.SearchListInfo;

public class SearchListDTO extends BaseDTO {
    public SearchListInfo data;
}
