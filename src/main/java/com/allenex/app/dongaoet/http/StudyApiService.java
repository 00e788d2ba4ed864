/*
 * Retrofit service for study data: the study center summary, fetched without parameters, and
 * special lists posted to getSpecialListByType.
 */
package com.allenex.app.dongaoet.http;

import com.allenex.app.dongaoet.bean.StudyCenterBean;
import com.allenex.app.dongaoet.bean.StudyMenuBean;
import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StudyApiService {
    @FormUrlEncoded
    @POST("getSpecialListByType")
    Observable<BaseBean<StudyMenuBean>> getSelect(@Field("specialType") String byType);

    @POST("studyCenter")
    Observable<BaseBean<StudyCenterBean>> getStudyCenter();

    /**
     * Same endpoint as getSelect, with a taskId form field sent after specialType.
     */
    @FormUrlEncoded
    @POST("getSpecialListByType")
    Observable<BaseBean<StudyMenuBean>> getTask(@Field("specialType") String byType,@Field("taskId") String id);
}
