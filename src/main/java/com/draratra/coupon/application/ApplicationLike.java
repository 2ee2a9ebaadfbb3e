/*
 * Empty class with no fields or methods, holding no state.
 */
package com.draratra.coupon.application;

public class ApplicationLike {
}
