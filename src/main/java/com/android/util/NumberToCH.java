/*
 * Negative numbers get 负 and the rest is converted recursively. Numbers from 10000 up split into a
 * count of 万 and a remainder below 10000. Each part below 10000 is spelled digit by digit with 十,
 * 百 and 千.
 */
package com.android.util;

/**
 * Whole numbers in Chinese words for speech: 120 gives "一百二十", 105 "一百零五", 15 "十五".
 */
public class NumberToCH {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    public static String numberToCH(int number) {
        if (number < 0) return "负" + numberToCH(-number);
        if (number >= 10000) {
            int rest = number % 10000;
            String high = numberToCH(number / 10000) + "万";
            if (rest == 0) return high;
            // A remainder under 1000 needs a linking 零, e.g. 10005 gives "一万" + "零" + "五".
            return high + (rest < 1000 ? "零" : "") + numberToCH(rest);
        }
        if (number == 0) return DIGITS[0];
        String text = String.valueOf(number);
        StringBuilder sb = new StringBuilder();
        // Marks skipped zeros so that one 零 goes before the next nonzero digit, while trailing
        // zeros add nothing, e.g. 1001 gives "一千零一" and 1100 gives "一千一百".
        boolean zero = false;
        for (int i = 0; i < text.length(); i++) {
            int d = text.charAt(i) - '0';
            // The digit's place, from 3 for thousands down to 0 for ones, is used as an index into
            // UNITS.
            int unit = text.length() - 1 - i;
            if (d == 0) {
                zero = true;
                continue;
            }
            if (zero) sb.append(DIGITS[0]);
            zero = false;
            // 10 to 19 are said "十", "十五", not "一十五".
            if (!(d == 1 && unit == 1 && i == 0)) sb.append(DIGITS[d]);
            sb.append(UNITS[unit]);
        }
        return sb.toString();
    }
}
