package com.android.util;

/**
 * Sorts a measured value against its bounds: "low", "normal", "high"; for blood glucose
 * "rel_low", "normal", "rel_high", "very_high".
 */
public class StringUtilKt {

    /** Below bounds[0] is "low", above bounds[1] is "high", anything between (bounds included) is "normal". */
    public static String getTwoIntRange(int value, int[] bounds) {
        return twoDoubleRange(value, new double[]{bounds[0], bounds[1]});
    }

    public static String twoDoubleRange(double value, double[] bounds) {
        if (value < bounds[0]) return "low";
        if (value > bounds[1]) return "high";
        return "normal";
    }

    /**
     * Glucose in mmol/L against {low, normal top, high top}: before a meal and before sleep
     * {3.9, 7.0, 8.4}; after a meal, 1 hour {3.9, 9.4, 11.1}, otherwise 2 hours {3.9, 7.8, 11.1}.
     */
    public static String getCheckDateConclusion(String mealStatus, double mmol, int timeInterval) {
        double[] level;
        if ("BLOOD_GLUCOSE_BM".equals(mealStatus)) {
            level = timeInterval == 1 ? new double[]{3.9, 9.4, 11.1} : new double[]{3.9, 7.8, 11.1};
        } else {
            level = new double[]{3.9, 7.0, 8.4};
        }
        if (mmol < level[0]) return "rel_low";
        if (mmol <= level[1]) return "normal";
        if (mmol <= level[2]) return "rel_high";
        return "very_high";
    }
}
