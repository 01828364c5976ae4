package com.beltebex.seven.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的算术运算
 */
public class UtilArithmetic {

    /**
     * v1 / v2 rounded half-up to scale decimals, e.g. div(57, 100, 2) = 0.57. A divisor of 0
     * (e.g. a battery broadcast without a scale) gives 0.
     */
    public static double div(int v1, int v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        if (v2 == 0) {
            return 0;
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }
}
