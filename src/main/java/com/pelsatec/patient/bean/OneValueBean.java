/*
 * Holds a single isRegister value, stored as a String rather than a boolean.
 */
package com.pelsatec.patient.bean;

public class OneValueBean {
    private String isRegister;

    public String getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }
}
