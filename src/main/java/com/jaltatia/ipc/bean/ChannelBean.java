/*
 * Holds the state of one camera channel and carries it between Android components as a Parcelable.
 * Most flags are plain stored values, but the online, sharing, cover and push-status answers also
 * consult the related DeviceBean, which is attached through setRelatedDevice and is null until
 * then. Alarm, alarm-push and lens-mask settings are kept twice, once per location type, and the
 * int locType argument picks which copy is read or written. writeToParcel and the Parcel
 * constructor must keep the same field order for a bean to survive the round trip. Equality and
 * hashing use only the channel id and the related device.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jaltatia.ipc.app.IPCApplication;

import common.util.log.Logger;

/**
 * A channel is identified by its id together with its parent device, so two beans with the same id
 * but different devices are different channels.
 */
public class ChannelBean implements Parcelable {
    private static final String TAG = ChannelBean.class.getSimpleName();

    private int mChannelID;
    private String mAlias;

    public int getChannelID() {
        return mChannelID;
    }

    public String getAlias() {
        return mAlias;
    }

    /**
     * Raw channel online flag; isOnline also requires the related device to be online, so read it
     * through that method rather than directly.
     */
    private boolean mIsOnline;
    private boolean mIsActive;

    private DeviceBean mDevice;

    /**
     * Settings for location type 1 (the "at home" set); the three OutDoor fields below are the
     * copy used for every other location type.
     */
    private boolean mIsAlarmPushOnAtHome;
    private boolean mIsAlarmOnAtHome;
    private boolean mIsLenMaskAtHome;
    private boolean mIsAlarmPushOutDoor;
    private boolean mIsAlarmOnOutDoor;
    private boolean mIsLenMaskOutDoor;

    private boolean mIsHidden;

    private boolean mIsInGroup;

    private boolean mIsInSharePeriod;
    private boolean mIsSharing;
    private boolean mIsShareEnable;

    private boolean mChannelMessagePushStatus;
    private boolean mIsSupportMessagePush;
    private PlanBean mChannelMsgPushPlan;

    private int mFWNewNotify;
    private String mFirmwareVersion;
    private String mNewVersion;
    private String mReleaseLog;

    private boolean mIsSupportLensMask;
    private String mManufacturers;

    private boolean mIsSupportFishEye;

    /**
     * Id of the device bound under this channel, distinct from the parent device id returned by
     * getDeviceId.
     */
    private long mChannelBindedDeviceID;
    private int mSensorType;
    private int mChannelBindedDevSubType;
    /**
     * Status code compared against 4 in isChannelPwdError; other values are only stored and
     * returned.
     */
    private int mChannelDevStatus;
    /**
     * Compared against 1 in isDevRemoteAddedOnly; other values mean the device was not added
     * remotely only.
     */
    private int mChannelDevAddType;
    private boolean mChannelDevRemoteOnlineOnly;

    private boolean mIsSupportTimingReboot;

    private String mDeviceModel;
    private String mMac;
    private String mIp;
    private int mPort;
    private String mUuid;
    private String mCiphertext;
    private String mNetMask;
    private String mGateway;
    private String mConnectPort;
    private int mVender;
    private boolean mHasPwd;
    private int mWanType;

    /**
     * Fills only one of the two settings sets: locType 1 writes the AtHome fields, and any other
     * value, e.g. 2 or 0, writes the OutDoor fields. The other set stays false.
     */
    public ChannelBean(int channelID, boolean isAlarmPushOn, boolean isAlarmOn, boolean isLenMaskOn, int locType) {
        super();
        mChannelID = channelID;
        if (locType == 1) {
            mIsAlarmPushOnAtHome = isAlarmPushOn;
            mIsAlarmOnAtHome = isAlarmOn;
            mIsLenMaskAtHome = isLenMaskOn;
        } else {
            mIsAlarmPushOutDoor = isAlarmPushOn;
            mIsAlarmOnOutDoor = isAlarmOn;
            mIsLenMaskOutDoor = isLenMaskOn;
        }
    }

    public ChannelBean(int id) {
        mChannelID = id;
    }

    public ChannelBean(int channelId, String deviceModel, String ip, String mac, int port) {
        mChannelID = channelId;
        mDeviceModel = deviceModel;
        mIp = ip;
        mMac = mac;
        mPort = port;
    }

    public void setIsSupportTimingReboot(boolean isSupportTimingReboot) {
        this.mIsSupportTimingReboot = isSupportTimingReboot;
    }

