package com.android.util.circledialog.view.listener;

import android.view.View;

/**
 * A tap on an item of a dialog's list; returning true closes the dialog.
 */
public interface OnRvItemClickListener {
    boolean onItemClick(View view, int position);
}
