/*
 * Holds the properties of one device in flat fields. These include identity (MAC, UUID, device ID,
 * host UUID), network state (IP, local, online, offline time), sharing state (owner, share ID,
 * shared or sharing) and how it is shown to the user (alias, icon, custom type). Every field is
 * private and set through its own setter, which stores the argument as given without checks or
 * conversion. Boolean setters drop the "is" prefix of their fields, so setAdded writes isAdded and
 * setOnline writes isOnline.
 */
package com.jaltatia.tppluginmanager.bean;

public class TPPluginDeviceInfo {

    /**
     * 设备属性
     */
    private String[] type;

    /**
     * MAC地址
     */
    private String mac;

    /**
     * UUID
     */
    private String uuid;

    /**
     * 设备名称
     */
    private String alias;

    /**
     * 设备的当前IP地址
     */
    private String ip;

    /**
     * 设备型号
     */
    private String devModel;

    /**
     * 设备type
     */
    private int devType;

    /**
     * 是否已添加
     */
    private boolean isAdded;

    /**
     * 是否属于当前网络
     */
    private boolean isInLocal;

    /**
     * 设备是否在线
     */
    private boolean isOnline;

    /**
     * 是否是共享设备
     */
    private boolean isSharedDevice;

    /**
     * 是否正在共享
     */
    private boolean isSharing;

    /**
     * 是否支持Mesh
     */
    private boolean isSupportMesh;

    /**
     * 离线时长
     */
    private String offlineTime;

    /**
     * 设备拥有者ID
     */
    private String ownerID;

    /**
     * 共享ID
     */
    private String shareID;

    /**
     * Has no doc comment of its own; it is filled only through setToken.
     */
    private String token;

    /**
     * 用户设置的设备图标
     */
    private String userIcon;

    /**
     * 用户名
     */
    private String username;

    /**
     * 自定义设备类型
     */
    private String customType;

    /**
     * 设备的feature
     */
    private int feature;

    /**
     * 主机UUID
     */
    private String hostUuid;

    /**
     * 设备ID
     */
    private String deviceId;

    /**
     * Stores the caller's array reference as is.
     */
    public void setType(String[] type) {
        this.type = type;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public void setInLocal(boolean inLocal) {
        isInLocal = inLocal;
    }

    /**
     * The only boolean setter that writes its field through an explicit "this.".
     */
    public void setOnline(boolean online){
        this.isOnline = online;
    }

    public void setSharedDevice(boolean sharedDevice) {
        isSharedDevice = sharedDevice;
    }

    public void setSharing(boolean sharing) {
        isSharing = sharing;
    }

    public void setSupportMesh(boolean supportMesh) {
        isSupportMesh = supportMesh;
    }

    public void setOfflineTime(String offlineTime) {
        this.offlineTime = offlineTime;
    }

    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }

    public void setShareID(String shareID) {
        this.shareID = shareID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public void setFeature(int feature) {
        this.feature = feature;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
