/*
 * Marker view interface plus a presenter contract for attaching and detaching views.
 */
package com.pelsatec.patient.base;

public class BaseContract {
    public interface IBaseView {
    }

    public interface IBCPresenter<T extends IBaseView> {

        void attachView(T view);

        void detachView();
    }
}
