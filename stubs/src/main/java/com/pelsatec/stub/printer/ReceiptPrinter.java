package com.pelsatec.stub.printer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the receipt printer (a device; its SDK is not named in the code): opened by the app,
 * it keeps every receipt it is given, line by line, in the order printed, until closed.
 */
public class ReceiptPrinter {
    private static final List<List<String>> PRINTED = Collections.synchronizedList(new ArrayList<>());
    private boolean open = true;

    public static ReceiptPrinter open(Context context) {
        return new ReceiptPrinter();
    }

    /** Prints one receipt; a closed printer prints nothing and says so. */
    public boolean print(List<String> lines) {
        if (!open) {
            return false;
        }
        PRINTED.add(new ArrayList<>(lines));
        return true;
    }

    public void close() {
        open = false;
    }

    /** The receipts printed so far, oldest first. */
    public static List<List<String>> printed() {
        return new ArrayList<>(PRINTED);
    }
}
