/*
 * One shared printer handle guarded by the instance's monitor: init, printReceipt and destroy are
 * all synchronized, so a close cannot run in the middle of a print. The receipt's lines are
 * assembled in order from the PrintFact, with null parts skipped or blanked, and the current time
 * is added last.
 */
package com.pelsatec.ble.util;

import android.content.Context;

import com.android.util.AppUtil;
import com.pelsatec.ble.bean.PrintFact;
import com.pelsatec.stub.printer.ReceiptPrinter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Prints a measurement receipt on the receipt printer: title, patient, result lines (by key order),
 * state, advice and time. init opens the printer, destroy closes it; a receipt given before init
 * opens it first.
 */
public class PrintUtil {
    private static final PrintUtil INSTANCE = new PrintUtil();
    private ReceiptPrinter printer;

    public static PrintUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (printer == null) {
            // The application context keeps the printer from holding an Activity; repeated calls
            // do nothing while a printer is open.
            printer = ReceiptPrinter.open(context.getApplicationContext());
        }
    }

    public synchronized void printReceipt(PrintFact fact) {
        if (printer == null) {
            init(AppUtil.getApp());
        }
        List<String> lines = new ArrayList<>();
        lines.add(fact.getTitle());
        lines.add("姓名：" + fact.getName());
        if (fact.getMap() != null) {
            // The TreeMap orders lines by key as strings, so "10" prints before "2"; the keys
            // themselves are not printed.
            for (Map.Entry<String, String> line : new TreeMap<>(fact.getMap()).entrySet()) {
                lines.add(line.getValue());
            }
        }
        // A null main state becomes empty, and trim drops the leading space that leaves: null plus
        // "low" gives " low", printed as "low".
        String state = fact.getStatue() == null ? "" : fact.getStatue();
        if (fact.getLowStatue() != null) {
            state = state + " " + fact.getLowStatue();
        }
        lines.add("结果：" + state.trim());
        if (fact.getDescribe() != null) {
            lines.add("建议：" + fact.getDescribe());
        }
        // The time of printing, not of the measurement.
        lines.add("时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        printer.print(lines);
    }

    public synchronized void destroy() {
        if (printer != null) {
            printer.close();
            printer = null;
        }
    }
}
