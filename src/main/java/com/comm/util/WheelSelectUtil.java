package com.comm.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Pickers of the input screens, with Android's own dialogs: one item of a list, a day (birthday),
 * a day and time (measuring time, not in the future).
 */
public class WheelSelectUtil {

    public interface SelectSingleListener {
        void select(String item);
    }

    public interface SelectDateListener {
        void select(Date date);
    }

    public interface SelectHourListener {
        void select(Date date);
    }

    public static void initSingleOptionPicker(Context context, List<String> items, SelectSingleListener listener) {
        String[] array = items.toArray(new String[0]);
        new AlertDialog.Builder(context)
                .setItems(array, (dialog, which) -> listener.select(array[which]))
                .show();
    }

    /** A day up to today; the listener gets that day at 00:00. */
    public static void initDateYearPicker(Context context, SelectDateListener listener) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, day);
            listener.select(picked.getTime());
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(now.getTimeInMillis());
        dialog.show();
    }

    /** A day up to today, then the hour and minute; the listener gets both together. */
    public static void initDateHourPicker(Context context, SelectHourListener listener) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) ->
                new TimePickerDialog(context, (timeView, hour, minute) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(year, month, day, hour, minute);
                    Date latest = new Date();
                    listener.select(picked.getTime().after(latest) ? latest : picked.getTime());
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show(),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(now.getTimeInMillis());
        dialog.show();
    }
}
