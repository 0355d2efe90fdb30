/*
 * Holds ARouter route paths as string constants, used to open screens by path rather than by
 * class. The first path segment is the ARouter group, such as patient, ble, dpco, doctor, video or
 * comm.
 */
package com.comm.util.pro;

/**
 * Arouter跳转路径
 */

public interface ARouterManager {
    //登录
    String PATIENT_LOGIN = "/patient/LoginActivity";
    /**
     * The login-related routes below all sit in the "/patient" group, except the remote-call
     * entry.
     */
    String PATIENT_BIND_PHONE = "/patient/BindPhoneActivity";

    String LOGIN_INFO_SUPPLY = "/patient/LoginInfoSupplyActivity";
    String PATIENT_AGREEMENT = "/patient/Agreement";
    /**
     * Despite the PATIENT prefix, this path lies in the "/video" group, not "/patient".
     */
    String PATIENT_REMOTE_CALL = "/video/RemoteCallActivity";
    String PATIENT_AGREEMENT_WEB = "/patient/AgreementWeb";
    String PATIENT_VALIDATE_CODE = "/patient/ValidateCodeActivity";
    /**
     * A separate route from PATIENT_REMOTE_CALL, and it lives in the "/patient" group.
     */
    String PA_REMOTE_CALL = "/patient/PaRemoteCallActivity";
    //页面
    String PATIENT_MAIN_ACTIVITY = "/patient/MainHealthActivity";

    String PATIENT_APP_VIDEOCHAT = "/patient/AppVideoChatActivity";
    /**
     * Doctor-side report screens use their own "/doctor" group.
     */
    String DOC_REPORTLIST = "/doctor/DocReportListActivity";
    String DOC_REPORT_DETAIL = "/doctor/DocReportDetailActivity";
    String PATIENT_FOOT_PHOTO = "/patient/FootPhotoActivity";
    String PATIENT_FEEL_FOOT = "/patient/FootFeelActivity";
    String PATIENT_PAY = "/patient/PayActivity";
    String PATIENT_HPLAN_GRID = "/patient/HealthPlanGridActivity";
    /**
     * Generic web page route in the shared "/comm" group.
     */
    String COMM_WEBACTIVITY = "/comm/WebActivity";
    //血压
    String BLE_BENECHECK = "/ble/BeneCheckActivity";
    String BLE_PRESS = "/ble/BloodPressActivity";
    String BLE_OXYGEN = "/ble/BloodOxygenActivity";
    String BLE_SUGAR = "/ble/BloodSugerActivity";
    String BLE_TEMP = "/ble/TempActivity";
    String BLE_ELEC = "/ble/ElectrocarActivity";
    /**
     * Archive screens use a three-level path under "/dpco/archive".
     */
    String DPCO_APPOINT_ACTIVITY = "/dpco/archive/AppointActivity";
    String DPCO_ARCHIVES_ACTIVITY = "/dpco/archive/ArchivesActivity";
    String DPCO_NURSE_ACTIVITY = "/dpco/archive/NurseActivity";
    String DPCO_USERINFO_ACTIVITY = "/dpco/UserInfoPersonActivity";
    String BLE_CHECK = "/ble/BleCheckActivity";
    String PATIENT_BLE_HOME = "/ble/BleHomeCheckActivity";
    /**
     * Despite the DPCO prefix, this path lies in the "/patient" group.
     */
    String DPCO_SETTING = "/patient/SettingActivity";
    String DPCO_ARCHIVES_ACTIVITYNEW = "/dpco/ArchivesActivityNew";
    String PATIENT_RESULTCHECK = "/dpco/ResultCheckActivity";
    String DPCO_MESSAGE = "/dpco/MessageActivity";
    String DPCO_SCREEN_PHOTO = "/dpco/ScreenPhotoActivity";
    String DPCO_PLUSIMAGE = "/dpco/PlusImageActivity";
    String DPCO_GUADINA_ACTIVITY = "/dpco/GuardianActivity";
    String DPCO_RESULT_CHECK = "/dpco/DocResultCheckActivity";
    String DPCO_STRANGE = "/dpco/StrangeActivity";
    String DPCO_REMOTE_LIST = "/dpco/DocRemoteListActivity";
    String DPCO_REMOTE_COMMIT = "/dpco/RemoteCommitActivity";
    String DPCO_REMOTE_DETAIL = "/dpco/RemoteDetailActivity";
    //足检
    String DPCO_FOOTRESULT_ACIVITY = "/dpco/check/FootResultActivity";
    /**
     * Points to GroupVideoActivity in the "/video" group.
     */
    String RM_VIDEO_OPENLIVE = "/video/GroupVideoActivity";

}
