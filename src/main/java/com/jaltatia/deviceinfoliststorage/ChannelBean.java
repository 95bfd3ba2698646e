/*
 * Models one channel of a device as the app sees it: its identity, push, alarm and lens-mask
 * switches for two modes, firmware update data, sharing state and a large set of capability flags,
 * and carries it between Android components as a Parcelable. Values come from one of four field
 * constructors or from the Parcel constructor, which must read fields in exactly the order
 * writeToParcel writes them. The related DeviceBean is not part of the Parcel and is attached
 * later with setRelatedDevice. Until then, most device-backed queries fall back to false, an empty
 * string or -1. Several answers combine the channel's own flags with the device's, and cover
 * images and cloud storage state are fetched from other modules on each call.
 */
package com.jaltatia.deviceinfoliststorage;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.tplibcomm.bean.NVRChannelMultiSensorCapability;
import com.jaltatia.tplibcomm.bean.PlaybackImageSearchCapability;
import com.jaltatia.tplibcomm.bean.PlaybackTextSearchCapability;
import com.jaltatia.tplibcomm.player.IPCPlayerManager;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.service.ServiceService;

import app.devicehelper.AppUtils;
import app.devicehelper.UiHelper;

/**
 * Equality and hashing rest on the channel ID together with the attached device, not on the rest
 * of the state.
 */
public class ChannelBean implements Parcelable {
    /**
     * The three manufacturer markers are matched by isOurOwnDevice as substrings of the uppercased
     * manufacturer string.
     */
    private static final String MANUFACTURER_FAST = "FAST";
    private static final String MANUFACTURER_MERCURY = "MERCURY";
    private static final String MANUFACTURER_TPLINK = "TP-LINK";
    private static final String TAG = ChannelBean.class.getSimpleName();

    /**
     * Both search-capability objects start as default instances, so beans built by the field
     * constructors return a non-null object; the Parcel constructor replaces them with whatever
     * was written.
     */
    private PlaybackImageSearchCapability mPlaybackImageSearchCapability = new PlaybackImageSearchCapability();
    private PlaybackTextSearchCapability mPlaybackTextSearchCapability = new PlaybackTextSearchCapability();
    /**
     * Final, so every constructor must assign it; together with mDevice it is the identity used by
     * equals and hashCode.
     */
    private final int mChannelID;

    /**
     * Only the address constructor and the Parcel constructor assign the model, IP, MAC and port.
     */
    private String mDeviceModel;

    private String mIp;

    private String mMac;

    private int mPort;

    /**
     * No constructor argument or setter fills the name; only the Parcel constructor assigns it.
     */
    private String mName;

    /**
     * This field is not written to the Parcel, so a bean rebuilt from a Parcel has no device until
     * setRelatedDevice is called.
     */
    private DeviceBean mDevice;

    /**
     * Raw flag; isChannelPwdError and getMessagePushStatus both require it to be true.
     */
    private boolean mIsActive;

    /**
     * The channel's own flag only; isOnline also needs an attached device that reports online.
     */
    private boolean mIsOnline;

    private boolean mIsHidden;

    // 在家、离家模式下的推送开关
    private boolean mIsAlarmPushOnAtHome, mIsAlarmPushOutDoor;

    // 在家、离家模式下的报警开关
    private boolean mIsAlarmOnAtHome, mIsAlarmOnOutDoor;

    // 镜头遮蔽开关
    private boolean mIsLenMaskAtHome, mIsLenMaskOutDoor;

    /**
     * The only field besides the push status and the plan that can be changed through a setter
     * after construction.
     */
    private boolean mIsInGroup;

    private String mAlias;

    /**
     * This is one input to isInSharePeriod, and it decides the result only when no owned device is
     * attached.
     */
    private boolean mIsInSharePeriod;

    // 用以区分在线升级相关
    private int mFWNewNotify;

    /**
     * needUpgrade compares this string with mNewVersion.
     */
    private String mFirmwareVersion;

    private String mReleaseLog;

    private String mNewVersion;

    /**
     * Together with the active and online state, it gates getMessagePushStatus.
     */
    private boolean mIsSupportMessagePush;

    private boolean mChannelMessagePushStatus;

    // 镜头遮蔽是否支持
    private boolean mIsSupportLensMask;

    // 设备制造商
    private String mManufacturers;

    private boolean mIsSharing;

    /**
     * This is read by isShareEnable only when no owned device is attached.
     */
    private boolean mIsShareEnable;

    // 通道的设备ID
    private long mChannelBindedDeviceID;

    // 通道传感器类型
    private int mSensorType;

    // 通道绑定设备的子类型
    private int mChannelBindedDevSubType;

    // 通道设备状态，4 表示密码错误
    private int mChannelDevStatus;

    // 添加类型，1 表示仅远程添加
    private int mChannelDevAddType;

    private boolean mChannelDevRemoteOnlineOnly;

    /**
     * Despite its name, isSupportTesterReset compares this string against the three manufacturer
     * names.
     */
    private String mConnectPort;

    // 能力集字符串，第 n 位为 '1' 表示支持第 n 项能力
    private String mCapability;

    private boolean mIsSupportFishEye;

    /**
     * May be null; it is written with writeParcelable and read back with PlanBean's class loader.
     */
    private PlanBean mChannelMsgPushPlan;

