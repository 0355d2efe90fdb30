/*
 * Model for the diabetes contract, created on the first getInstance call and reused afterwards; it
 * holds no state.
 */
package com.pelsatec.patient.acitivity.task;

public class DiabetesModel implements IDiabetesContract.Model {

    private static DiabetesModel model;

    public static DiabetesModel getInstance(){
        if (model == null){
            model = new DiabetesModel();
        }
        return model;
    }

}
