/*
 * Retrofit service posting form-encoded requests to getSpecialListByType, by specialType alone or
 * together with a taskId; it declares the same two calls as StudyApiService.
 */
package com.allenex.app.dongaoet.http;

import com.allenex.app.dongaoet.bean.StudyMenuBean;
import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StudyMenuApiService {
    @FormUrlEncoded
    @POST("getSpecialListByType")
    Observable<BaseBean<StudyMenuBean>> getSelect(@Field("specialType") String byType);

    /**
     * Adds taskId alongside specialType.
     */
    @FormUrlEncoded
    @POST("getSpecialListByType")
    Observable<BaseBean<StudyMenuBean>> getTask(@Field("specialType") String byType, @Field("taskId") String id);
}