    /**
     * It can be set later through setIsSupportTimingReboot.
     */
    private boolean mIsSupportTimingReboot;

    /**
     * This field and every field declared below it have no setter in this class; only the Parcel
     * constructor assigns them, so beans from the field constructors report null, 0 or false for
     * them.
     */
    private String mNetMask;

    private String mGateway;

    private int mVender;

    private String mUuid;

    private String mCiphertext;

    private boolean mHasPwd;

    private String mWanType;

    private boolean mIsSupportActivate;

    private boolean mIsStitching;

    private boolean mIsDualStitching;

    private int mFlipType;

    private int mRotateType;

    private boolean mIsSupportCorridor;

    private boolean mIsSupportPanoramaStitchCloseup;

    private int mStitchMainChannelID;

    private int mStitchSubChannelID;

    private boolean mIsSupportShare;

    private boolean mIsSupportAIPlugUpgrade;

    private boolean mIsOnlySupport4To3Ratio;

    private boolean mIsSupportScenceFlip;

    private boolean mIsDeviceSupportScenceFlipConfig;

    private boolean mIsSupportMicrophone;

    private boolean mIsEventListSupportHumanDetect;

    private boolean mIsSupportPlayback;

    private boolean mIsSupportPlaybackPPD;

    private boolean mIsSupportPlaybackVD;

    private boolean mIsSupportPlaybackAOV;

    private boolean mIsSupportPlaybackLowFPS;

    private String mScreenDisplayRatioStr;

    private int mChannelExtraSensorNum;

    /**
     * Null for beans that never went through a Parcel; writeToParcel sends null as an empty array,
     * so after a round trip it is never null.
     */
    private int[] mChannelExtraSensorIDList;

    private boolean mIsSupportTargetTrack;

    private boolean mIsSupportSoundTargetTrack;

    private boolean mIsSupportTargetTrackPeopleEnhance;

    private boolean mIsSupportGreeter;

    private boolean mIsSupportVideoMsg;

    /**
     * Nested Parcelable, restored with its own class loader.
     */
    private NVRChannelMultiSensorCapability mNVRChannelMultiSensorCapability;

    private boolean mIsSupportNVRChannelMultiSensorCapability;

    private boolean mIsSupportMultiSensor;

    private boolean mIsSupportPTZ;

    private boolean mIsSupportTargetTrackVehicleEnhance;
    private boolean mIsSupportTargetTrackNonVehicleEnhance;
    private boolean mIsSupportTargetTrackPetEnhance;

    private int mSupportPetType;

    private int mNVRChannelMultiSensorID;

    private boolean mIsSupportLED;

    private boolean mIsSupportSpeech;

    private boolean mIsSupportVoiceCallMode;

    private boolean mIsSupportMicrophoneVolume;

    private boolean mIsSupportSpeakerVolume;

    private boolean mIsSupportObjectSnapshotApp;

    private int mVoiceCallMode;

    private boolean mIsSupportTimeMiniature;

    private int mAiType;
    // 人体抓拍
    private boolean mIsSupportTalraVio;

    private boolean mIsSupportSharedLinkagePlayback;

    private boolean mIsSupportMsgPicCloudStorage;
    // 超清
    private boolean mIsSupportObvaZo;
    // 云存储类型
    private String mCloudStorageType;

    private int mChannelShare;

    private boolean mIsSupportPlaybackImageSearchCapability;

    private boolean mIsSupportPlaybackTextSearchCapability;

    private boolean mIsSupportLocalStorage;

    //是否支持硬盘管理
    private boolean mIsSupportHardDiskManager;

    //是否支持对人体区域进行ROI算法处理
    private boolean mIsSupportPeopleRoi;

    /**
     * Parameters do not map to fields by name. isAlarmOnAthome and isAlarmOutDoor fill the push
     * switches, isTurn and isTurnOutDoor fill the alarm switches, and isMask and isMaskOutDoor
     * fill the lens-mask switches. Device model, address fields and the capability flags after
     * mCapability keep their defaults.
     */
    public ChannelBean(int channelID, boolean isActive, boolean isOnline, boolean isHidden, boolean isAlarmOnAthome,
                       boolean isAlarmOutDoor, boolean isTurn, boolean isTurnOutDoor, boolean isMask, boolean isMaskOutDoor,
                       boolean isInGroup, String alias, boolean inSharePeriod, boolean channelMessagePushStatus, boolean isSupportMessagePush,
                       int fwNewNotify, String firmwareVersion, String releaseLog, String newVersion, boolean isSupportLensMask,
                       String manufacturers, boolean isSharing, boolean isShareEnable, long channelBindedDeviceID, int sensorType,
                       int channelBindedDevSubType, int channelDevStatus, int channelDevAddType, boolean channelDevRemoteOnlineOnly, boolean isSupportFishEye, String capability) {
        mChannelID = channelID;
        mIsActive = isActive;
        mIsOnline = isOnline;
        mIsHidden = isHidden;
        mAlias = alias;
        mIsAlarmPushOnAtHome = isAlarmOnAthome;
        mIsAlarmPushOutDoor = isAlarmOutDoor;
        mIsAlarmOnAtHome = isTurn;
        mIsAlarmOnOutDoor = isTurnOutDoor;
        mIsLenMaskAtHome = isMask;
        mIsLenMaskOutDoor = isMaskOutDoor;
        mIsInGroup = isInGroup;
        mIsInSharePeriod = inSharePeriod;
        mChannelMessagePushStatus = channelMessagePushStatus;
        mIsSupportMessagePush = isSupportMessagePush;
        mFWNewNotify = fwNewNotify;
        mFirmwareVersion = firmwareVersion;
        mReleaseLog = releaseLog;
        mNewVersion = newVersion;
        mIsSupportLensMask = isSupportLensMask;
        mManufacturers = manufacturers;
        mIsSharing = isSharing;
        mIsShareEnable = isShareEnable;
        mChannelBindedDeviceID = channelBindedDeviceID;
        mSensorType = sensorType;
        mChannelBindedDevSubType = channelBindedDevSubType;
        mChannelDevStatus = channelDevStatus;
        mChannelDevAddType = channelDevAddType;
        mChannelDevRemoteOnlineOnly = channelDevRemoteOnlineOnly;
        mIsSupportFishEye = isSupportFishEye;
        mCapability = capability;
    }

