package com.android.util.bean;

/**
 * The server envelope for the MVVM screens; the same shape as com.comm.util.bean.BaseCount.
 */
public class BaseCount<T> extends com.comm.util.bean.BaseCount<T> {
}
