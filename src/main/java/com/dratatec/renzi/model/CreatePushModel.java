/*
 * Holds the device, account and app details sent when registering for push messages: device id,
 * device name, device version, account, platform code, app version and IP. All are plain fields
 * that the caller sets before sending.
 */
package com.dratatec.renzi.model;

/**
 * Registers this device for push messages.
 */
public class CreatePushModel {

    private String device;
    private String deviceName;
    private String deviceVersion;
    private String account;
    /**
     * Primitive int, so an unset platform reads 0; the class defines no platform codes itself.
     */
    private int platform;
    private String appVersion;
    /**
     * Kept as plain text, so either an IPv4 or an IPv6 form fits, and nothing validates it.
     */
    private String ip;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
