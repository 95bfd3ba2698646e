/*
 * Holds the account state of the current app instance: the account ID, two login flags and two
 * terminal identifiers. Each field has only a setter, and each setter stores its argument
 * unchanged.
 */
package com.jaltatia.tppluginmanager.bean;

public class TPPluginAccountInfo {

    /**
     * TPLINK ID
     */
    private String tplinkId;

    /**
     * 当前设备是否是登录云账户
     */
    private boolean isCloudLogin;

    /**
     * 当前设备是否微信登录免密码
     */
    private boolean isWechatLoginWithoutPassword;

    /**
     * 当前APP的唯一标识
     */
    private String terminalUUID;

    /**
     * TPDS终端id
     */
    private String tpdsTerminalUuid;

    public void setTplinkId(String tplinkId) {
        this.tplinkId = tplinkId;
    }

    /**
     * The boolean passed as bindToTpLinkID is stored as the cloud-login flag.
     */
    public void setCloudLogin(boolean bindToTpLinkID) {
        isCloudLogin = bindToTpLinkID;
    }

    public void setWechatLoginWithoutPassword(boolean wechatLoginWithoutPassword) {
        isWechatLoginWithoutPassword = wechatLoginWithoutPassword;
    }

    public void setTerminalUUID(String terminalUUID) {
        this.terminalUUID = terminalUUID;
    }

    public void setTpdsTerminalUuid(String tpdsTerminalUuid) {
        this.tpdsTerminalUuid = tpdsTerminalUuid;
    }
}
