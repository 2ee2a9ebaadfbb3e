/*
 * Integer constants for five tabs, indexed 0 through 4, plus Unknown as -1. Tab is an annotation
 * that exists only in source and applies to parameters.
 */
package com.draratra.coupon.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class HomeTab {

    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface Tab {
    }

    /**
     * Equals the number of constants from Home (0) to Me (4).
     */
    public static final int COUNT = 5;

    public static final int Unknown = -1;
    public static final int Home = 0;
    public static final int Category = 1;

    public static final int Plus = 2;
    public static final int Cart = 3;
    public static final int Me = 4;

}
