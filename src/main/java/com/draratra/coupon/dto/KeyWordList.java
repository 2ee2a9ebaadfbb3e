/*
 * Payload holding hot search words, with id-based equality inherited from MYData.
 */
package com.draratra.coupon.dto;

import com.draratra.coupon.model.MYData;

import java.util.ArrayList;

public class KeyWordList extends MYData {

    public ArrayList<String> hotWords;

}
