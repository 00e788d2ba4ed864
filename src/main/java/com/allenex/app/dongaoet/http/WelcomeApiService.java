/*
 * Retrofit service with one parameterless POST to base/version that emits UpdateInfo wrapped in
 * BaseBean.
 */
package com.allenex.app.dongaoet.http;

import com.allenex.app.dongaoet.bean.UpdateInfo;
import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.POST;

/**
 * 文件描述：欢迎界面接口
 */

public interface WelcomeApiService {
    @POST("base/version")
    Observable<BaseBean<UpdateInfo>> getVersionData();
}
