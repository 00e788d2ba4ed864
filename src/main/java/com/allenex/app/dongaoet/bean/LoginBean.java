/*
 * Holds the three values a login-type answer returns, all as strings, kept exactly as set. The
 * token and the user id share their names and types with CheckWXLoginBean; userCode appears only
 * here.
 */
package com.allenex.app.dongaoet.bean;

/**
 * Answer of login, resetPassword and toWXBind: the session token and the account ids.
 */
public class LoginBean {

    private String mobileAccessToken;
    private String userId;
    private String userCode;

    public String getMobileAccessToken() {
        return mobileAccessToken;
    }

    public void setMobileAccessToken(String mobileAccessToken) {
        this.mobileAccessToken = mobileAccessToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
