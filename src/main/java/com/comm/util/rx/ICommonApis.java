/*
 * Declares the backend calls as Retrofit methods. Each one posts a request body built by the
 * caller to its path and returns a cold Observable: nothing is sent until it is subscribed, and
 * each new subscription sends the request again. A successful answer is decoded into the declared
 * envelope, emitted once, and then the stream completes. An HTTP error status goes to onError as
 * an HttpException, so a DefaultObserver subscriber gets onFinish without onSuccess.
 */
package com.comm.util.rx;

import com.comm.util.bean.AppointBean;
import com.comm.util.bean.ArchHealPlan;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.CommitVideo;
import com.comm.util.bean.DoctorDetail;
import com.comm.util.bean.MeasureData;
import com.comm.util.bean.MemberRecord;
import com.comm.util.bean.MsgShow;
import com.comm.util.bean.NurseBean;
import com.comm.util.bean.PackService;
import com.comm.util.bean.Patient;
import com.comm.util.bean.PictureUp;
import com.comm.util.bean.RecordCheck;
import com.comm.util.bean.RemoteDetail;
import com.comm.util.bean.RemoteListBean;
import com.comm.util.bean.SigleField;
import com.comm.util.bean.StrangeBean;
import com.comm.util.bean.UnifiedOrder;
import com.comm.util.bean.WeChatSign;
import com.pelsatec.patient.bean.OrderInfo;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The backend calls shared by every module.
 */
public interface ICommonApis {
    @POST("User/Logout")
    Observable<BaseCount> Logout(@Body RequestBody body);

    /**
     * Where the envelope names a type, Gson builds the data part as that type, here a list of
     * doctors.
     */
    @POST("DoctorTeam/SearchTeamForLeadDoctor")
    Observable<BaseCount<List<DoctorDetail>>> searchTeamForLeadDoctor(@Body RequestBody body);

    /**
     * MVVM screens use obtainMvvMPatientDetail below instead, which posts to the same path but
     * decodes into the other BaseCount class.
     */
    @POST("Patient/ObtainPatientDetail")
    Observable<BaseCount<List<Patient>>> obtainPatientDetail(@Body RequestBody body);

    /** The same call as obtainPatientDetail, in the envelope of the MVVM screens. */
    @POST("Patient/ObtainPatientDetail")
    Observable<com.android.util.bean.BaseCount<List<Patient>>> obtainMvvMPatientDetail(@Body RequestBody body);

    /**
     * A raw BaseCount gives the data part no type, so Gson reads it as plain maps, lists or
     * primitives.
     */
    @POST("SystemMsg/SystemMsgInfoUpdate")
    Observable<BaseCount> systemMsGInfoUpdate(@Body RequestBody body);

    @POST("SystemMsg/SystemMsgInfoSearch")
    Observable<BaseCount<List<MsgShow>>> systemMsgInfoSearch(@Body RequestBody body);

    /** The answer is the file server's own, not in a BaseCount. */
    @Multipart
    @POST("File/ImgUpServer")
    Observable<PictureUp> imgUpServer(@Part MultipartBody.Part file);

    @POST("Video/EndVideo")
    Observable<BaseCount> endVideo(@Body RequestBody body);

    @POST("Video/Update")
    Observable<BaseCount> update(@Body RequestBody body);

    @POST("Video/SearchDisposeDetails")
    Observable<BaseCount<MemberRecord>> searchDisposeDetails(@Body RequestBody body);

    @POST("Video/VideoInfoSearch")
    Observable<BaseCount<CommitVideo>> videoInfoSearch(@Body RequestBody body);

    @POST("RemoteCheck/RemoteCheckRecordSubmit")
    Observable<BaseCount> remoteCheckRecordSubmit(@Body RequestBody body);

    /**
     * MeasureDataMapper is a Function from exactly this envelope type, so the answer can go
     * through map(MeasureDataMapper.getInstance()) to become list rows.
     */
    @POST("BloodSugarFoot/MeasureDataSearch")
    Observable<BaseCount<MeasureData>> measureDataSearch(@Body RequestBody body);

