package com.jaltatia.cloudrouter.api;

import com.jaltatia.cloudrouter.bean.CloudDeviceInfoBean;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;

import java.util.ArrayList;

import app.core.AppContext;

/**
 * Calls to the vendor cloud. Each call hands its parameters to the router library's cloud client
 * under the method's name, runs the method, and returns its error code (0 = success); the reply's
 * fields are then read through AppContext.getCloudResults() under the same method name.
 */
public class CloudApi {

    /** Asks whether the feedback thread of this app platform has unread answers ("unread"). */
    public static int checkUnreadFeedback(String platform) {
        AppContext.getRouterComm().cloudSetStringValue("checkUnreadFeedback", "platform", platform);
        return AppContext.getRouterComm().cloudCallMethod("checkUnreadFeedback", 0);
    }

    /** Signs in to the cloud account; on success the token is in the reply ("token"). */
    public static int login(String account, String password, String platform, String terminalId) {
        RouterComm comm = AppContext.getRouterComm();
        comm.cloudSetStringValue("login", "cloudUserName", account);
        comm.cloudSetStringValue("login", "cloudPassword", password);
        comm.cloudSetStringValue("login", "appType", platform);
        comm.cloudSetStringValue("login", "terminalUUID", terminalId);
        return comm.cloudCallMethod("login", 0);
    }

    /** Unbinds a router from the account. */
    public static int unbindDevice(String deviceId, String account) {
        RouterComm comm = AppContext.getRouterComm();
        comm.cloudSetStringValue("unbindDevice", "deviceId", deviceId);
        comm.cloudSetStringValue("unbindDevice", "cloudUserName", account);
        return comm.cloudCallMethod("unbindDevice", 0);
    }

    /** Gives a router of the account a new alias. */
    public static int modifyDeviceAlias(String deviceId, String alias) {
        RouterComm comm = AppContext.getRouterComm();
        comm.cloudSetStringValue("modifyDeviceAlias", "deviceId", deviceId);
        comm.cloudSetStringValue("modifyDeviceAlias", "alias", alias);
        return comm.cloudCallMethod("modifyDeviceAlias", 0);
    }

    /**
     * Lists the routers bound to the account into devices (cleared first); params names the
     * fields asked for. The error code.
     */
    public static int getDeviceList(String type, ArrayList<String> params, ArrayList<CloudDeviceInfoBean> devices) {
        RouterComm comm = AppContext.getRouterComm();
        comm.cloudSetStringValue("getDeviceList", "deviceType", type);
        int error = comm.cloudCallMethod("getDeviceList", 0);
        devices.clear();
        if (error != 0) {
            return error;
        }
        int count = comm.cloudNumInstanceForPropertyInGet("getDeviceList", "deviceId");
        for (int i = 0; i < count; i++) {
            CloudDeviceInfoBean device = new CloudDeviceInfoBean();
            device.deviceId = comm.cloudGetStringValueAt("getDeviceList", "deviceId", i).getStringValue();
            device.alias = comm.cloudGetStringValueAt("getDeviceList", "alias", i).getStringValue();
            device.deviceModel = comm.cloudGetStringValueAt("getDeviceList", "deviceModel", i).getStringValue();
            device.deviceMac = comm.cloudGetStringValueAt("getDeviceList", "deviceMac", i).getStringValue();
            device.deviceType = comm.cloudGetStringValueAt("getDeviceList", "deviceType", i).getStringValue();
            device.status = comm.cloudGetIntValueAt("getDeviceList", "status", i).getIntValue();
            devices.add(device);
        }
        return 0;
    }
}
