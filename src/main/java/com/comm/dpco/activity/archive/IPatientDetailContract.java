/*
 * Callback contracts between the archive presenters and their screens: View receives patient
 * detail, remote check records and service packages from PatientDetailPresenter, and ViewHealPlan
 * receives health plans from HealthPlanPresenter.
 */
package com.comm.dpco.activity.archive;

import com.comm.util.base.BaseView;
import com.comm.util.bean.ArchHealPlan;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.PackService;
import com.comm.util.bean.Patient;
import com.comm.util.bean.RecordCheck;

import java.util.List;

public interface IPatientDetailContract {

    interface View extends BaseView {


        void obtainPatientDetail(BaseCount<List<Patient>> resp);

        void obtainRecordCheck(BaseCount<List<RecordCheck>> resp);

        void packResult(BaseCount<List<PackService>> resp);

    }


    interface ViewHealPlan extends BaseView {


        /**
         * 获取健康计划
         *
         * @param resp
         */
        void obtainHealPlan(BaseCount<List<ArchHealPlan>> resp);

    }

    /**
     * Unlike the other two, ViewRecord does not extend BaseView.
     */
    interface ViewRecord {

        void obtainRecordCheck(BaseCount<List<RecordCheck>> resp);


    }
}
