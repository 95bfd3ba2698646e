/*
 * Models one device or channel inside a group: its identity (cloud device id and channel), how it
 * is shown (name, cover URI, cover fit or crop flags, user icon) and its capability and state
 * flags (alarm, alarm push, lens mask, sharing, online, smart light and relay). Each of the three
 * constructors fills a different subset, and any field it leaves out keeps the Java default
 * (false, 0 or null) until a setter assigns it. The group id, max channel number, share flag and
 * share info are set only by setters or by reading a Parcel. All 21 fields go through a Parcel in
 * one fixed order, shared by writeToParcel and the Parcel constructor.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import tracelog.MethodTrace;

/**
 * 设备/通道分组内成员
 */

public class GroupCameraBean implements Parcelable {
    /**
     * 设备id
     */
    private String mCloudDeviceID;
    /**
     * 通道号
     */
    private int mChannelId;
    /**
     * 设备/通道名称
     */
    private String mName;
    /**
     * 设备/通道封面图
     */
    private String mCoverUri;
    /**
     * 图片封面使用的fitCenter模式填充
     * 默认值：false
     */
    private boolean mIsCoverFitCenter;
    /**
     * 是否支持报警推送
     */
    private boolean mSupportAlarmPush;
    /**
     * 是否开启报警推送
     */
    private boolean mIsAlarmPush;
    /**
     * 是否支持报警
     */
    private boolean mSupportAlarm;
    /**
     * 是否开启报警
     */
    private boolean mIsAlarm;
    /**
     * 是否支持镜头遮蔽
     */
    private boolean mSupportLenMask;
    /**
     * 是否已开启镜头遮蔽
     */
    private boolean mIsLenMask;
    /**
     * 是否为共享进来的设备
     */
    private boolean mIsShareCamera;
    /**
     * 共享信息
     */
    private String mShareInfo;
    /**
     * 是否在线
     */
    private boolean mIsOnline;
    /**
     * 设备/通道分组id
     */
    private String mGroupId;
    /**
     * 最大通道数
     */
    private int mMaxChannelNumber;
    /**
     * 设备子类型
     */
    private int mDeviceSubType;
    /**
     * 图片封面使用的centerCrop模式填充
     * 默认值：false
     */
    private boolean mIsCoverCenterCrop;

    /**
     * Set only by the 17- and 11-argument constructors, setUserIcon or a Parcel. The 8-argument
     * constructor leaves it null.
     */
    private String mUserIcon;

    /**
     * Holds the raw light state. getSmartLightStatus combines it with the online flag, but
     * writeToParcel sends the raw value.
     */
    private boolean mSmartLightStatus;

    private boolean mSmartRelayStatus;

    /**
     * @return 是否支持镜头遮蔽
     */
    public boolean isSupportLensMask() {
        return mSupportLenMask;
    }

    /**
     * @return 是否开启镜头遮蔽
     */
    public boolean isLenMask() {
        return mIsLenMask;
    }

    /**
     * 设置是否开启镜头遮蔽
     *
     * @param islenMask 是否开启镜头遮蔽
     */
    public void setisLenMask(boolean islenMask) {
        this.mIsLenMask = islenMask;
    }

    /**
     * Fills only identity, display, online, cover-mode and sub-type fields. The alarm, push, lens
     * mask, share, user icon and smart light and relay fields stay false or null.
     */
    public GroupCameraBean(String deviceID, int channelId, String name, String coverUri, boolean isOnline, boolean isCoverFitCenter,
                           int deviceType, boolean isCoverCenterCrop) {
        mCloudDeviceID = deviceID;
        mChannelId = channelId;
        mName = name;
        mCoverUri = coverUri;
        mIsOnline = isOnline;
        mIsCoverFitCenter = isCoverFitCenter;
        mDeviceSubType = deviceType;
        mIsCoverCenterCrop = isCoverCenterCrop;
    }

    /**
     * Fills every field except the group id, max channel number, share flag and share info, which
     * need their setters. The deviceType argument is stored as mDeviceSubType.
     */
    public GroupCameraBean(String deviceID, int channelId, String name, String coverUri, boolean isOnline, boolean supportAlarmPush, boolean isAlarmPush, boolean supportAlarm, boolean alarm,
                           boolean supportLenMask, boolean isLenMask, boolean isCoverFitCenter, int deviceType, boolean isCoverCenterCrop, String user_icon, boolean smartLightStatus, boolean smartRelayStatus) {
        mCloudDeviceID = deviceID;
        mChannelId = channelId;
        mName = name;
        mCoverUri = coverUri;
        mIsOnline = isOnline;
        mSupportAlarmPush = supportAlarmPush;
        mIsAlarmPush = isAlarmPush;
        mSupportAlarm = supportAlarm;
        mIsAlarm = alarm;
        mSupportLenMask = supportLenMask;
        mIsLenMask = isLenMask;
        mIsCoverFitCenter = isCoverFitCenter;
        mDeviceSubType = deviceType;
        mIsCoverCenterCrop = isCoverCenterCrop;
        mUserIcon = user_icon;
        mSmartLightStatus = smartLightStatus;
        mSmartRelayStatus = smartRelayStatus;
    }

