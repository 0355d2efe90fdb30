/*
 * Dialog with one EditText that passes non-empty text to an IMeasureListener when the keyboard's
 * send action fires. The layout id and the EditText are supplied to AboveInputMethodDialog through
 * the two overrides.
 */
package com.comm.util.dialog;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.comm.util.R;

public class EditTextInputDialog extends AboveInputMethodDialog {
    private EditText etReply;
    private IMeasureListener listener;

    public EditTextInputDialog(@NonNull Context context, IMeasureListener listener) {
        super(context);
        this.listener = listener;
        etReply = findViewById(R.id.et_reply);
        etReply.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String replyTxt = String.valueOf(etReply.getText());
                // Empty text returns false, so the send action is not consumed. Whitespace-only
                // text such as " " has length 1 and is committed. The field is not cleared after a
                // commit.
                if (replyTxt.length() > 0) {
                    listener.commitReply(replyTxt);
                    return true;
                }
            }
            return false;
        });
    }

    @Override
    protected int getContextViewResource() {
        return R.layout.doc_dialog_editext_input;
    }

    @Override
    protected EditText getEditText() {
        // The EditText is looked up again and the field reassigned on every call.
        etReply = findViewById(R.id.et_reply);
        return etReply;
    }

    public interface IMeasureListener {
        void commitReply(String txtContent);
    }
}
