/*
 * Groups the View, Presenter and Model types of the diabetes check contract, and none of them adds
 * members beyond its base type.
 */
package com.pelsatec.patient.acitivity.task;

import com.pelsatec.patient.base.BaseContract;
import com.pelsatec.patient.base.BaseModel;

public interface IDiabetesContract {

    public interface View extends BaseContract.IBaseView {

    }

    public interface Presenter {
    }

    public interface Model extends BaseModel {

    }
}
