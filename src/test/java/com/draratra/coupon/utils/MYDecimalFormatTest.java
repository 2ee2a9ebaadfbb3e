/*
 * Checks that MYDecimalFormat.formatPrice rounds half up to at most two decimals, drops trailing
 * zeros and always uses a dot as the decimal separator, whatever the default locale.
 */
package com.draratra.coupon.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

public class MYDecimalFormatTest {

    @Test
    public void roundsHalfUpToTwoDecimalsWithoutTrailingZerosInAnyLocale() {
        Locale locale = Locale.getDefault();
        // Germany uses a comma as the decimal separator, so a formatter that follows the locale
        // would give "12,5" and fail.
        Locale.setDefault(Locale.GERMANY);
        try {
            String[] out = {MYDecimalFormat.formatPrice(12.5), MYDecimalFormat.formatPrice(9.999),
                    MYDecimalFormat.formatPrice(3.456), MYDecimalFormat.formatPrice(2.675),
                    MYDecimalFormat.formatPrice(0.1 + 0.2), MYDecimalFormat.formatPrice(59.90),
                    MYDecimalFormat.formatPrice(100), MYDecimalFormat.formatPrice(0.004)};
            // 2.675 is stored as a double slightly below 2.675, yet 2.68 is expected, so rounding
            // must not act on the raw binary value; 0.1 + 0.2 gives 0.30000000000000004, which
            // becomes 0.3.
            assertEquals("[12.5, 10, 3.46, 2.68, 0.3, 59.9, 100, 0]", java.util.Arrays.toString(out));
        } finally {
            // Puts the previous default locale back so other tests run unaffected.
            Locale.setDefault(locale);
        }
    }
}
