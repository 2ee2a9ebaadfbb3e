package com.draratra.coupon.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MYDecimalFormat {

    /**
     * Rounds half up to at most two decimals and drops trailing zeros: 12.5 gives "12.5", 9.999
     * gives "10", 3.456 gives "3.46". The dot never depends on the locale.
     */
    public static String formatPrice(double price) {
        // BigDecimal.valueOf starts from the double's shortest decimal text, so 2.675 rounds up to
        // 2.68, not down to 2.67.
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
