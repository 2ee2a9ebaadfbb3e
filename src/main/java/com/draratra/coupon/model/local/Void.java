/*
 * Final class with no fields or methods; instances carry no data.
 */
package com.draratra.coupon.model.local;

public final class Void {
}
