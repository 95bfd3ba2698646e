/*
 * Pairs a plugin's TPPluginInfo with its download details and upgrade flags. pluginInfo starts as
 * a fresh instance rather than null, so it can be filled in directly.
 */
package com.jaltatia.rnsdk.pluginmanager.bean;

import tracelog.MethodTrace;

/**
 * 更新信息
 */
public class TPPluginVersionInfo {
    {
        MethodTrace.enter(9196);
        MethodTrace.exit(9196);
    }

    public TPPluginInfo pluginInfo = new TPPluginInfo();
    public long size = 0;
    public String md5 = "";
    public String url = "";
    public int upgradeLevel = 0;
    public String upgradeMode = "";
    public boolean hasUpgrade = false;
    public int releaseVersion = 0;

    /*插件云端更新信息原始 json string*/
    public String cloudJson = "";

    @Override
    public String toString() {
        MethodTrace.enter(9204);
        // Nests pluginInfo's own toString and leaves out cloudJson.
        String s = "TPPluginVersionInfo{" +
                "pluginInfo=" + pluginInfo +
                ", size=" + size +
                ", md5='" + md5 + '\'' +
                ", url='" + url + '\'' +
                ", upgradeLevel=" + upgradeLevel +
                ", upgradeMode='" + upgradeMode + '\'' +
                ", hasUpgrade=" + hasUpgrade +
                ", releaseVersion=" + releaseVersion +
                '}';
        MethodTrace.exit(9204);
        return s;
    }
}
