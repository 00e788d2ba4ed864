/*
 * Retrofit service declaring one parameterless POST to index that emits home data wrapped in
 * BaseBean.
 */
package com.allenex.app.dongaoet.http;

import com.allenex.app.dongaoet.bean.HomeBean;
import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface HomeApiService {
    @POST("index")
    Observable<BaseBean<HomeBean>> getHomeLoginedBean();
}
