/*
 * Holds one plugin's metadata as public mutable fields, with status recording where the plugin
 * stands locally. Every string defaults to empty and both lists to empty lists, so a fresh
 * instance has no null fields.
 */
package com.jaltatia.rnsdk.pluginmanager.bean;

import java.util.ArrayList;

import tracelog.MethodTrace;

/**
 * 插件信息
 */
public class TPPluginInfo {
    {
        MethodTrace.enter(9157);
        MethodTrace.exit(9157);
    }

    /**
     * The numeric order matters: isAvailable compares with >=, so any new code must keep the
     * installed states at or above NEW_INSTALLED.
     */
    public static class Status {
        public final static int NOT_DOWNLOADED = 0;
        public final static int UNINSTALLED = 1;
        public final static int NEW_INSTALLED = 2;
        public final static int INSTALLED = 3;
    }

    public String id = "";
    public String name = "";
    public int versionCode = 0;
    public String versionName = "";
    public String versionLog = "";
    public String type = "";
    public String functionType = "";
    public ArrayList<String> functionTag = new ArrayList<>();
    public ArrayList<String> capabilities = new ArrayList<>();
    public String minSdkVersion = "";
    public String maxSdkVersion = "";
    public String targetSdkVersion = "";
    public String index = "";
    public String developer = "";
    public String publishTime = "";
    public String bundleMd5 = "";
    public String extendSrcUrl = "";

    /**
     * Starts at NOT_DOWNLOADED, so a new instance reports neither available nor uninstalled.
     */
    public int status = Status.NOT_DOWNLOADED;

    public boolean isAvailable(){
        // For example, status 2 or 3 gives true and 0 or 1 gives false; status 1 alone also makes
        // isUninstalled true.
        return status >= Status.NEW_INSTALLED;
    }

    public boolean isUninstalled(){
        return status == Status.UNINSTALLED;
    }

    @Override
    public String toString() {
        MethodTrace.enter(9183);
        // Fields are printed in declaration order except bundleMd5, which comes last after status
        // and is not quoted.
        String s = "TPPluginInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", versionLog='" + versionLog + '\'' +
                ", type='" + type + '\'' +
                ", functionType='" + functionType + '\'' +
                ", functionTag=" + functionTag +
                ", capabilities=" + capabilities +
                ", minSdkVersion='" + minSdkVersion + '\'' +
                ", maxSdkVersion='" + maxSdkVersion + '\'' +
                ", targetSdkVersion='" + targetSdkVersion + '\'' +
                ", index='" + index + '\'' +
                ", developer='" + developer + '\'' +
                ", publishTime='" + publishTime + '\'' +
                ", extendSrcUrl='" + extendSrcUrl + '\'' +
                ", status=" + status +
                ", bundleMd5=" + bundleMd5 +
                '}';
        MethodTrace.exit(9183);
        return s;
    }
}
