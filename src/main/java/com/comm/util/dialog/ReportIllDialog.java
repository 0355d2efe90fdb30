/*
 * Platform DialogFragment form for sending a report or notice to a chosen doctor. newInstance
 * packs the type, an optional extra text and a doctor list into the arguments. onCreateView
 * preselects the doctor marked as default, sets the title for type 4 or 5, and shows the extra
 * text only when it is non-empty. Its commit button validates the doctor name and the content
 * before calling the host. onAttach casts the context to DialogReportListener, so the host
 * activity must implement it. The doctor row delegates picking another doctor to the host, which
 * can show a new name through setDoctor.
 */
package com.comm.util.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.util.ToastUtil;
import com.comm.util.R;
import com.comm.util.bean.DoctorDetail;

import java.util.ArrayList;

public class ReportIllDialog extends DialogFragment {
    public static final String TYPE_REPORT = "typeShow";
    public static final String UP_DATA = "updata";
    private DialogReportListener mListener;
    private TextView tvReportSeach;
    private EditText etContent;
    /**
     * Only the loop in onCreateView assigns this; it stays 0 when no doctor is marked default, and
     * setDoctor changes just the displayed name.
     */
    private int defdocID;

    public static ReportIllDialog newInstance(int typeReport, String updata, ArrayList<DoctorDetail> doctorList) {
        ReportIllDialog reportIllDialog = new ReportIllDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_REPORT, typeReport);
        bundle.putString(UP_DATA, updata);
        bundle.putParcelableArrayList("doctorList", doctorList);
        reportIllDialog.setArguments(bundle);
        return reportIllDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_report_ill, container, false);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        view.findViewById(R.id.tv_report_search).setOnClickListener(v -> {
            mListener.onDialogShowDocClick(this);
        });
        tvReportSeach = view.findViewById(R.id.tv_report_search);
        etContent = view.findViewById(R.id.et_content);
        // The for-each needs a non-null list, so newInstance must be given a non-null doctorList.
        ArrayList<DoctorDetail> doctorList = getArguments().getParcelableArrayList("doctorList");
        for (DoctorDetail doctorDetail : doctorList) {
            // If several doctors have default status 1, the last one in the list wins both the id
            // and the shown name.
            if (doctorDetail.getDefaultStatus() == 1) {
                defdocID = doctorDetail.getDoctorId();
                tvReportSeach.setText(doctorDetail.getDoctorName());
            }
        }
        // A missing type yields -1; any value other than 4 or 5 keeps the title from the layout.
        final int typeReport = getArguments().getInt(TYPE_REPORT, -1);

        if (typeReport == 4) {
            tvTitle.setText("上报病情");
        } else if (typeReport == 5) {
            tvTitle.setText("医生通知");
        }
        String updata = getArguments().getString(UP_DATA);
        final TextView tvUpdata = view.findViewById(R.id.tv_up_data);
        if (!TextUtils.isEmpty(updata)) {
            tvUpdata.setVisibility(View.VISIBLE);
            tvUpdata.setText(updata);
        }
        view.findViewById(R.id.tv_commit_ill).setOnClickListener((v) -> {
            String txtContent = etContent.getText().toString().trim();
            // Validation checks the displayed doctor name, not defdocID. An empty name shows
            // "请选择医生" before the content is checked at all.
            if (TextUtils.isEmpty(tvReportSeach.getText().toString().trim())) {
                ToastUtil.showShort("请选择医生");
            } else {
                if (TextUtils.isEmpty(txtContent)) {
                    ToastUtil.showShort("请输入上报内容");
                } else {
                    // Commit does not dismiss the dialog; the host receives this instance so it
                    // can close it after sending.
                    mListener.onDialogCommitIlllick(this, defdocID, typeReport, txtContent);
                }
            }

        });
        view.findViewById(R.id.tv_close).setOnClickListener((vi) -> {
            dismiss();
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement DialogReportListener fails here with ClassCastException.
        mListener = (DialogReportListener) context;
    }

    /**
     * Empty names are ignored. tvReportSeach is set only in onCreateView, so this must be called
     * after the view exists.
     */
    public void setDoctor(String sDocName) {
        if (!TextUtils.isEmpty(sDocName)) {
            tvReportSeach.setText(sDocName);
        }
    }

    public interface DialogReportListener {
        void onDialogShowDocClick(DialogFragment dialog);

        void onDialogCommitIlllick(DialogFragment dialog, int docId, int type, String content);
    }
}
