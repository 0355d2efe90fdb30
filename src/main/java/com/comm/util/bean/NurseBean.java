package com.comm.util.bean;

/**
 * A nurse caring for the patient.
 */
public class NurseBean {
    private String userName;

    public String getUserName() { return userName; }
}
