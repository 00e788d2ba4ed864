/*
 * Shows the user's avatar and lets them replace it. A tap starts the system image picker.
 * onActivityResult reads the chosen image fully into memory and passes the bytes to
 * InformationPresenter.improveUpdate. improveUpdateSuccess then stores and shows the returned url.
 * The first image shown comes from the url in BaseSp, with the intent's InformationBean as the
 * fallback. Errors, a failed read among them, appear as toasts.
 */
package com.allenex.app.dongaoet;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.allenex.app.dongaoet.bean.InformationBean;
import com.allenex.app.dongaoet.bean.UpPhotoBean;
import com.allenex.app.dongaoet.http.MineApiService;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 个人头像 (the avatar row of InformationActivity, extra "message" = the info bean): shows the
 * avatar; "更换头像" picks a photo and uploads it. The returned url is kept as the BaseSp head image
 * url, which InformationActivity shows on resume.
 */
public class SeePicActivity extends BaseMvpActivity<InformationPresenter, InformationContract.InformationView> implements InformationContract.InformationView {

    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    private static final int REQUEST_PICK = 1;
    private ImageView see_pic_image;

    @Nullable
    @Override
    protected InformationPresenter initPresenter() {
        return new InformationPresenter(OkHttpUtils.getRetrofit().create(MineApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_see_pic;
    }

    @Override
    public void initView() {
        setToolBarTitle("个人头像");
        getSupportActionBar().setElevation(0);
        see_pic_image = findViewById(R.id.see_pic_image);
        findViewById(R.id.see_pic_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                try {
                    // If no app can handle ACTION_GET_CONTENT for images, startActivityForResult
                    // throws; the exception is caught and a toast shown instead.
                    startActivityForResult(intent, REQUEST_PICK);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SeePicActivity.this, "未找到可选择图片的应用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The stored url is the newest (InformationActivity writes the bean's one there first).
        String url = BaseSp.getInstance().getHeadimgurl();
        InformationBean bean = (InformationBean) getIntent().getSerializableExtra("message");
        // The bean's image is used only when BaseSp holds no url; if neither has one, the default
        // head image is shown.
        if (TextUtils.isEmpty(url) && bean != null) {
            url = bean.getImgStr();
        }
        showPic(url);
    }

    private void showPic(String url) {
        // The placeholder and the error image are the same default head picture, so loading and a
        // failed load look alike.
        Glide.with(this).load(url).apply(new RequestOptions()
                .placeholder(R.mipmap.app_information_pic_head)
                .error(R.mipmap.app_information_pic_head)).into(see_pic_image);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or an answer without a content uri, is ignored.
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // try-with-resources closes the stream. If openInputStream returns null, the loop
            // condition ends at once and an empty byte array is uploaded.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Each read copies at most 8192 bytes; the loop ends when read returns -1.
                byte[] buffer = new byte[8192];
                int n;
                while (in != null && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // The whole image is held in memory before the upload; the first argument is an
                // empty map.
                mPresenter.improveUpdate(new HashMap<String, String>(), out.toByteArray());
            } catch (IOException e) {
                getError("读取图片失败");
            }
        }
    }

    @Override
    public void improveUpdateSuccess(UpPhotoBean upPhotoBean) {
        // Saving the url to BaseSp is what lets initData here, and InformationActivity, show the
        // new avatar later.
        BaseSp.getInstance().setHeadimgurl(upPhotoBean.getUrl());
        showPic(upPhotoBean.getUrl());
        Toast.makeText(BaseApplication.getContext(), "头像上传成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void getError(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
