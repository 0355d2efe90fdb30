/*
 * Retrofit declaration of the app's backend calls: each method POSTs a caller-built RequestBody to
 * a path relative to the base URL and returns an RxJava Observable of the BaseCount response
 * wrapper. Calls declared with a raw BaseCount leave the payload untyped; the others name the
 * expected payload type, such as a list of NurseBean for SearchRelation. No request is sent until
 * the Observable is subscribed.
 */
package com.pelsatec.patient.util.rx;

import com.pelsatec.patient.bean.HealPlan;
import com.pelsatec.patient.bean.HomeBean;
import com.pelsatec.patient.bean.NurseBean;
import com.pelsatec.patient.bean.OneValueBean;
import com.pelsatec.patient.bean.PlanListBean;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.MeasureData;
import com.comm.util.bean.PatientBeanLogin;
import com.comm.util.bean.SigleField;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IApiStores {

    @POST("VerificationCode/SendVerificationCode")
    Observable<BaseCount> verificationCode(@Body RequestBody body);

    /**
     * Returns a PatientBeanLogin payload, as do the two Wchat login calls below.
     */
    @POST("App/AppVerification")
    Observable<BaseCount<PatientBeanLogin>> appVerification(@Body RequestBody body);

    @POST("Patient/Create")
    Observable<BaseCount> patientCreate(@Body RequestBody body);

    @POST("Wchat/WchatLoginReplenishmMobile")
    Observable<BaseCount<PatientBeanLogin>> wechatLoginReplenishmMobile(@Body RequestBody body);

    @POST("Wchat/MemberAppWchatLogin")
    Observable<BaseCount<PatientBeanLogin>> memberAppWchatLogin(@Body RequestBody body);

    @POST("User/UpdateUnionUser")
    Observable<BaseCount> updateUnionUser(@Body RequestBody body);

    @POST("BloodSugarFoot/BindRelation")
    Observable<BaseCount> bindRelation(@Body RequestBody body);

    /**
     * PlanSearchNew returns a HealPlan, while PlanSearch further down returns a PlanListBean from
     * a separate path.
     */
    @POST("BloodSugarFoot/PlanSearchNew")
    Observable<BaseCount<HealPlan>> planSearchNew(@Body RequestBody body);

    @POST("BloodSugarFoot/MeasureDataSearch")
    Observable<BaseCount<MeasureData>> measureDataSearch(@Body RequestBody body);

    @POST("BloodSugarFoot/HomePageInfo")
    Observable<BaseCount<HomeBean>> homePageInfo(@Body RequestBody body);

    @POST("BloodSugarFoot/FootPhotoDataInsert")
    Observable<BaseCount> footPhotoDataInsert(@Body RequestBody body);

    @POST("BloodSugarFoot/PlanAndCheckData")
    Observable<BaseCount> planAndCheckData(@Body RequestBody body);

    @POST("BloodSugarFoot/FootFeelingDataInsert")
    Observable<BaseCount> footFeelingDataInsert(@Body RequestBody body);

    @POST("BloodSugarFoot/PlanSearch")
    Observable<BaseCount<PlanListBean>> planSearch(@Body RequestBody body);

    /**
     * Method names from here on start with a capital letter and must be called exactly as written.
     */
    @POST("ContractTemplate/ViewPatientRegisterContractTemplate")
    Observable<BaseCount<SigleField>> ViewPatientRegisterContractTemplate(@Body RequestBody body);

    @POST("PatientRelation/AddCarePatientRelation")
    Observable<BaseCount<OneValueBean>> AddCarePatientRelation(@Body RequestBody body);

    @POST("PatientRelation/SearchRelation")
    Observable<BaseCount<List<NurseBean>>> SearchRelation(@Body RequestBody body);

    @POST("PatientRelation/CancelRelation")
    Observable<BaseCount> CancelRelation(@Body RequestBody body);
}
