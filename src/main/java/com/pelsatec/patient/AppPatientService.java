package com.pelsatec.patient;

import com.android.util.AppUtil;
import com.comm.util.GsonUtil;
import com.comm.util.bean.Patient;
import com.comm.util.data.IPatientService;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.pro.StringUtil;
import com.comm.util.speak.ISpeakManager;

/**
 * The app's patient service: its patient is the signed-in current patient, the one the patient
 * switch chooses (its code stored as share.patientCode).
 */
public class AppPatientService implements IPatientService {
    private ISpeakManager speakManager;

    @Override
    public Patient getPatient() {
        return StringUtil.INSTANCE.getGetCurrentPatient();
    }

    @Override
    public void setCurrentPatient(Patient patient) {
        SharedPreferencesUtils.setParam(AppUtil.getApp(), GsonUtil.SHARE_PATIENTCODE_KEY, patient.getPatientCode());
    }

    @Override
    public void setSpeakManager(ISpeakManager iSpeakManager) {
        speakManager = iSpeakManager;
    }

    @Override
    public ISpeakManager getSpeakManager() {
        return speakManager;
    }
}
