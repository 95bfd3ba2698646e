/*
 * Holds the account state for a plugin: a cloud-login flag, an id, two terminal identifiers, and a
 * password-less login flag. Both flags start false and the strings start null until their setters
 * run.
 */
package com.jaltatia.tppluginmanagerimplmodule.bean;

public class TPPluginAccountInfo {
    private boolean isCloudLogin = false;
    private String tplinkId;
    private String terminalUUID;
    private String tpdsTerminalUuid;
    private boolean isWechatLoginWithoutPassword = false;

    public TPPluginAccountInfo() {
    }

    public void setCloudLogin(boolean cloudLogin) {
        isCloudLogin = cloudLogin;
    }

    public void setTerminalUUID(String terminalUUID) {
        this.terminalUUID = terminalUUID;
    }

    public void setTpdsTerminalUuid(String tpdsTerminalUuid) {
        this.tpdsTerminalUuid = tpdsTerminalUuid;
    }

    public void setTplinkId(String tplinkId) {
        this.tplinkId = tplinkId;
    }

    public void setWechatLoginWithoutPassword(boolean wechatLoginWithoutPassword) {
        isWechatLoginWithoutPassword = wechatLoginWithoutPassword;
    }
}
