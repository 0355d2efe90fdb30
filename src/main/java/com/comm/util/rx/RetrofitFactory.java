/*
 * Builds a Retrofit service from scratch on every call: a new OkHttp client, a new Retrofit, and
 * the base URL read again from preferences. A changed "key_api_url" therefore applies only to
 * services created afterwards, and older ones keep their base and timeouts.
 */
package com.comm.util.rx;

import com.android.util.AppUtil;
import com.comm.util.BuildConfig;
import com.comm.util.pro.SharedPreferencesUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the backend. The base URL is the setting "key_api_url", by default the
 * service domain of BuildConfig.
 */
public class RetrofitFactory {
    public static final String KEY_API_URL = "key_api_url";

    private static String baseUrl() {
        String url = String.valueOf(SharedPreferencesUtils.getParam(AppUtil.getApp(), KEY_API_URL,
                "https://" + BuildConfig.DOMAIN + "/"));
        return url.endsWith("/") ? url : url + "/";
    }

    private static <T> T build(Class<T> service, long timeoutSeconds) {
        // One timeout value covers connecting, reading and writing. Each build has its own client,
        // so services do not share a connection pool.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        // The Rx adapter is added without a scheduler, so a request runs on the thread that
        // subscribes.
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    public static <T> T create(Class<T> service) {
        return build(service, 15);
    }

    /** For uploads: longer timeouts. */
    public static <T> T createFile(Class<T> service) {
        return build(service, 60);
    }

    /** The config service read at start-up. */
    public static <T> T configRetrofitService(Class<T> service) {
        return build(service, 15);
    }
}
