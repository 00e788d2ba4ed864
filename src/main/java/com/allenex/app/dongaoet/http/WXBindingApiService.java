/*
 * Retrofit service for WX login and binding that posts form fields to the same toWXLogin and
 * toWXBind endpoints as LoginApiService but maps the replies to WXLoginBean and LoginBindBean.
 */
package com.allenex.app.dongaoet.http;

import com.allenex.app.dongaoet.bean.LoginBindBean;
import com.allenex.app.dongaoet.bean.WXLoginBean;
import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 文件描述：微信登陆的相关接口
 */

public interface WXBindingApiService {
    @FormUrlEncoded
    @POST("toWXLogin")
    Observable<BaseBean<WXLoginBean>> toWXLogin(@Field("openid") String openid);

    /**
     * Sends openid and profile fields with telephone and password.
     */
    @FormUrlEncoded
    @POST("toWXBind")
    Observable<BaseBean<LoginBindBean>> toWXBind(@Field("openid") String openid, @Field("nickname") String nickname, @Field("headImg") String headImg, @Field("telephone") String telephone,@Field("password") String pwd);
}
