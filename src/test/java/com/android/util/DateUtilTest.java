/*
 * Plain JUnit checks of DateUtil's day-string arithmetic, the fifteen-day tab list, meal-time
 * range lookup and the payment countdown.
 */
package com.android.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Date rules the result-check paging, the remote to-do tabs and the glucose meal choice rest on. */
public class DateUtilTest {

    @Test
    public void pagesDaysAcrossMonthAndYear() {
        // Day strings roll over month and year ends in both directions.
        assertEquals("20230301", DateUtil.formatGetDate("20230228", 1));
        assertEquals("20221231", DateUtil.formatGetDate("20230101", -1));
        assertEquals("2023-01-05", DateUtil.ymd2yymmdd("20230105"));
    }

    @Test
    public void futureListPutsTodayAtTheSelectedTab() throws Exception {
        List<String> days = DateUtil.temporaryFutrueList();
        // The list holds fifteen days with today at index 7, so seven days sit on each side.
        assertEquals(15, days.size());
        // DocRemoteListActivity selects tab size - 8.
        assertEquals(DateUtil.dateToString(new Date(), "yyyy-MM-dd"), days.get(days.size() - 8));
        assertEquals(DateUtil.dateToString(new Date(), "MM-dd"), DateUtil.y_m_d2mmdd(days.get(7)));
    }

    @Test
    public void isBetweenFindsTheMealRange() {
        String ranges = "00:00-7:01,7:01-8:01,8:01-11:01,21:01-23:59";
        Calendar c = Calendar.getInstance();
        c.set(2023, 0, 1, 7, 30);
        // Ranges are H:mm pairs separated by commas; 7:30 falls inside the second one.
        assertEquals("7:01-8:01", DateUtil.isBetween(c.getTime(), ranges));
        c.set(2023, 0, 1, 8, 1);
        // At 8:01, where two ranges meet, the range that starts there is returned.
        assertEquals("8:01-11:01", DateUtil.isBetween(c.getTime(), ranges));
        c.set(2023, 0, 1, 12, 0);
        // Noon lies in no range and gives an empty result.
        assertEquals("", DateUtil.isBetween(c.getTime(), ranges));
    }

    @Test
    public void remainingPayTimeIsPositiveOnlyBeforeTheDeadline() {
        String later = DateUtil.dateToString(new Date(System.currentTimeMillis() + 600_000), "yyyyMMddHHmmss");
        String earlier = DateUtil.dateToString(new Date(System.currentTimeMillis() - 600_000), "yyyyMMddHHmmss");
        long left = DateUtil.getCurrentMillTime(later);
        // The formatted deadline drops milliseconds, so up to a second less than 600000 remains;
        // the 590000 floor allows for a slow run.
        assertEquals(true, left > 590_000 && left <= 600_000);
        assertEquals(true, DateUtil.getCurrentMillTime(earlier) < 0);
        // A null deadline counts as no time left.
        assertEquals(0, DateUtil.getCurrentMillTime(null));
    }
}
