// Stand-in for com.qq.e.comm.util.AdError of the GDT ad SDK (not on Maven Central): the type that
// the ad listeners' signatures name.
package com.qq.e.comm.util;

/**
 * Why an ad failed.
 */
public class AdError {
}
