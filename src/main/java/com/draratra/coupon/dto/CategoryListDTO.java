/*
 * Response envelope whose data is a list of promote category entries.
 */
package com.draratra.coupon.dto;

import com.draratra.coupon.model.MYPromote;

import java.util.ArrayList;

public class CategoryListDTO extends BaseDTO {

    public ArrayList<MYPromote> data;

}
