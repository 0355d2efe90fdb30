/*
 * Checks the labels getCheckDateConclusion gives glucose values by check type and meal state.
 */
package com.android.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Glucose conclusions shown and spoken on the result screen, by meal state. */
public class StringUtilKtTest {

    @Test
    public void glucoseConclusionFollowsMealState() {
        assertEquals("normal", StringUtilKt.getCheckDateConclusion("BLOOD_GLUCOSE_AM", 6.5, 0));
        assertEquals("rel_high", StringUtilKt.getCheckDateConclusion("BLOOD_GLUCOSE_AM", 8.0, 0));
        assertEquals("very_high", StringUtilKt.getCheckDateConclusion("SLEEP_AM", 9.0, 0));
        // The same 9.0 under BLOOD_GLUCOSE_BM is normal at state 1 but rel_high at state 2, so the
        // state chooses the limits.
        assertEquals("normal", StringUtilKt.getCheckDateConclusion("BLOOD_GLUCOSE_BM", 9.0, 1));
        assertEquals("rel_high", StringUtilKt.getCheckDateConclusion("BLOOD_GLUCOSE_BM", 9.0, 2));
        assertEquals("rel_low", StringUtilKt.getCheckDateConclusion("BLOOD_GLUCOSE_BM", 3.0, 2));
    }
}
