/*
 * Multiplies and compares decimal strings through BigDecimal, mapping null, empty or unparseable
 * input to zero first.
 */
package com.selnolin.jiancai.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额、数量的精确计算（字符串进出，避免浮点误差）
 */
public class BigDecimalUtils {

    /** v1 × v2，保留 scale 位小数（四舍五入） */
    public static String mul(String v1, String v2, int scale) {
        // Rounds the exact product once: mul("1.005", "1", 2) gives "1.01"; toPlainString avoids
        // exponent notation.
        return toDecimal(v1).multiply(toDecimal(v2)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** v1 >= v2 时为 true */
    public static boolean compare(String v1, String v2) {
        return toDecimal(v1).compareTo(toDecimal(v2)) >= 0;
    }

    /**
     * Surrounding spaces are trimmed; mul("abc", "2", 2) gives "0.00".
     */
    private static BigDecimal toDecimal(String v) {
        if (TextUtils.isEmpty(v)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
