/*
 * Returns a shared Retrofit instance that has the RxJava 2 call adapter and Gson converter. The
 * instance is rebuilt whenever the resolved base address differs from the one it was built with.
 * Access is synchronized, so concurrent callers never build two instances at once.
 */
package com.fenravan.material.net;

import com.fenravan.material.common.Constance;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 用途：Retrofit 实例。地址取系统属性 material.base_url，没有时用 Constance.BASE_URL；
 * 属性改变后下次调用按新地址重建。
 */
public class RetrofitFactory {
    /**
     * One HTTP client is reused by every rebuilt Retrofit, so its connection pool and settings
     * outlive base-address changes.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static Retrofit sRetrofit;

    public static synchronized Retrofit getInstance() {
        String baseUrl = System.getProperty("material.base_url", Constance.BASE_URL);
        // Builds on first use and whenever the current instance's base address text no longer
        // equals the resolved one; otherwise the cached instance is returned unchanged.
        if (sRetrofit == null || !sRetrofit.baseUrl().toString().equals(baseUrl)) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(CLIENT)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofit;
    }
}
