/*
 * Response envelope carrying one chapter's information in its data field.
 */
package com.draratra.coupon.dto;

import com.draratra.coupon.model.ChapterInfo;

public class ChapterInfoDTO extends BaseDTO {

    public ChapterInfo data;

}
