package com.allenex.lib.base_module.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.allenex.lib.arouter_module.BaseApplication;

/**
 * The app's SharedPreferences ("base_sp"), one singleton over the application context.
 * <p>
 * The session (token, user id, user code...), the install flags and the values of the info form
 * live in the same file. Values and codes are ONE key space: {@link #setValueForKey} and
 * {@link #setCodeForKeyCode} write the same entries, {@link #getValueForKey} and
 * {@link #getCodeForKeyCode} read them, so a code stored one way is read back the other way.
 * The fixed keys carry a "base_" prefix so that no form field name meets them.
 */
public class BaseSp {

    private static final String SP_NAME = "base_sp";

    private static final String KEY_FIRST_IN = "base_first_in";
    private static final String KEY_FIRST_PRIVACY = "base_first_privacy";
    private static final String KEY_TOKEN = "base_token";
    private static final String KEY_USER_ID = "base_user_id";
    private static final String KEY_USER_CODE = "base_user_code";
    private static final String KEY_RESET_PASSWORD = "base_reset_password";
    /**
     * The key string is the stored name; changing its spelling would leave values stored under the
     * old key unread.
     */
    private static final String KEY_UNIQURE_ID = "base_uniqure_id";
    private static final String KEY_OPEN_ID = "base_open_id";
    private static final String KEY_NICKNAME = "base_nickname";
    private static final String KEY_HEAD_IMG_URL = "base_headimgurl";

    /**
     * volatile so that another thread never sees a half-built instance through the unlocked check
     * below.
     */
    private static volatile BaseSp instance;

    private BaseSp() {
    }

    public static BaseSp getInstance() {
        // Checked again inside the lock, so two threads racing here build only one instance.
        if (instance == null) {
            synchronized (BaseSp.class) {
                if (instance == null) {
                    instance = new BaseSp();
                }
            }
        }
        return instance;
    }

    /**
     * Looked up on each call (Android caches it per context), so a new application context, as
     * each Robolectric test has, is always the one used.
     */
    private SharedPreferences sp() {
        // Needs BaseApplication.onCreate to have run; before that getContext() is null.
        return BaseApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        // A null key reads as "" and is never written.
        if (key == null) {
            return "";
        }
        String value = sp().getString(key, "");
        return value == null ? "" : value;
    }

    private void putString(String key, String value) {
        if (key == null) {
            return;
        }
        // apply() updates the in-memory values at once and writes the file later; a null value
        // removes the entry.
        sp().edit().putString(key, value).apply();
    }

    /** 第一次进入（引导页），默认 true */
    public boolean isFirstIn() {
        // Also true again after clearAll, so the guide shows once more.
        return sp().getBoolean(KEY_FIRST_IN, true);
    }

    public void setFirstIn(boolean firstIn) {
        sp().edit().putBoolean(KEY_FIRST_IN, firstIn).apply();
    }

    /** 隐私政策还没同意，默认 true */
    public boolean isFirstPrivacy() {
        return sp().getBoolean(KEY_FIRST_PRIVACY, true);
    }

    public void setFirstPrivacy(boolean firstPrivacy) {
        sp().edit().putBoolean(KEY_FIRST_PRIVACY, firstPrivacy).apply();
    }

    public String getToken() {
        return getString(KEY_TOKEN);
    }

    public void setToken(String token) {
        putString(KEY_TOKEN, token);
    }

    public String getUserId() {
        return getString(KEY_USER_ID);
    }

    public void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    /** 登录账号（用户编码） */
    public String getUserCode() {
        return getString(KEY_USER_CODE);
    }

    public void setUserCode(String userCode) {
        putString(KEY_USER_CODE, userCode);
    }

    /**
     * The login name is the account that {@link #setUserCode} stores.
     */
    public String getLoginName() {
        return getUserCode();
    }

    /**
     * true: the password is no longer the initial one (go home); false: the user logged in with
     * the initial password and must reset it first. Default true.
     */
    public boolean isResetPassWord() {
        // Defaults to true, so after clearAll no password reset is asked for.
        return sp().getBoolean(KEY_RESET_PASSWORD, true);
    }

    public void setResetPassWord(boolean resetPassWord) {
        sp().edit().putBoolean(KEY_RESET_PASSWORD, resetPassWord).apply();
    }

    /** 设备唯一标识，没有时为 "" */
    public String getUniqureId() {
        return getString(KEY_UNIQURE_ID);
    }

    public void setUniqureId(String uniqureId) {
        putString(KEY_UNIQURE_ID, uniqureId);
    }

    /** 微信 openid（授权码） */
    public String getOpenId() {
        return getString(KEY_OPEN_ID);
    }

    public void setOpenId(String openId) {
        putString(KEY_OPEN_ID, openId);
    }

    public String getNickname() {
        return getString(KEY_NICKNAME);
    }

    public void setNickname(String nickname) {
        putString(KEY_NICKNAME, nickname);
    }

    /** 头像地址 */
    public String getHeadimgurl() {
        return getString(KEY_HEAD_IMG_URL);
    }

    public void setHeadimgurl(String headimgurl) {
        putString(KEY_HEAD_IMG_URL, headimgurl);
    }

    /** A stored value, "" when there is none. */
    public String getValueForKey(String key) {
        return getString(key);
    }

    /** Stores a value; null removes it. */
    public void setValueForKey(String key, String value) {
        putString(key, value);
    }

    /** A stored code: the same entry that {@link #getValueForKey} reads. */
    public String getCodeForKeyCode(String keyCode) {
        return getString(keyCode);
    }

    /** Stores a code: the same entry that {@link #setValueForKey} writes. */
    public void setCodeForKeyCode(String keyCode, String code) {
        putString(keyCode, code);
    }

    /** Clears everything stored: the session, every value and code, and the flags. */
    public void clearAll() {
        // Also resets the first-in and privacy flags to their default true, so both screens show
        // again.
        sp().edit().clear().apply();
    }
}
