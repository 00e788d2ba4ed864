/*
 * Retrofit service for phone-and-password login, verification-code requests, password resets and
 * the WX login and bind calls; every method posts form-encoded fields and returns an RxJava
 * Observable. Two endpoints serve two methods each: getVerifyCode and resetPassword are called
 * either with or without a userCode field.
 */
package com.allenex.app.dongaoet.http;

import com.allenex.app.dongaoet.bean.CheckWXLoginBean;
import com.allenex.app.dongaoet.bean.LoginBean;
import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApiService {
    @FormUrlEncoded
    @POST("login")
    Observable<BaseBean<LoginBean>> login(@Field("telephone") String tel, @Field("password") String pwd);

    /**
     * Unlike the other calls, the verify-code reply is emitted as a raw String, not a BaseBean.
     */
    @FormUrlEncoded
    @POST("getVerifyCode")
    Observable<String> forgetverifyCode(@Field("telephone") String tel);

    @FormUrlEncoded
    @POST("resetPassword")
    Observable<BaseBean<LoginBean>> forget(@Field("telephone") String tel, @Field("sms") String sms, @Field("password") String pwd);

    /**
     * Same getVerifyCode endpoint as forgetverifyCode, but userCode is sent before the telephone
     * field.
     */
    @FormUrlEncoded
    @POST("getVerifyCode")
    Observable<String> resetverifyCode(@Field("userCode") String userCode, @Field("telephone") String tel);

    /**
     * Posts to resetPassword like forget, with userCode added as a fourth field.
     */
    @FormUrlEncoded
    @POST("resetPassword")
    Observable<BaseBean<LoginBean>> reset(@Field("userCode") String userCode, @Field("telephone") String tel, @Field("sms") String sms, @Field("password") String pwd);

    @FormUrlEncoded
    @POST("toWXLogin")
    Observable<BaseBean<CheckWXLoginBean>> toWXLogin(@Field("openid") String openid);

    /**
     * Sends the openid with the profile fields and phone/password credentials; the reply is a
     * LoginBean, as for login.
     */
    @FormUrlEncoded
    @POST("toWXBind")
    Observable<BaseBean<LoginBean>> toWXBind(@Field("openid") String openid, @Field("nickname") String nickname, @Field("headImg") String headImg, @Field("telephone") String telephone, @Field("password") String pwd);

}
