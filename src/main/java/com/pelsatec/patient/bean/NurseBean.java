package com.pelsatec.patient.bean;

import java.io.Serializable;

/**
 * A relation between the patient and a caregiver; unionUserId > 0 when the caregiver has an account.
 */
public class NurseBean implements Serializable {
    private String mobile;
    private String patientName;
    private int relationId;
    private int unionUserId;

    public String getMobile() { return mobile; }
    public String getPatientName() { return patientName; }
    public int getRelationId() { return relationId; }
    public int getUnionUserId() { return unionUserId; }
}
