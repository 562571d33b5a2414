/*
 * Carries the five fields of an app update record, each with a plain setter and getter and no
 * checks.
 */
package com.dratatec.renzi.model;

/**
 * App更新信息
 */
public class AppUpdateInfo {
    /**
     * 版本号
     */
    private String versionNumber;
    /**
     * 版本名称
     */
    private String versionName;
    /**
     * 版本描述
     */
    private String versionDescription;
    /**
     * 是否强制升级
     */
    private int compulsoryEscalation;
    /**
     * 升级地址
     */
    private String upgradeAddress;

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    /**
     * versionNumber is a String, so comparing two versions by this value is a text comparison
     * unless a caller parses it; for example "10" sorts before "9" as text.
     */
    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionDescription(String versionDescription) {
        this.versionDescription = versionDescription;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    /**
     * compulsoryEscalation is an int, and no meaning is attached here to any of its values; it
     * stays 0 until set.
     */
    public void setCompulsoryEscalation(int compulsoryEscalation) {
        this.compulsoryEscalation = compulsoryEscalation;
    }

    public int getCompulsoryEscalation() {
        return compulsoryEscalation;
    }

    public void setUpgradeAddress(String upgradeAddress) {
        this.upgradeAddress = upgradeAddress;
    }

    public String getUpgradeAddress() {
        return upgradeAddress;
    }

}
