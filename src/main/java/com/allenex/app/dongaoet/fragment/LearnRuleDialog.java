/*
 * Shows the pop-up rules for a study session, built as a child fragment inside a DialogFragment.
 * getInstance packs four strings as arguments. initData reads them back, turns the coded values
 * into display text and writes it into the views that initView looked up. initData therefore
 * depends on initView having bound those fields. The OK button closes the parent dialog, not this
 * fragment.
 */
package com.allenex.app.dongaoet.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.allenex.app.dongaoet.R;
import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;

/**
 * 弹窗规则的弹出界面
 *
 */

public class LearnRuleDialog extends BaseFragment {

    private BaseTextView    app_dialog_studyRatio_LearnRuleDialog;//学霸率
    private BaseTextView    app_dialog_isDrag_LearnRuleDialog;//题卡是否可以拖动
    private BaseTextView    app_dialog_popUpQuestionType_LearnRuleDialog;//弹窗类型
    private BaseTextView    app_dialog_popUpWindowInterval_LearnRuleDialog;//弹窗间隔
    private LinearLayout   app_ll_popUpWindowInterval_LearnRuleDialog;//是否存在此条布局
    private BaseTextView    app_ok_LearnRuleDialog;//知道了按钮

    /**
     * The keys written here must match the ones initData reads. isDrag and popUpQuestionType have
     * equals called on them there, so they must not be null.
     */
    public static LearnRuleDialog getInstance(String studyRatio, String isDrag, String popUpQuestionType, String popUpWondowInterval) {
        LearnRuleDialog fg = new LearnRuleDialog();
        Bundle bundle = new Bundle();
        bundle.putString("studyRatio", studyRatio);
        bundle.putString("isDrag", isDrag);
        bundle.putString("popUpQuestionType", popUpQuestionType);
        bundle.putString("popUpWindowInterval", popUpWondowInterval);
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public void initView() {
        app_dialog_studyRatio_LearnRuleDialog = (BaseTextView) mView.findViewById(R.id.app_dialog_studyRatio_LearnRuleDialog);
        app_dialog_isDrag_LearnRuleDialog = (BaseTextView) mView.findViewById(R.id.app_dialog_isDrag_LearnRuleDialog);
        app_dialog_popUpQuestionType_LearnRuleDialog = (BaseTextView) mView.findViewById(R.id.app_dialog_popUpQuestionType_LearnRuleDialog);
        app_dialog_popUpWindowInterval_LearnRuleDialog = (BaseTextView) mView.findViewById(R.id.app_dialog_popUpWindowInterval_LearnRuleDialog);
        app_ll_popUpWindowInterval_LearnRuleDialog = (LinearLayout) mView.findViewById(R.id.app_ll_popUpWindowInterval_LearnRuleDialog);
        app_ok_LearnRuleDialog = (BaseTextView) mView.findViewById(R.id.app_ok_LearnRuleDialog);
    }

    @Override
    public void initData() {
        //弹窗规则-学霸率
        String studyRatio = getArguments().getString("studyRatio");
        // The ratio is shown as given with a percent sign, so "80" becomes "80%".
        app_dialog_studyRatio_LearnRuleDialog.setText(studyRatio + "%");

        //弹窗规则-题卡是否可以拖动
        String isDrag = getArguments().getString("isDrag");
        // Only "1" and "0" are mapped. Any other value leaves the view with the text from the
        // layout.
        if (isDrag.equals("1")) {
            app_dialog_isDrag_LearnRuleDialog.setText("允许拖动");
        } else if (isDrag.equals("0")) {
            app_dialog_isDrag_LearnRuleDialog.setText("不允许拖动");
        }

        //弹窗规则-弹窗类型
        String popUpQuestionType = getArguments().getString("popUpQuestionType");
        // Codes 0–4 and 6 are mapped. "5" or any other code sets no text, so the view keeps the
        // text from the layout.
        if (popUpQuestionType.equals("0")) {//无
            app_dialog_popUpQuestionType_LearnRuleDialog.setText("无弹窗");
        } else if (popUpQuestionType.equals("1")) {//知识点弹窗
            app_dialog_popUpQuestionType_LearnRuleDialog.setText("知识点弹窗");
        } else if (popUpQuestionType.equals("2")) {//简单弹窗
            app_dialog_popUpQuestionType_LearnRuleDialog.setText("简单弹窗");
        } else if (popUpQuestionType.equals("3")) {//简单数学计算弹窗
            app_dialog_popUpQuestionType_LearnRuleDialog.setText("简单数学计算弹窗");
        } else if (popUpQuestionType.equals("4")) {//时间间隔弹窗
            app_dialog_popUpQuestionType_LearnRuleDialog.setText("时间间隔弹窗");
        } else if (popUpQuestionType.equals("6")) {//滑块验证码弹窗
            app_dialog_popUpQuestionType_LearnRuleDialog.setText("滑块验证码弹窗");
        }

        //弹窗规则-弹窗间隔，如果弹窗间隔为空或者弹窗类型为无，则此条不显示
        String popUpWindowInterval = getArguments().getString("popUpWindowInterval");
        // The interval row is hidden when the interval is null or empty, or when the type is "0"
        // (no pop-up). For example, interval "30" with type "2" shows the row as "30秒".
        if(TextUtils.isEmpty(popUpWindowInterval) || popUpQuestionType.equals("0")){
            app_ll_popUpWindowInterval_LearnRuleDialog.setVisibility(View.GONE);
        }else{
            app_ll_popUpWindowInterval_LearnRuleDialog.setVisibility(View.VISIBLE);
            app_dialog_popUpWindowInterval_LearnRuleDialog.setText(popUpWindowInterval + "秒");
        }

        // The OK handler casts the parent fragment to DialogFragment and dismisses it. If the host
        // is not a DialogFragment, the cast throws ClassCastException.
        ButtonUtils.setClickListener(app_ok_LearnRuleDialog,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ((DialogFragment)getParentFragment()).dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_learnrule;
    }
}
