package com.pelsatec.ble;

import com.android.util.pro.bean.DeviceTypeBean;
import com.pelsatec.ble.bean.SinglePlan;
import com.comm.util.bean.BaseCount;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 测量设备相关的网络接口
 */
public interface IBleApi {
    //获取测量类型权限
    @POST("ServiceContract/GetMeasureTypePermissions")
    Observable<BaseCount<List<DeviceTypeBean>>> getMeasureTypePermissions(@Body RequestBody post);

    //智能手环
    @POST("SmartBraceletMeasure/SmartBraceletMeasureInfoInsert")
    Observable<BaseCount> smartBraceletMeasureInfoInsert(@Body RequestBody post);

    //尿酸仪
    @POST("UricAcidMeasure/UricAcidMeasureInfoInsert")
    Observable<BaseCount> uricAcidMeasureInfoInsert(@Body RequestBody post);

    //心电仪
    @POST("EcgMeasure/EcgMeasureInfoInsert")
    Observable<BaseCount> ecgMeasureInfoInsert(@Body RequestBody post);

    //胆固醇仪
    @POST("CholesterolMeasure/CholesterolMeasureInfoInsert")
    Observable<BaseCount> cholesterolMeasureInfoInsert(@Body RequestBody post);

    //体脂秤
    @POST("WeightMeasure/WeightMeasureInfoInsert")
    Observable<BaseCount> weightMeasureInfoInsert(@Body RequestBody post);

    //更新患者基本信息
    @POST("Patient/UpdatePatientBasisInfo")
    Observable<BaseCount> updatePatientBasisInfo(@Body RequestBody post);


    //血糖足
    @POST("BloodSugarFoot/IntervalTaskSearch")
    Observable<BaseCount<SinglePlan>> IntervalTaskSearch(@Body RequestBody post);

}
