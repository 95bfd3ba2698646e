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

    /** Signs in again with the saved token of the account; the error code. */
    public static int login(String token, String account) {
        RouterComm comm = AppContext.getRouterComm();
        comm.setToken(token);
        comm.cloudSetStringValue("login", "cloudUserName", account);
        return comm.cloudCallMethod("login", 0);
    }

    /** Signs the account out of the cloud (its session ends there). */
    public static int logout(String account) {
        AppContext.getRouterComm().cloudSetStringValue("logout", "cloudUserName", account);
        return AppContext.getRouterComm().cloudCallMethod("logout", 0);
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

    /** Sends a password-reset code to the account (accountType 1 e-mail, 0 phone). */
    public static int getResetPasswordVeriCode(String account, int accountType) {
        RouterComm comm = AppContext.getRouterComm();
        comm.cloudSetStringValue("getResetPasswordVeriCode", "cloudUserName", account);
        comm.cloudSetIntValue("getResetPasswordVeriCode", "accountType", accountType);
        return comm.cloudCallMethod("getResetPasswordVeriCode", 0);
    }

    /** Checks the password-reset code the account was sent. */
    public static int checkResetVeriCode(String account, String veriCode) {
        RouterComm comm = AppContext.getRouterComm();
        comm.cloudSetStringValue("checkResetPasswordVeriCode", "cloudUserName", account);
        comm.cloudSetStringValue("checkResetPasswordVeriCode", "veriCode", veriCode);
        return comm.cloudCallMethod("checkResetPasswordVeriCode", 0);
    }

    /** Sets the account's new password with the checked reset code. */
    public static int resetPassword(String account, String password, String veriCode, int accountType) {
        RouterComm comm = AppContext.getRouterComm();
        comm.cloudSetStringValue("resetCloudPassword", "cloudUserName", account);
        comm.cloudSetStringValue("resetCloudPassword", "cloudPassword", password);
        comm.cloudSetStringValue("resetCloudPassword", "veriCode", veriCode);
        comm.cloudSetIntValue("resetCloudPassword", "accountType", accountType);
        return comm.cloudCallMethod("resetCloudPassword", 0);
    }

    /** Sends a registration code to the new account (accountType 1 phone, 0 e-mail). */
    public static int sendRegisterVeriCode(String account, int accountType) {
        RouterComm comm = AppContext.getRouterComm();
        comm.cloudSetStringValue("getRegVeriCode", "cloudUserName", account);
        comm.cloudSetIntValue("getRegVeriCode", "accountType", accountType);
        return comm.cloudCallMethod("getRegVeriCode", 0);
    }

    /** Checks the registration code the new account was sent. */
    public static int checkVerifyCode(String account, String veriCode) {
        RouterComm comm = AppContext.getRouterComm();
        comm.cloudSetStringValue("checkRegVeriCode", "cloudUserName", account);
        comm.cloudSetStringValue("checkRegVeriCode", "veriCode", veriCode);
        return comm.cloudCallMethod("checkRegVeriCode", 0);
    }

    /** Registers the account with its password and checked code. */
    public static int register(String account, String password, String veriCode, int accountType) {
        RouterComm comm = AppContext.getRouterComm();
        comm.cloudSetStringValue("register", "cloudUserName", account);
        comm.cloudSetStringValue("register", "cloudPassword", password);
        comm.cloudSetStringValue("register", "veriCode", veriCode);
        comm.cloudSetIntValue("register", "accountType", accountType);
        return comm.cloudCallMethod("register", 0);
    }

    /** The newest app release of this platform: reply fields versionCode, versionName, versionLog, appUrl. */
    public static int getNewestAppVersion() {
        AppContext.getRouterComm().cloudSetStringValue("getNewestAppVersionWithPlatform", "platform", "WirelessRouter_AndroidPhone");
        return AppContext.getRouterComm().cloudCallMethod("getNewestAppVersionWithPlatform", 0);
    }

    /**
     * A page of the feedback thread (reply fields msg, from, time as lists), count messages from
     * startId; the last argument is sent as the page's order (its name: guess).
     */
    public static int fetchFeedbackList(String platform, int startId, int count, int order) {
        RouterComm comm = AppContext.getRouterComm();
        comm.cloudSetStringValue("fetchFeedback", "platform", platform);
        comm.cloudSetIntValue("fetchFeedback", "startId", startId);
        comm.cloudSetIntValue("fetchFeedback", "count", count);
        comm.cloudSetIntValue("fetchFeedback", "order", order);
        return comm.cloudCallMethod("fetchFeedback", 0);
    }

    /** Posts a feedback message with the router's and the phone's details (field names: guesses). */
    public static int sendFeedback(String platform, String content, String model, String hwVer, String fwVer,
                                   String contact, String appPlatform, String systemVersion, String appVersion) {
        RouterComm comm = AppContext.getRouterComm();
        comm.cloudSetStringValue("sendFeedback", "platform", platform);
        comm.cloudSetStringValue("sendFeedback", "content", content);
        comm.cloudSetStringValue("sendFeedback", "deviceModel", model);
        comm.cloudSetStringValue("sendFeedback", "deviceHwVer", hwVer);
        comm.cloudSetStringValue("sendFeedback", "fwVer", fwVer);
        comm.cloudSetStringValue("sendFeedback", "contact", contact);
        comm.cloudSetStringValue("sendFeedback", "appPlatform", appPlatform);
        comm.cloudSetStringValue("sendFeedback", "systemVersion", systemVersion);
        comm.cloudSetStringValue("sendFeedback", "appVersion", appVersion);
        return comm.cloudCallMethod("sendFeedback", 0);
    }

    /** Changes the cloud account's password (the new one typed twice). */
    public static int modifyPassword(String account, String oldPassword, String newPassword, String confirmPassword) {
        RouterComm comm = AppContext.getRouterComm();
        comm.cloudSetStringValue("modifyCloudPassword", "cloudUserName", account);
        comm.cloudSetStringValue("modifyCloudPassword", "oldPassword", oldPassword);
        comm.cloudSetStringValue("modifyCloudPassword", "newPassword", newPassword);
        comm.cloudSetStringValue("modifyCloudPassword", "confirmPassword", confirmPassword);
        return comm.cloudCallMethod("modifyCloudPassword", 0);
    }
}
