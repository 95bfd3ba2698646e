package com.jaltatia.cloudrouter.api;

import com.jaltatia.cloudrouter.bean.CloudWanStatusBean;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;

import app.core.AppContext;

/**
 * Requests to the current router through the router library. A request runs one of the router's
 * methods; its answer is then read through AppContext.getService() under the method's name.
 */
public class RouterApi {

    /** Asks the router for its system work mode ("work_mode" of get_sys_work_mode); the error code. */
    public static int requestWorkMode() {
        return AppContext.getRouterComm().callSlpMethod("get_sys_work_mode", 0);
    }

    /** Has the router bind itself to this cloud account; the router's error code. */
    public static int bindCloudAccount(String account, String password) {
        AppContext.getRouterComm().slpSetStringValue("cloud_config", "bind", "username", account);
        AppContext.getRouterComm().slpSetStringValue("cloud_config", "bind", "password", password);
        return AppContext.getRouterComm().callSlpMethod("cloud_bind", 0);
    }

    /** Reads the router's cloud binding (cloud_config.device_status.bind_status, cloud_config.bind.username); the error code. */
    public static int loadBindInfo() {
        return AppContext.getRouterComm().callSlpMethod("get_cloud_bind", 0);
    }

    /** Has the router drop its binding to this cloud account; the router's error code. */
    public static int unbindCloudAccount(String account) {
        AppContext.getRouterComm().slpSetStringValue("cloud_config", "bind", "username", account);
        return AppContext.getRouterComm().callSlpMethod("cloud_unbind", 0);
    }

    /** Asks the router whether it is connected to the cloud (cloud_status.client_info.connect_status, 1 when it is); the error code. */
    public static int getCloudConnectStatus() {
        return AppContext.getRouterComm().callSlpMethod("get_cloud_status", 0);
    }

    /** Reads the hardware NAT state (hnat.main.enable); the error code. */
    public static int getHnatStatus() {
        return AppContext.getRouterComm().callSlpMethod("get_hnat", 0);
    }

    /** Switches hardware NAT on or off; the router's error code. */
    public static int setHnatEnable(boolean enable) {
        AppContext.getRouterComm().slpSetIntValue("hnat", "main", "enable", enable ? 1 : 0);
        return AppContext.getRouterComm().callSlpMethod("set_hnat", 0);
    }

    /** Reads whether the router bridges (network.bridge_status.enable); the error code. */
    public static int getBridgeStatus() {
        return AppContext.getRouterComm().callSlpMethod("get_bridge_status", 0);
    }

    /** Reads the powerline (PLC) settings of the hyfi extender (hyfi.plc); the error code. */
    public static int getPlcConfig() {
        return AppContext.getRouterComm().callSlpMethod("get_plc", 0);
    }

    /** Switches the powerline LED (hyfi.plc.plc_enable) on or off; the router's error code. */
    public static int setPlcEnable(boolean enable) {
        AppContext.getRouterComm().slpSetIntValue("hyfi", "plc", "plc_enable", enable ? 1 : 0);
        return AppContext.getRouterComm().callSlpMethod("set_plc", 0);
    }

    /** Reads whether the router syncs its settings to e-link extenders (elink.status.elink_syn_enable); the error code. */
    public static int getElinkStatus() {
        return AppContext.getRouterComm().callSlpMethod("get_elink", 0);
    }

    public static int setElinkStatus(boolean enable) {
        AppContext.getRouterComm().slpSetIntValue("elink", "status", "elink_syn_enable", enable ? 1 : 0);
        return AppContext.getRouterComm().callSlpMethod("set_elink", 0);
    }
    /** Sets the router's admin password (set_password.null.password; its level was set before); the router's error code. */
    public static int setAdminPassword(String password, int level) {
        AppContext.getRouterComm().slpSetStringValue("set_password", "null", "password", password);
        return AppContext.getRouterComm().callSlpMethod("set_password", 0);
    }

