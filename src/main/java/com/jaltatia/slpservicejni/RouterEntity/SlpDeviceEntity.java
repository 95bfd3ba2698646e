/*
 * Describes one device through status, MAC, model, hardware and app versions, IP, domain and
 * alias, all fixed at construction. Only the initialization flag can change, through its setter.
 */
package com.jaltatia.slpservicejni.RouterEntity;

public class SlpDeviceEntity {

    /**
     * Starts at 0 whatever the constructor receives. Only setIsInitialized changes it, and that
     * setter accepts any int.
     */
    private int isInitialized;

    private String mAlias;
    private String mAppVersion;
    private String mDomain;
    private String mHardWareVersion;
    private String mIp;
    private String mMac;
    private String mModel;
    private int mStatus;

    /**
     * The parameter order (status, mac, model, hardWareVersion, ip, domain, alias, appVersion)
     * differs from the field order, so callers must follow this signature.
     */
    public SlpDeviceEntity(int status, String mac, String model, String hardWareVersion, String ip, String domain, String alias, String appVersion) {
        isInitialized = 0;

        mStatus = status;
        mMac = mac;
        mModel = model;
        mHardWareVersion = hardWareVersion;
        mIp = ip;
        mDomain = domain;
        mAlias = alias;
        mAppVersion = appVersion;
    }

    public String getAlias() {
        return mAlias;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getHardWareVersion() {
        return mHardWareVersion;
    }

    public String getIp() {
        return mIp;
    }

    public int getIsInitialized() {
        return isInitialized;
    }

    public String getMac() {
        return mMac;
    }

    public String getModel() {
        return mModel;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setIsInitialized(int isInitialized) {
        this.isInitialized = isInitialized;
    }
}
