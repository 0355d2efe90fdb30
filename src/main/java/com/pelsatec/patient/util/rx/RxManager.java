package com.pelsatec.patient.util.rx;

/**
 * The patient module's name for the shared subscription holder.
 */
public class RxManager extends com.comm.util.rx.RxManager {
}