    /** Sets the router's admin user name and password; the router's error code. */
    public static int setAdminAccount(String username, String password, int level) {
        AppContext.getRouterComm().slpSetStringValue("set_password", "null", "username", username);
        return setAdminPassword(password, level);
    }

    /** Changes the router's admin password (system.chg_pwd old_pwd/new_pwd, then the chg_pwd call); the router's error code. */
    public static int modifyAdminPassword(String oldPassword, String newPassword) {
        AppContext.getRouterComm().slpSetStringValue("system", "chg_pwd", "old_pwd", oldPassword);
        AppContext.getRouterComm().slpSetStringValue("system", "chg_pwd", "new_pwd", newPassword);
        return AppContext.getRouterComm().callSlpMethod("chg_pwd", 0);
    }

    /** Changes the router's admin user name with its password (system.chg_pwd old_usr/new_usr too); the router's error code. */
    public static int modifyAdminAccount(String oldUsername, String newUsername, String oldPassword, String newPassword) {
        AppContext.getRouterComm().slpSetStringValue("system", "chg_pwd", "old_usr", oldUsername);
        AppContext.getRouterComm().slpSetStringValue("system", "chg_pwd", "new_usr", newUsername);
        return modifyAdminPassword(oldPassword, newPassword);
    }

    /** Switches the router's system work mode (the work_mode that get_sys_work_mode reads); the router's error code. */
    public static int setWorkMode(int mode) {
        AppContext.getRouterComm().slpSetIntValue("system", "null", "work_mode", mode);
        return AppContext.getRouterComm().callSlpMethod("set_sys_work_mode", 0);
    }

    /** Switches the router's bridge status (network.bridge_status.enable, what getBridgeStatus reads); the router's error code. */
    public static int setBridgeStatus(boolean enable) {
        AppContext.getRouterComm().slpSetIntValue("network", "bridge_status", "enable", enable ? 1 : 0);
        return AppContext.getRouterComm().callSlpMethod("set_bridge_status", 0);
    }

    /** Saves the mode the bridge screen picked (bridge when true, DHCP otherwise) as the router's bridge status; the router's error code. */
    public static int saveBridgeMode(boolean bridge) {
        AppContext.getRouterComm().slpSetIntValue("network", "bridge_status", "enable", bridge ? 1 : 0);
        return AppContext.getRouterComm().callSlpMethod("set_bridge_mode", 0);
    }

    /** Asks the router for its WAN status (network.wan_status), which getWanStatus then reads; the error code. */
    public static int loadWanStatus() {
        return AppContext.getRouterComm().callSlpMethod("get_wan_status", 0);
    }

    /** The WAN status loadWanStatus fetched (network.wan_status; addresses as ints, proto 2 is PPPoE). */
    public static CloudWanStatusBean getWanStatus() {
        RouterComm comm = AppContext.getRouterComm();
        CloudWanStatusBean status = new CloudWanStatusBean();
        status.proto = comm.slpGetIntValue("network", "wan_status", "proto").getIntValue();
        status.link_status = comm.slpGetIntValue("network", "wan_status", "link_status").getIntValue();
        status.phy_status = comm.slpGetIntValue("network", "wan_status", "phy_status").getIntValue();
        status.ipaddr = comm.slpGetIntValue("network", "wan_status", "ipaddr").getIntValue();
        status.netmask = comm.slpGetIntValue("network", "wan_status", "netmask").getIntValue();
        status.gateway = comm.slpGetIntValue("network", "wan_status", "gateway").getIntValue();
        status.pri_dns = comm.slpGetIntValue("network", "wan_status", "pri_dns").getIntValue();
        status.snd_dns = comm.slpGetIntValue("network", "wan_status", "snd_dns").getIntValue();
        status.up_time = comm.slpGetIntValue("network", "wan_status", "up_time").getIntValue();
        return status;
    }
}
