package com.allenex.app.dongaoet.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.allenex.app.dongaoet.ProtocolActivity;
import com.allenex.app.dongaoet.R;

/**
 * 滚动内容弹窗: a title, a scrolling text and two buttons, each running its own listener. With
 * no content given it shows the privacy notice, whose 《用户服务协议》 and 《隐私政策》 open the
 * agreement pages.
 */
public class ScollViewAlertView extends Dialog {

    private boolean canBackPress = true;

    /**
     * @param title         the title shown in bold
     * @param content       the scrolling text; empty shows the privacy notice
     * @param rightListener run by the right button
     * @param leftListener  run by the left button
     * @param leftText      text of the left button
     * @param rightText     text of the right button
     */
    public ScollViewAlertView(Context context, String title, String content, View.OnClickListener rightListener,
                              View.OnClickListener leftListener, String leftText, String rightText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_alert_view);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) findViewById(R.id.widget_alert_title)).setText(title);

        // The text scrolls inside a box half the screen high.
        View scroll = findViewById(R.id.widget_alert_scroll);
        scroll.getLayoutParams().height = context.getResources().getDisplayMetrics().heightPixels / 2;
        TextView contentView = (TextView) findViewById(R.id.widget_alert_content);
        if (TextUtils.isEmpty(content)) {
            contentView.setText(privacyNotice(context));
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setHighlightColor(Color.TRANSPARENT);
        } else {
            contentView.setText(content);
        }

        TextView left = (TextView) findViewById(R.id.widget_alert_left);
        left.setText(leftText);
        left.setOnClickListener(leftListener);
        TextView right = (TextView) findViewById(R.id.widget_alert_right);
        right.setText(rightText);
        right.setOnClickListener(rightListener);
    }

    /**
     * The back key no longer closes the dialog.
     */
    public void setCanotBackPress() {
        canBackPress = false;
    }

    @Override
    public void onBackPressed() {
        if (canBackPress) {
            super.onBackPressed();
        }
    }

    private static CharSequence privacyNotice(Context context) {
        String text = context.getString(R.string.widget_privacy_content);
        SpannableString spannable = new SpannableString(text);
        link(context, spannable, context.getString(R.string.widget_service_protocol),
                "file:///android_asset/agreement/serviceProtocol.html", "用户服务协议");
        link(context, spannable, context.getString(R.string.widget_privacy_protocol),
                "file:///android_asset/agreement/privacyProtocol.html", "隐私政策");
        return spannable;
    }

    /**
     * Makes each place of the name in the text open the page in ProtocolActivity.
     */
    private static void link(final Context context, SpannableString text, String name, final String url, final String title) {
        String s = text.toString();
        for (int start = s.indexOf(name); start >= 0; start = s.indexOf(name, start + name.length())) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, ProtocolActivity.class);
                    intent.putExtra("message", url);
                    intent.putExtra("title", title);
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#1D65F5"));
                    ds.setUnderlineText(false);
                }
            }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
