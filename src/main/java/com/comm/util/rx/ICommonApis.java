package com.comm.util.rx;

import com.comm.util.bean.BaseCount;
import com.comm.util.bean.SigleField;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The backend calls shared by every module.
 */
public interface ICommonApis {
    @POST("AppConfig/GetAppConfig")
    Observable<BaseCount<SigleField>> getAppConfig(@Body RequestBody body);
}
