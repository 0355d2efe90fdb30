package com.comm.util.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.comm.util.R;
import com.comm.util.bean.UpdateBean;

public class UpdateDialogFragment extends DialogFragment {
    public static final String UPDATE_MSG = "UPDATE_MSG";

    /*
     * The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it.
     */
    public interface NoticeDialogListener {
        /**
         * 执行更新操作
         */
        void updateResult(UpdateBean updateBean);

        void onDialogPositiveClick(DialogFragment dialog, UpdateBean updateBean);
        void onDialogNegativeClick(DialogFragment dialog);
    }

    // Use this instance of the interface to deliver action events
    NoticeDialogListener mListener;

    /**
     * 根据bean适配显示更新id
     * @param updateBean 更新信息
     * @return 返回弹出框对象
     */
    public static DialogFragment newInstance(UpdateBean updateBean) {
        UpdateDialogFragment upDialog = new UpdateDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(UPDATE_MSG, updateBean);
        upDialog.setArguments(bundle);

        return upDialog;
    }

    private UpdateBean updateMsg;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction

        updateMsg = getArguments().getParcelable(UPDATE_MSG);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View myView = inflater.inflate(R.layout.dialog_update, null);

        TextView tvUpdateTitle = myView.findViewById(R.id.tv_update_title);
        TextView tvUpDescribe = myView.findViewById(R.id.tv_up_describe);

        TextView tvUpdateYes = myView.findViewById(R.id.tv_update_yes);
        TextView tvUpdateNo = myView.findViewById(R.id.tv_update_no);

        tvUpdateYes.setOnClickListener(v -> {
            // Send the positive button event back to the host activity
            mListener.onDialogPositiveClick(UpdateDialogFragment.this,updateMsg);
        });
        tvUpdateNo.setOnClickListener(v -> {
            // Send the negative button event back to the host activity
            mListener.onDialogNegativeClick(UpdateDialogFragment.this);
        });

        builder.setView(myView);

        // Create the AlertDialog object and return it
        AlertDialog alertDialog = builder.create();

        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the NoticeDialogListener so we can send events to the host
            mListener = (NoticeDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }
    }
}
