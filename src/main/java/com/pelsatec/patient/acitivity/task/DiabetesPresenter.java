/*
 * Presenter for the diabetes contract that stores the view and model it is given; no method here
 * uses them.
 */
package com.pelsatec.patient.acitivity.task;

import com.pelsatec.patient.base.BasePresenter;

public class DiabetesPresenter extends BasePresenter implements IDiabetesContract.Presenter {

    private IDiabetesContract.Model model;
    private IDiabetesContract.View view;

    public DiabetesPresenter(IDiabetesContract.View view, IDiabetesContract.Model model){
        this.view = view;
        this.model = model;

    }

}
