/*
 * Base for dialogs that show a subclass's layout at the bottom of the screen at full width and
 * stay above the soft keyboard. The constructor does all the window setup. The show listener then
 * focuses the subclass's EditText and asks for the keyboard. Subclasses supply only the layout id
 * and the EditText.
 */
package com.comm.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Dialog at the bottom of the screen that sits above the soft keyboard: it shows its layout full
 * width, and on showing focuses its EditText and opens the keyboard.
 */
public abstract class AboveInputMethodDialog extends Dialog {

    public AboveInputMethodDialog(Context context) {
        // The constructor calls getContextViewResource before the subclass's own field
        // initializers have run, so that method must not depend on the subclass's instance fields.
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContextViewResource());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // ADJUST_RESIZE shrinks the window when the keyboard opens, so the bottom-aligned
            // dialog moves up above it. STATE_ALWAYS_VISIBLE asks for the keyboard whenever the
            // window takes focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // getEditText is called at show time, after the content view exists, so the subclass can
        // find the view then. If it returns null, focusing and the keyboard request are skipped.
        setOnShowListener(dialog -> {
            EditText editText = getEditText();
            if (editText == null) return;
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    /**
     * The layout resource id passed to setContentView during construction.
     */
    protected abstract int getContextViewResource();

    protected abstract EditText getEditText();
}
