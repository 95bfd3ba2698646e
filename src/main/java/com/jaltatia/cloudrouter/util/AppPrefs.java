/*
 * Keeps the client's persisted settings in one private SharedPreferences file, with static
 * accessors for each setting. Every method reopens that file through getPreferences, and every
 * write goes through apply, so the next read sees a value at once while the disk write finishes in
 * the background. Several method names point at the same stored key, so the router entries and the
 * cloud account can each be reached through more than one method.
 */
package com.jaltatia.cloudrouter.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;

import app.core.AppContext;

/**
 * Stored settings of the router client: the local router last discovered (its address is where
 * every local request goes), the cloud account, update and download bookkeeping.
 */
public class AppPrefs {
    /**
     * Name of the preferences file; changing it would strand every value already saved under the
     * old name.
     */
    private static final String NAME = "cloud_router";
    private static final String KEY_ROUTER_IP = "router_ip";
    private static final String KEY_ROUTER_MAC = "router_mac";
    private static final String KEY_ROUTER_MODEL = "router_model";
    private static final String KEY_ACCOUNT = "cloud_account";
    private static final String KEY_PROTOCOL = "protocol_agreed";
    private static final String KEY_MAC_UPDATE = "mac_update_time";
    private static final String KEY_NEWEST_VERSION = "newest_version_code";
    private static final String KEY_DOWNLOAD_ID = "download_id";
    private static final String KEY_REMOTE_CLOUD_VISIBLE = "remote_cloud_visible";
    private static final String KEY_FEEDBACK_CONTACT = "feedback_contact";

