/*
 * Describes a cloud voice file's audio format as a format name, sample rate, bit width, channel
 * and usage string, all changeable through setters. getDefault builds an instance from the
 * DEFAULT_ constants: "alaw", 8000, 16, channel 0 and usage "0".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import tracelog.MethodTrace;

public class CloudVoiceConfigBean {
    public static final String DEFAULT_FORMAT = "alaw";
    public static final String DEFAULT_USAGE = "0";
    /**
     * getDefault never uses this value; to get it, callers pass it to the constructor or to
     * setUsage.
     */
    public static final String DOORBELL_INDOOR_RINGTONE_USAGE = "2";
    public static final int DEFAULT_SAMPLE_RATE = 8000;
    /**
     * getDefault does not use this either; it always starts at DEFAULT_SAMPLE_RATE.
     */
    public static final int SAMPLE_RATE_16K = 16000;
    public static final int DEFAULT_BIT_WIDTH = 16;
    public static final int DEFAULT_CHANNEL = 0;

    private String mFormat;
    /**
     * 采样率.
     */
    private int mSampleRate;
    private int mBitWidth;
    private int mChannel;
    private String mUsage;

    public CloudVoiceConfigBean(String format, int sampleRate, int bitWidth, int channel, String usage) {
        this.mFormat = format;
        this.mSampleRate = sampleRate;
        this.mBitWidth = bitWidth;
        this.mChannel = channel;
        this.mUsage = usage;
    }

    /**
     * Returns a new object on each call, so changing one default instance leaves the others
     * unaffected.
     */
    public static CloudVoiceConfigBean getDefault() {
        MethodTrace.enter(16383);
        CloudVoiceConfigBean cloudVoiceConfigBean = new CloudVoiceConfigBean(DEFAULT_FORMAT, DEFAULT_SAMPLE_RATE
                , DEFAULT_BIT_WIDTH, DEFAULT_CHANNEL, DEFAULT_USAGE);
        MethodTrace.exit(16383);
        return cloudVoiceConfigBean;
    }

    public int getBitWidth() {
        return mBitWidth;
    }

    public int getChannel() {
        return mChannel;
    }

    public String getFormat() {
        return mFormat;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public String getUsage() {
        return mUsage;
    }

    public void setBitWidth(int bitWidth) {
        this.mBitWidth = bitWidth;
    }

    public void setChannel(int channel) {
        this.mChannel = channel;
    }

    public void setFormat(String format) {
        this.mFormat = format;
    }

    public void setSampleRate(int sampleRate) {
        this.mSampleRate = sampleRate;
    }

    public void setUsage(String usage) {
        this.mUsage = usage;
    }

    @Override
    public String toString() {
        // mUsage is not printed, so two configs that differ only in usage print the same string.
        MethodTrace.enter(16380);
        String str = "{" +
                "mFormat:" + mFormat +
                ", mSampleRate:" + mSampleRate +
                ", mBitWidth:" + mBitWidth +
                ", mChannel:" + mChannel +
                '}';
        MethodTrace.exit(16380);
        return str;
    }
}
