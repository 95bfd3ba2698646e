/*
 * Holds one shareable device or channel for lists that pick and configure what to share, with its
 * granted share permissions, weekday mask and time periods. The static buildFrom factories pass
 * source beans into a constructor. That constructor decodes a capability bitmask into final flags
 * and derives default permissions from them. The factories then look up cloud storage state and
 * the current sharer count through ServiceLocator and ShareManagerImpl. Permission masks,
 * equality, preview and cover channels and summary texts are all computed from those fields. The
 * bean moves between components as a Parcelable, so its write order and read order must stay in
 * step.
 */
package com.jaltatia.tpshareimplmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.SharePeriodBean;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpshareexportmodule.bean.ChannelForShare;
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare;
import com.jaltatia.tpshareexportmodule.bean.ShareDeviceBeanInfo;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;

import java.util.ArrayList;

import app.res.ids3.ServiceLocator;
import sharebase.SharePeriodFormatter;
import sharemodule.ShareStrings;

import tracelog.MethodTrace;

import app.devicehelper.UiHelper;

public class ShareDeviceBean implements Parcelable, Cloneable {
    /**
     * Numeric device id. Together with channel, name, periods and granted permissions it drives
     * equals and hashCode, while service lookups are keyed on mCloudDeviceID instead.
     */
    private long mDeviceID;
    private final String mCloudDeviceID;
    private int mChannelID;
    private String mName;
    private int mWeekdays;
    private ArrayList<SharePeriodBean> mPeriods;
    /**
     * Granted permission bitmask for the share, separate from the mIsSupport flags, which record
     * what the device can offer. It starts as getDefaultPermission's result or as the
     * advancedPermission argument, depending on the constructor, and setPermissions replaces it.
     */
    private int mPermissions;
    /**
     * Neither mIsChecked nor mIsShare is written to the Parcel, so a bean rebuilt from a Parcel
     * has both false.
     */
    private boolean mIsChecked;
    private boolean mIsDelete;
    private boolean mIsExpand;
    private boolean mIsChild;
    private boolean mIsShare;
    /**
     * The factories set this to 0 or 1. A value of 0 without multi-sensor support is what
     * isIPCWithoutChannel treats as a device addressed without a channel.
     */
    private final int mType;
    /**
     * 权限部分
     */
    private final boolean mIsSupportPreview;
    /**
     * The eight flags from mIsSupportPreview to mIsSupportPassword are each decoded once in a
     * constructor from one bit of the permissions argument: 1, 2, 4, 8, 0x10, 0x40, 0x80 and
     * 0x800, in field order. getSupportPermissions reassembles the same bits from them.
     */
    private final boolean mIsSupportPlayback;
    private final boolean mIsSupportEvent;
    private final boolean mIsSupportAudio;
    private final boolean mIsSupportMotor;
    private final boolean mIsSupportSmartLockStatus;
    private final boolean mIsSupportLog;
    private final boolean mIsSupportPassword;
    private final boolean mIsSupportFishEye;
    /**
     * mShareState and mMaxSharerCount come from the cloud storage info fetched in the factories,
     * and stay 0 when that lookup returns null.
     */
    private int mShareState;
    private int mSharerCount;
    private int mMaxSharerCount;

    private final int mPlatform;
    private final String mDeviceName;
    /**
     * The factories set 3 when the device uses the shared cloud service and 1 otherwise. The
     * 12-argument constructor starts it at 1.
     */
    private int mServiceType;
    private final boolean mIsSupportMultiSensor;
    private final boolean mIsDoorbellDualDevice;
    private boolean mIsSupportLTE;
    private String mVideoShareUnitId;
    private int mAdvancedPermission;
    private int mDeviceSubType;

    public ShareDeviceBean(String cloudDeviceID, long deviceID, int channelID, String name,
                           int type, int permissions, String deviceName, boolean isSupportFishEye,
                           boolean isSupportMultiSensor, boolean isDoorbellDualDevice, int subType,
                           boolean isSupportLTE) {
        // Delegates with sharer count 0, platform 0 and service type 1. The factories then
        // overwrite the service type and the sharer count.
        this(cloudDeviceID, deviceID, channelID, name, type, permissions, deviceName, isSupportFishEye,
                0, 0, 1, isSupportMultiSensor,
                isDoorbellDualDevice, subType, isSupportLTE);
    }

