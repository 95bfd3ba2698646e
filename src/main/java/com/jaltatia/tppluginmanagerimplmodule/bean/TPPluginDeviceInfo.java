/*
 * Carries one device's details for the plugin layer: identity strings such as ids, UUIDs and MAC,
 * credentials and a token, model and type data, and status flags such as online, shared, local and
 * mesh support. Each setter stores its argument as given, with no checks or conversion. Fields no
 * setter has touched stay at Java defaults: null strings, 0 ints and false flags. Callers fill it
 * field by field, so a partly filled object is a valid state.
 */
package com.jaltatia.tppluginmanagerimplmodule.bean;

public class TPPluginDeviceInfo {
    private String deviceId;
    private String hostUuid;
    private String shareID;
    private String username;
    private String password;
    private String devModel;
    private String alias;

    private String[] type;
    private String ip;
    private String mac;

    private String uuid;
    private int devType;
    private String customType;
    private String ownerID;
    private String token;

    private int feature;
    private String userIcon;
    private String offlineTime;

    private boolean isOnline;
    private boolean isAdded;
    private boolean isSharedDevice;
    private boolean isSharing;
    private boolean isInLocal;
    private boolean isSupportMesh;
    private boolean shouldRemindFirmware;

    /**
     * Leaves every field at its default, so the object is filled only through the setters.
     */
    public TPPluginDeviceInfo() {
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    /**
     * No range check is made here; 0 is also the value when this setter is never called.
     */
    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFeature(int feature) {
        this.feature = feature;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public void setInLocal(boolean inLocal) {
        isInLocal = inLocal;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOfflineTime(String offlineTime) {
        this.offlineTime = offlineTime;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }

    /**
     * The password and the token are held as plain strings in the object.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setShareID(String shareID) {
        this.shareID = shareID;
    }

    public void setSharedDevice(boolean sharedDevice) {
        isSharedDevice = sharedDevice;
    }

    public void setSharing(boolean sharing) {
        isSharing = sharing;
    }

    public void setShouldRemindFirmware(boolean shouldRemindFirmware) {
        this.shouldRemindFirmware = shouldRemindFirmware;
    }

    public void setSupportMesh(boolean supportMesh) {
        isSupportMesh = supportMesh;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Keeps the caller's array reference itself, so later writes to that array show through here.
     */
    public void setType(String[] type) {
        this.type = type;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
