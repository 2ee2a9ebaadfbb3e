/*
 * Declares Hybrid, a package-private class with no members.
 */
package com.draratra.coupon.module.webview;

class Hybrid {
}