    /**
     * Like the 8-argument constructor, but also sets the user icon and the smart light and relay
     * states. The alarm, push and lens mask flags stay false.
     */
    public GroupCameraBean(String deviceID, int channelId, String name, String coverUri, boolean isOnline, boolean isCoverFitCenter, int deviceType,
                           boolean isCoverCenterCrop, String user_icon, boolean smartLightStatus, boolean smartRelayStatus) {
        mCloudDeviceID = deviceID;
        mChannelId = channelId;
        mName = name;
        mCoverUri = coverUri;
        mIsOnline = isOnline;
        mIsCoverFitCenter = isCoverFitCenter;
        mDeviceSubType = deviceType;
        mIsCoverCenterCrop = isCoverCenterCrop;
        mUserIcon = user_icon;
        mSmartLightStatus = smartLightStatus;
        mSmartRelayStatus = smartRelayStatus;
    }


    public int describeContents() {
        return 0;
    }

    public String getCloudDeviceId() {
        return this.mCloudDeviceID;
    }

    public String getCoverUri() {
        return this.mCoverUri;
    }

    public String getGroupId() {
        return this.mGroupId;
    }

    public String getName() {
        return this.mName;
    }

    public int getMaxChannelNumber() {
        return this.mMaxChannelNumber;
    }

    public boolean isOnline() {
        return mIsOnline;
    }

    public int getChannelId() {
        return this.mChannelId;
    }

    public boolean isAlarmPush() {
        return mIsAlarmPush;
    }

    public boolean isAlarm() {
        return mIsAlarm;
    }

    public boolean isSupportAlarmPush() {
        return mSupportAlarmPush;
    }

    public boolean isSupportAlarm() {
        return mSupportAlarm;
    }

    public boolean isShareCamera() {
        return mIsShareCamera;
    }

    public String getShareInfo() {
        return mShareInfo;
    }

    /**
     * The fit-center and center-crop flags are stored independently, and nothing here stops both
     * from being true.
     */
    public boolean isCoverFitCenter() {
        return mIsCoverFitCenter;
    }

    public int getDeviceSubType() {
        return mDeviceSubType;
    }

    public boolean isCoverCenterCrop() {
        return mIsCoverCenterCrop;
    }

    public void setIsAlarm(boolean alarm) {
        mIsAlarm = alarm;
    }

    public void setIsAlarmPush(boolean alarmPush) {
        mIsAlarmPush = alarmPush;
    }

    /**
     * Also changes what getSmartLightStatus reports, since that getter depends on the online flag.
     */
    public void setsOnline(boolean isOnline) {
        mIsOnline = isOnline;
    }

    public void setCloudDeviceId(String deviceID) {
        mCloudDeviceID = deviceID;
    }

    public void setChannelId(int mChannelId) {
        this.mChannelId = mChannelId;
    }