    /**
     * Looks the file up anew on each call; Android returns the same instance for the same name
     * within the process, so every method here sees edits made by the others.
     */
    public static SharedPreferences getPreferences() {
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Address (host or host:port) of the local router; empty or def when none was saved. */
    public static String getRouterIp(String def) {
        return getPreferences().getString(KEY_ROUTER_IP, def);
    }

    /**
     * Writes ip, mac and model in one edit so they change together; a null field removes its key,
     * since putString with null acts as remove, and getRouterIp then falls back to its default.
     */
    public static void saveRouter(RouterDiscoverDatagram router) {
        getPreferences().edit()
                .putString(KEY_ROUTER_IP, router.ip)
                .putString(KEY_ROUTER_MAC, router.mac)
                .putString(KEY_ROUTER_MODEL, router.model)
                .apply();
    }

    /** The saved local router's address, or null when no router was saved. */
    public static String getLocalRouter() {
        // The empty default lets the check below treat a missing key and a saved empty address
        // alike: nothing saved gives "" and then null.
        String ip = getRouterIp("");
        return ip.isEmpty() ? null : ip;
    }

    /**
     * Removes exactly the three keys saveRouter writes, so getLocalRouter returns null afterwards.
     */
    public static void clearRouter() {
        getPreferences().edit().remove(KEY_ROUTER_IP).remove(KEY_ROUTER_MAC).remove(KEY_ROUTER_MODEL).apply();
    }

    /**
     * Null when no MAC is stored; the overload below lets the caller choose the fallback instead.
     */
    public static String getRouterMac() {
        return getPreferences().getString(KEY_ROUTER_MAC, null);
    }

    public static String getRouterMac(String def) {
        return getPreferences().getString(KEY_ROUTER_MAC, def);
    }

    public static void setRouterMac(String mac) {
        getPreferences().edit().putString(KEY_ROUTER_MAC, mac).apply();
    }

    public static String getRouterModel(String def) {
        return getPreferences().getString(KEY_ROUTER_MODEL, def);
    }

    /**
     * Writes KEY_ROUTER_MODEL, the same entry that saveRouter fills and getRouterModel reads.
     */
    public static void setDeviceModel(String model) {
        getPreferences().edit().putString(KEY_ROUTER_MODEL, model).apply();
    }

    /**
     * Takes any key, so besides adding its own entries a caller can overwrite a named one above,
     * such as router_ip.
     */
    public static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * getAccount, getUsername and getCloudUsername all read KEY_ACCOUNT, and saveUsername and
     * setCloudUsername both write it, so they are one value under several names.
     */
    public static String getAccount() {
        return getPreferences().getString(KEY_ACCOUNT, null);
    }

    public static String getUsername() {
        return getAccount();
    }

    public static void saveUsername(String account) {
        getPreferences().edit().putString(KEY_ACCOUNT, account).apply();
    }

    /**
     * Drops only the account name; the token and password stay, unlike with clearLoginInfo.
     */
    public static void clearAccount() {
        getPreferences().edit().remove(KEY_ACCOUNT).apply();
    }

    public static String getCloudUsername() {
        return getPreferences().getString(KEY_ACCOUNT, null);
    }

    public static void setCloudUsername(String username) {
        getPreferences().edit().putString(KEY_ACCOUNT, username).apply();
    }

    /**
     * Token and password use literal keys that clearLoginInfo removes by the same strings, so
     * renaming one here needs the same change there.
     */
    public static void setAuthToken(String token) {
        getPreferences().edit().putString("cloud_token", token).apply();
    }

    public static String getCloudToken() {
        return getPreferences().getString("cloud_token", null);
    }

    /** The cloud id of the router last bound to the account. */
    public static void setLastDeviceId(String deviceId) {
        getPreferences().edit().putString("last_device_id", deviceId).apply();
    }

    /**
     * Stores the string as given; nothing in this class transforms it, so the caller passes it in
     * its final form.
     */
    public static void setEncryptedPassword(String password) {
        getPreferences().edit().putString("cloud_password", password).apply();
    }

    public static String getEncryptedPassword() {
        return getPreferences().getString("cloud_password", null);
    }

    /** Forgets the cloud sign-in (user name, token, password). */
    public static void clearLoginInfo() {
        // The last bound device id under last_device_id is not removed and survives a sign-out.
        getPreferences().edit().remove(KEY_ACCOUNT).remove("cloud_token").remove("cloud_password").apply();
    }

    public static boolean isProtocolAgreed() {
        return getPreferences().getBoolean(KEY_PROTOCOL, false);
    }

    public static void setProtocolAgreed(boolean agreed) {
        getPreferences().edit().putBoolean(KEY_PROTOCOL, agreed).apply();
    }

    /**
     * 0 means no update time was ever stored.
     */
    public static long getMacUpdateTime() {
        return getPreferences().getLong(KEY_MAC_UPDATE, 0);
    }

    public static void setMacUpdateTime(long time) {
        getPreferences().edit().putLong(KEY_MAC_UPDATE, time).apply();
    }

    /**
     * Returns def until setNewestVersionCode has stored a code; the caller decides what counts as
     * no known version.
     */
    public static int getNewestVersionCode(int def) {
        return getPreferences().getInt(KEY_NEWEST_VERSION, def);
    }

    public static void setNewestVersionCode(int code) {
        getPreferences().edit().putInt(KEY_NEWEST_VERSION, code).apply();
    }

    /**
     * def comes back until setDownloadId has stored an id.
     */
    public static long getDownloadId(long def) {
        return getPreferences().getLong(KEY_DOWNLOAD_ID, def);
    }

    public static void setDownloadId(long id) {
        getPreferences().edit().putLong(KEY_DOWNLOAD_ID, id).apply();
    }

    public static void saveRemoteCloudVisible(boolean visible) {
        getPreferences().edit().putBoolean(KEY_REMOTE_CLOUD_VISIBLE, visible).apply();
    }

    /**
     * Within this class, the newFeedback key that hasNewFeedback reads can be written only through
     * this generic setter.
     */
    public static void setFlag(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static boolean hasNewFeedback() {
        return getPreferences().getBoolean("newFeedback", false);
    }

    /** The phone number a feedback is sent with; the contact screen sets it, the feedback screen reads it. */
    public static void setFeedbackContact(String contact) {
        getPreferences().edit().putString(KEY_FEEDBACK_CONTACT, contact).apply();
    }

    public static String getContact() {
        // Defaults to "" rather than null, and a null written earlier removed the key, so callers
        // get a string either way.
        return getPreferences().getString(KEY_FEEDBACK_CONTACT, "");
    }

    /** The "new router message" badge (AppContext.getService().setMessageState writes it); screens listen for this key. */
    public static final String KEY_NEW_MESSAGE = "newMessage";

    /**
     * False until the badge key has been written as true.
     */
    public static boolean hasNewMessage() {
        return getPreferences().getBoolean(KEY_NEW_MESSAGE, false);
    }

    /** A newer app version is known (the version check or the React pages set it). */
    public static boolean hasNewApp() {
        return getPreferences().getBoolean("newApp", false);
    }

    public static void setHasNewApp(boolean value) {
        getPreferences().edit().putBoolean("newApp", value).apply();
    }

    /** The newest app version's name, notes, download address and app name, as the version check gave them. */
    public static void setNewestVersionName(String name) {
        // The setters and getters of the update fields have different names: setNewestVersionName
        // pairs with getUpdateVersionText, setNewestVersionLog with getUpdateDetailsText, and
        // setNewestAppUrl with getDownloadUrl; each getter defaults to "".
        getPreferences().edit().putString("newest_version_name", name).apply();
    }

    public static String getUpdateVersionText() {
        return getPreferences().getString("newest_version_name", "");
    }

    public static void setNewestVersionLog(String log) {
        getPreferences().edit().putString("newest_version_log", log).apply();
    }

    public static String getUpdateDetailsText() {
        return getPreferences().getString("newest_version_log", "");
    }

    public static void setNewestAppUrl(String url) {
        getPreferences().edit().putString("newest_app_url", url).apply();
    }

    public static String getDownloadUrl() {
        return getPreferences().getString("newest_app_url", "");
    }

    /**
     * Stored under newest_app_name next to the other update fields.
     */
    public static void setAppName(String name) {
        getPreferences().edit().putString("newest_app_name", name).apply();
    }

    /** The router's LAN address and mask ("ip/mask") last read by the settings screen. */
    public static void setLanAddress(String address) {
        getPreferences().edit().putString("lan_address", address).apply();
    }
}
