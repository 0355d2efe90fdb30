/*
 * Rounds doubles half-up to one or two decimals, or to a whole number.
 */
package com.comm.util;

import java.math.BigDecimal;

/**
 * Rounding of measured values.
 */
public class StringUtil {

    public static double decimalOnePlace(double value) {
        // BigDecimal.valueOf starts from the double's shortest decimal string, so 0.15 rounds up
        // to 0.2 instead of down from its binary value.
        return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double decimalTwoPlace(double value) {
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** Rounded to the nearest whole number. */
    public static int doubleToInt(double value) {
        return (int) Math.round(value);
    }
}
