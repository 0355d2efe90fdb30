package com.pelsatec.ble.util;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.pelsatec.ble.R;

/**
 * Shows a message of the server (such as the refusal text of an upload answered with 12580) with
 * one button that closes it.
 */
public class MyDialog extends DialogFragment {
    private static final String PARAM_MESSAGE = "param_message";

    public static MyDialog newInstance(String message) {
        MyDialog dialog = new MyDialog();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_MESSAGE, message);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * An answer that arrives after the screen has saved its state or closed shows no dialog, since
     * a fragment manager in that state cannot take one.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (!manager.isStateSaved() && !manager.isDestroyed()) {
            super.show(manager, tag);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(getArguments() == null ? "" : getArguments().getString(PARAM_MESSAGE))
                .setPositiveButton(R.string.ble_dialog_ok, (dialog, which) -> dismissAllowingStateLoss())
                .create();
    }
}