    public void setCoverUri(String coverUri) {
        mCoverUri = coverUri;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    /**
     * Unlike the other setters, this one returns this, so it can be chained, for example new
     * GroupCameraBean(...).setMaxChannelNumber(4).
     */
    public GroupCameraBean setMaxChannelNumber(int maxChannelNumber) {
        mMaxChannelNumber = maxChannelNumber;
        return this;
    }

    public void setIsShareCamera(boolean isShare) {
        mIsShareCamera = isShare;
    }

    public void setShareInfo(String info) {
        mShareInfo = info;
    }

    public void setIsCoverFitCenter(boolean isCoverFitCenter) {
        this.mIsCoverFitCenter = isCoverFitCenter;
    }

    public void setDeviceSubType(int mDeviceSubType) {
        this.mDeviceSubType = mDeviceSubType;
    }


    public void setIsCoverCenterCrop(boolean isCoverCenterCrop) {
        this.mIsCoverCenterCrop = isCoverCenterCrop;
    }

    public void setUserIcon(String user_icon) {
        this.mUserIcon = user_icon;
    }

    public String getUserIcon() {
        return mUserIcon;
    }

    /**
     * Reports the light as on only when the stored flag and the online flag are both true. For
     * example, stored true with the device offline gives false, and turning it back online with
     * setsOnline gives true again without touching the stored flag.
     */
    public boolean getSmartLightStatus() {
        if (mSmartLightStatus && mIsOnline) {
            return true;
        } else {
            return false;
        }
    }


    public void setSmartLightStatus(boolean smartLightStatus) {
        this.mSmartLightStatus = smartLightStatus;
    }

    /**
     * Returns the stored relay state as is, with no online check, unlike getSmartLightStatus.
     */
    public boolean getSmartRelayStatus() {
        return mSmartRelayStatus;
    }

    public void setSmartRelayStatus(boolean smartRelayStatus) {
        this.mSmartRelayStatus = smartRelayStatus;
    }

    /**
     * Writes 21 values. Each boolean is one byte (1 or 0), and strings are written as held, null
     * included. The Parcel constructor reads in exactly this order, so a new field must be added
     * at the same position in both methods.
     */
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(36612);
        dest.writeString(mCloudDeviceID);
        dest.writeInt(mChannelId);
        dest.writeString(mName);
        dest.writeString(mCoverUri);
        dest.writeByte(mIsCoverFitCenter ? ((byte) 1) : ((byte) 0));
        dest.writeByte(mSupportAlarmPush ? ((byte) 1) : ((byte) 0));
        dest.writeByte(mIsAlarmPush ? ((byte) 1) : ((byte) 0));
        dest.writeByte(mSupportAlarm ? ((byte) 1) : ((byte) 0));
        dest.writeByte(mIsAlarm ? ((byte) 1) : ((byte) 0));
        dest.writeByte(mSupportLenMask ? ((byte) 1) : ((byte) 0));
        dest.writeByte(mIsLenMask ? ((byte) 1) : ((byte) 0));
        dest.writeByte(mIsShareCamera ? ((byte) 1) : ((byte) 0));
        dest.writeString(mShareInfo);
        dest.writeByte(mIsOnline ? ((byte) 1) : ((byte) 0));
        dest.writeString(mGroupId);
        dest.writeInt(mMaxChannelNumber);
        dest.writeInt(mDeviceSubType);
        dest.writeByte(mIsCoverCenterCrop ? ((byte) 1) : ((byte) 0));
        dest.writeString(mUserIcon);
        dest.writeByte(mSmartLightStatus ? ((byte) 1) : ((byte) 0));
        dest.writeByte(mSmartRelayStatus ? ((byte) 1) : ((byte) 0));
        MethodTrace.exit(36612);
    }

    /**
     * Mirrors writeToParcel step for step. Any nonzero byte reads as true, and string fields come
     * back as written.
     */
    public GroupCameraBean(Parcel in) {
        MethodTrace.enter(36689);
        this.mCloudDeviceID = in.readString();
        this.mChannelId = in.readInt();
        this.mName = in.readString();
        this.mCoverUri = in.readString();
        this.mIsCoverFitCenter = in.readByte() != 0 ? true : false;
        this.mSupportAlarmPush = in.readByte() != 0;
        this.mIsAlarmPush = in.readByte() != 0;
        this.mSupportAlarm = in.readByte() != 0;
        this.mIsAlarm = in.readByte() != 0;
        this.mSupportLenMask = in.readByte() != 0;
        this.mIsLenMask = in.readByte() != 0;
        this.mIsShareCamera = in.readByte() != 0;
        this.mShareInfo = in.readString();
        this.mIsOnline = in.readByte() != 0;
        this.mGroupId = in.readString();
        this.mMaxChannelNumber = in.readInt();
        this.mDeviceSubType = in.readInt();
        this.mIsCoverCenterCrop = in.readByte() != 0;
        this.mUserIcon = in.readString();
        this.mSmartLightStatus = in.readByte() != 0;
        this.mSmartRelayStatus = in.readByte() != 0;
        MethodTrace.exit(36689);
    }

    /**
     * Recreates members through the Parcel constructor and makes typed GroupCameraBean arrays.
     */
    public static final Creator<GroupCameraBean> CREATOR;

    static {
        MethodTrace.enter(36692);
        CREATOR = new Creator() {
            public GroupCameraBean readGroupCameraBean(Parcel in) {
                MethodTrace.enter(36378);
                GroupCameraBean bean = new GroupCameraBean(in);
                MethodTrace.exit(36378);
                return bean;
            }

            @Override
            public Object createFromParcel(Parcel in) {
                MethodTrace.enter(36388);
                GroupCameraBean bean = this.readGroupCameraBean(in);
                MethodTrace.exit(36388);
                return bean;
            }

            @Override
            public Object[] newArray(int size) {
                MethodTrace.enter(36386);
                GroupCameraBean[] beans = this.newGroupCameraBeanArray(size);
                MethodTrace.exit(36386);
                return beans;
            }

            public GroupCameraBean[] newGroupCameraBeanArray(int size) {
                return new GroupCameraBean[size];
            }
        };
        MethodTrace.exit(36692);
    }
}
