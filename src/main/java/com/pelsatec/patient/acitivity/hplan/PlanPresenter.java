/*
 * Fetches a day's health plan from the server and turns it into the flat list of headers and items
 * that the grid adapter expects. planSearchNew serializes the activity's parameter map into a
 * request body, runs the call on the io scheduler, handles the reply on the main thread and
 * registers the subscription with mRxManager. Each plan group in the reply becomes one header
 * entry followed by one entry per task. The result goes to the view's planResult together with the
 * reply's date string. setPlanBean attaches a measured record to a plan entry by matching measure
 * item ids in the list for its measure code.
 */
package com.pelsatec.patient.acitivity.hplan;

import android.util.ArrayMap;

import com.android.util.DateUtil;
import com.android.util.ToastUtil;
import com.pelsatec.patient.bean.HealPlan;
import com.pelsatec.patient.bean.MineHealth;
import com.pelsatec.patient.bean.PlanBean;
import com.pelsatec.patient.bean.PlanListBean;
import com.pelsatec.patient.util.rx.IApiStores;
import com.comm.util.GsonUtil;
import com.comm.util.base.CBasePresenter;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.FootFeelingDataListBean;
import com.comm.util.bean.MeasureData;
import com.comm.util.rx.DefaultObserver;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import okhttp3.RequestBody;

import timber.log.Timber;

public class PlanPresenter extends CBasePresenter<IPlanContract.View> {
    /**
     * Picks the data list that matches the plan's measure item code and scans all of it, so when
     * several records share the measure item id the last one is attached. Codes without a case,
     * such as REMOTE_CHECK, leave the plan untouched.
     */
    private void setPlanBean(MeasureData measureDataList, PlanListBean.PlanBean planBean) {
        switch (planBean.getMeasureItemCode()){
            case "TEMPERATURE":
                List<MeasureData.TemperatureDataListBean> temperatureDataList = measureDataList.getTemperatureDataList();
                for (MeasureData.TemperatureDataListBean bean: temperatureDataList) {
                    if(planBean.getMeasureItemId() == bean.getMeasureItemId()){
                        planBean.setData(bean);
                    }
                }
                break;
            case "FOOT_FEELING":
                List<FootFeelingDataListBean> footFeelingDataList = measureDataList.getFootFeelingDataList();
                for (FootFeelingDataListBean bean:
                        footFeelingDataList) {
                    if(planBean.getMeasureItemId() == bean.getMeasureItemId()){
                        planBean.setData(bean);
                    }
                }
                break;
            case "FOOT_PHOTO":
                List<MeasureData.BloodPhotoDataListBean> bloodPhotoDataList = measureDataList.getBloodPhotoDataList();
                for (MeasureData.BloodPhotoDataListBean bean:
                        bloodPhotoDataList) {
                    if(planBean.getMeasureItemId() == bean.getMeasureItemId()){
                        planBean.setData(bean);
                    }
                }
                break;
            case "BLOOD_GLUCOSE":
                List<MeasureData.BloodGlucoseDataListBean> bloodGlucoseDataList = measureDataList.getBloodGlucoseDataList();
                for (MeasureData.BloodGlucoseDataListBean bean:
                        bloodGlucoseDataList) {
                    if(planBean.getMeasureItemId() == bean.getMeasureItemId()){
                        planBean.setData(bean);
                    }
                }
                break;
            case "BLOOD_OXYGEN":
                List<MeasureData.BloodOxygenDataListBean> bloodOxygenDataList = measureDataList.getBloodOxygenDataList();
                for(MeasureData.BloodOxygenDataListBean bean:bloodOxygenDataList){
                    if(planBean.getMeasureItemId() == bean.getMeasureItemId()){
                        planBean.setData(bean);
                    }
                }
                break;
            case "BLOOD_PRESSURE":
                List<MeasureData.BloodPressureDataListBean> bloodPressureDataList = measureDataList.getBloodPressureDataList();
                for (MeasureData.BloodPressureDataListBean bean:
                        bloodPressureDataList) {
                    if(planBean.getMeasureItemId() == bean.getMeasureItemId()){
                        planBean.setData(bean);
                    }
                }
                break;
        }

    }

    public void planSearchNew(ArrayMap<String, Object> arrayMap){
        // GsonUtil turns the map, for example {planCheckDay=-1}, into the JSON body of the
        // request.
        RequestBody body = GsonUtil.getRequestBody(arrayMap);
        mRxManager.register(RetrofitFactory.create(IApiStores.class)
                .planSearchNew(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount<HealPlan>>() {
                    @Override
                    public void onSuccess(BaseCount<HealPlan> response) {

                        Timber.i(response.toString());
                        HealPlan planList = response.getData();
                        // A status code of -1 only shows the server's describe text as a toast;
                        // planResult is not called, so the grid keeps its previous content.
                        if (-1 == response.getMeta().getStatusCode()) {
                            ToastUtil.showShort(response.getMeta().getDescribe());
                        } else {
                            List<HealPlan.PlanListBeanX> planDatax = planList.getPlanList();
                            List<MineHealth> list = new LinkedList<>();

                            for (HealPlan.PlanListBeanX p:
                                    planDatax) {
                                String head;
                                Date date1 = null;
                                try {
                                    // dttm uses the same yyyyMMddHHmmss format as task update
                                    // times; a parse failure prints the trace and leaves date1
                                    // null.
                                    date1 = DateUtil.stringToDate(p.getDttm(), "yyyyMMddHHmmss");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // The header gives the group's time as HH:mm and its completion
                                // state. When count equals the number of tasks it only says done;
                                // otherwise it includes the count, so count 2 of 3 tasks at 08:30
                                // gives 08:30点完成以下检查 followed by （已完成2项) inside a font colour tag.
                                if(p.getCount() == p.getPlanList().size()){
                                    head = DateUtil.dateToString(date1,"HH:mm")+"点完成以下检查<font color='#999999'>（已完成)</font>";
                                }else{
                                    head = DateUtil.dateToString(date1,"HH:mm")+"点完成以下检查<font color='#999999'>（已完成"+p.getCount()+"项)</font>";
                                }
                                // The MineHealth constructor taking true and a string makes a
                                // section header, and the PlanBean constructor below makes a task
                                // entry. The adapter relies on this order to place each group's
                                // tasks under their header.
                                list.add(new MineHealth(true, head));

                                for (PlanBean pl:
                                        p.getPlanList()) {
                                    list.add(new MineHealth(pl));
                                }

                            }
                            // The list keeps the server's order, group by group, and the reply's
                            // date string goes with it for the header and empty view.
                            mvpView.planResult(list,planList.getDate());

                        }
                    }
                }));
    }

}
