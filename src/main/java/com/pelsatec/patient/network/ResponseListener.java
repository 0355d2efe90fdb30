/*
 * Generic result callback: onSuccess receives the typed result, and onFail receives an ErrorBody.
 */
package com.pelsatec.patient.network;

/**
 * 请求结果回调
 * */
public interface ResponseListener<T> {

    void onSuccess(T t);

    void onFail(ErrorBody errorBody);

}
