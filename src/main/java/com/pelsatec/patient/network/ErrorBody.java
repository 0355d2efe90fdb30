/*
 * A serializable error holder; callers compare errorCode with the two constants, 402 for expired
 * login and 12 for network error.
 */
package com.pelsatec.patient.network;

import java.io.Serializable;

/**
 * 请求出错返回的数据
 */

public class ErrorBody implements Serializable {
    public static final int ERROR_CODE_LOGIN_EXPIRED = 402;
    /**
     * 错误代码
     */
    public int errorCode;
    public static final int ERROR_CODE_NETWORK_ERROR = 12; //网络错误
}
