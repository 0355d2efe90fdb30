/*
 * Holds a doctor's remote checks for one day: four per-state counts and the list of checks, each
 * with patient, times, status and ids.
 */
package com.comm.util.bean;

import java.util.List;

/**
 * A doctor's remote checks of one day, with counts per state.
 */
public class RemoteListBean {
    /**
     * The counts are separate fields. Nothing here computes them from checkList.
     */
    private int completeCount;
    private int checkCount;
    private int processingCount;
    private int cancelCount;
    private List<CheckListBean> checkList;

    public int getCompleteCount() { return completeCount; }
    public int getCheckCount() { return checkCount; }
    public int getProcessingCount() { return processingCount; }
    public int getCancelCount() { return cancelCount; }
    public List<CheckListBean> getCheckList() { return checkList; }

    public static class CheckListBean {
        private String patientName;
        private String checkTime;
        private String hisTime;
        /** "0".."5" */
        private String taskStatus;
        /**
         * taskStatus above is a String here, while RecordCheck keeps its taskStatus as an int, so
         * compare it as text.
         */
        private int patientCode;
        private int remoteCheckId;
        /**
         * A long held beside the string checkTime. Both are times for the same check, in different
         * forms.
         */
        private long remoteCheckTime;

        public String getPatientName() { return patientName; }
        public String getCheckTime() { return checkTime; }
        public String getHisTime() { return hisTime; }
        public String getTaskStatus() { return taskStatus; }
        public int getPatientCode() { return patientCode; }
        public int getRemoteCheckId() { return remoteCheckId; }
        public long getRemoteCheckTime() { return remoteCheckTime; }
    }
}