    /**
     * Fills one mode's trio of switches: type 1 writes the at-home fields, any other type the
     * out-door fields, and the other trio stays false. For example, type 2 with (true, false,
     * true) sets the out-door push on, out-door alarm off and out-door lens mask on.
     */
    public ChannelBean(int channelID, boolean isAlarmOnAthome, boolean isTurn, boolean isMask, int type) {
        mChannelID = channelID;
        if (type == 1) {
            mIsAlarmPushOnAtHome = isAlarmOnAthome;
            mIsAlarmOnAtHome = isTurn;
            mIsLenMaskAtHome = isMask;
        }else {
            mIsAlarmPushOutDoor = isAlarmOnAthome;
            mIsAlarmOnOutDoor = isTurn;
            mIsLenMaskOutDoor = isMask;
        }
    }

    /**
     * Only the ID is set; strings stay null and flags false.
     */
    public ChannelBean(int channelID) {
        mChannelID = channelID;
    }

    /**
     * Sets the network identity only; the switches stay false and mManufacturers, mFirmwareVersion
     * and mNewVersion stay null.
     */
    public ChannelBean(int channelID, String deviceModel, String ip, String mac, int port) {
        mChannelID = channelID;
        mDeviceModel = deviceModel;
        mIp = ip;
        mMac = mac;
        mPort = port;
    }

    public int getChannelID() {
        return mChannelID;
    }

    public boolean isActive() {
        return mIsActive;
    }

    public boolean isOnline() {
        // All three conditions must hold: the channel flag, an attached device, and that device
        // being online. A bean fresh from a Parcel therefore reads as offline until a device is
        // attached.
        return mIsOnline && mDevice != null && mDevice.isOnline();
    }

    public String getMac() {
        // getCoverUriByChannelDevice keys on this uppercased form, so the stored case of the MAC
        // does not change the cover key.
        return mMac.toUpperCase();
    }

    /**
     * Mode 1 selects the at-home alarm switch; any other value, such as 0 or 2, selects the
     * out-door one. The two methods below follow the same rule.
     */
    public boolean getAlarmConfig(int mode) {
        return mode == 1 ? mIsAlarmOnAtHome : mIsAlarmOnOutDoor;
    }

    public boolean getAlarmPushConfig(int mode) {
        return mode == 1 ? mIsAlarmPushOnAtHome : mIsAlarmPushOutDoor;
    }

    public boolean getLenMaksConfig(int mode) {
        return mode == 1 ? mIsLenMaskAtHome : mIsLenMaskOutDoor;
    }

    /**
     * The boxed argument is unboxed on assignment, so it must not be null.
     */
    public void setIsInGroup(Boolean isInGroup) {
        this.mIsInGroup = isInGroup;
    }

    public boolean isInGroup() {
        return mIsInGroup;
    }

    public boolean isHidden() {
        return mIsHidden;
    }

    public boolean isSupportMessagePush() {
        return mIsSupportMessagePush;
    }

    public boolean getChannelMessagePushStatus() {
        return mChannelMessagePushStatus;
    }

    public String getAlias() {
        return mAlias;
    }

    public String getName() {
        return mName;
    }

