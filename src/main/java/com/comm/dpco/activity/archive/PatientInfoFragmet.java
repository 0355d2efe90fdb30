/*
 * Shows one patient's profile: name, address, age, sex, ID card, phone, illness, grade, guardian,
 * nurse and the person who receives remote check results. newInstance stores the role type and
 * patient code as arguments, and initView looks up the text views. onActivityCreated sends the
 * detail request through PatientDetailPresenter, and obtainPatientDetail fills the views when the
 * response arrives.
 */
package com.comm.dpco.activity.archive;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.comm.dpco.R;
import com.comm.util.base.CMvpFragment;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.PackService;
import com.comm.util.bean.Patient;
import com.comm.util.bean.RecordCheck;

import java.util.List;

public class PatientInfoFragmet extends CMvpFragment<PatientDetailPresenter> implements IPatientDetailContract.View {
    TextView mAdress;
    TextView mName;
    TextView mAge;
    TextView mCardId;
    TextView mSex;
    TextView mIllness;
    TextView mGradeTitle;
    TextView mGrade;
    TextView mGuardian;
    TextView mGuardianPhone;
    TextView mPhone;
    private TextView tvNursename;
    private TextView tvNurseNumber;
    private TextView tvCallName;

    /**
     * state is stored under PARAMS_01 and later sent as roleType; the patient code uses the same
     * key as the Intent extra.
     */
    public static Fragment newInstance(String state, int patientCode) {
        Bundle args = new Bundle();
        args.putString("PARAMS_01", state);

        args.putInt("Intent.Patient.Code", patientCode);


        PatientInfoFragmet fragment = new PatientInfoFragmet();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {

        mAdress = view.findViewById(R.id.txt_patient_detail_adress);
        mName = view.findViewById(R.id.txt_patient_detail_name);
        mAge = view.findViewById(R.id.txt_patient_detail_age);
        mSex = view.findViewById(R.id.txt_patient_detail_sex);
        mPhone = view.findViewById(R.id.txt_patient_detail_phone);
        mCardId = view.findViewById(R.id.txt_patient_detail_id);
        mIllness = view.findViewById(R.id.txt_patient_detail_illness);
        mGradeTitle = view.findViewById(R.id.txt_patient_detail_grade_title);
        mGrade = view.findViewById(R.id.txt_patient_detail_grade);
        mGuardian = view.findViewById(R.id.txt_patient_detail_guardian);
        mGuardianPhone = view.findViewById(R.id.txt_patient_detail_guardian_phone);
        tvNursename = view.findViewById(R.id.tv_nurse_name);
        tvNurseNumber = view.findViewById(R.id.tv_nurse_number);
        tvCallName = view.findViewById(R.id.tv_call_name);


    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragmet_patient_detail;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on arguments from newInstance; a missing patient code falls back to 0.
        int patient_code = getArguments().getInt("Intent.Patient.Code", 0);
        String roleType = getArguments().getString("PARAMS_01");

        mPresenter.obtainPatientDetail(patient_code, roleType);


    }


    @Override
    protected PatientDetailPresenter createPresenter() {
        return new PatientDetailPresenter();
    }


    @Override
    public void obtainPatientDetail(BaseCount<List<Patient>> resp) {
        // A null response, null list or empty list leaves every view as it was.
        if (resp == null || resp.getDataList() == null ||
                resp.getDataList().size() == 0) return;


        // Only the first patient in the list is shown.
        Patient patientBean = resp.getDataList().get(0);
        mName.setText(patientBean.getPatientName());
        mAdress.setText(patientBean.getAddress());
        // String.valueOf turns the age into text; a bare int passed to setText would be read as a
        // string resource id.
        mAge.setText(String.valueOf(patientBean.getAge()));
        mSex.setText(patientBean.getSex_());
        mCardId.setText(patientBean.getCardNo());
        mPhone.setText(patientBean.getMobile());
        mGuardian.setText(patientBean.getEmergencyContact());
        mGuardianPhone.setText(patientBean.getEmergencyTelephone());
        mIllness.setText(patientBean.getMainIllness_());
        tvNursename.setText(patientBean.getNurseName());
        tvNurseNumber.setText(patientBean.getNurseMobile());
        // Main illness code "3" shows the complication value and swaps the heading to
        // common_grade_title; other codes show the diabetic foot class under the layout's own
        // heading.
        if ("3".equals(patientBean.getMainIllness())) {
            mGrade.setText(patientBean.getComplication_());
            mGradeTitle.setText(R.string.common_grade_title);
        } else {
            mGrade.setText(patientBean.getDiabeticFootClass());
        }

        String callName = "";
        // Relation codes 2, 3, 5 and 6 become family member, patient, guardian and nursing labels;
        // any other code leaves callName empty, so the line reads as the name followed by "()".
        switch (patientBean.getRemoteReceiveRelation()) {
            case 2:
                callName += "家属";
                break;
            case 3:
                callName += "患者";
                break;

            case 5:
                callName += "监护人";
                break;
            case 6:
                callName += "护理";
                break;
        }

        tvCallName.setText(patientBean.getRemoteCheckReceiveName() + "(" + callName + ")");


    }

    @Override
    public void obtainRecordCheck(BaseCount<List<RecordCheck>> resp) {

    }

    @Override
    public void packResult(BaseCount<List<PackService>> resp) {

    }
}
