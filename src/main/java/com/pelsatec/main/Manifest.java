/*
 * Holds the app's custom push-message permission name as a constant for use in code.
 */
package com.pelsatec.main;

/**
 * manifest的辅助类
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.pelsatec.patient.permission.JPUSH_MESSAGE";
    }
}
