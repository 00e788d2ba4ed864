/*
 * Retrofit service that lists all special courses and fetches one course's detail by its
 * specialPartnerInfoId; both replies come wrapped in BaseBean.
 */
package com.allenex.app.dongaoet.http;

import com.allenex.app.dongaoet.bean.AllSpecialBean;
import com.allenex.app.dongaoet.bean.SpecialDetailBean;
import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SubjectApiService {
    @POST("getAllSpecialCourse")
    Observable<BaseBean<AllSpecialBean>> getAllSpecial();

    /**
     * Form-encoded, so the id travels as a single POST field.
     */
    @FormUrlEncoded
    @POST("getAllSpecialCourseDetailAjax")
    Observable<BaseBean<SpecialDetailBean>> getSpecialDetail(@Field("specialPartnerInfoId") String specialPartnerInfoId);
}
