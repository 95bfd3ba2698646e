/*
 * Holds ten strings describing an app, a source, the platform and the device hardware (resolution,
 * dpi, cpu, rom, ram). Values enter through the all-argument constructor and are read or replaced
 * one field at a time through plain getters and setters; nothing is checked, converted or derived.
 */
package com.jaltatia.tpdatastatistics.bean;

public class TPSourceInfo {
    /**
     * The fields are package-private, so classes in the same package can read and write them
     * directly without the accessors. Hardware figures such as cpu core count and storage size are
     * kept as text, not numbers.
     */
    String mAppName;
    String mAppVersion;
    String mSourceName;
    String mSourceVersion;
    String mPlatformVersion;
    String mResolution;  //分辨率
    String mDpi;  //每英寸像素
    String mCpu;   //cpu核数
    String mRom;  //磁盘容量
    String mRam;  //ram

    /**
     * 全参构造方法
     */
    public TPSourceInfo(String appName, String appVersion, String sourceName, String sourceVersion, String platformVersion, String resolution, String dpi, String cpu, String rom, String ram) {
        // Arguments are stored exactly as given, so null or empty strings stay as they are. This
        // is the only constructor, so every field must be supplied when an instance is created.
        mAppName = appName;
        mAppVersion = appVersion;
        mSourceName = sourceName;
        mSourceVersion = sourceVersion;
        mPlatformVersion = platformVersion;
        mResolution = resolution;
        mDpi = dpi;
        mCpu = cpu;
        mRom = rom;
        mRam = ram;
    }

    //region 访问和修改方法
    public String getAppName() {
        return mAppName;
    }


    public String getAppVersion() {
        return mAppVersion;
    }


    public String getCpu() {
        return mCpu;
    }


    public String getDpi() {
        return mDpi;
    }



    public String getPlatformVersion() {
        return mPlatformVersion;
    }


    public String getRam() {
        return mRam;
    }


    public String getResolution() {
        return mResolution;
    }


    public String getRom() {
        return mRom;
    }


    public String getSourceName() {
        return mSourceName;
    }



    public String getSourceVersion() {
        return mSourceVersion;
    }

    /**
     * Each setter replaces a single field and leaves the others untouched.
     */
    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.mAppVersion = appVersion;
    }

    public void setCpu(String Cpu) {
        this.mCpu = Cpu;
    }

    public void setDpi(String Dpi) {
        this.mDpi = Dpi;
    }

    public void setPlatformVersion(String PlatformVersion) {
        this.mPlatformVersion = PlatformVersion;
    }

    public void setRam(String Ram) {
        this.mRam = Ram;
    }

    public void setResolution(String Resolution) {
        this.mResolution = Resolution;
    }

    public void setRom(String Rom) {
        this.mRom = Rom;
    }

    public void setSourceName(String SourceName) {
        this.mSourceName = SourceName;
    }

    public void setSourceVersion(String SourceVersion) {
        this.mSourceVersion = SourceVersion;
    }
    //endregion


}