    public boolean isSupportTimingReboot() {
        return mIsSupportTimingReboot;
    }

    /**
     * Same locType rule as the constructor: 1 reads the AtHome value, anything else reads the
     * OutDoor value.
     */
    public boolean getAlarmPushConfig(int locType) {
        return locType == 1 ? mIsAlarmPushOnAtHome : mIsAlarmPushOutDoor;
    }

    public boolean getAlarmConfig(int locType) {
        return locType == 1 ? mIsAlarmOnAtHome : mIsAlarmOnOutDoor;
    }

    public boolean getLenMaksConfig(int locType) {
        return locType == 1 ? mIsLenMaskAtHome : mIsLenMaskOutDoor;
    }

    public DeviceBean getRelatedDevice() {
        return mDevice;
    }

    public void setRelatedDevice(DeviceBean device) {
        mDevice = device;
    }

    /**
     * Returns the parent device's id, or -1 with a debug log when no device is attached, so
     * callers must treat -1 as "no device" rather than as a real id.
     */
    public long getDeviceId() {
        if (mDevice != null) {
            return mDevice.getDeviceID();
        }
        Logger.d(TAG, "do not get valid device " + this);
        return -1L;
    }

    public long getDeviceIdUnderChannel() {
        return mChannelBindedDeviceID;
    }

    /**
     * Returns an empty string instead of null when no device is attached.
     */
    public String getDeviceCloudID() {
        return mDevice == null ? "" : mDevice.getCloudDeviceID();
    }

    /**
     * True only when the channel flag is set and the attached device is also online, so a channel
     * with no device always reads as offline.
     */
    public boolean isOnline() {
        return (mIsOnline && mDevice != null && mDevice.isOnline());
    }

    public boolean isActive() {
        return mIsActive;
    }

    public boolean isInGroup() {
        return mIsInGroup;
    }

    /**
     * A device the user owns, meaning one with a device attached that is not shared from others,
     * always counts as in the share period. Only shared-in devices depend on the stored flag. With
     * no device attached, the stored flag alone decides.
     */
    public boolean isInSharePeriod() {
        return (mDevice != null && !mDevice.isShareFromOthers()) || mIsInSharePeriod;
    }

    public boolean isHasPwd() {
        return mHasPwd;
    }

    /**
     * Same rule as isInSharePeriod: an attached device that is not shared from others is always
     * share-enabled. Otherwise the stored flag decides.
     */
    public boolean isShareEnable() {
        return (mDevice != null && !mDevice.isShareFromOthers()) || mIsShareEnable;
    }

    public boolean isSharing() {
        return mIsSharing;
    }

    public boolean isHidden() {
        return mIsHidden;
    }

    public int getSensorType() {
        return mSensorType;
    }

    public int getChannelBindedDevSubType() {
        return mChannelBindedDevSubType;
    }

    public boolean isOthers() {
        return mDevice != null && mDevice.isOthers();
    }

    public boolean isShareFromOthers() {
        return mDevice != null && mDevice.isShareFromOthers();
    }

    public boolean isSupportCloudStorage() {
        return mDevice != null && mDevice.isSupportCloudStorage();
    }

    public int getChannelDevStatus() {
        return mChannelDevStatus;
    }

    /**
     * Reports a password error only for an active channel whose status code is 4. An inactive
     * channel with status 4 returns false.
     */
    public boolean isChannelPwdError() {
        return isActive() && mChannelDevStatus == 4;
    }

    public boolean isDevRemoteAddedOnly() {
        return mChannelDevAddType == 1;
    }