    public boolean isOthers() {
        // False when no device is attached, so an unattached channel counts as owned here.
        return mDevice != null && mDevice.isOthers();
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public String getIp() {
        return mIp;
    }

    public int getPort() {
        return mPort;
    }

    public void setRelatedDevice(DeviceBean relatedDevice) {
        mDevice = relatedDevice;
    }

    public DeviceBean getRelatedDevice() {
        return mDevice;
    }

    /**
     * The three device lookups fall back to "", -1 and "" when no device is attached.
     */
    public String getDevID() {
        return mDevice == null ? "" : mDevice.getDevID();
    }

    public long getDeviceId() {
        return mDevice == null ? -1 : mDevice.getDeviceID();
    }

    public String getDeviceCloudID() {
        return mDevice == null ? "" : mDevice.getCloudDeviceID();
    }

    public boolean isSupportCloudStorage() {
        // Cloud support is a device property; the channel adds nothing to it.
        return mDevice != null && mDevice.isSupportCloudStorage();
    }

    /**
     * 自有设备或处于分享期内时返回 true
     */
    public boolean isInSharePeriod() {
        // A missing device counts as not owned, so the result then depends only on
        // mIsInSharePeriod.
        return (mDevice != null && !mDevice.isOthers()) || mIsInSharePeriod;
    }

    public String getCoverUri() {
        // The cover is keyed by the device's ID and this channel's ID, and an empty string is
        // returned without a device.
        if (mDevice == null) {
            return "";
        } else {
            return IPCPlayerManager.INSTANCE.getDeviceCover(mDevice.getDevID(), getChannelID());
        }
    }

    public String getCoverUriByChannelDevice(int channelID) {
        // Keyed by the uppercased MAC and the caller's channel ID instead of the device ID, so it
        // works without an attached device.
        return IPCPlayerManager.INSTANCE.getDeviceCover(getMac(), channelID);
    }

    public void setChannelMessagePushStatus(boolean channelMessagePushStatus) {
        this.mChannelMessagePushStatus = channelMessagePushStatus;
    }

    public String getUUid() {
        return mUuid;
    }

    public void setChannelMsgPushPlan(PlanBean channelMsgPushPlan) {
        this.mChannelMsgPushPlan = channelMsgPushPlan;
    }

    public boolean isSharing() {
        return mIsSharing;
    }

    public boolean isShareEnable() {
        // Same rule as isInSharePeriod: an owned device gives true, otherwise mIsShareEnable
        // decides.
        return (mDevice != null && !mDevice.isOthers()) || mIsShareEnable;
    }

    public boolean needUpgrade() {
        // Needs flag 1 and version strings that differ. For example, flag 1 with firmware "1.0.2"
        // and new "1.0.3" gives true, while equal strings give false even with flag 1.
        return mFWNewNotify == 1 && !mNewVersion.equals(mFirmwareVersion);
    }

    public boolean isSupportLensMask() {
        return mIsSupportLensMask;
    }

    public boolean isOurOwnDevice() {
        // The check is case-insensitive and matches substrings; for example "mercury-nvr" becomes
        // "MERCURY-NVR" and matches the MERCURY marker.
        String manufacturers = mManufacturers.toUpperCase();
        return manufacturers.contains(MANUFACTURER_TPLINK) || manufacturers.contains(MANUFACTURER_MERCURY) || manufacturers.contains(MANUFACTURER_FAST);
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public String getReleaseLog() {
        return mReleaseLog;
    }

    public String getNewVersion() {
        return mNewVersion;
    }

    public String getManufacturers() {
        return mManufacturers;
    }

    public boolean needShowCloudStorageIcon() {
        // Only channels of a device that is not marked as others' and supports cloud storage can
        // show the icon; the service is resolved through its ARouter path on every call.
        if (!isOthers() && isSupportCloudStorage()) {
            CloudStorageServiceInfo cloudStorageInfo = ((ServiceService) ARouter.getInstance()
                    .build("/Service/ServiceService").navigation()).getCloudStorageInfo(getDeviceCloudID(), getChannelID());
            // Without stored service info, the icon stays hidden.
            if (cloudStorageInfo == null) {
                return false;
            }
            // Shown for any state other than 0, 2, 3 and 5, so states 1 or 4 give true.
            return cloudStorageInfo.getState() != 0 &&
                    cloudStorageInfo.getState() != 3 &&
                    cloudStorageInfo.getState() != 2 &&
                    cloudStorageInfo.getState() != 5;
        }
        return false;
    }

    public boolean isChannelBindedBatteryDoorbell() {
        // The decision is left entirely to UiHelper, applied to the bound device's sub type.
        return UiHelper.isTypeSeven(mChannelBindedDevSubType);
    }

    public boolean isBatteryDoorbellInCameraDisplay() {
        // Requires an attached device, since getRelatedDevice is dereferenced directly.
        return getRelatedDevice().isCameraDisplay() && isChannelBindedBatteryDoorbell();
    }

    public boolean isSpecialChannelInCameraDisplay() {
        // Also requires an attached device; the sub type must pass either the type-seven or the
        // type-twelve test in UiHelper.
        return getRelatedDevice().isCameraDisplay() && (isChannelBindedBatteryDoorbell() || UiHelper.isTypeTwelve(mChannelBindedDevSubType));
    }

    public boolean isChannelPwdError() {
        // The status counts only for active channels, so an inactive channel with status 4 gives
        // false.
        return isActive() && mChannelDevStatus == 4;
    }

    public int getSensorType() {
        return mSensorType;
    }

    public int getChannelBindedDevSubType() {
        return mChannelBindedDevSubType;
    }

    public int getChannelDevStatus() {
        return mChannelDevStatus;
    }

    public boolean isOnlySupport4To3Ratio() {
        return mIsOnlySupport4To3Ratio;
    }

    public int getChannelDevAddType() {
        return mChannelDevAddType;
    }

    public boolean isDevRemoteAddedOnly() {
        // Only add type 1 counts as remote-only; every other value gives false.
        return mChannelDevAddType == 1;
    }

    public long getDeviceIdUnderChannel() {
        return mChannelBindedDeviceID;
    }

    public boolean isRemoteOnlineOnly() {
        return mChannelDevRemoteOnlineOnly;
    }

    public int getMessagePushStatus() {
        // Returns one of three values: 0 when the channel is inactive, offline (which includes
        // having no device) or lacks push support; otherwise 1 when push is on and 2 when it is
        // off.
        if (isActive() && isOnline() && mIsSupportMessagePush) {
            return mChannelMessagePushStatus ? 1 : 2;
        } else {
            return 0;
        }
    }

    public String getCapability() {
        return mCapability;
    }

    public boolean isSupportFishEye() {
        return mIsSupportFishEye;
    }

    public PlanBean getChannelMsgPushPlan() {
        return mChannelMsgPushPlan;
    }

    public boolean isSupportTimingReboot() {
        return mIsSupportTimingReboot;
    }

    public void setIsSupportMessagePush(boolean isSupportMessagePush) {
        this.mIsSupportMessagePush = isSupportMessagePush;
    }

    public void setIsSupportTimingReboot(boolean isSupportTimingReboot) {
        this.mIsSupportTimingReboot = isSupportTimingReboot;
    }

    public String getNetMask() {
        return mNetMask;
    }

    public String getGateway() {
        return mGateway;
    }

    public int getVender() {
        return mVender;
    }

    public String getConnectPort() {
        return mConnectPort;
    }

    public String getCiphertext() {
        return mCiphertext;
    }

    public boolean isHasPwd() {
        return mHasPwd;
    }

    public String getWanType() {
        return mWanType;
    }

    public boolean isSupportActivate() {
        return mIsSupportActivate;
    }

    public boolean isStitching() {
        return mIsStitching;
    }

    public boolean isDualStitching() {
        return mIsDualStitching;
    }

    public int getFlipType() {
        return mFlipType;
    }

    public int getRotateType() {
        return mRotateType;
    }

    public boolean isSupportCorridor() {
        return mIsSupportCorridor;
    }

    public boolean isSupportPanoramaStitchCloseUp () {return  mIsSupportPanoramaStitchCloseup;}

    public int getStitchMainChannelID() {
        return mStitchMainChannelID;
    }

    public int getStitchSubChannelID() {
        return mStitchSubChannelID;
    }

    public boolean isSupportShare() {
        return mIsSupportShare;
    }

    public boolean isSupportAIPlugUpgrade() {
        return mIsSupportAIPlugUpgrade;
    }

    public boolean isSupportTesterReset() {
        // Unlike isOurOwnDevice, this test is exact and case-sensitive, so "tp-link" or "TP-LINK
        // NVR" gives false.
        return "TP-LINK".equals(mConnectPort) ||
                "MERCURY".equals(mConnectPort) ||
                "FAST".equals(mConnectPort);
    }

    public boolean isSupportScenceFlip() {
        return mIsSupportScenceFlip;
    }

    public boolean isDeviceSupportScenceFlipConfig() {
        return mIsDeviceSupportScenceFlipConfig;
    }

    public boolean isSupportMicroPhone() {
        return mIsSupportMicrophone;
    }

    public boolean isEventListSupportHumanDetect() {
        return mIsEventListSupportHumanDetect;
    }

    public boolean isSupportPlayback() {
        return mIsSupportPlayback;
    }

    public boolean isSupportPlaybackPPD() {
        return mIsSupportPlaybackPPD;
    }

    public boolean isSupportPlaybackVD() {
        return mIsSupportPlaybackVD;
    }

    public boolean isSupportPlaybackAOV() {
        return mIsSupportPlaybackAOV;
    }

    public boolean isSupportPlaybackLowFPS() {
        return mIsSupportPlaybackLowFPS;
    }

    public String getScreenDisplayRatioStr() {
        return mScreenDisplayRatioStr;
    }

    /**
     * 取得播放界面大小的 高和宽 比例
     */
    public float getPlayerHeightWidthRatio() {
        // The ratio string arrives only through a Parcel; how a null or malformed string is parsed
        // is left to AppUtils.parseAspectRatio.
        return AppUtils.parseAspectRatio(mScreenDisplayRatioStr);
    }

    public int getChannelExtraSensorNum() {
        return mChannelExtraSensorNum;
    }

    public int[] getChannelExtraSensorIDList() {
        // Returns the stored array itself, so changes by the caller affect this bean; it is null
        // for beans not built from a Parcel.
        return mChannelExtraSensorIDList;
    }

    public boolean isSupportTargetTrack() {
        return mIsSupportTargetTrack;
    }

    public boolean isSupportGreeter() {
        return mIsSupportGreeter;
    }

    public boolean isSupportVideoMsg() {
        return mIsSupportVideoMsg;
    }

    public NVRChannelMultiSensorCapability getNVRChannelMultiSensorCapability() {
        return mNVRChannelMultiSensorCapability;
    }

    public boolean isSupportNVRChannelMultiSensorCapability() {
        return mIsSupportNVRChannelMultiSensorCapability;
    }

    public boolean isSupportMultiSensor() {
        return mIsSupportMultiSensor;
    }

    public boolean isSupportPTZ() {
        return mIsSupportPTZ;
    }

    public boolean isSupportTargetTrackVehicleEnhance() {
        return mIsSupportTargetTrackVehicleEnhance;
    }

    public boolean isSupportTargetTrackNonVehicleEnhance() {
        return mIsSupportTargetTrackNonVehicleEnhance;
    }

    public boolean isSupportTargetTrackPetEnhance() {
        return mIsSupportTargetTrackPetEnhance;
    }

    public int getSupportPetType() {
        return mSupportPetType;
    }

    public boolean isSupportSoundTrack() {
        return mIsSupportSoundTargetTrack;
    }

    public boolean isSupportTargetTrackPeopleEnhance() {
        return mIsSupportTargetTrackPeopleEnhance;
    }

    public int getNVRChannelMultiSensorID() {
        return mNVRChannelMultiSensorID;
    }

    public boolean isSupportLED() {
        return mIsSupportLED;
    }

    public boolean isSupportSpeech() {
        return mIsSupportSpeech;
    }

    public boolean isSupportVoiceCallMode() {
        return mIsSupportVoiceCallMode;
    }

    public boolean isSupportMicrophoneVolume() {
        return mIsSupportMicrophoneVolume;
    }

    public boolean isSupportSpeakerVolume() {
        return mIsSupportSpeakerVolume;
    }

    public boolean isSupportObjectSnapshotApp() {
        return mIsSupportObjectSnapshotApp;
    }

    public int getVoiceCallMode() {
        return mVoiceCallMode;
    }

    public boolean isSupportTimeMiniature() {
        return mIsSupportTimeMiniature;
    }

    public boolean isSupportSpecificCapability(int bit) {
        // A null or empty capability string supports nothing.
        if (mCapability == null || mCapability.isEmpty()) {
            return false;
        }
        // Bits are 1-based. With "0110", bit 2 reads index 1, which is '1', so it is supported;
        // bit 5 exceeds the length of 4 and bit 0 fails the bit > 0 check, so both are false.
        return bit > 0 && mCapability.length() >= bit && mCapability.charAt(bit - 1) == '1';
    }

    public int getAiType() {
        return mAiType;
    }

    public boolean isSupportTalraVio() {
        return mIsSupportTalraVio;
    }

    public boolean isSupportSharedLinkagePlayback() {
        return mIsSupportSharedLinkagePlayback;
    }

    public boolean isSupportMsgPicCloudStorage() {
        return mIsSupportMsgPicCloudStorage;
    }

    public boolean isSupportObvaZo() {
        return mIsSupportObvaZo;
    }

    // 是否支持不限流量云存储
    public boolean isSupportLifeFreeFlowCloudStorage() {
        // Needs an attached device that is an IPC with cloud storage support, plus an exact
        // "unlimited_traffic" type, which only a Parcel can supply.
        return mDevice != null && mDevice.isIPC() && isSupportCloudStorage() && "unlimited_traffic".equals(mCloudStorageType);
    }

    public int getChannelShare() {
        return mChannelShare;
    }

    public boolean isSupportPlaybackImageSearchCapability() {
        return mIsSupportPlaybackImageSearchCapability;
    }

    public boolean isSupportPlaybackTextSearchCapability() {
        return mIsSupportPlaybackTextSearchCapability;
    }

    public PlaybackImageSearchCapability getPlaybackImageSearchCapability() {
        return mPlaybackImageSearchCapability;
    }

    public PlaybackTextSearchCapability getPlaybackTextSearchCapability() {
        return mPlaybackTextSearchCapability;
    }

    public boolean isSupportLocalStorage() {
        return mIsSupportLocalStorage;
    }

    public boolean isSupportHardDiskManager() {
        return mIsSupportHardDiskManager;
    }

    public boolean isSupportPeopleRoi() {
        return mIsSupportPeopleRoi;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is always equal, even with no device attached.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ChannelBean other = (ChannelBean) obj;
        // Distinct beans are equal only when both have a device, the channel IDs match and the
        // devices are equal; two beans with the same ID and no device are not equal.
        return mDevice == null || other.mDevice == null ? false : getChannelID() == other.getChannelID() && mDevice.equals(other.mDevice);
    }

    @Override
    public int hashCode() {
        // Combines the channel ID with the device's hash using the multiplier 31; for example,
        // channel 3 with no device gives 31 * 3 + 0 = 93.
        int result = getChannelID();
        result = 31 * result + (mDevice != null ? mDevice.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order defines the Parcel layout. Each write must be matched by a read of the same
        // type at the same position in the Parcel constructor, and a new field must be added at
        // the same point in both, or every later value is misread. Booleans go out as a 1 or 0
        // byte.
        dest.writeInt(mChannelID);
        dest.writeByte(mIsOnline ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsActive ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsHidden ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsAlarmPushOnAtHome ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsAlarmPushOutDoor ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsAlarmOnAtHome ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsAlarmOnOutDoor ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsLenMaskAtHome ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsLenMaskOutDoor ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsInGroup ? (byte) 1 : (byte) 0);
        // Strings may be null; writeString records null and readString returns it.
        dest.writeString(mAlias);
        dest.writeByte(mIsInSharePeriod ? (byte) 1 : (byte) 0);
        dest.writeByte(mChannelMessagePushStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportMessagePush ? (byte) 1 : (byte) 0);
        // Written with its class name so that the reader can instantiate it; it may be null.
        dest.writeParcelable(mChannelMsgPushPlan, flags);
        dest.writeInt(mFWNewNotify);
        dest.writeString(mFirmwareVersion);
        dest.writeString(mReleaseLog);
        dest.writeString(mNewVersion);
        dest.writeByte(mIsSupportLensMask ? (byte) 1 : (byte) 0);
        dest.writeString(mManufacturers);
        dest.writeByte(mIsSharing ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsShareEnable ? (byte) 1 : (byte) 0);
        dest.writeLong(mChannelBindedDeviceID);
        dest.writeInt(mSensorType);
        dest.writeInt(mChannelBindedDevSubType);
        dest.writeInt(mChannelDevStatus);
        dest.writeInt(mChannelDevAddType);
        dest.writeByte(mChannelDevRemoteOnlineOnly ? (byte) 1 : (byte) 0);
        // Address fields follow the device-status group, an order that differs from the
        // constructors but must match the reader.
        dest.writeString(mDeviceModel);
        dest.writeString(mMac);
        dest.writeString(mIp);
        dest.writeInt(mPort);
        dest.writeByte(mIsSupportTimingReboot ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportFishEye ? (byte) 1 : (byte) 0);
        dest.writeString(mCapability);
        dest.writeString(mNetMask);
        dest.writeString(mGateway);
        dest.writeInt(mVender);
        dest.writeString(mConnectPort);
        dest.writeString(mUuid);
        dest.writeString(mCiphertext);
        dest.writeByte(mHasPwd ? (byte) 1 : (byte) 0);
        dest.writeString(mWanType);
        dest.writeByte(mIsSupportActivate ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsStitching ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsDualStitching ? (byte) 1 : (byte) 0);
        dest.writeInt(mFlipType);
        dest.writeInt(mRotateType);
        dest.writeByte(mIsSupportCorridor ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportPanoramaStitchCloseup ? (byte) 1 : (byte) 0);
        dest.writeInt(mStitchMainChannelID);
        dest.writeInt(mStitchSubChannelID);
        dest.writeByte(mIsSupportShare ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportAIPlugUpgrade ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsOnlySupport4To3Ratio ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportScenceFlip ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsDeviceSupportScenceFlipConfig ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportMicrophone ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsEventListSupportHumanDetect ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportPlayback ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportPlaybackPPD ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportPlaybackVD ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportPlaybackAOV ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportPlaybackLowFPS ? (byte) 1 : (byte) 0);
        dest.writeString(mName);
        dest.writeString(mScreenDisplayRatioStr);
        dest.writeInt(mChannelExtraSensorNum);
        // A null list is sent as an empty array so the reader always gets a length to allocate.
        int[] sensorIDList = mChannelExtraSensorIDList == null ? new int[0] : mChannelExtraSensorIDList;
        // The length is written ahead of writeIntArray so the reader can size its array before
        // readIntArray; for example {5, 9} writes 2 and then the array.
        dest.writeInt(sensorIDList.length);
        dest.writeIntArray(sensorIDList);
        dest.writeByte(mIsSupportTargetTrack ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportSoundTargetTrack ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportTargetTrackPeopleEnhance ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportGreeter ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportVideoMsg ? (byte) 1 : (byte) 0);
        // Nested Parcelable written with its class name; it may be null.
        dest.writeParcelable(mNVRChannelMultiSensorCapability, flags);
        dest.writeByte(mIsSupportNVRChannelMultiSensorCapability ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportMultiSensor ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportPTZ ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportTargetTrackVehicleEnhance ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportTargetTrackNonVehicleEnhance ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportTargetTrackPetEnhance ? (byte) 1 : (byte) 0);
        dest.writeInt(mSupportPetType);
        dest.writeInt(mNVRChannelMultiSensorID);
        dest.writeByte(mIsSupportLED ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportSpeech ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportVoiceCallMode ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportMicrophoneVolume ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportSpeakerVolume ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportObjectSnapshotApp ? (byte) 1 : (byte) 0);
        dest.writeInt(mVoiceCallMode);
        dest.writeByte(mIsSupportTimeMiniature ? (byte) 1 : (byte) 0);
        dest.writeInt(mAiType);
        dest.writeByte(mIsSupportTalraVio ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportSharedLinkagePlayback ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportMsgPicCloudStorage ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportObvaZo ? (byte) 1 : (byte) 0);
        // The cloud storage type is read back by isSupportLifeFreeFlowCloudStorage.
        dest.writeString(mCloudStorageType);
        dest.writeInt(mChannelShare);
        dest.writeByte(mIsSupportPlaybackImageSearchCapability ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportPlaybackTextSearchCapability ? (byte) 1 : (byte) 0);
        // Both search-capability objects are written by class name; the reader restores each with
        // its own class loader.
        dest.writeParcelable(mPlaybackImageSearchCapability, flags);
        dest.writeParcelable(mPlaybackTextSearchCapability, flags);
        dest.writeByte(mIsSupportLocalStorage ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSupportHardDiskManager ? (byte) 1 : (byte) 0);
        // This is the last field; the reader's final read must match it.
        dest.writeByte(mIsSupportPeopleRoi ? (byte) 1 : (byte) 0);
    }

    /**
     * Android needs this Creator to rebuild beans and arrays from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<ChannelBean> CREATOR = new Creator<ChannelBean>() {
        @Override
        public ChannelBean createFromParcel(Parcel in) {
            return new ChannelBean(in);
        }

        @Override
        public ChannelBean[] newArray(int size) {
            // The array is returned with null slots for Android to fill.
            return new ChannelBean[size];
        }
    };

    /**
     * Reads fields in exactly the order of writeToParcel. mDevice is not restored, so callers must
     * attach the device again with setRelatedDevice.
     */
    public ChannelBean(Parcel in) {
        mChannelID = in.readInt();
        // Any non-zero byte reads as true.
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
        // PlanBean's class loader lets the Parcel find the concrete class named in the stream.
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
        mIsSupportTimingReboot = in.readByte() != 0;
        mIsSupportFishEye = in.readByte() != 0;
        mCapability = in.readString();
        mNetMask = in.readString();
        mGateway = in.readString();
        mVender = in.readInt();
        mConnectPort = in.readString();
        mUuid = in.readString();
        mCiphertext = in.readString();
        mHasPwd = in.readByte() != 0;
        mWanType = in.readString();
        mIsSupportActivate = in.readByte() != 0;
        mIsStitching = in.readByte() != 0;
        mIsDualStitching = in.readByte() != 0;
        mFlipType = in.readInt();
        mRotateType = in.readInt();
        mIsSupportCorridor = in.readByte() != 0;
        mIsSupportPanoramaStitchCloseup = in.readByte() != 0;
        mStitchMainChannelID = in.readInt();
        mStitchSubChannelID = in.readInt();
        mIsSupportShare = in.readByte() != 0;
        mIsSupportAIPlugUpgrade = in.readByte() != 0;
        mIsOnlySupport4To3Ratio = in.readByte() != 0;
        mIsSupportScenceFlip = in.readByte() != 0;
        mIsDeviceSupportScenceFlipConfig = in.readByte() != 0;
        mIsSupportMicrophone = in.readByte() != 0;
        mIsEventListSupportHumanDetect = in.readByte() != 0;
        mIsSupportPlayback = in.readByte() != 0;
        mIsSupportPlaybackPPD = in.readByte() != 0;
        mIsSupportPlaybackVD = in.readByte() != 0;
        mIsSupportPlaybackAOV = in.readByte() != 0;
        mIsSupportPlaybackLowFPS = in.readByte() != 0;
        mName = in.readString();
        mScreenDisplayRatioStr = in.readString();
        mChannelExtraSensorNum = in.readInt();
        // The explicit length sizes the array that readIntArray fills.
        int length = in.readInt();
        mChannelExtraSensorIDList = new int[length];
        // readIntArray fills the pre-sized array and requires its length to equal the length
        // stored in the Parcel.
        in.readIntArray(mChannelExtraSensorIDList);
        mIsSupportTargetTrack = in.readByte() != 0;
        mIsSupportSoundTargetTrack = in.readByte() != 0;
        mIsSupportTargetTrackPeopleEnhance = in.readByte() != 0;
        mIsSupportGreeter = in.readByte() != 0;
        mIsSupportVideoMsg = in.readByte() != 0;
        mNVRChannelMultiSensorCapability = in.readParcelable(NVRChannelMultiSensorCapability.class.getClassLoader());
        mIsSupportNVRChannelMultiSensorCapability = in.readByte() != 0;
        mIsSupportMultiSensor = in.readByte() != 0;
        mIsSupportPTZ = in.readByte() != 0;
        mIsSupportTargetTrackVehicleEnhance = in.readByte() != 0;
        mIsSupportTargetTrackNonVehicleEnhance = in.readByte() != 0;
        mIsSupportTargetTrackPetEnhance = in.readByte() != 0;
        mSupportPetType = in.readInt();
        mNVRChannelMultiSensorID = in.readInt();
        mIsSupportLED = in.readByte() != 0;
        mIsSupportSpeech = in.readByte() != 0;
        mIsSupportVoiceCallMode = in.readByte() != 0;
        mIsSupportMicrophoneVolume = in.readByte() != 0;
        mIsSupportSpeakerVolume = in.readByte() != 0;
        mIsSupportObjectSnapshotApp = in.readByte() != 0;
        mVoiceCallMode = in.readInt();
        mIsSupportTimeMiniature = in.readByte() != 0;
        mAiType = in.readInt();
        mIsSupportTalraVio = in.readByte() != 0;
        mIsSupportSharedLinkagePlayback = in.readByte() != 0;
        mIsSupportMsgPicCloudStorage = in.readByte() != 0;
        mIsSupportObvaZo = in.readByte() != 0;
        mCloudStorageType = in.readString();
        mChannelShare = in.readInt();
        mIsSupportPlaybackImageSearchCapability = in.readByte() != 0;
        mIsSupportPlaybackTextSearchCapability = in.readByte() != 0;
        // Whatever was written replaces the default instances created at field initialisation.
        mPlaybackImageSearchCapability = in.readParcelable(PlaybackImageSearchCapability.class.getClassLoader());
        mPlaybackTextSearchCapability = in.readParcelable(PlaybackTextSearchCapability.class.getClassLoader());
        mIsSupportLocalStorage = in.readByte() != 0;
        mIsSupportHardDiskManager = in.readByte() != 0;
        // This last read pairs with the final write in writeToParcel.
        mIsSupportPeopleRoi = in.readByte() != 0;
    }
}