    /**
     * Builds the bean for one channel of a device, with its name from the channel alias and its
     * capabilities from the channel's share mask. Type is 0 only for multi-sensor devices, so
     * isIPCWithoutChannel is false for every bean made here.
     */
    public static ShareDeviceBean buildFrom(ChannelForShare channelForShare, DeviceForShare deviceForShare) {
        MethodTrace.enter(8908);
        ShareDeviceBean shareDeviceBean = new ShareDeviceBean(
                deviceForShare.getCloudDeviceID(),
                channelForShare.getDeviceId(),
                channelForShare.getChannelID(),
                channelForShare.getAlias(),
                deviceForShare.isSupportMultiSensor() ? 0 : 1,
                channelForShare.getChannelShare(),
                deviceForShare.getAlias(),
                deviceForShare.isSupportFishEye(),
                deviceForShare.isSupportMultiSensor(),
                deviceForShare.isDoorbellDualDevice(),
                deviceForShare.getSubType(),
                deviceForShare.isSupportLTE());
        CloudStorageServiceInfo serviceInfo = null;
        // When the shared cloud service is in use, the current cloud storage info, which is not
        // keyed by device, is taken and the service type becomes 3. Otherwise the per-channel info
        // is looked up and the type is 1.
        if (ServiceLocator.INSTANCE.getServiceService().isUsingSharedCloudService(channelForShare.getDeviceCloudID(), channelForShare.getChannelID())) {
            serviceInfo = ServiceLocator.INSTANCE.getServiceService().getCurrentCloudStorageInfo();
            shareDeviceBean.mServiceType = 3;
        } else {
            serviceInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageInfoByDevice(channelForShare.getDeviceCloudID(), channelForShare.getChannelID());
            shareDeviceBean.mServiceType = 1;
        }
        // A null info leaves share state and max sharer count at their default of 0.
        if (serviceInfo != null) {
            shareDeviceBean.mShareState = serviceInfo.getState();
            shareDeviceBean.mMaxSharerCount = serviceInfo.getShareUserNum();
        }
        // The sharer count is read once at build time by cloud device id and channel. No setter
        // exists for it, so it is not updated later.
        shareDeviceBean.mSharerCount = ShareManagerImpl.Companion.getInstance().getIntimateShareCountByDeviceID(channelForShare.getDeviceCloudID(),
                channelForShare.getChannelID());
        MethodTrace.exit(8908);
        return shareDeviceBean;
    }

    /**
     * Builds a bean with empty ids and names, channel -1, type 1 and subType 1. SubType 1 sends
     * getDefaultPermission down its first branch, so the grant holds the preview, playback, audio
     * and motor bits present in allPermissions; for example, 0x1F yields 0x1B. No service lookup
     * is made, so service type stays 1 and both counts stay 0.
     */
    public static ShareDeviceBean buildFromNvrBatchShare(int allPermissions) {
        MethodTrace.enter(8943);
        ShareDeviceBean shareDeviceBean = new ShareDeviceBean("", 0, -1, "", 1, allPermissions, "", false, false, false, 1, false);
        MethodTrace.exit(8943);
        return shareDeviceBean;
    }

    /**
     * Builds a device-level bean with channel 0 and type 0, so isIPCWithoutChannel is true unless
     * the device supports multiple sensors. Both names take the device alias, and every cloud
     * lookup here uses channel 0.
     */
    public static ShareDeviceBean buildFrom(DeviceForShare deviceForShare) {
        MethodTrace.enter(8921);
        ShareDeviceBean shareDeviceBean = new ShareDeviceBean(
                deviceForShare.getCloudDeviceID(),
                deviceForShare.getDeviceID(),
                0,
                deviceForShare.getAlias(),
                0,
                deviceForShare.getDeviceShare(),
                deviceForShare.getAlias(),
                deviceForShare.isSupportFishEye(),
                deviceForShare.isSupportMultiSensor(),
                deviceForShare.isDoorbellDualDevice(),
                deviceForShare.getSubType(),
                deviceForShare.isSupportLTE());
        CloudStorageServiceInfo serviceInfo = null;
        if (ServiceLocator.INSTANCE.getServiceService().isUsingSharedCloudService(deviceForShare.getCloudDeviceID(), 0)) {
            serviceInfo = ServiceLocator.INSTANCE.getServiceService().getCurrentCloudStorageInfo();
            shareDeviceBean.mServiceType = 3;
        } else {
            serviceInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageInfoByDevice(deviceForShare.getCloudDeviceID(), 0);
            shareDeviceBean.mServiceType = 1;
        }
        if (serviceInfo != null) {
            shareDeviceBean.mShareState = serviceInfo.getState();
            shareDeviceBean.mMaxSharerCount = serviceInfo.getShareUserNum();
        }
        shareDeviceBean.mSharerCount = ShareManagerImpl.Companion.getInstance().getIntimateShareCountByDeviceID(deviceForShare.getCloudDeviceID(), 0);
        MethodTrace.exit(8921);
        return shareDeviceBean;
    }

