/*
 * Describes one voice file held in the cloud: its file id, voice URL, expiry value, type string
 * and its audio format settings. The constructor stores its arguments as given, and setters can
 * replace each field without checks. toString prints the fields as brace-wrapped "name:value"
 * pairs and nests the config's own string, or "null" when no config is set.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import tracelog.MethodTrace;

public class CloudVoiceBean {
    private String mFileID;
    private String mVoiceURL;
    private int mExpireTime;
    private String mType;
    private CloudVoiceConfigBean mVoiceConfig;

    /**
     * No argument is validated: voiceConfig may be null, and this class does not fix the unit of
     * expireTime.
     */
    public CloudVoiceBean(String fileID, String voiceURL, int expireTime, String type
            , CloudVoiceConfigBean voiceConfig) {
        this.mFileID = fileID;
        this.mVoiceURL = voiceURL;
        this.mExpireTime = expireTime;
        this.mType = type;
        this.mVoiceConfig = voiceConfig;
    }

    public int getExpireTime() {
        return mExpireTime;
    }

    public String getFileID() {
        return mFileID;
    }

    public String getType() {
        return mType;
    }

    public CloudVoiceConfigBean getVoiceConfig() {
        return mVoiceConfig;
    }

    public String getVoiceURL() {
        return mVoiceURL;
    }

    public void setExpireTime(int expireTime) {
        this.mExpireTime = expireTime;
    }

    public void setFileID(String fileID) {
        this.mFileID = fileID;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setVoiceConfig(CloudVoiceConfigBean voiceConfig) {
        this.mVoiceConfig = voiceConfig;
    }

    public void setVoiceURL(String voiceURL) {
        this.mVoiceURL = voiceURL;
    }

    @Override
    public String toString() {
        MethodTrace.enter(16357);
        String str = "{" +
                "mFileID:" + mFileID +
                ", mVoiceURL:" + mVoiceURL +
                ", mExpireTime:" + mExpireTime +
                ", mType:" + mType +
                ", mVoiceConfig:" + mVoiceConfig +
                '}';
        MethodTrace.exit(16357);
        return str;
    }
}
