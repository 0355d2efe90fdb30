/*
 * Declares the contract between the health plan screen and its data layer: the Model exposes Rx
 * observables for measure data and plan searches built from a parameter map, and the View receives
 * the built plan list with its date text through planResult.
 */
package com.pelsatec.patient.acitivity.hplan;

import android.util.ArrayMap;

import com.pelsatec.patient.base.BaseModel;
import com.pelsatec.patient.bean.MineHealth;
import com.pelsatec.patient.bean.PlanListBean;
import com.comm.util.base.BaseView;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.MeasureData;

import io.reactivex.Observable;

import java.util.List;

public interface IPlanContract {
    interface Presenter {

    }

    interface Model extends BaseModel {
        Observable<BaseCount<MeasureData>> measureDataSearch(ArrayMap<String, Object> arrayMap);
        Observable<BaseCount<PlanListBean>> planSearch(ArrayMap<String, Object> arrayMap);
    }

    interface View extends BaseView {
        void planResult(List<MineHealth> healPlans,String week);
    }

}
