package com.raltalix.qsapp.utils;

import java.math.BigDecimal;

/**
 * Decimal arithmetic for money.
 */
public class ArithUtils {

    /**
     * Rounds half up to scale decimals: round(12.345, 2) = 12.35.
     */
    public static double round(double v, int scale) {
        return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