    public boolean isRemoteOnlineOnly() {
        return mChannelDevRemoteOnlineOnly;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public String getNetMask() {
        return mNetMask;
    }

    public String getGateway() {
        return mGateway;
    }

    public String getIp() {
        return mIp;
    }

    public int getPort() {
        return mPort;
    }

    public String getMac() {
        return mMac;
    }

    public String getUUid() {
        return mUuid;
    }

    public String getCiphertext() {
        return mCiphertext;
    }

    public String getConnectPort() {
        return mConnectPort;
    }

    public int getVender() {
        return mVender;
    }

    /**
     * Falls back to 0 when no device is attached, which callers should treat as "no resource".
     */
    public int getDeviceShareStatusResource() {
        if (mDevice != null) {
            return mDevice.getDeviceShareStatusResource();
        }
        return 0;
    }

    /**
     * Returns null both when no device is attached and when the device is not shared from others,
     * so only shared-in devices get a status text.
     */
    public String getDeviceShareStatusString() {
        if (mDevice != null && mDevice.isShareFromOthers()) {
            return mDevice.getDeviceShareStatusString();
        }
        return null;
    }

    /**
     * Looks up the cover snapshot path by parent device id and channel id through the application
     * context. Without a device it logs and returns "" rather than null.
     */
    public String getCoverUri() {
        if (mDevice == null) {
            Logger.d(TAG, "do not get valid device " + this);
            return "";
        }
        return IPCApplication.instance.getAppContext().devGetCoverUri(mDevice.getDeviceID(),
                mChannelID);
    }

    /**
     * Relies on getCoverUri returning "" when no device is attached, so the delete request is
     * skipped in that case.
     */
    public void devDeleteCoverIfNeed() {
        String coverUri = getCoverUri();
        if (!TextUtils.isEmpty(coverUri)) {
            IPCApplication.instance.getAppContext().devDeleteSnapshotIfNeed(coverUri);
        }
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public String getNewVersion() {
        return mNewVersion;
    }

    public String getReleaseLog() {
        return mReleaseLog;
    }

    public String getManufacturers() {
        return mManufacturers;
    }

    /**
     * 判断是不是我们自己的设备
     */
    public boolean isOurOwnDevice() {
        // Upper-cases the manufacturer string first so the substring match against the three fixed
        // brand names ignores case, e.g. "fast" still matches.
        String mM = mManufacturers.toUpperCase();
        return mM.contains("TP-LINK")
                || mM.contains("MERCURY")
                || mM.contains("FAST");
    }

    public boolean isSupportLensMask() {
        return mIsSupportLensMask;
    }

    public boolean isSupportMessagePush() {
        return mIsSupportMessagePush;
    }

    public void setIsSupportMessagePush(boolean isSupportMessagePush) {
        mIsSupportMessagePush = isSupportMessagePush;
    }

    public boolean isSupportFishEye() {
        return mIsSupportFishEye;
    }

    /**
     * 获取消息推送状态
     * @return 1：开启，2：关闭，0：不可设置
     */
    public int getMessagePushStatus() {
        // Push status is settable only when the channel is active, online (which also needs an
        // online attached device) and supports push. Example: active, online, supported and
        // mChannelMessagePushStatus false gives 2. The same channel offline gives 0 whatever the
        // stored status.
        if (isActive() && isOnline() && mIsSupportMessagePush) {
            return mChannelMessagePushStatus ? 1 : 2;
        }
        return 0;
    }

    public boolean getChannelMessagePushStatus() {
        return mChannelMessagePushStatus;
    }

    public PlanBean getChannelMsgPushPlan() {
        return mChannelMsgPushPlan;
    }

    public void setChannelMessagePushStatus(boolean pushStatus) {
        mChannelMessagePushStatus = pushStatus;
    }

    public void setChannelMsgPushPlan(PlanBean msgPushPlan) {
        mChannelMsgPushPlan = msgPushPlan;
    }

    /**
     * An upgrade is offered only when the notify flag is exactly 1 and the new version string
     * differs from the current one. A notify of 1 with equal versions returns false.
     */
    public boolean needUpgrade() {
        return mFWNewNotify == 1 && !mNewVersion.equals(mFirmwareVersion);
    }

    public int getWanType() {
        return mWanType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later read and corrupts the rebuilt bean. The related
     * device and the fish-eye flag are not in the parcel, so a rebuilt bean has a null device
     * until setRelatedDevice is called; until then isOnline is false and equals returns false
     * against any other bean.
     */
    protected ChannelBean(Parcel in) {
        mChannelID = in.readInt();
        mIsOnline = in.readByte() != 0;
        mIsActive = in.readByte() != 0;
        mIsHidden = in.readByte() != 0;
        mIsAlarmPushOnAtHome = in.readByte() != 0;
        mIsAlarmPushOutDoor = in.readByte() != 0;
        mIsAlarmOnAtHome = in.readByte() != 0;
        mIsAlarmOnOutDoor = in.readByte() != 0;
        mIsLenMaskAtHome = in.readByte() != 0;
        mIsLenMaskOutDoor = in.readByte() != 0;
        mIsInGroup = in.readByte() != 0;
        mAlias = in.readString();
        mIsInSharePeriod = in.readByte() != 0;
        mChannelMessagePushStatus = in.readByte() != 0;
        mIsSupportMessagePush = in.readByte() != 0;
        // The plan is read with PlanBean's class loader so the nested Parcelable can be
        // instantiated in the receiving process.
        mChannelMsgPushPlan = in.readParcelable(PlanBean.class.getClassLoader());
        mFWNewNotify = in.readInt();
        mFirmwareVersion = in.readString();
        mReleaseLog = in.readString();
        mNewVersion = in.readString();
        mIsSupportLensMask = in.readByte() != 0;
        mManufacturers = in.readString();
        mIsSharing = in.readByte() != 0;
        mIsShareEnable = in.readByte() != 0;
        mChannelBindedDeviceID = in.readLong();
        mSensorType = in.readInt();
        mChannelBindedDevSubType = in.readInt();
        mChannelDevStatus = in.readInt();
        mChannelDevAddType = in.readInt();
        mChannelDevRemoteOnlineOnly = in.readByte() != 0;
        mDeviceModel = in.readString();
        mMac = in.readString();
        mIp = in.readString();
        mPort = in.readInt();
        mUuid = in.readString();
        mCiphertext = in.readString();
        mNetMask = in.readString();
        mGateway = in.readString();
        mConnectPort = in.readString();
        mVender = in.readInt();
        mHasPwd = in.readByte() != 0;
        mWanType = in.readInt();
    }

    /**
     * Full constructor that sets every stored field except the related device, which must still be
     * attached with setRelatedDevice before the device-dependent queries give meaningful answers.
     */
    public ChannelBean(int channelID, boolean isActive, boolean isOnline, boolean isHidden,
                       boolean isAlarmPushOnAtHome, boolean isAlarmPushOutDoor, boolean isAlarmOnAtHome,
                       boolean isAlarmOnOutDoor, boolean isLenMaskAtHome, boolean isLenMaskOutDoor,
                       boolean isInGroup, String alias,
                       boolean isInSharePeriod, boolean channelMessagePushStatus, boolean isSupportMessagePush,
                       int FWNewNotify, String firmwareVersion, String releaseLog, String newVersion,
                       boolean isSupportLensMask, String manufacturers, boolean isSharing, boolean isShareEnable,
                       long channelBindedDeviceID, int sensorType, int channelBindedDevSubType,
                       int channelDevStatus, int channelDevAddType, boolean ChannelDevRemoteOnlineOnly,
                       boolean isSupportFishEye, String deviceModel, String ip, String mac, int port, String uUID, String ciphertext,
                       String netmask, String gateway, String connectPort, int vender, boolean hasPwd, int wanType) {
        this.mChannelID = channelID;
        this.mIsActive = isActive;
        this.mIsOnline = isOnline;
        this.mIsHidden = isHidden;
        this.mAlias = alias;
        this.mIsAlarmPushOnAtHome = isAlarmPushOnAtHome;
        this.mIsAlarmPushOutDoor = isAlarmPushOutDoor;
        this.mIsAlarmOnAtHome = isAlarmOnAtHome;
        this.mIsAlarmOnOutDoor = isAlarmOnOutDoor;
        this.mIsLenMaskAtHome = isLenMaskAtHome;
        this.mIsLenMaskOutDoor = isLenMaskOutDoor;
        this.mIsInGroup = isInGroup;
        this.mIsInSharePeriod = isInSharePeriod;
        this.mChannelMessagePushStatus = channelMessagePushStatus;
        this.mIsSupportMessagePush = isSupportMessagePush;
        this.mFWNewNotify = FWNewNotify;
        this.mFirmwareVersion = firmwareVersion;
        this.mReleaseLog = releaseLog;
        this.mNewVersion = newVersion;
        this.mIsSupportLensMask = isSupportLensMask;
        this.mManufacturers = manufacturers;
        this.mIsSharing = isSharing;
        this.mIsShareEnable = isShareEnable;
        this.mChannelBindedDeviceID = channelBindedDeviceID;
        this.mSensorType = sensorType;
        this.mChannelBindedDevSubType = channelBindedDevSubType;
        this.mChannelDevStatus = channelDevStatus;
        this.mChannelDevAddType = channelDevAddType;
        this.mChannelDevRemoteOnlineOnly = ChannelDevRemoteOnlineOnly;
        this.mIsSupportFishEye = isSupportFishEye;
        this.mDeviceModel = deviceModel;
        this.mMac = mac;
        this.mIp = ip;
        this.mPort = port;
        this.mUuid = uUID;
        this.mCiphertext = ciphertext;
        this.mNetMask = netmask;
        this.mGateway = gateway;
        this.mConnectPort = connectPort;
        this.mVender = vender;
        this.mHasPwd = hasPwd;
        this.mWanType = wanType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor one-to-one; booleans are stored as a
        // single byte, 1 for true and 0 for false.
        dest.writeInt(mChannelID);
        dest.writeByte((byte) (mIsOnline ? 1 : 0));
        dest.writeByte((byte) (mIsActive ? 1 : 0));
        dest.writeByte((byte) (mIsHidden ? 1 : 0));
        dest.writeByte((byte) (mIsAlarmPushOnAtHome ? 1 : 0));
        dest.writeByte((byte) (mIsAlarmPushOutDoor ? 1 : 0));
        dest.writeByte((byte) (mIsAlarmOnAtHome ? 1 : 0));
        dest.writeByte((byte) (mIsAlarmOnOutDoor ? 1 : 0));
        dest.writeByte((byte) (mIsLenMaskAtHome ? 1 : 0));
        dest.writeByte((byte) (mIsLenMaskOutDoor ? 1 : 0));
        dest.writeByte((byte) (mIsInGroup ? 1 : 0));
        dest.writeString(mAlias);
        dest.writeByte((byte) (mIsInSharePeriod ? 1 : 0));
        dest.writeByte((byte) (mChannelMessagePushStatus ? 1 : 0));
        dest.writeByte((byte) (mIsSupportMessagePush ? 1 : 0));
        // The push plan is written with the same flags passed in, and the constructor reads it
        // back with readParcelable.
        dest.writeParcelable(mChannelMsgPushPlan, flags);
        dest.writeInt(mFWNewNotify);
        dest.writeString(mFirmwareVersion);
        dest.writeString(mReleaseLog);
        dest.writeString(mNewVersion);
        dest.writeByte((byte) (mIsSupportLensMask ? 1 : 0));
        dest.writeString(mManufacturers);
        dest.writeByte((byte) (mIsSharing ? 1 : 0));
        dest.writeByte((byte) (mIsShareEnable ? 1 : 0));
        dest.writeLong(mChannelBindedDeviceID);
        dest.writeInt(mSensorType);
        dest.writeInt(mChannelBindedDevSubType);
        dest.writeInt(mChannelDevStatus);
        dest.writeInt(mChannelDevAddType);
        dest.writeByte((byte) (mChannelDevRemoteOnlineOnly ? 1 : 0));
        dest.writeString(mDeviceModel);
        dest.writeString(mMac);
        dest.writeString(mIp);
        dest.writeInt(mPort);
        dest.writeString(mUuid);
        dest.writeString(mCiphertext);
        dest.writeString(mNetMask);
        dest.writeString(mGateway);
        dest.writeString(mConnectPort);
        dest.writeInt(mVender);
        dest.writeByte((byte) (mHasPwd ? 1 : 0));
        dest.writeInt(mWanType);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Required by the Parcelable contract; the framework uses it to rebuild beans and arrays of
     * beans from a Parcel.
     */
    public static final Creator<ChannelBean> CREATOR = new Creator<ChannelBean>() {
        @Override
        public ChannelBean createFromParcel(Parcel in) {
            return new ChannelBean(in);
        }

        @Override
        public ChannelBean[] newArray(int size) {
            return new ChannelBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class check means a subclass instance never equals a ChannelBean, keeping
        // equals symmetric.
        if (o == null || ChannelBean.class != o.getClass()) {
            return false;
        }
        ChannelBean that = (ChannelBean) o;
        // A bean without a device never equals another bean, even one with the same id; only the
        // same reference passes, through the identity check above.
        if (mDevice == null || that.mDevice == null) {
            return false;
        }
        if (getChannelID() != that.getChannelID()) {
            return false;
        }
        return mDevice.equals(that.mDevice);
    }

    @Override
    public int hashCode() {
        // Combines channel id and device hash, e.g. id 2 with no device gives 31 * 2 + 0 = 62.
        // Beans that are equal share both id and an equal device, so their hashes match as long as
        // DeviceBean's equals and hashCode agree.
        int result = getChannelID();
        result = 31 * result + (mDevice != null ? mDevice.hashCode() : 0);
        return result;
    }
}
