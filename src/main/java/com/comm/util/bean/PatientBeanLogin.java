package com.comm.util.bean;

import java.util.List;

/**
 * The answer of a sign-in: session, IM token and the account's patients. Kept as JSON in the
 * preferences by StringUtil.saveBean.
 */
public class PatientBeanLogin {
    private String sessionId;
    private String unionUserId;
    private List<Patient> patientList;
    /** "1": the account must still bind a phone number. */
    private String isPatient;
    /** -1: the account has no patient yet. */
    private int patientExist;
    private String token;
    private String userName;
    private String mobile;

    public String getSessionId() { return sessionId; }
    public String getUnionUserId() { return unionUserId; }
    public List<Patient> getPatientList() { return patientList; }
    public String getIsPatient() { return isPatient; }
    public int getPatientExist() { return patientExist; }
    public String getToken() { return token; }
    public String getUserName() { return userName; }
    public String getMobile() { return mobile; }
}
