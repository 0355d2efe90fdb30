/*
 * Bottom-sheet fragment that offers four action rows and can also search for team doctors through
 * a Retrofit API, reporting the results to the hosting activity. onAttach casts the context to
 * InterfaceBottom, so the host activity must implement it or attaching throws ClassCastException.
 * Tapping the reply row calls replyPatientDoc(6) and closes the sheet, while the other three rows
 * only close it. doctorSearch shows a ProgressDialog and posts the patient code, the business type
 * and an optional stored doctor id. On status code 0 it hands the list to setDocList, then calls
 * replyPatientDoc with 4 for "upDoctor" or 5 for "oversee". onDestroy disposes any pending request
 * and hides the progress dialog.
 */
package com.comm.util.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.util.AppUtil;
import com.comm.util.GsonUtil;
import com.comm.util.R;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.DoctorDetail;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.rx.DefaultObserver;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class BottomDialog extends BottomSheetDialogFragment {
    public static final String TAG_BOTTOM = "BottomDialogCheckResult";
    private ProgressDialog progressDialog;
    /**
     * Last doctor list received from doctorSearch; it is also handed to the host through
     * setDocList.
     */
    private ArrayList<DoctorDetail> doctorList;
    private InterfaceBottom interfaceBottom;
    private Disposable searchDisposable;

    /**
     * The patient code travels in the fragment arguments under "Intent.Patient.Code", so it
     * survives fragment recreation.
     */
    public static BottomDialog newInstance(int patientCode) {
        Bundle args = new Bundle();
        args.putInt("Intent.Patient.Code", patientCode);

        BottomDialog fragment = new BottomDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bootom_check_result, container, false);
        getArguments().getInt("Intent.Patient.Code");

        view.findViewById(R.id.tv_reply_patient).setOnClickListener(v -> {
            // Type 6 is sent to the host before dismiss, so the callback runs while the sheet is
            // still attached.
            interfaceBottom.replyPatientDoc(6);
            dismiss();
        });

        view.findViewById(R.id.tv_report_doc).setOnClickListener(v -> {
            dismiss();
        });
        view.findViewById(R.id.tv_notice_doc).setOnClickListener(v -> {
            dismiss();
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });
        return view;
    }

    /**
     * 获取团队医生
     *
     * @param businessType upDoctor / oversee
     */
    public void doctorSearch(int patientCode, final String businessType) {
        showProgressDialog();
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("patientCode", patientCode);
        arrayMap.put("businessType", businessType);
        // getParam falls back to -1, and String.valueOf turns that into "-1", which marks an unset
        // preference. A stored 123 becomes "123" and is sent as the string doctorCode.
        String doctorId = String.valueOf(SharedPreferencesUtils.getParam(AppUtil
                .getApp(), "doc_doctor_id", -1));
        if (!("-1").equals(doctorId)) {
            arrayMap.put("doctorCode", doctorId);
        }
        RequestBody requestBody = GsonUtil.noPatientCodeRequestBody(arrayMap);
        // The request runs on the io scheduler and its result is observed on the main thread, so
        // the callbacks can touch views. The Disposable is kept so that onDestroy can cancel the
        // request.
        searchDisposable = RetrofitFactory.create(ICommonApis.class).searchTeamForLeadDoctor(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount<List<DoctorDetail>>>() {
                    @Override
                    public void onSuccess(BaseCount<List<DoctorDetail>> baseCount) {
                        // Only status code 0 delivers the list. Any other code produces no host
                        // callback, and the loading dialog is then hidden in onFinish.
                        if (baseCount.getMeta().getStatusCode() == 0) {
                            BottomDialog.this.hideLoading();
                            // The cast needs getDataList to return an ArrayList; any other List
                            // implementation throws ClassCastException here.
                            doctorList = (ArrayList<DoctorDetail>) baseCount.getDataList();
                            interfaceBottom.setDocList(doctorList);
                            // A business type other than these two still updates the list but
                            // triggers no replyPatientDoc call.
                            if (businessType.equals("upDoctor")) {
                                interfaceBottom.replyPatientDoc(4);
                            } else if (businessType.equals("oversee")) {
                                interfaceBottom.replyPatientDoc(5);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // hideLoading may already have run in onSuccess; the null and isShowing
                        // checks make this second call harmless.
                        BottomDialog.this.hideLoading();
                    }
                });
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each call replaces the field with a new dialog, so hideLoading only reaches the most recent
     * one. getContext must be non-null, which means the fragment must be attached.
     */
    private ProgressDialog showProgressDialog() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("加载中");
        progressDialog.show();
        return progressDialog;
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy stops results from arriving after the fragment is gone.
        // Nulling the field prevents a second dispose.
        if (searchDisposable != null) {
            searchDisposable.dispose();
            searchDisposable = null;
        }
        hideLoading();
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        interfaceBottom = (InterfaceBottom) context;
    }

    public interface InterfaceBottom {
        void setDocList(ArrayList<DoctorDetail> doctorList);

        void replyPatientDoc(int type);
    }
}
