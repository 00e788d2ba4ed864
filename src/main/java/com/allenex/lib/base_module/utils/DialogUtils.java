/*
 * Shows a full-screen notice that the user must log in again, either because the account logged in
 * elsewhere or because the token failed. Both methods share the static dialog, so a call made
 * while a dialog is showing does nothing. Tapping confirm dismisses the dialog and wipes stored
 * login data. It then starts the activity registered for the login action, and throws if no
 * activity is registered for it.
 */
package com.allenex.lib.base_module.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.data.BaseSp;

/**
 * 弹窗显示工具类
 */
public class DialogUtils {
    /**
     * Shared by both show methods and reset to null on confirm, so the next call builds a fresh
     * dialog.
     */
    protected static Dialog dialog;    // 可提示用户弹窗

    /**
     * 用户再次判定登录失败
     */
    public static void showUserLoginOtherPlaceDialog(final Context context) {
        // Prevents stacking: if either method's dialog is already up, this call is skipped and the
        // shown dialog is not replaced.
        if ((dialog == null) || (!dialog.isShowing())) {
            // 加载布局，设置控件
            View view = LayoutInflater.from(context).inflate(R.layout.widget_custom_dialog, null);
            TextView tvContent = (TextView) view.findViewById(R.id.custom_dialog_content_tv);
            tvContent.setText(context.getResources().getString(R.string.other_machine_login));
            TextView tvConfirm = (TextView) view.findViewById(R.id.custom_dialog_confirm_tv);
            // 确定行为
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    dialog = null;

                    // Only the token and user id are blanked here, while showTokenFailureDialog
                    // clears all stored data.
                    BaseSp.getInstance().setToken("");
                    BaseSp.getInstance().setUserId("");


                    // NEW_TASK lets the activity start from a context that is not an activity.
                    // CLEAR_TASK removes the task's existing activities, so back does not return
                    // to the screens that were open before the dialog.
                    Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("LoginCome", 22);
                    intent.setAction("com.allenex.app.dongaoet.login");
                    // resolveActivity returns null when no activity declares this action, and the
                    // exception message then spells out the intent-filter the login activity
                    // needs.
                    if (intent.resolveActivity(context.getPackageManager()) == null) {
                        throw new IllegalArgumentException("请给 loginActivity 设置 action \n"
                                + String.format("<intent-filter>\n" +
                                "                <action android:name=\"%s\"/>\n" +
                                "                <category android:name=\"android.intent.category.DEFAULT\" />\n" +
                                "            </intent-filter>", "com.allenex.app.dongaoet.login"));
                    }
                    context.startActivity(intent);
                }
            });

            // The dialog is built after the listener is attached. The listener reads the static
            // field only when clicked, and by then the field holds this dialog.
            dialog = new Dialog(context, R.style.loading_dialog);    // 创建Dialog并设置样式主题
            // Outside taps and back are both disabled, so confirm is the only way to close the
            // dialog.
            dialog.setCanceledOnTouchOutside(false);            // 触摸或点击Dialog以外区域无效
            dialog.setCancelable(false);                            // 返回键Dialog无效
            dialog.setContentView(view);                        // 设置显示内容
            setLayoutParams(context, dialog);                    // 设置LayoutParams
            dialog.show();                                    // 显示
        }
    }


    public static void showTokenFailureDialog(final Context context) {
        if ((dialog == null) || (!dialog.isShowing())) {
            // 加载布局，设置控件
            View view = LayoutInflater.from(context).inflate(R.layout.widget_custom_dialog, null);
            TextView tvContent = (TextView) view.findViewById(R.id.custom_dialog_content_tv);
            tvContent.setText(context.getResources().getString(R.string.token_failure_login));
            TextView tvConfirm = (TextView) view.findViewById(R.id.custom_dialog_confirm_tv);
            // 确定行为
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    dialog = null;

                    /**
                     * 清除数据
                     */
                    BaseSp.getInstance().clearAll();

                    // No task flags are set here, so the login activity starts on top of the
                    // current task.
                    Intent intent = new Intent();
                    intent.putExtra("LoginCome", 22);
                    intent.setAction("com.allenex.app.dongaoet.login");
                    if (intent.resolveActivity(context.getPackageManager()) == null) {
                        throw new IllegalArgumentException("请给 loginActivity 设置 action \n"
                                + String.format("<intent-filter>\n" +
                                "                <action android:name=\"%s\"/>\n" +
                                "                <category android:name=\"android.intent.category.DEFAULT\" />\n" +
                                "            </intent-filter>", "com.allenex.app.dongaoet.login"));
                    }
                    context.startActivity(intent);
                }
            });

            dialog = new Dialog(context, R.style.loading_dialog);    // 创建Dialog并设置样式主题
            dialog.setCanceledOnTouchOutside(false);            // 触摸或点击Dialog以外区域无效
            dialog.setCancelable(false);                            // 返回键Dialog无效
            dialog.setContentView(view);                        // 设置显示内容
            setLayoutParams(context, dialog);                    // 设置LayoutParams
            dialog.show();                                    // 显示
        }
    }

    /**
     * 设置LayoutParams，全屏显示
     */
    private static void setLayoutParams(Context context, Dialog dialog) {
        // Sizes the dialog window to the full screen in pixels; on a 1080×2340 display the window
        // becomes 1080 by 2340.
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = metric.widthPixels;
        params.height = metric.heightPixels;
        dialog.getWindow().setAttributes(params);
    }
}
