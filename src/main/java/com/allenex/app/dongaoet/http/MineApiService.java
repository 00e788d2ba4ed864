/*
 * Retrofit service for the profile module: it fetches the tool list and user info, saves info,
 * uploads a head image, changes the mobile number and password, and binds or unbinds WX. Calls mix
 * GET, form-encoded POST and multipart POST, each returning an RxJava Observable of BaseBean.
 */
package com.allenex.app.dongaoet.http;

import com.allenex.app.dongaoet.bean.BaseToolBean;
import com.allenex.app.dongaoet.bean.InformationBean;
import com.allenex.app.dongaoet.bean.SaveInfoBean;
import com.allenex.app.dongaoet.bean.UpPhotoBean;
import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * 文件描述：信息完善模块的接口
 */
public interface MineApiService {

    @GET("baseToolList")
    Observable<BaseBean<BaseToolBean>> baseToolList();

    @GET("getInfo")
    Observable<BaseBean<InformationBean>> getInfo();

    /**
     * Each map entry becomes one form field, so the caller decides which fields are sent; an empty
     * map posts no fields.
     */
    @FormUrlEncoded
    @POST("saveInfo")
    Observable<BaseBean<SaveInfoBean>> submit(@FieldMap Map<String, String> map);

    /**
     * Multipart upload: each map entry becomes a named text part, and file carries the image part.
     */
    @Multipart
    @POST("headUpload")
    Observable<BaseBean<UpPhotoBean>> improveUpdate(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    /**
     * Sends old and new telephone plus the sms code; the reply body is left as an untyped map.
     */
    @FormUrlEncoded
    @POST("updateMobile")
    Observable<BaseBean<Map<String, Object>>> modify(@Field("oldTelephone") String oldMobile,
                                                     @Field("newTelephone") String newMobile,
                                                     @Field("sms") String sms);

    /**
     * Requests an sms code for the new number through sendSms, a different endpoint from the one
     * LoginApiService uses for codes.
     */
    @FormUrlEncoded
    @POST("sendSms")
    Observable<BaseBean<String>> getCode(@Field("newTelephone") String newMobile);

    @FormUrlEncoded
    @POST("updatePwd")
    Observable<BaseBean<Map<String, Object>>> password(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword);

    /**
     * wxLoginType is sent with every bindAndUnBindWX request, alongside the WX profile fields
     * here.
     */
    @FormUrlEncoded
    @POST("bindAndUnBindWX")
    Observable<BaseBean<Map<String, Object>>> binding(@Field("openid") String openid, @Field("nickname") String nickname, @Field("headImg") String headImg, @Field("wxLoginType") String wxLoginType);

    /**
     * Same endpoint as binding, but only wxLoginType is sent, leaving out openid, nickname and
     * headImg.
     */
    @FormUrlEncoded
    @POST("bindAndUnBindWX")
    Observable<BaseBean<Map<String, Object>>> relieve(@Field("wxLoginType") String wxLoginType);

}
