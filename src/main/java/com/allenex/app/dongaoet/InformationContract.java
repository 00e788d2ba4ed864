/*
 * Contract for a profile-photo update screen: the presenter's improveUpdate takes form fields plus
 * image bytes, and the view receives an UpPhotoBean result or an error message.
 */
package com.allenex.app.dongaoet;

import com.allenex.app.dongaoet.bean.UpPhotoBean;
import com.allenex.lib.base_module.mvp.BaseContract;

import java.util.Map;

public interface InformationContract {

    interface InformationView extends BaseContract.BaseView {

        void improveUpdateSuccess(UpPhotoBean upPhotoBean);

        void getError(String msg);
    }

    interface CEImprovePresenter extends BaseContract.BasePresenter<InformationView> {

        void improveUpdate(Map<String, String> map, byte[] mImageData);
    }

}
