package com.android.util;

import java.math.BigDecimal;

public class NumberArithmeticUtils {

    /**
     * A price in yuan for display: zero gives "免费", any other number two decimals ("12.5" gives
     * "12.50"); text that is no number comes back as it is ("" for null).
     */
    public static String freeOrMoney(String money) {
        if (money == null) return "";
        try {
            BigDecimal value = new BigDecimal(money.trim());
            if (value.signum() == 0) return "免费";
            return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return money;
        }
    }
}
