/*
 * Collects the parameters a plugin screen opens with and flattens them into an Android Bundle,
 * which the launcher attaches to its Intent as the "option" extra. Callers fill the public fields
 * directly or through the setters, then call toBundle. toBundle reads the fields only at the
 * moment it runs, so a later change to a scalar field does not reach a bundle already built.
 */
package plugin.launcher;

import android.os.Bundle;

import java.util.ArrayList;

import tracelog.MethodTrace;

public class LaunchOptions {

    // 基础信息
    public boolean cloudManage;
    public String mac;
    public String qrCode;
    public String uuid;
    public String ssid;
    public String devModel;
    /**
     * Set by setBaseInfo. The launcher's createLaunchOptions passes its srcType here.
     */
    public int enterType;
    public int listType;

    // 子设备信息
    public String chnDeviceId;
    /**
     * Set together with chnDeviceId and chnListType by setChnInfo.
     */
    public int chnChannelId;
    public int chnListType;

    // 链路组件信息
    public ArrayList<String> mainHyfiRouterMacList;

    // 来源终端
    public String enterTerminalMac;

    // 家庭
    public String homeId;

    // 规则ID
    public String ruleId;

    // 配置是否需要重置
    public boolean globalConfigNeedReset = true;

    // 被分享的角色名称
    public String roleName;

    // 配网环境参数
    public Bundle pairAddingParams;

    // 进入检测类型
    public int enterDetectType;

    // 进入时的插件型号
    public String enterPluginModel;

    /**
     * Builds a new Bundle on every call, with one key per field. Most keys equal the field name,
     * but cloudManage is written under "isCloudManage", so the receiving screen must read that
     * key. Null strings, a null list and a null pairAddingParams are stored as null entries, not
     * skipped. Ints never set go in as 0, and globalConfigNeedReset goes in as true unless a
     * caller cleared it.
     */
    public Bundle toBundle() {
        MethodTrace.enter(9295);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCloudManage", cloudManage);
        bundle.putString("mac", mac);
        bundle.putString("uuid", uuid);
        bundle.putString("qrCode", qrCode);
        bundle.putString("ssid", ssid);
        bundle.putString("devModel", devModel);
        bundle.putInt("enterType", enterType);
        bundle.putInt("listType", listType);

        bundle.putString("chnDeviceId", chnDeviceId);
        bundle.putInt("chnChannelId", chnChannelId);
        bundle.putInt("chnListType", chnListType);

        bundle.putStringArrayList("mainHyfiRouterMacList", mainHyfiRouterMacList);

        bundle.putString("enterTerminalMac", enterTerminalMac);

        bundle.putString("homeId", homeId);

        bundle.putString("ruleId", ruleId);

        bundle.putBoolean("globalConfigNeedReset", globalConfigNeedReset);

        bundle.putString("roleName", roleName);

        bundle.putBundle("pairAddingParams", pairAddingParams);

        bundle.putInt("enterDetectType", enterDetectType);

        bundle.putString("enterPluginModel", enterPluginModel);

        MethodTrace.exit(9295);
        return bundle;
    }

    /**
     * Sets three base fields in one call. The flag lands in cloudManage, which toBundle emits
     * under "isCloudManage".
     */
    public void setBaseInfo(boolean isCloudManage, String mac, int enterType) {
        this.cloudManage = isCloudManage;
        this.mac = mac;
        this.enterType = enterType;
    }

    public void setChnInfo(String chnDeviceId, int chnChannelId, int chnListType) {
        this.chnDeviceId = chnDeviceId;
        this.chnChannelId = chnChannelId;
        this.chnListType = chnListType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The launcher reads this to build the realImgFilePath extra, so a null model produces a path
     * ending in null_32.jpg.
     */
    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    /**
     * Each call discards the previous nested bundle and builds a new one holding the four strings
     * under their parameter names. toBundle then nests it under "pairAddingParams".
     */
    public void setPairParams(String pairMainDeviceId, String pairId, String pairWifiSsid, String pairWifiPwd) {
        MethodTrace.enter(9267);
        pairAddingParams = new Bundle();
        pairAddingParams.putString("pairMainDeviceId", pairMainDeviceId);
        pairAddingParams.putString("pairId", pairId);
        pairAddingParams.putString("pairWifiSsid", pairWifiSsid);
        pairAddingParams.putString("pairWifiPwd", pairWifiPwd);
        MethodTrace.exit(9267);
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * Keeps the caller's own list object, so edits the caller makes afterward show up in any later
     * toBundle call.
     */
    public void setMainHyfiRouterMacList(ArrayList<String> mainHyfiRouterMacList) {
        this.mainHyfiRouterMacList = mainHyfiRouterMacList;
    }

    public void setEnterTerminalMac(String enterTerminalMac) {
        this.enterTerminalMac = enterTerminalMac;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setEnterDetectType(int enterDetectType) {
        this.enterDetectType = enterDetectType;
    }

    public void setEnterPluginModel(String enterPluginModel) {
        this.enterPluginModel = enterPluginModel;
    }

}
