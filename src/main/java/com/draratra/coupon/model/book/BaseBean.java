/*
 * Response base type adding a public ok flag on top of MYData.
 */
package com.draratra.coupon.model.book;

import com.draratra.coupon.model.MYData;

public class BaseBean extends MYData {
    public boolean ok;
}
