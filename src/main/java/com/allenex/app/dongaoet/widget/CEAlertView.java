package com.allenex.app.dongaoet.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.allenex.app.dongaoet.R;

/**
 * 确认弹窗: a title, an optional content text and two buttons. The left button dismisses the
 * dialog; the right button runs the listener given.
 */
public class CEAlertView extends Dialog {

    private boolean canBackPress = true;

    /**
     * @param title         the question shown in bold
     * @param content       further text; empty hides it
     * @param rightListener run by the right button (it dismisses the dialog itself if it wants)
     * @param leftText      text of the left button, which dismisses
     * @param rightText     text of the right button
     */
    public CEAlertView(Context context, String title, String content, View.OnClickListener rightListener, String leftText, String rightText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_alert_view);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView titleView = (TextView) findViewById(R.id.widget_alert_title);
        titleView.setText(title);
        if (TextUtils.isEmpty(content)) {
            // Without content the title sits in the middle of the card.
            findViewById(R.id.widget_alert_scroll).setVisibility(View.GONE);
            titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop(), titleView.getPaddingRight(), titleView.getPaddingTop());
        } else {
            ((TextView) findViewById(R.id.widget_alert_content)).setText(content);
        }
        TextView left = (TextView) findViewById(R.id.widget_alert_left);
        left.setText(leftText);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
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
}