    /**
     * Unlike the 15-argument constructor, weekdays come from the argument and the granted mask is
     * taken straight from advancedPermission instead of being derived. Sharer count and platform
     * are fixed at 0, while service type, share state and max sharer count keep their default 0.
     */
    public ShareDeviceBean(String cloudDeviceID, long deviceID, int channelID, String name, int type, int permissions, int advancedPermission, int weekdays, String deviceName, boolean isSupportFishEye,
                           boolean isSupportMultiSensor, boolean isDoorbellDualDevice, int subType, boolean isSupportLTE) {
        MethodTrace.enter(8897);
        mCloudDeviceID = cloudDeviceID;
        mChannelID = channelID;
        mDeviceID = deviceID;
        mName = name;
        mType = type;
        mIsSupportPreview = (permissions & 1) == 1;
        mIsSupportPlayback = (permissions & 2) == 2;
        mIsSupportEvent = (permissions & 4) == 4;
        mIsSupportAudio = (permissions & 8) == 8;
        mIsSupportMotor = (permissions & 0x10) == 0x10;
        mIsSupportSmartLockStatus = (permissions & 0x40) == 0x40;
        mIsSupportLog = (permissions & 0x80) == 0x80;
        mIsSupportPassword = (permissions & 0x800) == 0x800;
        mPermissions = advancedPermission;
        mWeekdays = weekdays;
        // Each construction gets its own default period list from SharePeriodBean.
        mPeriods = SharePeriodBean.getDefaultSharePeriodList();
        mDeviceName = deviceName;
        mIsSupportFishEye = isSupportFishEye;
        mIsSupportMultiSensor = isSupportMultiSensor;
        mIsDoorbellDualDevice = isDoorbellDualDevice;
        mSharerCount = 0;
        mPlatform = 0;
        mDeviceSubType = subType;
        mIsSupportLTE = isSupportLTE;
        MethodTrace.exit(8897);
    }

    /**
     * All seven low bits set (127 = 0x7f), the exact value getSummaryString tests for.
     */
    private int getDefaultWeekday() {
        return 127;
    }

    /**
     * Builds the initial grant from the capability flags, so it must run after they are assigned.
     * Subtypes 0 and 1 and video types get preview, playback, audio and motor where supported, but
     * never event, lock status or log; for example, capabilities 0x1F give 1|2|8|0x10 = 0x1B. Type
     * twelve takes every supported bit, types thirteen and twenty-six get fixed masks, and any
     * other subtype gets only bit 1.
     */
    private int getDefaultPermission(int subType) {
        MethodTrace.enter(9058);
        int defaultPermission;
        if (subType == 0 || subType == 1 || UiHelper.isVideoDeviceType(subType)) {
            defaultPermission = mIsSupportPreview ? 1 : 0;
            if (mIsSupportPlayback) {
                defaultPermission |= 2;
            }
            if (mIsSupportAudio) {
                defaultPermission |= 8;
            }
            if (mIsSupportMotor) {
                defaultPermission |= 0x10;
            }
            // 如果设备支持语音密码功能，且免认证，则默认也按照拥有语音密码权限来设置
            if (isSupportPasswordAndNotNeedAuth()) {
                defaultPermission = defaultPermission | 0x800;
            }
        } else if (UiHelper.isTypeTwelve(subType)) {
            // Grants everything getSupportPermissions reports, including the lock status and log
            // bits that the first branch leaves out.
            defaultPermission = getSupportPermissions();
        } else if (UiHelper.isTypeThirteen(subType)) {
            defaultPermission = 772;
        } else if (UiHelper.isTypeTwentySix(subType)) {
            defaultPermission = 1156;
        } else {
            defaultPermission = 1;
        }
        MethodTrace.exit(9058);
        return defaultPermission;
    }

    /**
     * Needs mCloudDeviceID and mChannelID already set, because isAuthenticationRequired queries
     * the device setting service with them. The flag is tested first, so devices without password
     * support never make that call.
     */
    private boolean isSupportPasswordAndNotNeedAuth() {
        MethodTrace.enter(9065);
        boolean isRet = mIsSupportPassword && !isAuthenticationRequired();
        MethodTrace.exit(9065);
        return isRet;
    }

    public String getName() {
        return mName;
    }

