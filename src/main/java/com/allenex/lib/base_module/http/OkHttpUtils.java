package com.allenex.lib.base_module.http;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.data.BaseSp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The one Retrofit of the app: the base URL setting ({@code R.string.api_base_url}), fastjson's
 * converter, the RxJava2 call adapter, and an OkHttp client that puts the common parameters and
 * the sign on every request ({@link CommonParamsInterceptor}).
 */
public class OkHttpUtils {

    /**
     * One limit for connecting, reading and writing alike; a timeout surfaces as an IOException,
     * which DealThrowable routes to netError.
     */
    private static final long TIMEOUT_SECONDS = 15;

    /**
     * volatile so that the double-checked lock hands other threads a fully built instance.
     */
    private static volatile Retrofit retrofit;

    private OkHttpUtils() {
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (OkHttpUtils.class) {
                // Checked again under the lock: two threads may both pass the first check, and
                // only the first one builds.
                if (retrofit == null) {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .addInterceptor(new CommonParamsInterceptor(BaseSp.getInstance()))
                            .build();
                    retrofit = new Retrofit.Builder()
                            .baseUrl(BaseApplication.getContext().getString(R.string.api_base_url))
                            .client(client)
                            .addConverterFactory(new Retrofit2ConverterFactory())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }
}
