/*
 * Stand-in for an internal of the short-drama content SDK, written from what
 * com/bytedance/sdk/dp/proguard/z/e.java (the banner card) calls; not the vendor's code.
 */
package com.bytedance.sdk.dp.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Counts as text: below 10000 as is, above in 万 with the given decimals (12345, 2 → "1.23万"). */
public final class r {
    private r() {
    }

    public static String a(long count, int decimals) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return BigDecimal.valueOf(count).divide(BigDecimal.valueOf(10000), decimals, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "万";
    }
}
