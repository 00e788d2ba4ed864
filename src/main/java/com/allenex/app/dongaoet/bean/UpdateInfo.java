/*
 * Holds one update answer as four strings and leaves every comparison to the caller. The version
 * code must be parsed before it is compared numerically, since as text "10" sorts before "9".
 */
package com.allenex.app.dongaoet.bean;

/**
 * 版本更新信息: the version code and the force flag ("1" = forced) are numeric strings.
 */
public class UpdateInfo {

    private String versionCode; //版本号
    private String appUrl; //安装包地址
    private String isForce; //是否强制更新
    private String changeLog; //更新内容

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }
}