    /**
     * The presenter's insertReply takes a map, but this call takes one ready request body, so the
     * map has to be turned into a body first.
     */
    @POST("BloodSugarFoot/InsertReply")
    Observable<BaseCount> insertReply(@Body RequestBody body);

    @POST("Report/ReportIllnessState")
    Observable<BaseCount> reportIllnessState(@Body RequestBody body);

    @POST("Anomaly/AnomalyMessageLimit")
    Observable<BaseCount<List<StrangeBean>>> anomalyMessageLimit(@Body RequestBody body);

    @POST("Screening/UpdateImageFromScreening")
    Observable<BaseCount> updateImageFromScreening(@Body RequestBody body);

    @POST("RemoteCheck/RemoteCheckToDo")
    Observable<BaseCount<RemoteListBean>> remoteCheckToDo(@Body RequestBody body);

    @POST("RemoteCheck/TzRemoteCheckSearch")
    Observable<BaseCount<List<RemoteDetail>>> tzRemoteCheckSearch(@Body RequestBody body);

    @POST("RemoteCheck/RemoteCheckRecord")
    Observable<BaseCount<List<RecordCheck>>> remoteCheckRecord(@Body RequestBody body);

    @POST("ServiceContract/GetServicePackage")
    Observable<BaseCount<List<PackService>>> getServicePackage(@Body RequestBody body);

    @POST("ServiceContract/OrderSearch")
    Observable<BaseCount<List<ArchHealPlan>>> orderSearch(@Body RequestBody body);

    @POST("PatientRelation/NurseSearch")
    Observable<BaseCount<List<NurseBean>>> nurseSearch(@Body RequestBody body);

    @POST("Appoint/AppintRecordSearch")
    Observable<BaseCount<List<AppointBean>>> appintRecordSearch(@Body RequestBody body);

    /**
     * Most measure inserts return a raw envelope. routineUrineInfoInsert types its envelope as
     * Object, which Gson still decodes into plain maps, lists or primitives.
     */
    @POST("BloodSugarMeasure/BloodSugarInfoInsert")
    Observable<BaseCount> bloodSugarInfoInsert(@Body RequestBody body);

    @POST("BloodOxygenMeasure/BloodOxygenInfoInsert")
    Observable<BaseCount> bloodOxygenInfoInsert(@Body RequestBody body);

    @POST("BloodPressureMeasure/BloodPressureInfoInsert")
    Observable<BaseCount> bloodPressureInfoInsert(@Body RequestBody body);

    @POST("TemperatureMeasure/TemperatureInfoInsert")
    Observable<BaseCount> temperatureInfoInsert(@Body RequestBody body);

    @POST("RoutineUrineMeasure/RoutineUrineInfoInsert")
    Observable<BaseCount<Object>> routineUrineInfoInsert(@Body RequestBody body);

    @POST("AppConfig/GetAppConfig")
    Observable<BaseCount<SigleField>> getAppConfig(@Body RequestBody body);

    /**
     * OrderInfo comes from the patient app's bean package, not from com.comm.util.bean like the
     * other answer types.
     */
    @POST("ServiceContract/SearchContractDetail")
    Observable<BaseCount<OrderInfo>> searchContractDetail(@Body RequestBody body);

    /**
     * As with the urine insert, the data is typed Object, so callers get Gson's generic
     * structures.
     */
    @POST("ServiceContract/CancelOrder")
    Observable<BaseCount<Object>> cancelOrder(@Body RequestBody body);

    @POST("Pay/APPUnifiedOrde")
    Observable<BaseCount<UnifiedOrder>> APPUnifiedOrde(@Body RequestBody body);

    @POST("Pay/GetWeChatSign")
    Observable<BaseCount<WeChatSign>> getWeChatSign(@Body RequestBody body);
}
