/*
 * Static helpers: a phone-number check that returns an error message or an empty string, hiding
 * the soft keyboard for a list of views, and formatting a date as year-month-day.
 */
package com.allenex.app.dongaoet.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * 手机号码校验
     */

    public static String isPhone(String str) {
        // The length test runs first, and the pattern then requires a leading 1 and ten more
        // digits, so '13800000000' returns the empty string and '23800000000' returns the message.
        if (11 != str.length()) {
            return "请输入正确的手机号";
        } else {
            Pattern p = Pattern.compile("^1\\d{10}$");
            Matcher m = p.matcher(str);
            if (m.matches()) {
                return "";
            } else {
                return "请输入正确的手机号";
            }
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftKeyboard(Context mContext, List<? extends View> mListViews) {
        if (mListViews == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each view's own window token is passed, so every listed view's window is asked to drop
        // the keyboard.
        for (View v : mListViews) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    public static String formatDate(Date d) {
        // A new formatter is built on each call, so no formatter state is shared between callers.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(d);
    }
}
