/*
 * Response envelope whose data field holds one ad page model.
 */
package com.draratra.coupon.dto;

import com.draratra.coupon.model.AdPagesModel;

public class AdPagesDto extends BaseDTO {

    private static final long serialVersionUID = 1L;

    public AdPagesModel data;
}
