/*
 * Contract for the video screen, whose View gets a single callback, successHandOff, and whose
 * Presenter declares nothing.
 */
package com.pelsatec.patient.acitivity.remote;

import com.comm.util.base.BaseView;

/**
 * 视频
 */
public interface IVideoContract {

    interface View extends BaseView {
        void successHandOff();
    }

    interface Presenter {
    }
}
