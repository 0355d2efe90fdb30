package com.comm.util.bean;

/**
 * Remote-check state of a list of patients.
 */
public class ConditonState {

    public static class PatientListBean {
        private String patientName;
        private String hs;

        public String getPatientName() { return patientName; }
        public String getHs() { return hs; }
    }
}
