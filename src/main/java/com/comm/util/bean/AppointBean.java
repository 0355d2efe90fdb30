/*
 * Holds one appointment in five read-only fields, with equals and hashCode built over all of them.
 */
package com.comm.util.bean;

import java.util.Objects;

/**
 * An appointment record. Equal by value, for the list's diffing.
 */
public class AppointBean {
    private int appointId;
    private int appointType;
    private int status;
    private String doctorName;
    private String appointTime;

    public int getAppointId() { return appointId; }
    public int getAppointType() { return appointType; }
    public int getStatus() { return status; }
    public String getDoctorName() { return doctorName; }
    public String getAppointTime() { return appointTime; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A null argument fails this instanceof test and returns false; a subclass instance passes
        // it.
        if (!(o instanceof AppointBean)) return false;
        AppointBean that = (AppointBean) o;
        // The ints compare with ==, the strings through Objects.equals, so two null names or two
        // null times count as equal.
        return appointId == that.appointId && appointType == that.appointType && status == that.status
                && Objects.equals(doctorName, that.doctorName) && Objects.equals(appointTime, that.appointTime);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal records always get equal hash
        // codes.
        return Objects.hash(appointId, appointType, status, doctorName, appointTime);
    }
}
