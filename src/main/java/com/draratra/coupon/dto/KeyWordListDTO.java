/*
 * Response envelope carrying the hot search word list as data.
 */
package com.draratra.coupon.dto;

public class KeyWordListDTO extends BaseDTO {
    public KeyWordList data;
}