    /**
     * Gathers the same supported bits as getSupportPermissions, then flips them with
     * Integer.MAX_VALUE. Every bit from 0 to 30 that the device does not support ends up set, and
     * the sign bit stays 0; for example, supported 0x3 gives 0x7FFFFFFC.
     */
    public int getDisabledPermissions() {
        MethodTrace.enter(9002);
        int permissions = 0;

        if (mIsSupportPreview) {
            permissions |= 1;
        }
        if (mIsSupportPlayback) {
            permissions |= 2;
        }
        if (mIsSupportAudio) {
            permissions |= 8;
        }
        if (mIsSupportEvent) {
            permissions |= 4;
        }
        if (mIsSupportMotor) {
            permissions |= 0x10;
        }
        if (mIsSupportSmartLockStatus) {
            permissions |= 0x40;
        }
        if (mIsSupportLog) {
            permissions |= 0x80;
        }
        // 支持语音密码且免认证时，密码权限也计入
        if (isSupportPasswordAndNotNeedAuth()) {
            permissions |= 0x800;
        }

        MethodTrace.exit(9002);
        return permissions ^ Integer.MAX_VALUE;
    }

    /**
     * The bits match the constructor's decoding, except that 0x800 counts only while
     * authentication is not required. The result can therefore change between calls as the device
     * setting service's answer changes.
     */
    public int getSupportPermissions() {
        MethodTrace.enter(9011);
        int permissions = 0;

        if (mIsSupportPreview) {
            permissions |= 1;
        }
        if (mIsSupportPlayback) {
            permissions |= 2;
        }
        if (mIsSupportAudio) {
            permissions |= 8;
        }
        if (mIsSupportEvent) {
            permissions |= 4;
        }
        if (mIsSupportMotor) {
            permissions |= 0x10;
        }
        if (mIsSupportSmartLockStatus) {
            permissions |= 0x40;
        }
        if (mIsSupportLog) {
            permissions |= 0x80;
        }
        // 支持语音密码且免认证时，密码权限也计入
        if (isSupportPasswordAndNotNeedAuth()) {
            permissions |= 0x800;
        }
        MethodTrace.exit(9011);
        return permissions;
    }

    public int getWeekdays() {
        return mWeekdays;
    }

    public long getDeviceID() {
        return mDeviceID;
    }

    public String getCloudDeviceID() {
        return mCloudDeviceID;
    }

    public int getChannelID() {
        return mChannelID;
    }

    /**
     * A device addressed without a channel previews with channel -1; every other bean uses its
     * stored channel.
     */
    public int getChannelIDForPreview() {
        MethodTrace.enter(8980);
        int channelId = mChannelID;
        if (isIPCWithoutChannel()) {
            channelId = -1;
        }
        MethodTrace.exit(8980);
        return channelId;
    }

    public ArrayList<SharePeriodBean> getPeriods() {
        return mPeriods;
    }

    public int getPeriodsSize() {
        MethodTrace.enter(9043);
        int size = mPeriods.size();
        MethodTrace.exit(9043);
        return size;
    }

    /**
     * Positions outside 0 to size minus 1 throw IndexOutOfBoundsException, as ArrayList.get does.
     */
    public SharePeriodBean getPeriodsItem(int position) {
        MethodTrace.enter(9045);
        SharePeriodBean period = mPeriods.get(position);
        MethodTrace.exit(9045);
        return period;
    }

    public int getPermissions() {
        return mPermissions;
    }

