/*
 * A check page calls this to tell its host activity that the current step is done and the next tab
 * should open.
 */
package com.pelsatec.patient.acitivity.task;

public interface IntefaceSelectListener {
    public void nextTabTemp();
}
