/*
 * Declares HybridShareManager as a public class with no members.
 */
package com.draratra.coupon.module.webview;

public class HybridShareManager {
}
