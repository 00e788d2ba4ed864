package com.allenex.app.dongaoet.bean;

/**
 * Answer of toWXLogin: isBind "0" means the WeChat account is bound to no user yet; otherwise
 * the token and the user id of the bound account.
 */
public class CheckWXLoginBean {

    /**
     * Kept as a string, so compare it with the text "0". The token and user id only matter when
     * the account is bound.
     */
    private String isBind;
    private String mobileAccessToken;
    private String userId;

    public String getIsBind() {
        return isBind;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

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
}
