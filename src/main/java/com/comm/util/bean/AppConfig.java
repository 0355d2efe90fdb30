/*
 * Gson target for a flat JSON object of configuration switches: each @SerializedName gives the
 * exact dotted key, and the field beneath it receives that value by reflection. Most fields are
 * boolean flags grouped under the app.index.list, app.measure and app.team prefixes, and two
 * strings carry service settings. A key absent from the JSON leaves its boolean false and its
 * string null, so every flag defaults to off. Getters simply return fields, and toString renders
 * the flags and both strings.
 */
package com.comm.util.bean;

import com.google.gson.annotations.SerializedName;

public class AppConfig {
    /**
     * Gson matches the whole dotted name as one literal key; it does not descend into nested
     * objects.
     */
    @SerializedName("app.index.list.doctorReport")
    private boolean AppIndexListDoctorReport;
    /**
     * The trailing 19 exists only in the Java name; Gson binds by the annotated key, so renaming
     * the field does not change which JSON value it reads.
     */
    @SerializedName("app.index.list.doctorCommunicationGroup")
    private boolean AppIndexListDoctorCommunicationGroup19;
    @SerializedName("app.measure.bloodOxygen")
    private boolean AppMeasureBloodOxygen;
    @SerializedName("app.index.list.doctorNotice")
    private boolean AppIndexListDoctorNotice;
    @SerializedName("app.index.list.myReport")
    private boolean AppIndexListMyReport;
    @SerializedName("app.measure.bloodPressure")
    private boolean AppMeasureBloodPressure;
    @SerializedName("app.measure.temperature")
    private boolean AppMeasureTemperature;
    @SerializedName("app.index.list.selfCheckAbnormalNotice")
    private boolean AppIndexListSelfCheckAbnormalNotice;
    @SerializedName("app.measure.bloodGlucose")
    private boolean AppMeasureBloodGlucose;
    @SerializedName("app.index.list.doctorMessage")
    private boolean AppIndexListDoctorMessage;
    @SerializedName("app.index.list.myVideoCheck")
    private boolean AppIndexListMyVideoCheck;
    @SerializedName("app.index.list.myOutpatientAppointment")
    private boolean AppIndexListMyOutpatientAppointment;
    @SerializedName("app.index.list.patientMeasureNotice")
    private boolean AppIndexListPatientMeasureNotice;
    @SerializedName("app.index.list.patientMessage")
    private boolean AppIndexListPatientMessage;
    /**
     * The foot-related flags sit under app.measure like the other measurement ones and follow the
     * same false-when-absent rule.
     */
    @SerializedName("app.measure.footFeeling")
    private boolean AppMeasureFootFeeling;

    @SerializedName("app.measure.footPhoto")
    private boolean AppMeasureFootPhoto;

    @SerializedName("app.team.member")
    private boolean AppTeamMember;

    /**
     * From here on the field names drop the App prefix, e.g. app.index.list.emergencyHelp fills
     * EmergencyHelp.
     */
    @SerializedName("app.index.list.emergencyHelp")
    private boolean EmergencyHelp;

    @SerializedName("app.index.list.patientRequest")
    private boolean PatientRequest;
    @SerializedName("app.index.list.pharmacyRequest")
    private boolean PharmacyRequest;

    /**
     * Read as text; a missing key or JSON null leaves it null, so callers must check before use.
     */
    @SerializedName("rongcloud.appKey")
    private String RongCloudAppkey;

    public String getRongCloudAppkey() {
        return RongCloudAppkey;
    }

    /**
     * The getter precedes its field; Java allows this, and Gson ignores field order.
     */
    public String getAgoraVideoHost() {
        return AgoraVideoHost;
    }

    @SerializedName("agora.video_host")
    private String AgoraVideoHost;

    @SerializedName("agora.appId")
    private boolean AppId;

    /**
     * This and the three getters after it use the isX form while the earlier flags use getX; Gson
     * reads fields directly and ignores both.
     */
    public boolean isEmergencyHelp() {
        return EmergencyHelp;
    }

