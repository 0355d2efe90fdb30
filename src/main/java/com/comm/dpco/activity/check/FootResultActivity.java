/*
 * Hosts DocFootFeelResultFragment for one foot-feeling record and handles the doctor's follow-up
 * on it. initData reads the record and the foot from the intent, keeps the ids that later requests
 * need, and places the fragment. A tap in the fragment opens BottomDialog, whose choice comes back
 * through replyPatientDoc: code 6 opens a text reply sent by insertReply, while codes 4 and 5 open
 * ReportIllDialog, whose submit goes to reportIllnessState. The presenter's answers arrive in
 * doctorResult, illCommitResult and replyResult, which share doctorList, reportIllDialog and
 * editInputDialog with the dialog code.
 */
package com.comm.dpco.activity.check;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.util.DateUtil;
import com.android.util.ToastUtil;
import com.comm.dpco.R;
import com.comm.util.base.CMvpActivity;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.DoctorDetail;
import com.comm.util.bean.FootFeelingDataListBean;
import com.comm.util.bean.MeasureRxData;
import com.comm.util.bean.MultipleCheck;
import com.comm.util.dialog.BottomDialog;
import com.comm.util.dialog.EditTextInputDialog;
import com.comm.util.dialog.ReportIllDialog;
import com.comm.util.pro.IResultContract;
import com.comm.util.pro.ResultPresenter;
import com.comm.util.pro.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

@Route(path = "/dpco/check/FootResultActivity")
public class FootResultActivity extends CMvpActivity<ResultPresenter> implements DocFootFeelResultFragment.IReplyClickLisener
        , IResultContract.View, ReportIllDialog.DialogReportListener, BottomDialog.InterfaceBottom {

    private int patientCode;
    private String upDoctor;
    private String doctorName;
    private String measureType, replyContent, checkTime, sDocId;
    private int serialId;
    ReportIllDialog reportIllDialog;
    private ArrayList<DoctorDetail> doctorList;
    private ArrayList<String> imgList;
    private EditTextInputDialog editInputDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("足感病程记录");
        initData();
        // The current doctor's id (default 0) and name are stored as strings. Both are sent as the
        // reporter with every illness report.
        upDoctor = String.valueOf(SharedPreferencesUtils.getParam(this, "doc_doctor_id", 0));
        doctorName = String.valueOf(SharedPreferencesUtils.getParam(this, "doc_rongyun_doctorName", ""));
    }

    @Override
    protected ResultPresenter createPresenter() {
        return new ResultPresenter();
    }

    private void initData() {
        FootFeelingDataListBean footFeelData = getIntent().getParcelableExtra("PARAMS_01");
        String whichFoot = getIntent().getStringExtra("PARAMS_02");
        // The report and the reply name this record: its patient, id and check time, and the
        // foot-feeling type (the result list's code for it).
        patientCode = (int) SharedPreferencesUtils.getParam(this, "share.patientCode", -1);
        serialId = footFeelData.getMeasureItemId();
        checkTime = footFeelData.getHisTime();
        measureType = String.valueOf(MultipleCheck.FOOT_FEELING);
        // The same record and foot string go to the fragment unchanged.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, DocFootFeelResultFragment.newInstance(footFeelData, whichFoot)).commit();

    }


    @Override
    protected int setLayoutId() {
        return R.layout.activity_foot_result;
    }

    @Override
    public void replyClick() {
        // BottomDialog receives patientCode, and the user's choice comes back via replyPatientDoc.
        BottomDialog bottomShow = BottomDialog.newInstance(patientCode);
        bottomShow.show(getSupportFragmentManager(), "BottomDialogCheckResult");
    }


    private void showReportDialog(int typeShow) {
        // Uses the platform fragment manager. Any earlier dialog tagged "dialog" is removed in the
        // same transaction, so only one report dialog is shown, and the back stack entry lets Back
        // undo it.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // typeShow (4 or 5, from replyPatientDoc) and the current doctorList are passed on. The
        // dialog later returns the report type through onDialogCommitIlllick.
        reportIllDialog = ReportIllDialog.newInstance(typeShow, "足部感觉", doctorList);
        reportIllDialog.show(ft, "dialog");
    }

    @Override
    public void onDialogCommitIlllick(DialogFragment dialog, int defdocID, int typeReport, String upContent) {
        // Every submit takes the doctor picked in the dialog, so a retry after a failure goes to
        // the newly picked doctor.
        sDocId = String.valueOf(defdocID);
        mPresenter.reportIllnessState(patientCode, sDocId, upContent, upDoctor, doctorName, typeReport
                , String.valueOf(serialId), "足部感觉", checkTime, measureType);

    }

    @Override
    public void doctorResult(BaseCount<List<DoctorDetail>> response) {
        // Only status 0 replaces the list; any other status keeps the list that was already there.
        if (response.getMeta().getStatusCode() == 0) {
            doctorList = (ArrayList<DoctorDetail>) response.getDataList();
        }
    }

    @Override
    public void illCommitResult(BaseCount response) {
        // On a non-zero status nothing happens here, so the report dialog stays open for another
        // try.
        if (response.getMeta().getStatusCode() == 0) {
            ToastUtil.showShort("提交成功");
            sDocId = null;
            reportIllDialog.dismiss();
            // Sets each doctor's default status to 0 in the shared list, which is the list the
            // next report dialog receives.
            for (DoctorDetail doctorDetail : doctorList) {
                doctorDetail.setDefaultStatus(0);
            }
        }
    }

    @Override
    public void onDialogShowDocClick(DialogFragment dialog) {
        Timber.i("onDialogPositiveClick");
    }

    @Override
    public void measureRxResult(MeasureRxData measureRxData) {

    }

    @Override
    public void replyResult(BaseCount baseCount) {
        if (baseCount.getMeta().getStatusCode() == 0) {
            ToastUtil.showShort("评论提交成功");
            // Only a dialog that is still showing is dismissed. On failure the input dialog stays
            // open and the server's description is shown.
            if (editInputDialog != null && editInputDialog.isShowing()) {
                editInputDialog.dismiss();
            }
        } else {
            ToastUtil.showShort(baseCount.getMeta().getDescribe());
        }
    }

    @Override
    public void replyPatientDoc(int replyReport) {
        // The reply date is today's date in yyyyMMdd form, not the record's checkTime.
        String dateTime = DateUtil.dateToString(new Date(), "yyyyMMdd");
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("serialId", serialId);
        arrayMap.put("measureType", measureType);
        arrayMap.put("checkDate", dateTime);
        arrayMap.put("patientCode", patientCode);

        if (6 == replyReport) {
            // A new input dialog is built on each call. Its callback adds replyDetail to this
            // call's map, so a second submit from the same dialog overwrites the text and sends
            // the same ids again.
            editInputDialog = new EditTextInputDialog(this, new EditTextInputDialog.IMeasureListener() {
                @Override
                public void commitReply(String replyTxt) {
                    replyContent = replyTxt;
                    arrayMap.put("replyDetail", replyContent);
                    mPresenter.insertReply(arrayMap);
                }
            });
            if (!editInputDialog.isShowing()) {
                editInputDialog.show();
            }
        } else if (4 == replyReport) {
            showReportDialog(4);
        } else if (5 == replyReport) {
            showReportDialog(5);
        }
    }

    @Override
    public void setDocList(ArrayList<DoctorDetail> doctorList) {
        // Replaces the list handed to the report dialog, just as a successful doctorResult does.
        this.doctorList = doctorList;
    }
}
