/*
 * Lazily created singleton with no other members. getInstance uses double-checked locking on a
 * volatile field to build one instance.
 */
package com.pelsatec.patient.base;

public class Msgcall {

    private static volatile Msgcall mInstance = null;

    public static Msgcall getInstance() {
        if (mInstance == null) {
            synchronized (Msgcall.class) {
                if (mInstance == null) {
                    mInstance = new Msgcall();
                }
            }
        }
        return mInstance;
    }


}
