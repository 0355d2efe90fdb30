package com.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date formatting and parsing with the patterns the screens use (yyyyMMdd, yyyyMMddHHmmss, ...).
 */
public class DateUtil {

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static Date stringToDate(String text, String pattern) throws ParseException {
        if (text == null) throw new ParseException("null date", 0);
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    /** The yyyyMMdd day that lies deltaDays from the given yyyyMMdd day. */
    public static String formatGetDate(String yyyyMMdd, int deltaDays) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(stringToDate(yyyyMMdd, "yyyyMMdd"));
        } catch (ParseException e) {
            return yyyyMMdd;
        }
        calendar.add(Calendar.DAY_OF_MONTH, deltaDays);
        return dateToString(calendar.getTime(), "yyyyMMdd");
    }

    /** yyyyMMdd to yyyy-MM-dd; text that is no such date comes back as it is. */
    public static String ymd2yymmdd(String yyyyMMdd) {
        return convert(yyyyMMdd, "yyyyMMdd", "yyyy-MM-dd");
    }

    /** yyyy-MM-dd to MM-dd. */
    public static String y_m_d2mmdd(String ymd) {
        return convert(ymd, "yyyy-MM-dd", "MM-dd");
    }

    private static String convert(String text, String from, String to) {
        try {
            return dateToString(stringToDate(text, from), to);
        } catch (ParseException e) {
            return text;
        }
    }

    /** 15 days as yyyy-MM-dd, from 7 days ago to 7 days ahead; today is at index 7. */
    public static List<String> temporaryFutrueList() throws ParseException {
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        for (int i = 0; i < 15; i++) {
            list.add(dateToString(calendar.getTime(), "yyyy-MM-dd"));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * The first of the comma-separated "H:mm-H:mm" ranges that holds the time of day of date
     * (start included, end excluded), or "" when none does.
     */
    public static String isBetween(Date date, String ranges) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        for (String range : ranges.split(",")) {
            String[] ends = range.trim().split("-");
            if (ends.length != 2) continue;
            if (minute >= minuteOfDay(ends[0]) && minute < minuteOfDay(ends[1])) return range.trim();
        }
        return "";
    }

    private static int minuteOfDay(String hm) {
        String[] parts = hm.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** 130 gives "2小时10分钟", 45 gives "45分钟". */
    public static String minuteToHourCN(int minutes) {
        int hours = minutes / 60;
        int rest = minutes % 60;
        return hours > 0 ? hours + "小时" + rest + "分钟" : rest + "分钟";
    }

    public static String timeStamp2Date(long millis, String pattern) {
        return dateToString(new Date(millis), pattern);
    }

    /** Milliseconds from now until the given yyyyMMddHHmmss time; 0 when it is null or unreadable. */
    public static long getCurrentMillTime(String yyyyMMddHHmmss) {
        try {
            return stringToDate(yyyyMMddHHmmss, "yyyyMMddHHmmss").getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            return 0;
        }
    }
}
