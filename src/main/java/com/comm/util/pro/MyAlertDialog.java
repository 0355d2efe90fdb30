/*
 * Builds a platform AlertDialog that wraps a view supplied by the caller, with one positive and
 * one negative button.
 */
package com.comm.util.pro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class MyAlertDialog {

    /** A dialog around the content view with two buttons; the caller shows it. */
    public static AlertDialog getViewDialog(Context context, View content, int positiveTextRes,
                                            int negativeTextRes,
                                            DialogInterface.OnClickListener positive,
                                            DialogInterface.OnClickListener negative,
                                            boolean cancelable) {
        // The button labels are string resource ids, and either listener may be null. Either
        // button closes the dialog after its listener runs. With cancelable false, the back key
        // and taps outside do not close it.
        return new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton(positiveTextRes, positive)
                .setNegativeButton(negativeTextRes, negative)
                .setCancelable(cancelable)
                .create();
    }
}