    public boolean isPatientRequest() {
        return PatientRequest;
    }

    public boolean isPharmacyRequest() {
        return PharmacyRequest;
    }

    public boolean isAppTeamMember() {
        return AppTeamMember;
    }

    /**
     * Returns false both when the JSON says false and when the key is missing; the two cases
     * cannot be told apart here.
     */
    public boolean getAppIndexListDoctorReport() {
        return AppIndexListDoctorReport;
    }

    public boolean getAppIndexListDoctorCommunicationGroup19() {
        return AppIndexListDoctorCommunicationGroup19;
    }

    public boolean getAppMeasureBloodOxygen() {
        return AppMeasureBloodOxygen;
    }

    public boolean getAppIndexListDoctorNotice() {
        return AppIndexListDoctorNotice;
    }

    public boolean getAppIndexListMyReport() {
        return AppIndexListMyReport;
    }

    public boolean getAppMeasureBloodPressure() {
        return AppMeasureBloodPressure;
    }

    public boolean getAppMeasureTemperature() {
        return AppMeasureTemperature;
    }

    public boolean getAppIndexListSelfCheckAbnormalNotice() {
        return AppIndexListSelfCheckAbnormalNotice;
    }

    public boolean getAppMeasureBloodGlucose() {
        return AppMeasureBloodGlucose;
    }

    public boolean getAppIndexListDoctorMessage() {
        return AppIndexListDoctorMessage;
    }

    public boolean getAppIndexListMyVideoCheck() {
        return AppIndexListMyVideoCheck;
    }

    public boolean getAppIndexListMyOutpatientAppointment() {
        return AppIndexListMyOutpatientAppointment;
    }

    public boolean getAppIndexListPatientMeasureNotice() {
        return AppIndexListPatientMeasureNotice;
    }

    public boolean getAppIndexListPatientMessage() {
        return AppIndexListPatientMessage;
    }

    public boolean getAppMeasureFootFeeling() {
        return AppMeasureFootFeeling;
    }

    public boolean getAppMeasureFootPhoto() {
        return AppMeasureFootPhoto;
    }

    @Override
    public String toString() {
        // Builds one line by concatenation; string fields are wrapped in single quotes, and a null
        // value prints as the word null inside them.
        return "AppConfig{" +
                "AppIndexListDoctorReport=" + AppIndexListDoctorReport +
                ", AppIndexListDoctorCommunicationGroup19=" + AppIndexListDoctorCommunicationGroup19 +
                ", AppMeasureBloodOxygen=" + AppMeasureBloodOxygen +
                ", AppIndexListDoctorNotice=" + AppIndexListDoctorNotice +
                ", AppIndexListMyReport=" + AppIndexListMyReport +
                ", AppMeasureBloodPressure=" + AppMeasureBloodPressure +
                ", AppMeasureTemperature=" + AppMeasureTemperature +
                ", AppIndexListSelfCheckAbnormalNotice=" + AppIndexListSelfCheckAbnormalNotice +
                ", AppMeasureBloodGlucose=" + AppMeasureBloodGlucose +
                ", AppIndexListDoctorMessage=" + AppIndexListDoctorMessage +
                ", AppIndexListMyVideoCheck=" + AppIndexListMyVideoCheck +
                ", AppIndexListMyOutpatientAppointment=" + AppIndexListMyOutpatientAppointment +
                ", AppIndexListPatientMeasureNotice=" + AppIndexListPatientMeasureNotice +
                ", AppIndexListPatientMessage=" + AppIndexListPatientMessage +
                ", AppMeasureFootFeeling=" + AppMeasureFootFeeling +
                ", AppMeasureFootPhoto=" + AppMeasureFootPhoto +
                ", AppTeamMember=" + AppTeamMember +
                ", EmergencyHelp=" + EmergencyHelp +
                ", PatientRequest=" + PatientRequest +
                ", PharmacyRequest=" + PharmacyRequest +
                ", RongCloudAppkey='" + RongCloudAppkey + '\'' +
                ", AgoraVideoHost='" + AgoraVideoHost + '\'' +
                '}';
    }
}
