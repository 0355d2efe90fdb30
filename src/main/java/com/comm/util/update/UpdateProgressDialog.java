/*
 * ProgressDialog preset for update downloads: both constructors call initDialog, which sets a
 * horizontal bar and title and blocks closing by the back key or an outside touch.
 */
package com.comm.util.update;

import android.app.ProgressDialog;
import android.content.Context;

public class UpdateProgressDialog extends ProgressDialog {

    public UpdateProgressDialog(Context context) {
        super(context);
        initDialog(context);
    }

    public UpdateProgressDialog(Context context, int theme) {
        super(context, theme);
        initDialog(context);
    }

    private void initDialog(Context context){
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setTitle("版本更新中");
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
