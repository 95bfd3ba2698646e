package com.jaltatia.cloudrouter.api;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.cloudrouter.bean.CloudWanStatusBean;
import com.jaltatia.cloudrouter.bean.RouterHostInfoBean;
import com.jaltatia.cloudrouter.bean.RouterProtocolBean;
import com.jaltatia.cloudrouter.bean.RouterProtocolPppoeBean;
import com.jaltatia.cloudrouter.bean.WirelessBean;
import com.jaltatia.cloudrouter.entity.FilessGetDeviceSingleInfo;
import com.jaltatia.cloudrouter.entity.RouterPlanRuleEntity;
import com.jaltatia.cloudrouter.entity.TimeLimitRuleItemEntity;
import com.jaltatia.cloudrouter.entity.WifiSonBean;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import com.jaltatia.slpservicejni.RouterEntity.IntValueWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.LongValueWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.StringValueWrapperEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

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

    // ---- the screens' other requests: each runs one router method (after setting what it takes);
    // what it fetched is then read through the RouterComm readers under module.section.property ----

    private static RouterComm comm() {
        return AppContext.getRouterComm();
    }

    private static int call(String method) {
        return comm().callSlpMethod(method, 0);
    }

    /** Sets property/value pairs of module.section (ints, longs, booleans as 0/1, texts), then runs method. */
    private static int setAndCall(String method, String module, String section, Object... pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            String property = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof Integer) {
                comm().slpSetIntValue(module, section, property, (Integer) value);
            } else if (value instanceof Long) {
                comm().slpSetLongValue(module, section, property, (Long) value);
            } else if (value instanceof Boolean) {
                comm().slpSetIntValue(module, section, property, (Boolean) value ? 1 : 0);
            } else {
                comm().slpSetStringValue(module, section, property, value == null ? "" : String.valueOf(value));
            }
        }
        return call(method);
    }

    /** Cloud-guide hints: the account sign-in/register hint is not shown again. */
    public static int ignoreLoginRegisterHint() {
        return setAndCall("set_guide", "quick_setup", "guide", "login_register_hint", 0);
    }

    /** Leaves the router's set-up guide (quick_setup.status.step done); the router's error code. */
    public static int skipConfigGuide() {
        return setAndCall("set_quick_setup", "quick_setup", "status", "step", -1);
    }

    /** Reboots the router; the wait is then system.null.wait_time. */
    public static int reboot() {
        return call("reboot");
    }

    /** Reboots the router, or (hyfi) the extender whose MAC is target; the wait is hyfi.null.wait_time then. */
    public static int reboot(String target, boolean hyfi) {
        return hyfi ? setAndCall("hyfi_reboot", "hyfi", "null", "mac", target) : reboot();
    }

    /** Resets the router to its factory settings. */
    public static int resetRouter() {
        return call("reset");
    }

    /** Resets the router, or (hyfi) the extender whose MAC is target. */
    public static int reset(String target, boolean hyfi) {
        return hyfi ? setAndCall("hyfi_reset", "hyfi", "null", "mac", target) : resetRouter();
    }

    /** Reboots one extender of the list, by MAC (isMac) or by its index. */
    public static int rebootWifiSon(String target, boolean isMac) {
        return setAndCall("hyfi_reboot", "hyfi", "null", isMac ? "mac" : "idx", target);
    }

    public static int resetWifiSon(String target, boolean isMac) {
        return setAndCall("hyfi_reset", "hyfi", "null", isMac ? "mac" : "idx", target);
    }

    /** Fetches the router's name, model and versions (device_info.info). */
    public static int requestRouterInfo() {
        return call("get_device_info");
    }

    /** Fetches the extenders of the network (hyfi.wifison), which getWifiSonList reads. */
    public static int requestWifiSonList() {
        return call("get_wifison_list");
    }

    public static ArrayList<WifiSonBean> getWifiSonList() {
        return readList(WifiSonBean.class, "hyfi", "wifison");
    }

    /** The router's admin credentials checked by signing in with them (no user name: the password alone). */
    public static int checkPassword(String password) {
        return setAndCall("login", "login", "null", "password", password);
    }

    public static int checkPassword(String username, String password) {
        return setAndCall("login", "login", "null", "username", username, "password", password);
    }

    /** Firmware: asks the cloud for a newer version (cloud_status.check_fw_ver), and reads its notice. */
    public static int checkFirmware() {
        return call("check_fw_ver");
    }

    public static int getActionStatus() {
        return call("get_check_fw_ver_status");
    }

    /** The new firmware's notice and version (cloud_config.new_firmware). */
    public static int getNewFirmwareStatus() {
        return call("get_new_firmware");
    }

    /** The firmware download's state and progress (cloud_status.client_info). */
    public static int getFwDownloadStatus() {
        return call("get_fw_download_status");
    }

    /** The wait after a firmware upgrade (cloud_config.null.wait_time). */
    public static int requestWaitTime() {
        return call("get_cloud_config");
    }

    /** The main router's firmware as an entry of the extender list (hyfi.host). */
    public static int loadHostFwInfo() {
        return call("get_host_fw_info");
    }

    public static WifiSonBean getHostBean() {
        return readSection(WifiSonBean.class, "hyfi", "host");
    }

    /** The extenders' firmware (hyfi.ext_fw). */
    public static int loadExtFwList() {
        return call("get_ext_fw_list");
    }

    public static ArrayList<WifiSonBean> getExtBeans() {
        return readList(WifiSonBean.class, "hyfi", "ext_fw");
    }

    /** Asks one extender (index, MAC) for its newest firmware version; getExtFwVersionStatus follows it. */
    public static int startGetExtFwVersion(String idx, long lmac) {
        return setAndCall("check_ext_fw_ver", "hyfi", "ext_fw_op", "idx", idx, "mac", lmac);
    }

    public static int getExtFwVersionStatus() {
        return call("get_ext_fw_ver_status");
    }

    /** Upgrades one extender (index, MAC); getUpgradeExtStatus follows it. */
    public static int upgradeExt(String idx, long lmac) {
        return setAndCall("upgrade_ext_fw", "hyfi", "ext_fw_op", "idx", idx, "mac", lmac);
    }

    public static int getUpgradeExtStatus() {
        return call("get_upgrade_ext_status");
    }

    /** The LAN settings (network.lan: ipaddr, netmask, macaddr, ip_mode). */
    public static int getLanSettings() {
        return call("get_lan");
    }

    /** Sets a static LAN address (ip_mode 0 static: guess); the wait is network.null.wait_time. */
    public static int setLanStatic(int ipaddr, int netmask) {
        return setAndCall("set_lan", "network", "lan", "ip_mode", 0, "ipaddr", ipaddr, "netmask", netmask);
    }

    /** Lets the router pick its LAN address (ip_mode 1). */
    public static int setLanDynamic() {
        return setAndCall("set_lan", "network", "lan", "ip_mode", 1);
    }

    /** Applies what was set on the LAN screen. */
    public static int commitSettings() {
        return call("commit");
    }

    /** The wireless settings (wireless.wlan_host_2g ...: ssid, key, enable ...), by the router's bands. */
    public static int getWireless2g() {
        return call("get_wireless");
    }

    public static int getWirelessDualBand() {
        return call("get_wireless_dual_band");
    }

    /** Dual band with band steering (wireless.wlan_bs: one SSID for both bands). */
    public static int getWirelessDualBandSteering() {
        return call("get_wireless_dual_band_bs");
    }

    public static int getWirelessTriBand() {
        return call("get_wireless_tri_band");
    }

    public static int getWirelessTriBandSteering() {
        return call("get_wireless_tri_band_bs");
    }

    /** The set-up screen's wireless read: the bands of its mode (1 single, 2 dual, 3 tri: guess). */
    public static int getWirelessSetting(int wirelessMode) {
        return wirelessMode >= 3 ? getWirelessTriBand() : wirelessMode == 2 ? getWirelessDualBand() : getWireless2g();
    }

    /** Read ahead of the set-up screen: all of wireless. */
    public static int prefetchWirelessInfo() {
        return call("get_wireless");
    }

    /** Host wireless settings as WirelessBean (wifiSwitch: the Wi-Fi switch too); then getWlan*. */
    public static int requestWlanOneBand(boolean wifiSwitch) {
        return wifiSwitch ? call("get_wireless_switch") : getWireless2g();
    }

    public static int requestWlanTwoBand(boolean wifiSwitch) {
        return wifiSwitch ? call("get_wireless_switch") : getWirelessDualBand();
    }

    public static int requestWlanTwoBandBs(boolean wifiSwitch) {
        return wifiSwitch ? call("get_wireless_switch") : getWirelessDualBandSteering();
    }

    public static int requestWlanThreeBand(boolean wifiSwitch) {
        return wifiSwitch ? call("get_wireless_switch") : getWirelessTriBand();
    }

    public static int requestWlanThreeBandBs(boolean wifiSwitch) {
        return wifiSwitch ? call("get_wireless_switch") : getWirelessTriBandSteering();
    }

    /** What the wireless requests fetched, as one WirelessBean (a band the router lacks stays null). */
    public static WirelessBean getWlanOneBand() {
        return readSection(WirelessBean.class, "wireless", null);
    }

    public static WirelessBean getWlanTwoBand() {
        return getWlanOneBand();
    }

    public static WirelessBean getWlanTwoBandBs() {
        return getWlanOneBand();
    }

    public static WirelessBean getWlanThreeBand() {
        return getWlanOneBand();
    }

    public static WirelessBean getWlanThreeBandBs() {
        return getWlanOneBand();
    }

    /** Saves the host wireless settings of the bean, band by band; the wait is wireless.null.dfs_wait_time. */
    public static int setWlan(WirelessBean wireless) {
        writeSection(wireless, "wireless", null);
        return call("set_wireless");
    }

    /** The set-up screen's wireless: band steering (one SSID) or an SSID and key per band. */
    public static int setWirelessSetting(int wirelessMode, boolean bsEnabled, String bsSsid, String bsKey,
                                         String ssid2g, String key2g, String ssid5g, String key5g, String ssid5g2, String key5g2) {
        comm().slpSetIntValue("wireless", "wlan_bs", "bs_enable", bsEnabled ? 1 : 0);
        if (bsEnabled) {
            comm().slpSetStringValue("wireless", "wlan_bs", "ssid", bsSsid);
            comm().slpSetStringValue("wireless", "wlan_bs", "key", bsKey);
        } else {
            comm().slpSetStringValue("wireless", "wlan_host_2g", "ssid", ssid2g);
            comm().slpSetStringValue("wireless", "wlan_host_2g", "key", key2g);
            if (wirelessMode >= 2) {
                String band = wirelessMode >= 3 ? "wlan_host_5g_1" : "wlan_host_5g";
                comm().slpSetStringValue("wireless", band, "ssid", ssid5g);
                comm().slpSetStringValue("wireless", band, "key", key5g);
            }
            if (wirelessMode >= 3) {
                comm().slpSetStringValue("wireless", "wlan_host_5g_4", "ssid", ssid5g2);
                comm().slpSetStringValue("wireless", "wlan_host_5g_4", "key", key5g2);
            }
        }
        return call("set_wireless");
    }

    /** The React guide's wireless for one router (its device id): the bands it names (a null SSID: a band it lacks). */
    public static int setWifiSettings(String deviceId, boolean bsEnabled, String bsSsid, String bsKey,
                                      String ssid2g, String key2g, String ssid5g, String key5g, String ssid5g2, String key5g2) {
        comm().cloudSetDeviceId(deviceId);
        return setWirelessSetting(ssid5g2 != null ? 3 : ssid5g != null ? 2 : 1, bsEnabled, bsSsid, bsKey,
                ssid2g, key2g, ssid5g, key5g, ssid5g2, key5g2);
    }

    /** The Wi-Fi switch (custom_wireless.wifi_switch.enable). */
    public static int requestWifiSwitch() {
        return call("get_wifi_switch");
    }

    /** Switches Wi-Fi "on" or "off"; the wait is wireless.null.dfs_wait_time. */
    public static int setWifiSwitch(String state) {
        return setAndCall("set_wifi_switch", "custom_wireless", "wifi_switch", "enable", "on".equals(state) ? 1 : 0);
    }

    /** The WDS (wireless bridge) settings and state (wireless.wlan_wds_*), by the router's bands. */
    public static int getWdsStatusSingleBand() {
        return call("get_wds");
    }

    public static int getWdsStatusDualBand() {
        return call("get_wds_dual_band");
    }

    public static int getWdsStatusTriBand() {
        return call("get_wds_tri_band");
    }

    /** The cloud's state for the router (cloud_status.client_info). */
    public static int requestCloudState() {
        return call("get_cloud_status");
    }

    /** The router's capability list (function.module_spec). */
    public static int requestModuleSpec() {
        return call("get_module_spec");
    }

    /** The WAN protocols' settings (protocol.dhcp/pppoe/static/wan), which getProtocolConfig reads. */
    public static int getWanConfig() {
        return call("get_protocol");
    }

    public static RouterProtocolBean getProtocolConfig() {
        return readSection(RouterProtocolBean.class, "protocol", null);
    }

    /** Refreshes the WAN's settings for that protocol (its proto). */
    public static int refreshWanInfo(int type) {
        return setAndCall("get_protocol", "network", "wan", "proto", type);
    }

    /** The WAN port detection switch (wan_port_detect.config.enable). */
    public static int loadPortDetectConfig() {
        return call("get_wan_port_detect");
    }

    /** Asks the router which WAN type its line has (network.null.proto). */
    public static int detectWanType() {
        return call("detect_wan_type");
    }

    /** The WAN protocol in use (network.wan.proto) and the WAN port list (function.module_spec.wan_port_list). */
    public static int loadWanProto() {
        return call("get_wan_proto");
    }

    public static int loadWanPort() {
        return call("get_wan_port");
    }

    /** Moves the WAN to that port (its name), at a rate (0 auto). */
    public static int setWanPort(String portName) {
        return setWanPort(portName, 0);
    }

    public static int setWanPort(String portName, int rate) {
        return setAndCall("set_wan_port", "network", "wan", "port", portName, "wan_rate", rate);
    }

    /** WAN by DHCP (proto 0). */
    public static int setDhcp() {
        return setAndCall("set_wan", "network", "wan", "proto", 0);
    }

    /** WAN by static address: address, mask, gateway and two DNS servers, as ints. */
    public static int setStaticIp(int ip, int mask, int gateway, int dns1, int dns2) {
        comm().slpSetIntValue("network", "wan", "proto", 1);
        return setAndCall("set_wan", "protocol", "static", "ipaddr", ip, "netmask", mask, "gateway", gateway,
                "pri_dns", dns1, "snd_dns", dns2);
    }

    /** WAN by PPPoE with that account (proto 2, as CloudWanStatusBean says). */
    public static int setPppoeAccount(String username, String password) {
        comm().slpSetIntValue("network", "wan", "proto", 2);
        return setAndCall("set_wan", "protocol", "pppoe", "username", username, "password", password);
    }

    /** The PPPoE options of the PPPoE screen, with the WAN rate. */
    public static int savePppoeConfig(int wanRate, RouterProtocolPppoeBean pppoe) {
        writeSection(pppoe, "protocol", "pppoe");
        return setAndCall("set_protocol", "protocol", "wan", "wan_rate", wanRate);
    }

    /** The DHCP WAN's options: WAN rate, MTU and host name. */
    public static int setDhcpOptions(int wanRate, int mtu, String hostname) {
        comm().slpSetIntValue("protocol", "wan", "wan_rate", wanRate);
        return setAndCall("set_protocol", "protocol", "dhcp", "mtu", mtu, "hostname", hostname);
    }

    /** The static WAN's options: WAN rate and MTU. */
    public static int setWanStaticOptions(int wanRate, int mtu) {
        comm().slpSetIntValue("protocol", "wan", "wan_rate", wanRate);
        return setAndCall("set_protocol", "protocol", "static", "mtu", mtu);
    }

    /** PPPoE connect, disconnect and reconnect (protocol.pppoe). */
    public static int connectPppoe() {
        return call("pppoe_connect");
    }

    public static int disconnectPppoe() {
        return call("pppoe_disconnect");
    }

    public static int reconnectPppoe() {
        disconnectPppoe();
        return connectPppoe();
    }

    /** DHCP WAN: release and renew the address. */
    public static int releaseDhcpIp() {
        return call("dhcp_release");
    }

    public static int renewDhcpIp() {
        return call("dhcp_renew");
    }

    /** The router's DHCP server (dhcpd.udhcpd): mode, on/off, pool, lease (seconds), gateway and DNS, as ints. */
    public static int setDhcpSettings(int autoMode, int enable, int poolStart, int poolEnd, int leaseTime,
                                      int gateway, int priDns, int sndDns) {
        return setAndCall("set_dhcpd", "dhcpd", "udhcpd", "auto", autoMode, "enable", enable, "pool_start", poolStart,
                "pool_end", poolEnd, "lease_time", leaseTime, "gateway", gateway, "pri_dns", priDns, "snd_dns", sndDns);
    }

    public static int getDhcpSettings() {
        return call("get_dhcpd");
    }

    /** The router's log: the pushed messages (system.push_msg) and its run time (system.runtime.totalsec). */
    public static int requestAllPushMsg() {
        return call("get_push_msg");
    }

    public static int requestRuntime() {
        return call("get_runtime");
    }

    /** The storage devices of the router (internal) and of the extenders (external): nas.mount_info. */
    public static int requestInternalDevices() {
        return call("get_nas_mount_info");
    }

    public static int requestExternalDevices() {
        return call("get_ext_nas_mount_info");
    }

    public static ArrayList<FilessGetDeviceSingleInfo> getInternalDevices() {
        return readList(FilessGetDeviceSingleInfo.class, "nas", "mount_info");
    }

    public static ArrayList<FilessGetDeviceSingleInfo> getExternalDevices() {
        return readList(FilessGetDeviceSingleInfo.class, "nas", "ext_mount_info");
    }

    /** Safely removes the storage device at that position (internal) or of that extender (external). */
    public static int unmountInternalDevice(int position) {
        return setAndCall("nas_umount", "nas", "umount", "position", position);
    }

    public static int unmountExternalDevice(String extIdx) {
        return setAndCall("nas_umount_ext", "nas", "umount", "ext_idx", extIdx);
    }

    /** The connected hosts (hosts_info.host_info) with their plan rules (hosts_info.plan_rule). */
    public static int getHostsInfo() {
        return call("get_hosts_info");
    }

    public static ArrayList<RouterHostInfoBean> getHostList() {
        return readList(RouterHostInfoBean.class, "hosts_info", "host_info");
    }

    /** A host's settings: blocked, name, speed limits (KB/s), the time-limit rules it follows and its blocked sites. */
    public static int setHostInfo(long lmac, int blocked, String hostname, int upLimit, int downLimit,
                                  String limitTime, String forbidDomain) {
        return setAndCall("set_host_info", "hosts_info", "host_info", "mac", lmac, "blocked", blocked,
                "hostname", hostname, "up_limit", upLimit, "down_limit", downLimit, "limit_time", limitTime,
                "forbid_domain", forbidDomain);
    }

    /** The time-limit rules (hosts_info.limit_time), which getTimeLimitRules reads. */
    public static int loadTimeLimitRules() {
        return call("get_limit_time");
    }

    /** The time-limit rules read; validOnly leaves out the router's empty slots. */
    public static ArrayList<TimeLimitRuleItemEntity> getTimeLimitRules(boolean validOnly) {
        ArrayList<TimeLimitRuleItemEntity> rules = readList(TimeLimitRuleItemEntity.class, "hosts_info", "limit_time");
        if (validOnly) {
            for (int i = rules.size() - 1; i >= 0; i--) {
                if (rules.get(i).start_time == null || rules.get(i).start_time.isEmpty()) rules.remove(i);
            }
        }
        return rules;
    }

    /** A time-limit rule into the router's slot ruleNumber (add and modify write the same slot). */
    public static int addTimeLimitRule(TimeLimitRuleItemEntity rule, int ruleNumber) {
        writeListEntry(rule, "hosts_info", "limit_time", ruleNumber);
        return call("add_limit_time");
    }

    public static int modifyTimeLimitRule(TimeLimitRuleItemEntity rule, int ruleNumber) {
        writeListEntry(rule, "hosts_info", "limit_time", ruleNumber);
        return call("set_limit_time");
    }

    public static int deleteTimeLimitRule(int ruleNumber) {
        return setAndCall("del_limit_time", "hosts_info", "limit_time", "index", ruleNumber);
    }

    /** A host's plan rule into the router's slot validIndex (setPlanRule: the rule at ruleIndex of that host). */
    public static int addPlanRule(RouterPlanRuleEntity rule, int validIndex, String mac) {
        writeListEntry(rule, "hosts_info", "plan_rule", validIndex);
        return setAndCall("add_plan_rule", "hosts_info", "plan_rule", "mac", mac);
    }

    public static int setPlanRule(RouterPlanRuleEntity rule, int ruleIndex, int validIndex, String mac) {
        writeListEntry(rule, "hosts_info", "plan_rule", validIndex);
        return setAndCall("set_plan_rule", "hosts_info", "plan_rule", "mac", mac, "index", ruleIndex);
    }

    /** Removes that host's plan rule at the router's index. */
    public static int deleteHostPlanRule(String mac, int index) {
        return setAndCall("del_plan_rule", "hosts_info", "plan_rule", "mac", mac, "index", index);
    }

    // ---- beans from the router's settings: each public field is the property of the same name ----

    /** A bean from module.section; with no section, each bean-typed field is the section of its name. Null when nothing is there. */
    static <T> T readSection(Class<T> type, String module, String section) {
        try {
            T bean = type.newInstance();
            boolean found = false;
            for (Field f : type.getFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                String name = nameOf(f);
                if (section == null) {
                    Object part = readSection(f.getType(), module, name);
                    if (part != null) {
                        f.set(bean, part);
                        found = true;
                    }
                } else {
                    found |= readField(bean, f, module, section, name, -1);
                }
            }
            return found ? bean : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** The entries of a list section: entry i takes position i of each property's list. */
    static <T> ArrayList<T> readList(Class<T> type, String module, String section) {
        ArrayList<T> list = new ArrayList<>();
        int count = 0;
        for (Field f : type.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                count = Math.max(count, comm().slpNumInstanceForPropertyInGet(module, section, nameOf(f), 0));
            }
        }
        try {
            for (int i = 0; i < count; i++) {
                T bean = type.newInstance();
                for (Field f : type.getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) readField(bean, f, module, section, nameOf(f), i);
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            list.clear();
        }
        return list;
    }

    private static boolean readField(Object bean, Field f, String module, String section, String name, int position)
            throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == int.class || t == boolean.class) {
            IntValueWrapperEntity v = position < 0 ? comm().slpGetIntValue(module, section, name)
                    : comm().slpGetIntValueAt(module, section, name, 0, position);
            if (v == null || v.getErrorCode() != 0) return false;
            if (t == int.class) f.setInt(bean, v.getIntValue()); else f.setBoolean(bean, v.getIntValue() != 0);
        } else if (t == long.class) {
            LongValueWrapperEntity v = position < 0 ? comm().slpGetLongValue(module, section, name)
                    : comm().slpGetLongValueAt(module, section, name, 0, position);
            if (v == null || v.getErrorCode() != 0) return false;
            f.setLong(bean, v.getLongValue());
        } else if (t == String.class) {
            StringValueWrapperEntity v = position < 0 ? comm().slpGetStringValue(module, section, name)
                    : comm().slpGetStringValueAt(module, section, name, 0, position);
            if (v == null || v.getErrorCode() != 0) return false;
            f.set(bean, v.getStringValue());
        } else {
            return false;
        }
        return true;
    }

    /** Writes a bean's set fields to module.section; with no section, each bean-typed field to the section of its name. */
    static void writeSection(Object bean, String module, String section) {
        if (bean == null) return;
        try {
            for (Field f : bean.getClass().getFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                Object value = f.get(bean);
                if (value == null) continue;
                if (section == null) {
                    writeSection(value, module, nameOf(f));
                } else if (value instanceof Integer) {
                    comm().slpSetIntValue(module, section, nameOf(f), (Integer) value);
                } else if (value instanceof Boolean) {
                    comm().slpSetIntValue(module, section, nameOf(f), (Boolean) value ? 1 : 0);
                } else if (value instanceof Long) {
                    comm().slpSetLongValue(module, section, nameOf(f), (Long) value);
                } else if (value instanceof String) {
                    comm().slpSetStringValue(module, section, nameOf(f), (String) value);
                }
            }
        } catch (IllegalAccessException ignored) {
            // public fields only
        }
    }

    /** Writes a bean's int and text fields as entry position of a list section. */
    static void writeListEntry(Object bean, String module, String section, int position) {
        try {
            for (Field f : bean.getClass().getFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                Object value = f.get(bean);
                if (value instanceof Integer) {
                    comm().slpSetIntValueAt(module, section, nameOf(f), 0, position, (Integer) value);
                } else if (value instanceof String) {
                    comm().slpSetStringValueAt(module, section, nameOf(f), 0, position, (String) value);
                }
            }
        } catch (IllegalAccessException ignored) {
            // public fields only
        }
    }

    private static String nameOf(Field f) {
        SerializedName n = f.getAnnotation(SerializedName.class);
        return n != null ? n.value() : f.getName();
    }
}
