/*
 * Uploads one JPEG image together with a set of form fields as a multipart request and reports the
 * result to the view. improveUpdate adds the common parameters to the caller's map, signs the map
 * with GetMd5, and turns each entry into a text/plain part. It then adds the image as a "file"
 * part and sends both through the api service. The subscription is registered with addSubscribe,
 * and the view is told about loading, success or the error message.
 */
package com.allenex.app.dongaoet;

import android.util.Log;

import com.allenex.app.dongaoet.bean.UpPhotoBean;
import com.allenex.app.dongaoet.http.MineApiService;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.CommonParamsInterceptor;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

 public class InformationPresenter extends BaseRxPresenter<InformationContract.InformationView>
     implements InformationContract.CEImprovePresenter {

  private MineApiService apiService;

   public InformationPresenter(MineApiService apiService) {
       this.apiService = apiService;
   }

   @Override
   public void improveUpdate(Map<String, String> parmsMap,byte[] pics) {
       Map<String, RequestBody> params = new HashMap<>();
       CommonParamsInterceptor interceptor = new CommonParamsInterceptor(BaseSp.getInstance()); //加公共参数
       // The caller's map is changed in place. The common parameters are added before signing so
       // that the sign covers them. "sign" is put in only after GetMd5 runs, so it is not part of
       // its own input.
       interceptor.addCommonParams(parmsMap);
       String sign = CommonParamsInterceptor.GetMd5(parmsMap, "YOUR_APP_SECRET");
       parmsMap.put("sign",sign);
       for (Map.Entry<String, String> entry : parmsMap.entrySet()) {//加body参数
           params.put(entry.getKey(), toRequestBody(entry.getValue()));
       }
       RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), pics);
       // The part's file name is the current millisecond time followed by ".jpg", so uploads made
       // in different milliseconds get different names.
       MultipartBody.Part imgBody = MultipartBody.Part.createFormData("file", System.currentTimeMillis() + ".jpg", requestBody);
       Log.e("TAG", "上传图片参数:" + params.toString());
       // On success the view first leaves the loading state and then gets the UpPhotoBean. Each of
       // the three error kinds passes only the throwable's message to getError.
       addSubscribe(apiService.improveUpdate(params,imgBody)
               .compose(RxUtils.<UpPhotoBean>simpleTransformer())
               .doOnSubscribe(disposable -> mView.showLoading())
               .subscribe(data -> {
                   mView.showContent();
                   mView.improveUpdateSuccess(data);
               }, new RxUtils.DealThrowable(mView) {
                   @Override
                   protected void netError(Throwable t) {
                       mView.getError(t.getMessage());
                   }

                   @Override
                   protected void dataError(Throwable t) {
                       mView.getError(t.getMessage());
                   }

                   @Override
                   protected void otherError(Throwable e) {
                       mView.getError(e.getMessage());
                   }
               }));
   }

   /**
    * Each form value travels as its own plain-text part, keyed by the map entry's name in the
    * params map.
    */
   private RequestBody toRequestBody(String value) {
       return RequestBody.create(MediaType.parse("text/plain"), value);
   }
}