    public String getPermissionsString() {
        MethodTrace.enter(8951);
        String permissionString = UiHelper.getPermissionNames(mPermissions);
        MethodTrace.exit(8951);
        return permissionString;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setWeekdays(int weekdays) {
        mWeekdays = weekdays;
    }

    public void setDeviceID(long deviceID) {
        mDeviceID = deviceID;
    }

    public void setChannelID(int channelID) {
        mChannelID = channelID;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPeriods(ArrayList<SharePeriodBean> periods) {
        mPeriods = periods;
    }

    public void setPermissions(int permissions) {
        mPermissions = permissions;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    public boolean isDelete() {
        return mIsDelete;
    }

    public void setIsDelete(boolean isDelete) {
        mIsDelete = isDelete;
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    public void setIsExpand(boolean isExpand) {
        mIsExpand = isExpand;
    }

    public boolean isChild() {
        return mIsChild;
    }

    public void setIsChild(boolean isChild) {
        mIsChild = isChild;
    }

    public boolean isShare() {
        return mIsShare;
    }

    public void setShare(boolean share) {
        mIsShare = share;
    }

    /**
     * Creates a copy of this bean
     *
     * @return Object
     * @throws CloneNotSupportedException
     * @see Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        MethodTrace.enter(9088);
        // Object.clone copies each field as is, so strings and the SharePeriodBean elements stay
        // shared with the original. Editing a period in place shows in both beans; only adding or
        // removing periods stays separate.
        ShareDeviceBean shareDeviceBean = (ShareDeviceBean) super.clone();
        // 复制时间段列表，避免与原对象共用同一个列表
        shareDeviceBean.mPeriods = new ArrayList<>(mPeriods);
        MethodTrace.exit(9088);
        return shareDeviceBean;
    }

    @Override
    public boolean equals(Object o) {
        MethodTrace.enter(9050);
        if (this == o) {
            MethodTrace.exit(9050);
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            MethodTrace.exit(9050);
            return false;
        }

        // Equality covers device id, the channel rule, granted permissions, name and periods. It
        // ignores cloud device id, weekdays, capability flags and UI state such as checked or
        // expanded.
        ShareDeviceBean that = (ShareDeviceBean) o;

        if (mDeviceID != that.mDeviceID) {
            MethodTrace.exit(9050);
            return false;
        }

        // When this bean is an IPC without channel, the channel id is ignored, because such beans
        // are addressed by device alone. hashCode applies the same rule, so equal beans still hash
        // alike. Both beans must be of the same kind for them to be equal.
        if (isIPCWithoutChannel() != that.isIPCWithoutChannel()
                || (!isIPCWithoutChannel() && mChannelID != that.mChannelID)) {
            MethodTrace.exit(9050);
            return false;
        }

        if (mPermissions != that.mPermissions) {
            MethodTrace.exit(9050);
            return false;
        }

        // Requires this bean's mName to be non-null, since it is dereferenced here.
        if (!mName.equals(that.mName)) {
            MethodTrace.exit(9050);
            return false;
        }

        // Period lists must match element by element and in the same order, using
        // SharePeriodBean's equals.
        boolean isEqual = mPeriods.equals(that.mPeriods);
        MethodTrace.exit(9050);
        return isEqual;
    }

    @Override
    public int hashCode() {
        MethodTrace.enter(9055);
        // Folds in the same fields equals compares, each with multiplier 31, and skips the channel
        // exactly when equals ignores it. For example, device 5 on channel 2 gives 5, then 31*5+2
        // = 157, before name, periods and permissions are added.
        int result = Long.hashCode(mDeviceID);
        if (!isIPCWithoutChannel()) {
            result = 31 * result + mChannelID;
        }
        result = 31 * result + mName.hashCode();
        result = 31 * result + mPeriods.hashCode();
        result = 31 * result + mPermissions;
        MethodTrace.exit(9055);
        return result;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * Reads the granted mask, not the capability flag, so it reports whether the password
     * permission was given rather than whether the device supports it.
     */
    public boolean isAuthorizedPasswordPermission() {
        return (mPermissions & 0x800) == 0x800;
    }

    public void setIsSupportLTE(boolean supportLTE) {
        this.mIsSupportLTE = supportLTE;
    }

    public boolean isSupportLTE() {
        return this.mIsSupportLTE;
    }

    public boolean isSupportMultiSensor() {
        return mIsSupportMultiSensor;
    }

    public boolean isSupportFishEye() {
        return mIsSupportFishEye;
    }

    public boolean isDoorbellDualDevice() {
        return mIsDoorbellDualDevice;
    }

    /**
     * For example, buildFrom(ShareDeviceBeanInfo) with channel -1 on a single-sensor device sets
     * type 0, so this returns true. Beans with type 1 always give false.
     */
    public boolean isIPCWithoutChannel() {
        return mType == 0 && !mIsSupportMultiSensor;
    }

    public String getVideoShareUnitId() {
        return mVideoShareUnitId;
    }

    public int getAdvancedPermission() {
        return mAdvancedPermission;
    }

    @Override
    public String toString() {
        MethodTrace.enter(9085);
        // The text leaves out mIsChecked, mIsShare, mPlatform and mIsSupportLTE, and some labels
        // differ from the field names they print.
        String string = "ShareDeviceBean{" +
                "mDeviceIDs=" + mDeviceID +
                ", mCloudDeviceID=" + mCloudDeviceID +
                ", mChannelIDs=" + mChannelID +
                ", mName='" + mName + '\'' +
                ", mPeriods=" + mPeriods +
                ", mWeekdays=" + mWeekdays +
                ", mPermissions=" + mPermissions +
                ", mIsDelete=" + mIsDelete +
                ", mIsExpand=" + mIsExpand +
                ", mIsChild=" + mIsChild +
                ", mType=" + mType +
                ", mIsSupportPreview=" + mIsSupportPreview +
                ", mIsSupportPlayback=" + mIsSupportPlayback +
                ", mIsSupportEvent=" + mIsSupportEvent +
                ", mIsSupportAudio=" + mIsSupportAudio +
                ", mIsSupportMotor=" + mIsSupportMotor +
                ", mIsSupportSmartLockStatus=" + mIsSupportSmartLockStatus +
                ", mIsSupportSmartLockLog=" + mIsSupportLog +
                ", mIsSupportPassword=" + mIsSupportPassword +
                ", mIsSupportFishEye=" + mIsSupportFishEye +
                ", mShareState=" + mShareState +
                ", mMaxSharerCount=" + mMaxSharerCount +
                ", mSharerCount=" + mSharerCount +
                ", mServiceType=" + mServiceType +
                ", mIsSupportMultiSensor=" + mIsSupportMultiSensor +
                ", mIsDoorbellDualDevice=" + mIsDoorbellDualDevice +
                ", mVideoShareUnitId=" + mVideoShareUnitId +
                ", mAdvancedPermission=" + mAdvancedPermission +
                ", mDeviceSubType=" + mDeviceSubType +
                '}';
        MethodTrace.exit(9085);
        return string;
    }


    /**
     * Starts with the full default weekday mask and the default periods, and derives the grant
     * with getDefaultPermission. That call must follow the assignments of cloud id, channel and
     * the eight capability flags, because it reads them and may query the device setting service.
     * Placed earlier, it would see unassigned finals, with false flags and a null id.
     */
    public ShareDeviceBean(String cloudDeviceID, long deviceID, int channelID, String name,
                           int type, int permissions, String deviceName, boolean isSupportFishEye,
                           int sharerCount, int platform, int serviceType, boolean isSupportMultiSensor,
                           boolean isDoorbellDualDevice, int subType, boolean isSupportLTE) {
        MethodTrace.enter(8872);
        mCloudDeviceID = cloudDeviceID;
        mName = name;
        mChannelID = channelID;
        mDeviceID = deviceID;
        mWeekdays = getDefaultWeekday();
        mPeriods = SharePeriodBean.getDefaultSharePeriodList();
        mType = type;
        mIsSupportPreview = (permissions & 1) == 1;
        mIsSupportPlayback = (permissions & 2) == 2;
        mIsSupportEvent = (permissions & 4) == 4;
        mIsSupportAudio = (permissions & 8) == 8;
        mIsSupportMotor = (permissions & 0x10) == 0x10;
        mIsSupportSmartLockStatus = (permissions & 0x40) == 0x40;
        mIsSupportLog = (permissions & 0x80) == 0x80;
        mIsSupportPassword = (permissions & 0x800) == 0x800;
        mPermissions = getDefaultPermission(subType);
        mDeviceName = deviceName;
        mIsSupportFishEye = isSupportFishEye;
        this.mSharerCount = sharerCount;
        this.mPlatform = platform;
        this.mServiceType = serviceType;
        mIsSupportMultiSensor = isSupportMultiSensor;
        this.mIsDoorbellDualDevice = isDoorbellDualDevice;
        this.mDeviceSubType = subType;
        this.mIsSupportLTE = isSupportLTE;
        MethodTrace.exit(8872);
    }

    /**
     * Type is 0 when the channel is -1 or the device is multi-sensor, else 1. A channel of -1 on a
     * single-sensor device therefore yields a no-channel bean whose preview and cover use channel
     * -1. Service lookups and the sharer count use the info's channel as given, including -1.
     */
    public static ShareDeviceBean buildFrom(ShareDeviceBeanInfo info) {
        MethodTrace.enter(8939);
        ShareDeviceBean deviceBean = new ShareDeviceBean(
                info.getCloudDeviceID(),
                info.getDeviceID(),
                info.getChannelID(),
                info.getAlias(),
                info.getChannelID() == -1 || info.isSupportMultiSensor() ? 0 : 1,
                info.getDeviceShare(),
                info.getAlias(),
                info.isSupportFishEye(),
                info.isSupportMultiSensor(),
                info.isDoorbellDualDevice(),
                info.getSubType(),
                info.isSupportLTE());
        CloudStorageServiceInfo serviceInfo = null;
        if (ServiceLocator.INSTANCE.getServiceService().isUsingSharedCloudService(info.getCloudDeviceID(), info.getChannelID())) {
            serviceInfo = ServiceLocator.INSTANCE.getServiceService().getCurrentCloudStorageInfo();
            deviceBean.mServiceType = 3;
        } else {
            serviceInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageInfoByDevice(info.getCloudDeviceID(), info.getChannelID());
            deviceBean.mServiceType = 1;
        }
        if (serviceInfo != null) {
            deviceBean.mShareState = serviceInfo.getState();
            deviceBean.mMaxSharerCount = serviceInfo.getShareUserNum();
        }
        deviceBean.mSharerCount = ShareManagerImpl.Companion.getInstance().getIntimateShareCountByDeviceID(info.getCloudDeviceID(), info.getChannelID());
        deviceBean.mIsSupportLTE = info.isSupportLTE();
        MethodTrace.exit(8939);
        return deviceBean;
    }

    public String getDeviceNameString() {
        return this.mName;
    }

    /**
     * Returns the same text as getSummaryString.
     */
    public String getShareTimePeriodString() {
        MethodTrace.enter(8949);
        String summaryString = getSummaryString();
        MethodTrace.exit(8949);
        return summaryString;
    }

    /**
     * Picks one of three texts. The all-day, every-day text needs mWeekdays exactly 127 and every
     * period full day; an empty list counts as all full day. Otherwise, more than one period gives
     * the multiple-periods text, and a single or empty list goes to SharePeriodFormatter with the
     * weekday mask.
     */
    public String getSummaryString() {
        MethodTrace.enter(9020);
        // Masking first and then comparing exactly below means a value such as 0xFF passes this
        // test but fails the next one, so it falls through to the later cases.
        if ((mWeekdays & 0x7f) == 127) {
            boolean isAllFullDay = true;
            for (SharePeriodBean period : mPeriods) {
                if (!period.isFullDay()) {
                    isAllFullDay = false;
                }
            }
            // 每天且全部为全天时段
            if (isAllFullDay && mWeekdays == 127) {
                String summary = BaseApplication.instance.getString(ShareStrings.share_time_all_day_every_day);
                MethodTrace.exit(9020);
                return summary;
            }
        }
        // For example, weekdays 0x1F with two periods returns the multiple-periods text, whatever
        // the periods hold.
        if (mPeriods.size() > 1) {
            String summary = BaseApplication.instance.getString(ShareStrings.share_time_multiple_periods);
            MethodTrace.exit(9020);
            return summary;
        }
        String summary = SharePeriodFormatter.formatPeriods(mPeriods, mWeekdays);
        MethodTrace.exit(9020);
        return summary;
    }

    public int getSharerCount() {
        return mSharerCount;
    }

    public int getPlatform() {
        return mPlatform;
    }

    public int getShareState() {
        return mShareState;
    }

    public void setShareState(int shareState) {
        this.mShareState = shareState;
    }

    public int getServiceType() {
        return mServiceType;
    }

    public void setServiceType(int serviceType) {
        this.mServiceType = serviceType;
    }

    public int getMaxSharerCount() {
        return mMaxSharerCount;
    }

    public void setMaxSharerCount(int maxSharerCount) {
        this.mMaxSharerCount = maxSharerCount;
    }

    /**
     * Doorbell dual devices always use channel 0 for the cover, and that test runs before the
     * no-channel rule. No-channel devices use -1, and all others use their own channel.
     */
    public String getCoverUri() {
        MethodTrace.enter(8946);
        int deviceCoverChannelID = mChannelID;
        if (isDoorbellDualDevice()) {
            deviceCoverChannelID = 0;
        } else if (isIPCWithoutChannel()) {
            deviceCoverChannelID = -1;
        }
        String coverUri = ShareManagerImpl.Companion.getInstance().getDeviceCover(mCloudDeviceID, deviceCoverChannelID);
        MethodTrace.exit(8946);

        return coverUri;
    }

    public boolean isSmartLock() {
        MethodTrace.enter(9029);
        boolean isTypeTwelve = UiHelper.isTypeTwelve(mDeviceSubType);
        MethodTrace.exit(9029);
        return isTypeTwelve;
    }

    public boolean isChargingStation() {
        MethodTrace.enter(9031);
        boolean isTypeTwentySix = UiHelper.isTypeTwentySix(mDeviceSubType);
        MethodTrace.exit(9031);
        return isTypeTwentySix;
    }

    public boolean isRobot() {
        MethodTrace.enter(9032);
        boolean isTypeThirteen = UiHelper.isTypeThirteen(mDeviceSubType);
        MethodTrace.exit(9032);
        return isTypeThirteen;
    }

    public boolean isSmartHomeDevice() {
        MethodTrace.enter(8959);
        // True when UiHelper reports the subtype as type thirteen, twelve or twenty-six, tested in
        // that order.
        boolean isSmartHomeDevice = isRobot() || isSmartLock() || isChargingStation();
        MethodTrace.exit(8959);
        return isSmartHomeDevice;
    }

    public boolean isAuthenticationRequired() {
        MethodTrace.enter(9061);
        // The device setting service is asked on every call and nothing is kept here. Default
        // permission building, getSupportPermissions and getDisabledPermissions all depend on this
        // answer.
        boolean isRequired = ServiceLocator.INSTANCE.getDeviceSettingService().isAuthenticationRequired(mCloudDeviceID, mChannelID);
        MethodTrace.exit(9061);
        return isRequired;
    }

    public boolean isStrictIPCDevice() {
        MethodTrace.enter(8964);
        // Always asks for channel 0 of the cloud device, whatever mChannelID holds, and uses the
        // returned device directly.
        boolean isStrict = ServiceLocator.INSTANCE.getDevInfoShareService().getShareDevice(mCloudDeviceID, 0).isStrictIPCDevice();
        MethodTrace.exit(8964);
        return isStrict;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or moving a field on one side needs the same change on the other, or every
     * later value is misread. Each boolean travels as one byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(9113);
        dest.writeString(this.mCloudDeviceID);
        dest.writeLong(this.mDeviceID);
        dest.writeInt(this.mChannelID);
        dest.writeString(this.mName);
        // The period list is written as a typed list, and the reader rebuilds it with
        // SharePeriodBean.CREATOR.
        dest.writeTypedList(this.mPeriods);
        dest.writeInt(this.mWeekdays);
        dest.writeInt(this.mPermissions);
        dest.writeByte(this.mIsDelete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsExpand ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsChild ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mType);
        dest.writeByte(this.mIsSupportPreview ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportPlayback ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportEvent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportAudio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportMotor ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportSmartLockStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportLog ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportPassword ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportFishEye ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mSharerCount);
        dest.writeInt(this.mMaxSharerCount);
        dest.writeInt(this.mPlatform);
        dest.writeString(this.mDeviceName);
        dest.writeInt(this.mShareState);
        dest.writeInt(this.mServiceType);
        dest.writeByte(this.mIsSupportMultiSensor ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsDoorbellDualDevice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportLTE ? (byte) 1 : (byte) 0);
        dest.writeString(this.mVideoShareUnitId);
        dest.writeInt(this.mAdvancedPermission);
        dest.writeInt(this.mDeviceSubType);
        MethodTrace.exit(9113);
    }

    /**
     * Reads in exactly writeToParcel's order; a byte of 0 reads back as false and any other value
     * as true.
     */
    public ShareDeviceBean(Parcel in) {
        MethodTrace.enter(9162);
        this.mCloudDeviceID = in.readString();
        this.mDeviceID = in.readLong();
        this.mChannelID = in.readInt();
        this.mName = in.readString();
        this.mPeriods = in.createTypedArrayList(SharePeriodBean.CREATOR);
        this.mWeekdays = in.readInt();
        this.mPermissions = in.readInt();
        this.mIsDelete = in.readByte() != 0;
        this.mIsExpand = in.readByte() != 0;
        this.mIsChild = in.readByte() != 0;
        this.mType = in.readInt();
        this.mIsSupportPreview = in.readByte() != 0;
        this.mIsSupportPlayback = in.readByte() != 0;
        this.mIsSupportEvent = in.readByte() != 0;
        this.mIsSupportAudio = in.readByte() != 0;
        this.mIsSupportMotor = in.readByte() != 0;
        this.mIsSupportSmartLockStatus = in.readByte() != 0;
        this.mIsSupportLog = in.readByte() != 0;
        this.mIsSupportPassword = in.readByte() != 0;
        this.mIsSupportFishEye = in.readByte() != 0;
        this.mSharerCount = in.readInt();
        this.mMaxSharerCount = in.readInt();
        this.mPlatform = in.readInt();
        this.mDeviceName = in.readString();
        this.mShareState = in.readInt();
        this.mServiceType = in.readInt();
        this.mIsSupportMultiSensor = in.readByte() != 0;
        this.mIsDoorbellDualDevice = in.readByte() != 0;
        this.mIsSupportLTE = in.readByte() != 0;
        this.mVideoShareUnitId = in.readString();
        this.mAdvancedPermission = in.readInt();
        this.mDeviceSubType = in.readInt();
        MethodTrace.exit(9162);
    }

    /**
     * The Parcelable entry point that Android uses to recreate beans, assigned in the static block
     * below.
     */
    public static final Creator<ShareDeviceBean> CREATOR;

    static {
        MethodTrace.enter(9163);
        CREATOR = new Creator<ShareDeviceBean>() {
            // readBean and newBeanArray are helpers that the two Creator overrides delegate to.
            // createFromParcel runs the Parcel constructor, and newArray returns an array of null
            // slots of the given size.
            public ShareDeviceBean readBean(Parcel source) {
                MethodTrace.enter(8821);
                ShareDeviceBean bean = new ShareDeviceBean(source);
                MethodTrace.exit(8821);
                return bean;
            }

            @Override
            public ShareDeviceBean createFromParcel(Parcel source) {
                MethodTrace.enter(8828);
                ShareDeviceBean shareDeviceBean = readBean(source);
                MethodTrace.exit(8828);
                return shareDeviceBean;
            }

            public ShareDeviceBean[] newBeanArray(int size) {
                return new ShareDeviceBean[size];
            }

            @Override
            public ShareDeviceBean[] newArray(int size) {
                MethodTrace.enter(8826);
                ShareDeviceBean[] shareDeviceBeans = newBeanArray(size);
                MethodTrace.exit(8826);
                return shareDeviceBeans;
            }
        };
        MethodTrace.exit(9163);
    }
}
