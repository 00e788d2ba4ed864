/*
 * Shows a teacher's round photo, name and synopsis as a fragment placed inside a parent
 * DialogFragment. getInstance puts the three strings in the arguments, initView looks up the views
 * and initData fills them in. The close button dismisses the parent dialog, so this fragment must
 * be hosted as a child of a DialogFragment.
 */
package com.allenex.app.dongaoet.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.allenex.app.dongaoet.R;
import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;

public class TeacherDialog extends BaseFragment {

    private BaseImageView app_ll_del_TeacherDialog;
    private BaseImageView app_biv_teacherImg_TeacherDialog;
    private BaseTextView app_btv_teacherName_TeacherDialog;
    private BaseTextView app_btv_content_TeacherDialog;

    /**
     * Use this factory, since initData reads all three values from the arguments it sets.
     */
    public static TeacherDialog getInstance(String teacherImg, String teacherName, String teacherSynopsis) {
        TeacherDialog teacherDialog = new TeacherDialog();
        Bundle bundle = new Bundle();
        bundle.putString("teacherImg", teacherImg);
        bundle.putString("teacherName",teacherName);
        bundle.putString("teacherSynopsis",teacherSynopsis);
        teacherDialog.setArguments(bundle);
        return teacherDialog;
    }


    @Override
    public void initView() {
        app_ll_del_TeacherDialog = (BaseImageView) mView.findViewById(R.id.app_ll_del_TeacherDialog);
        app_btv_content_TeacherDialog = (BaseTextView) mView.findViewById(R.id.app_btv_content_TeacherDialog);
        app_biv_teacherImg_TeacherDialog = (BaseImageView) mView.findViewById(R.id.app_biv_teacherImg_TeacherDialog);
        app_btv_teacherName_TeacherDialog = (BaseTextView) mView.findViewById(R.id.app_btv_teacherName_TeacherDialog);
    }

    @Override
    public void initData() {
        String teacherImg = getArguments().getString("teacherImg");
        String teacherName = getArguments().getString("teacherName");
        String teacherSynopsis = getArguments().getString("teacherSynopsis");

        // 圆形图片
        RequestOptions options = RequestOptions.circleCropTransform();
        Glide.with(getContext()).load(teacherImg).apply(options.placeholder(R.drawable.teachericon).error(R.drawable.teachericon)).into(app_biv_teacherImg_TeacherDialog);

        app_btv_teacherName_TeacherDialog.setText(teacherName);
        app_btv_content_TeacherDialog.setText(teacherSynopsis);

        ButtonUtils.setClickListener(app_ll_del_TeacherDialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole dialog through the parent; a parent that is not a
                // DialogFragment fails this cast, and a missing parent makes the dismiss call
                // fail.
                DialogFragment parentFragment = (DialogFragment) getParentFragment();
                parentFragment.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_teacher;
    }


}
