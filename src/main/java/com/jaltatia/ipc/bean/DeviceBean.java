/*
 * Holds everything the app knows about one camera, recorder or doorbell: identity, online state,
 * capability flags, alarm and share settings, firmware data and its channels. Bulk setters such as
 * setBaseInfo fill these fields from positional arguments, and the getters turn them into answers
 * for the UI, including localized status strings and drawable IDs. The channel list links back to
 * this bean through ChannelBean.setRelatedDevice, so setChannelList must be used to replace it. As
 * a Parcelable the bean crosses process or component boundaries: writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. Equality and hashing use only the
 * device ID and type.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.common.BaseRecyclerAdapter2;
import com.jaltatia.ipc.common.ChildrenHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备实体类
 */
public class DeviceBean implements BaseRecyclerAdapter2.ExpandableNode, ChildrenHolder.ChildItem<ChannelBean>, Parcelable {
    /**
     * Together with mType this is the whole identity used by equals and hashCode; changing either
     * while the bean sits in a HashSet or HashMap key makes it unreachable there.
     */
    private long mDeviceID;          //设备ID
    /**
     * Compared against fixed numbers by isNVR, isCameraDisplay, isDoorBell, isBatteryDoorbell and
     * the type-0 checks of the face features, so a wrong value silently changes which features the
     * UI offers.
     */
    private int mType;               //设备类型
    /**
     * Read only together with mType; for example isDoorBell needs type 0 and subtype 4, while type
     * 0 with subtype 7 is what isBatteryDoorbell accepts.
     */
    private int mSubType;            //类型子枚举
    private String mIP;            //设备IP
    private String mAlias;         //设备名
    private String mSSID;          //设备wifi名称
    private String mQRCode;        //设备ID的二维码
    private String mCloudDeviceID; //设备云ID
    /**
     * Gates getMessagePushStatus and isSelectable; when the bean is rebuilt from a channel by
     * setBaseInfo(ChannelBean), it takes the channel's online state.
     */
    private boolean mIsOnline;
    private boolean mIsSupportOnline;
    private boolean mIsNeedInputPassword;
    private boolean mIsSupportModuleSpecProtocol;
    private boolean mIsSupportShare;
    private boolean mIsSupportPlayback; //是否支持视频回放
    private boolean mIsSupportPlaybackForCloud; //是否支持视频回放，用于切云录像
    private boolean mIsSupportEvent; //是否支持事件列表
    private boolean mIsSupportAudio; //是否支持音频
    private boolean mIsSupportMicrophoneVolume;
    private boolean mIsSupportSpeakerVolume;
    private boolean mIsSupportMotor;
    private boolean mIsSupportPtz;
    private boolean mIsSupportPassengerStatistics;
    private boolean mIsSupportHeatMap;
    private boolean mIsHideInactiveChannels;

    /**
     * Each alarm setting exists twice, one field for watching mode 1 and one for every other mode;
     * getAlarmPushConfig, getAlarmConfig, getLenMaskConfig and setGroupCameraAlarmInfo pick the
     * pair member by that same mode test.
     */
    private boolean mIsAlarmPushOnAtHome;
    private boolean mIsAlarmPushOnOutDoor;
    private boolean mIsAlarmOnAtHome;
    private boolean mIsAlarmOnOutDoor;
    private boolean mIsLenMaskAtHome;
    private boolean mIsLenMaskOutDoor;

    /**
     * Passed straight through by setBaseInfo; the channel variant copies it from the bean the app
     * context returns for the same device ID.
     */
    private int mDeviceShare;

    private int mMicrophoneVolume;    //麦克风音量
    private int mSpeakerVolume;       //喇叭音量

    private boolean mIsHeatMapOpenEnabled;

    /**
     * May be null; getChannelListSize, getChannelNum and getChildCount treat null as zero
     * channels, but getChannelBeanByID and getChannelItem index it directly.
     */
    private ArrayList<ChannelBean> mChannelList;

    /**
     * Starts true and is not parceled, so a bean rebuilt from a Parcel is expandable again
     * whatever setExpandable set before.
     */
    private boolean mExpandable = true;
    /**
     * Supplies the name in the "shared from others" status text; when it is null that text is not
     * built and the status string is null.
     */
    private ShareContactsBean mOwner;
    private boolean mIsShareEnable;
    private boolean mIsUnFormatSD;  //sd卡未格式化
    /**
     * Starts true; isInSharePeriod only consults it when the share status is 2, so for devices not
     * shared to this user it has no effect.
     */
    private boolean mInSharePeriod = true;
    /**
     * setBaseInfo derives it from two flags, and shared-from-others wins when both are set;
     * getDeviceShareStatusResource and the status strings switch on it.
     */
    private int mDeviceShareStatus; //0 正常，1 我共享给别人，2 别人共享给我
    /**
     * Kept apart from the share status so a device can be both shared and deposited; the resource
     * and string methods let this field win when it is 3 or 4.
     */
    private int mDeviceDepositStatus; //0 正常，3 寄存给别人，4 别人寄存给我
    private boolean mIsBind;

    private String mUserName;
    private String mPassword;
    private int mHttpPort;
    private String mMac;
    /**
     * needUpgrade also requires the new version string to differ from the current one, so a notify
     * of 1 alone does not trigger an upgrade.
     */
    private int mFWNewNotify; // 1 yes
    private String mFirmwareVersion;
    private String mReleaseLog;
    private String mNewVersion;

    /**
     * Same pattern as mFWNewNotify, read by batteryDoorbellRepeaterNeedUpgrade for the repeater's
     * own firmware.
     */
    private int mBatteryDoorbellRepeaterFWNewNotify; // 1 yes
    private String mBatteryDoorbellRepeaterFirmwareVersion;
    private String mBatteryDoorbellRepeaterReleaseLog;
    private String mBatteryDoorbellRepeaterNewVersion;
    /**
     * Model name, then possibly a space and more text; getModel returns the part before the first
     * space.
     */
    private String mModelWithHWVersion;

    /**
     * The stored switch only; isMessagePushOn also requires mSupportMessagePush, and
     * getMessagePushStatus further requires the device to be online.
     */
    private boolean mMessagePushStatus;
    private boolean mSupportLED; //摄像机指示灯
    private boolean mSupportTargetTrack; //摄像机目标追踪
    private boolean mSupportLocalStorage; //摄像机本地存储
    private boolean mIsSupportDeviceAlarm; //摄像机设备告警
    private boolean mIsSupportSoundAlarm; //摄像机声音告警
    private boolean mIsSupportLightAlarm; //摄像机灯光告警
    private boolean mIsSupportVideoDetDigitalSensibility; //是否支持视频检测灵敏度配置
    private boolean mLEDStatus;
    private boolean mTargetTrackStatus;
    private boolean mIsSupportTargetTrackPeopleEnhance;
    private boolean mTargetTrackPeopleEnhanceEnabled;
    private boolean mDeviceAlarmStatus;
    /**
     * Both image switch values are stored and parceled as plain ints; this class gives them no
     * meaning beyond passing them through.
     */
    private int mImageSwitchFlipType;
    private int mImageSwitchRotateType;
    private boolean mSupportMessagePush;

    /**
     * Record plan values come only from setIPCSettingInfo or a Parcel; the base setters leave them
     * alone.
     */
    private int mRecordPlan;
    private int mRecordPlanMaxSection;
    private boolean mIsRecordPlanEnable;
    private boolean mIsSupportRecordPlan;
    private boolean mIsSupportRecordTiming;
    private boolean mIsSupportRecordMotion;
    private boolean mIsSupportTimingReboot;
    private boolean mIsSupportVoiceCallMode;
    private boolean mIsSupportFishEye;          //是否支持鱼眼模式
    private boolean mIsSupportSmartMsgPushCapability;          //是否支持智能消息推送
    private boolean mIsFishEyeSupportTopMode;   //是否支持顶装模式
    private boolean mIsFishEyeSupportWallMode;  //是否支持壁装模式
    private boolean mIsFishEyeCircle;           //是否圆形
    private boolean mIsFishEyeCenterCalibration;
    /**
     * The four fish-eye geometry values are floats parceled with writeFloat and read back with
     * readFloat in that order: ratio, center X, center Y, radius.
     */
    private float mFishEyeInvalidPixelRatio;    //鱼眼的空白区域占比
    private float mFishEyeCirlceCenterX;        //鱼眼圆心x坐标占比
    private float mFishEyeCircleCenterY;        //鱼眼圆心y坐标占比
    private float mFishEyeRadius;               //鱼眼半径占比

    private boolean mIsSupportClientConnectionInfo; // 是否支持连接客户端信息列表
    private boolean mIsSupportConnectWifi; // 是否支持连接无线网络
    private boolean mIsSupportCondenseVideo;   //是否支持云录像视频浓缩

    private boolean mIsSupportSeparateSoundAlarm;
    private boolean mIsSupportSeparateLightAlarm;
    private boolean mIsSupportLinkageCapability;
    private boolean mIsSoundAlarmOn;
    private boolean mIsLightAlarmOn;
    private int mMaxScheduleNum; //云录像计划模板个数

    private int mSensitivity;
    private int mVoiceCallMode;
    private int mDeviceAlarmVoiceType;
    private int mDeviceAlarmMode;
    /**
     * Stored on the device scale, where each UI step is 25; getWDGain converts a UI value into
     * this scale and getWDGainForUI converts back.
     */
    private int mWDGain;
    private boolean mIsWideDynamicOn;
    private boolean mIsSupportWirelessHotspot;
    private boolean mIsEnableWirelessHotspot;
    private boolean mHasConfigWifiPassword;

    /**
     * Starts true and is written to and read from the Parcel, but no method of this class reads
     * it.
     */
    private boolean mInDepositPeriod = true;
    private boolean mMediaEncryptStatus;
    private boolean mIsSupportMediaEncrypt;
    private String mSerialNumber;
    /**
     * -1 marks the bean as a whole device; setBaseInfo(ChannelBean) stores a channel's ID here,
     * and the full setBaseInfo puts it back to -1. getCoverUri passes it on with the device ID.
     */
    private int mChannelID = -1;
    private boolean mIsSupportVideoMsg;
    private boolean mVideoMsgEnable;

    private boolean mIsSupportGreeter;
    private boolean mGreeterEnable;

    private boolean mIsSupportCloudStorage;
    private boolean mIsSupportLensMask;
    private boolean mIsSupportReonboarding;
    private boolean mIsSupportAICapability;
    private boolean mIsSupportPelriNix;
    private boolean mIsSupportCloudPelriNix;
    private boolean mIsSupportPelriNixUpload;
    private boolean mIsSupportFaceCombine;
    private boolean mIsSupportPeopleGallery;
    private boolean mIsSupportFaceComparison;
    private boolean mIsFaceComparisonEnabled;
    private boolean mIsFaceComparisonWhiteMode;
    private boolean mPelriNixEnabled;
    private boolean mCloudPelriNixEnabled;
    private boolean mPeopleGalleryEnabled;
    private boolean mIsSupportVerificationChangePwd;
    private boolean mIsSupportCorridor;
    private boolean mIsSupportPersonalizedAudio;
    private boolean mIsSupportMultiSensor;
    private int mMultiSensorDeviceType; //0:panoramaCloseup device 1:zoom dual device
    private int mFaceComparisonAlarmSource;
    private int mPelriNixMaxFamilyFaceNum;
    private boolean mIsSupportWeather;
    private boolean mWeatherEnable;
    private String mWeatherCityId;
    private boolean mIsSupportAIAssistant;
    private int mAIAssistantMsgPushPlanMaxNum;
    private boolean mIsCloudMsgPushOn; // AIA云推送开关
    private boolean mIsShortMsgPushOn; // AIA短信推送开关
    private String mPhoneNumber;
    private boolean mIsSupportAudioAlarmClock; // 语音闹钟
    private int mAudioAlarmClockNum; // 语音闹钟最大支持配置次数
    private boolean mIsSupportThumbDownload; // 是否支持录像缩略图下载
    private boolean mIsSupportSoundTargetTrack; // 是否支持声音目标追踪
    private boolean mSoundTrackEnabled; // 是否启用声音目标追踪

    private boolean mIsSupportAudioCommand; //是否支持声音指令
    private boolean mAudioCommandEnable; // 是否启用声音指令

    private boolean mIsMobileAccess; //是否支持手机号远程登录

    private boolean mIsSupportRemotePlay; //云录像是否支持远程回放
    private boolean mIsSupportSetFishEyeConfig; //是否设置鱼眼信息
    private boolean mIsSupportAIPlugUpgrade; //是否支持AI插件可升级
    private boolean mIsSupportPeopleDetectSensibility;

    private boolean mIsSupportAddRegionForPPD;

    private boolean mIsSupportNVRAudioCapability;
    private boolean mIsSupportChannelTalk;
    private boolean mIsSupportNVRTalk;

    private boolean mIsSupportSpeech;//支持语音播报

    private boolean mIsSupportQuickAudioPlay;//支持快速音频操作
    private boolean mIsSupportQuickAudioPlayRemoteUserDefine;//支持远程自定义音频
    private boolean mIsSupportQuickAudioPlayLocalUserDefine;//支持本地自定义音频

    /**
     * An opaque int kept by setSelectedMask and getSelectedMask and carried through the Parcel; no
     * method here interprets its bits.
     */
    private int mSelectedMask;

    private String mBelongedGroupId;
    private boolean mIsSupportLTE;

    /**
     * Used only to build deposit status strings: the owner account for deposit-from, the
     * depositary account for deposit-to, and the code below while no depositary account is set
     * yet.
     */
    private String mDepositOwnerAccount; // 设备的所有者账号
    private String mDepositaryAccount;  // 设备的被寄存人账号
    private String mDepositCode;    // 设备寄存码

    private boolean mIsSupportOSD;
    private boolean mIsSupportDiagnose;
    private boolean mIsSupportDeposit;//设备托管
    private boolean mIsNVRFactory;
    private boolean mIsSupportDoorBell;
    private boolean mIsSupportDoorBellHangup;
    private boolean mIsSupportCheckSdLifeTime;//SD卡寿命检测
    private boolean mIsSupportStorageCapability;//支持存储能力表
    private String mTesterWlanHost2gSsid; // 测试工装产生热点的SSID

    private boolean mIsSupportBlueTooth; //是否支持蓝牙广播
    private boolean mIsSupportBroadcastAssistant; //是否支持蓝牙广播音箱
    private boolean mIsSupportDLNA; //是否支持DLNA
    private boolean mBroadcastAssistantEnable; //蓝牙广播音箱使能
    private boolean mBlueToothEnable; //蓝牙使能
    private boolean mDLNAEnable; //DLNA使能
    private boolean mIsInternet;

    /**
     * Leaves every field at its declared default: the channel list null, mChannelID -1 and the
     * expandable and period flags true until a setter fills them.
     */
    public DeviceBean() {
    }

    /**
     * Maps a UI step to the stored gain as 25 per step above 1; for example step 3 gives 25 * 2 =
     * 50, and step 1 gives 0. getWDGainForUI performs the reverse mapping.
     */
    public static int getWDGain(int uiValue) {
        return 25 * (uiValue - 1);
    }

    /**
     * Sets only the subtype; the type-and-subtype tests such as isDoorBell use the new value at
     * once.
     */
    public void SetSubType(int subType) {
        mSubType = subType;
    }

    /**
     * Mode 1 selects the at-home flag; any other value, including 0 or 2, selects the outdoor
     * flag.
     */
    public boolean getAlarmPushConfig(int watchingMode) {
        return watchingMode == 1 ? mIsAlarmPushOnAtHome : mIsAlarmPushOnOutDoor;
    }

    /**
     * Same mode split as getAlarmPushConfig, over the alarm switches.
     */
    public boolean getAlarmConfig(int watchingMode) {
        return watchingMode == 1 ? mIsAlarmOnAtHome : mIsAlarmOnOutDoor;
    }

    /**
     * Same mode split, over the lens mask switches.
     */
    public boolean getLenMaskConfig(int watchingMode) {
        return watchingMode == 1 ? mIsLenMaskAtHome : mIsLenMaskOutDoor;
    }

    public int getAIAssistantMsgPushPlanMaxNum() {
        return mAIAssistantMsgPushPlanMaxNum;
    }

    /**
     * Rebuilds a bean from a Parcel by reading each field in exactly the order writeToParcel wrote
     * it; any field added to one side must be added at the same position on the other, or every
     * later value is read from the wrong bytes.
     */
    protected DeviceBean(Parcel in) {
        mDeviceID = in.readLong();
        mType = in.readInt();
        mSubType = in.readInt();
        mIP = in.readString();
        mAlias = in.readString();
        mSSID = in.readString();
        mQRCode = in.readString();
        mCloudDeviceID = in.readString();
        mIsOnline = in.readByte() != 0;
        mIsSupportOnline = in.readByte() != 0;
        mIsNeedInputPassword = in.readByte() != 0;
        mIsSupportModuleSpecProtocol = in.readByte() != 0;
        mIsSupportShare = in.readByte() != 0;
        mIsSupportPlayback = in.readByte() != 0;
        mIsSupportPlaybackForCloud = in.readByte() != 0;
        mIsSupportEvent = in.readByte() != 0;
        mIsSupportAudio = in.readByte() != 0;
        mIsSupportMicrophoneVolume = in.readByte() != 0;
        mIsSupportSpeakerVolume = in.readByte() != 0;
        mIsSupportMotor = in.readByte() != 0;
        mIsSupportPtz = in.readByte() != 0;
        mIsSupportPassengerStatistics = in.readByte() != 0;
        mIsSupportHeatMap = in.readByte() != 0;
        mIsHideInactiveChannels = in.readByte() != 0;
        mIsAlarmPushOnAtHome = in.readByte() != 0;
        mIsAlarmPushOnOutDoor = in.readByte() != 0;
        mIsAlarmOnAtHome = in.readByte() != 0;
        mIsAlarmOnOutDoor = in.readByte() != 0;
        mIsLenMaskAtHome = in.readByte() != 0;
        mIsLenMaskOutDoor = in.readByte() != 0;
        mDeviceShare = in.readInt();
        mMicrophoneVolume = in.readInt();
        mSpeakerVolume = in.readInt();
        mIsHeatMapOpenEnabled = in.readByte() != 0;
        // Goes through setChannelList rather than assigning the field so each unparceled channel
        // gets its back reference to this new bean.
        setChannelList(in.createTypedArrayList(ChannelBean.CREATOR));
        // The class loader of ShareContactsBean is passed so the Parcel can instantiate that type;
        // a null owner written by writeParcelable comes back as null.
        mOwner = in.readParcelable(ShareContactsBean.class.getClassLoader());
        mIsShareEnable = in.readByte() != 0;
        mIsUnFormatSD = in.readByte() != 0;
        mDeviceShareStatus = in.readInt();
        mDeviceDepositStatus = in.readInt();
        mIsBind = in.readByte() != 0;
        mUserName = in.readString();
        mPassword = in.readString();
        mHttpPort = in.readInt();
        mMac = in.readString();
        mFWNewNotify = in.readInt();
        mFirmwareVersion = in.readString();
        mReleaseLog = in.readString();
        mNewVersion = in.readString();
        mBatteryDoorbellRepeaterFWNewNotify = in.readInt();
        mBatteryDoorbellRepeaterFirmwareVersion = in.readString();
        mBatteryDoorbellRepeaterReleaseLog = in.readString();
        mBatteryDoorbellRepeaterNewVersion = in.readString();
        mModelWithHWVersion = in.readString();
        mMessagePushStatus = in.readByte() != 0;
        mSupportLED = in.readByte() != 0;
        mSupportTargetTrack = in.readByte() != 0;
        mSupportLocalStorage = in.readByte() != 0;
        mIsSupportDeviceAlarm = in.readByte() != 0;
        mIsSupportSoundAlarm = in.readByte() != 0;
        mIsSupportLightAlarm = in.readByte() != 0;
        mIsSupportVideoDetDigitalSensibility = in.readByte() != 0;
        mLEDStatus = in.readByte() != 0;
        mTargetTrackStatus = in.readByte() != 0;
        mIsSupportTargetTrackPeopleEnhance = in.readByte() != 0;
        mTargetTrackPeopleEnhanceEnabled = in.readByte() != 0;
        mDeviceAlarmStatus = in.readByte() != 0;
        mImageSwitchFlipType = in.readInt();
        mImageSwitchRotateType = in.readInt();
        mSupportMessagePush = in.readByte() != 0;
        mRecordPlan = in.readInt();
        mRecordPlanMaxSection = in.readInt();
        mIsRecordPlanEnable = in.readByte() != 0;
        mIsSupportRecordPlan = in.readByte() != 0;
        mIsSupportRecordTiming = in.readByte() != 0;
        mIsSupportRecordMotion = in.readByte() != 0;
        mIsSupportTimingReboot = in.readByte() != 0;
        mIsSupportVoiceCallMode = in.readByte() != 0;
        mIsSupportFishEye = in.readByte() != 0;
        mIsSupportSmartMsgPushCapability = in.readByte() != 0;
        mIsFishEyeSupportTopMode = in.readByte() != 0;
        mIsFishEyeSupportWallMode = in.readByte() != 0;
        mIsFishEyeCircle = in.readByte() != 0;
        mIsFishEyeCenterCalibration = in.readByte() != 0;
        mFishEyeInvalidPixelRatio = in.readFloat();
        mFishEyeCirlceCenterX = in.readFloat();
        mFishEyeCircleCenterY = in.readFloat();
        mFishEyeRadius = in.readFloat();
        mIsSupportClientConnectionInfo = in.readByte() != 0;
        mIsSupportConnectWifi = in.readByte() != 0;
        mIsSupportCondenseVideo = in.readByte() != 0;
        mIsSupportSeparateSoundAlarm = in.readByte() != 0;
        mIsSupportSeparateLightAlarm = in.readByte() != 0;
        mIsSupportLinkageCapability = in.readByte() != 0;
        mIsSoundAlarmOn = in.readByte() != 0;
        mIsLightAlarmOn = in.readByte() != 0;
        mMaxScheduleNum = in.readInt();
        mSensitivity = in.readInt();
        mVoiceCallMode = in.readInt();
        mDeviceAlarmVoiceType = in.readInt();
        mDeviceAlarmMode = in.readInt();
        mWDGain = in.readInt();
        mIsWideDynamicOn = in.readByte() != 0;
        mIsSupportWirelessHotspot = in.readByte() != 0;
        mIsEnableWirelessHotspot = in.readByte() != 0;
        mHasConfigWifiPassword = in.readByte() != 0;
        mInSharePeriod = in.readByte() != 0;
        mInDepositPeriod = in.readByte() != 0;
        mMediaEncryptStatus = in.readByte() != 0;
        mIsSupportMediaEncrypt = in.readByte() != 0;
        mSerialNumber = in.readString();
        mChannelID = in.readInt();
        mIsSupportVideoMsg = in.readByte() != 0;
        mVideoMsgEnable = in.readByte() != 0;
        mIsSupportGreeter = in.readByte() != 0;
        mGreeterEnable = in.readByte() != 0;
        mIsSupportCloudStorage = in.readByte() != 0;
        mIsSupportLensMask = in.readByte() != 0;
        mIsSupportReonboarding = in.readByte() != 0;
        mIsSupportAICapability = in.readByte() != 0;
        mIsSupportPelriNix = in.readByte() != 0;
        mIsSupportCloudPelriNix = in.readByte() != 0;
        mIsSupportPelriNixUpload = in.readByte() != 0;
        mIsSupportFaceCombine = in.readByte() != 0;
        mIsSupportPeopleGallery = in.readByte() != 0;
        mIsSupportFaceComparison = in.readByte() != 0;
        mIsFaceComparisonEnabled = in.readByte() != 0;
        mIsFaceComparisonWhiteMode = in.readByte() != 0;
        mPelriNixEnabled = in.readByte() != 0;
        mCloudPelriNixEnabled = in.readByte() != 0;
        mPeopleGalleryEnabled = in.readByte() != 0;
        mIsSupportVerificationChangePwd = in.readByte() != 0;
        mIsSupportCorridor = in.readByte() != 0;
        mIsSupportPersonalizedAudio = in.readByte() != 0;
        mIsSupportMultiSensor = in.readByte() != 0;
        mMultiSensorDeviceType = in.readInt();
        mFaceComparisonAlarmSource = in.readInt();
        mPelriNixMaxFamilyFaceNum = in.readInt();
        mIsSupportWeather = in.readByte() != 0;
        mWeatherEnable = in.readByte() != 0;
        mWeatherCityId = in.readString();
        mIsSupportAIAssistant = in.readByte() != 0;
        mAIAssistantMsgPushPlanMaxNum = in.readInt();
        mIsCloudMsgPushOn = in.readByte() != 0;
        mIsShortMsgPushOn = in.readByte() != 0;
        mPhoneNumber = in.readString();
        mIsSupportAudioAlarmClock = in.readByte() != 0;
        mAudioAlarmClockNum = in.readInt();
        mIsSupportThumbDownload = in.readByte() != 0;
        mIsSupportSoundTargetTrack = in.readByte() != 0;
        mSoundTrackEnabled = in.readByte() != 0;
        mIsSupportAudioCommand = in.readByte() != 0;
        mAudioCommandEnable = in.readByte() != 0;
        mIsMobileAccess = in.readByte() != 0;
        mIsSupportRemotePlay = in.readByte() != 0;
        mIsSupportSetFishEyeConfig = in.readByte() != 0;
        mIsSupportAIPlugUpgrade = in.readByte() != 0;
        mIsSupportPeopleDetectSensibility = in.readByte() != 0;
        mIsSupportAddRegionForPPD = in.readByte() != 0;
        mIsSupportNVRAudioCapability = in.readByte() != 0;
        mIsSupportChannelTalk = in.readByte() != 0;
        mIsSupportNVRTalk = in.readByte() != 0;
        mIsSupportSpeech = in.readByte() != 0;
        mIsSupportQuickAudioPlay = in.readByte() != 0;
        mIsSupportQuickAudioPlayRemoteUserDefine = in.readByte() != 0;
        mIsSupportQuickAudioPlayLocalUserDefine = in.readByte() != 0;
        mSelectedMask = in.readInt();
        mBelongedGroupId = in.readString();
        mIsSupportLTE = in.readByte() != 0;
        mDepositOwnerAccount = in.readString();
        mDepositaryAccount = in.readString();
        mDepositCode = in.readString();
        mIsSupportOSD = in.readByte() != 0;
        mIsSupportDiagnose = in.readByte() != 0;
        mIsSupportDeposit = in.readByte() != 0;
        mIsSupportDoorBell = in.readByte() != 0;
        mIsSupportDoorBellHangup = in.readByte() != 0;
        mIsSupportCheckSdLifeTime = in.readByte() != 0;
        mIsSupportStorageCapability = in.readByte() != 0;
        mTesterWlanHost2gSsid = in.readString();
        mIsNVRFactory = in.readByte() != 0;
        mIsSupportBlueTooth = in.readByte() != 0;
        mIsSupportBroadcastAssistant = in.readByte() != 0;
        mIsSupportDLNA = in.readByte() != 0;
        mBroadcastAssistantEnable = in.readByte() != 0;
        mBlueToothEnable = in.readByte() != 0;
        mDLNAEnable = in.readByte() != 0;
        mIsInternet = in.readByte() != 0;
    }

    /**
     * Two beans are equal when they have the same device ID and type; all other fields, including
     * channels and alias, are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Uses an exact class check, so an instance of a subclass never equals a plain DeviceBean
        // even with matching ID and type.
        if (obj == null || obj.getClass() != DeviceBean.class) {
            return false;
        }

        DeviceBean deviceBean = (DeviceBean) obj;
        if (this.getDeviceID() != deviceBean.getDeviceID()) {
            return false;
        }
        return this.getType() == deviceBean.getType();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit ID into 32 bits by XOR of its halves and mixes in the type with factor
        // 31; for ID 5 and type 1 this gives 5 * 31 + 1 = 156. It uses the same two fields as
        // equals, so equal beans hash alike.
        int result = (int) (this.getDeviceID() ^ (this.getDeviceID() >>> 32));
        return 31 * result + this.getType();
    }

    /**
     * Copies a large positional list of settings and capability flags into their fields one by
     * one; because many neighbouring parameters share a type, swapping two arguments at a call
     * site compiles and silently stores values in the wrong fields.
     */
    private void setIPCSettingInfo(boolean messagePushStatus, boolean supportLED, boolean supportLocalStorage,
                                   boolean ledStatus, boolean targetTrackStatus, int imageSwitchFlipType,
                                   int imageSwitchRotateType, boolean deviceAlarmStatus, boolean isSupportRecordPlan,
                                   boolean isSupportRecordTiming, boolean isSupportRecordMotion, int recordPlan,
                                   boolean isRecordPlanEnable, int recordPlanMaxSection, boolean supportMessagePush,
                                   boolean isSupportVoiceCallMode, int sensitivity, int voiceCallMode,
                                   int deviceAlarmVoiceType, boolean isSupportTimingReboot, boolean isWideDynamicOn,
                                   int wdGain, boolean isSupportWirelessHotspot, boolean isEnableWirelessHotspot,
                                   boolean supportTargetTrack, boolean isSupportDeviceAlarm,
                                   boolean isSupportVideoDetDigitalSensibility, String serialNumber,
                                   boolean isSupportFishEye, boolean isFishEyeSupportTopMode,
                                   boolean isFishEyeSupportWallMode, boolean isFishEyeCircle,
                                   boolean isFishEyeCenterCalibration, float fishEyeInvalidPixelRatio,
                                   float fishEyeCircleCenterX, float fishEyeCircleCenterY, float fishEyeRadius,
                                   boolean isSupportMicrophoneVolume, boolean isSupportSpeakerVolume,
                                   int microphoneVolume, int speakerVolume, boolean isHeatMapOpenEnabled,
                                   boolean isSupportSoundAlarm, boolean isSupportLightAlarm, int deviceAlarmMode,
                                   boolean isSupportClientConnectionInfo, boolean isSupportConnectWifi,
                                   boolean isSupportSmartMsgPushCapability, boolean isSupportCondenseVideo,
                                   boolean isSupportVideoMsg, boolean videoMsgEnable, boolean isSupportGreeter,
                                   boolean greeterEnable, boolean mediaEncryptStatus, boolean isSupportMediaEncrypt,
                                   boolean isSupportLensMask, boolean isSupportVerificationChangePwd,
                                   boolean isSupportSeparateSoundAlarm, boolean isSupportSeparateLightAlarm,
                                   int maxScheduleNum, boolean isSupportLinkageCapability, boolean isSoundAlarmOn,
                                   boolean isLightAlarmOn, boolean isSupportFaceComparison,
                                   boolean isFaceComparisonEnabled, boolean isFaceComparisonWhiteMode,
                                   boolean isSupportPersonalizedAudio, boolean isSupportPelriNixUpload,
                                   boolean isSupportTargetTrackPeopleEnhance, boolean targetTrackPeopleEnhanceEnabled,
                                   boolean isSupportCloudPelriNix, boolean cloudPelriNixEnabled,
                                   int faceComparisonAlarmSource, int pelriNixMaxFamilyFaceNum,
                                   boolean weatherEnable, String weatherCityId, int audioAlarmClockNum,
                                   boolean isSupportSoundTargetTrack, boolean soundTrackEnabled,
                                   boolean isSupportPeopleDetectSensibility, boolean isSupportAddRegionForPPD,
                                   boolean isSupportAudioCommand, boolean audioCommandEnable,
                                   boolean isSupportAIAssistant, int aiAssistantMsgPushPlanMaxNum,
                                   boolean isCloudMsgPushOn, boolean isShortMsgPushOn, String phoneNumber,
                                   boolean isSupportFaceCombine, boolean isSupportOSD,
                                   boolean isSupportCheckSdLifeTime, boolean broadcastAssistantEnable,
                                   boolean blueToothEnable, boolean dlnaEnable, String testerWlanHost2gSsid,
                                   boolean isSupportLTE) {
        mMessagePushStatus = messagePushStatus;
        mSupportLED = supportLED;
        mSupportLocalStorage = supportLocalStorage;
        mLEDStatus = ledStatus;
        mTargetTrackStatus = targetTrackStatus;
        mDeviceAlarmStatus = deviceAlarmStatus;
        mImageSwitchFlipType = imageSwitchFlipType;
        mImageSwitchRotateType = imageSwitchRotateType;
        mSupportMessagePush = supportMessagePush;
        mRecordPlan = recordPlan;
        mIsRecordPlanEnable = isRecordPlanEnable;
        mRecordPlanMaxSection = recordPlanMaxSection;
        mIsSupportRecordPlan = isSupportRecordPlan;
        mIsSupportRecordTiming = isSupportRecordTiming;
        mIsSupportRecordMotion = isSupportRecordMotion;
        mIsSupportVoiceCallMode = isSupportVoiceCallMode;
        mSensitivity = sensitivity;
        mVoiceCallMode = voiceCallMode;
        mDeviceAlarmVoiceType = deviceAlarmVoiceType;
        mIsSupportTimingReboot = isSupportTimingReboot;
        mIsWideDynamicOn = isWideDynamicOn;
        mWDGain = wdGain;
        mIsSupportWirelessHotspot = isSupportWirelessHotspot;
        mIsEnableWirelessHotspot = isEnableWirelessHotspot;
        mSerialNumber = serialNumber;
        mSupportTargetTrack = supportTargetTrack;
        mIsSupportDeviceAlarm = isSupportDeviceAlarm;
        mIsSupportVideoDetDigitalSensibility = isSupportVideoDetDigitalSensibility;
        mIsSupportFishEye = isSupportFishEye;
        mIsFishEyeSupportTopMode = isFishEyeSupportTopMode;
        mIsFishEyeSupportWallMode = isFishEyeSupportWallMode;
        mIsFishEyeCircle = isFishEyeCircle;
        mIsFishEyeCenterCalibration = isFishEyeCenterCalibration;
        mFishEyeInvalidPixelRatio = fishEyeInvalidPixelRatio;
        mFishEyeCirlceCenterX = fishEyeCircleCenterX;
        mFishEyeCircleCenterY = fishEyeCircleCenterY;
        mFishEyeRadius = fishEyeRadius;
        mIsSupportMicrophoneVolume = isSupportMicrophoneVolume;
        mIsSupportSpeakerVolume = isSupportSpeakerVolume;
        mMicrophoneVolume = microphoneVolume;
        mSpeakerVolume = speakerVolume;
        mIsHeatMapOpenEnabled = isHeatMapOpenEnabled;
        mIsSupportSoundAlarm = isSupportSoundAlarm;
        mIsSupportLightAlarm = isSupportLightAlarm;
        mDeviceAlarmMode = deviceAlarmMode;
        mIsSupportClientConnectionInfo = isSupportClientConnectionInfo;
        mIsSupportConnectWifi = isSupportConnectWifi;
        mIsSupportSmartMsgPushCapability = isSupportSmartMsgPushCapability;
        mIsSupportCondenseVideo = isSupportCondenseVideo;
        mIsSupportVideoMsg = isSupportVideoMsg;
        mVideoMsgEnable = videoMsgEnable;
        mIsSupportGreeter = isSupportGreeter;
        mGreeterEnable = greeterEnable;
        mMediaEncryptStatus = mediaEncryptStatus;
        mIsSupportMediaEncrypt = isSupportMediaEncrypt;
        mIsSupportLensMask = isSupportLensMask;
        mIsSupportVerificationChangePwd = isSupportVerificationChangePwd;
        mIsSupportSeparateSoundAlarm = isSupportSeparateSoundAlarm;
        mIsSupportSeparateLightAlarm = isSupportSeparateLightAlarm;
        mMaxScheduleNum = maxScheduleNum;
        mIsSupportLinkageCapability = isSupportLinkageCapability;
        mIsSoundAlarmOn = isSoundAlarmOn;
        mIsLightAlarmOn = isLightAlarmOn;
        mIsSupportFaceComparison = isSupportFaceComparison;
        mIsFaceComparisonEnabled = isFaceComparisonEnabled;
        mIsFaceComparisonWhiteMode = isFaceComparisonWhiteMode;
        mIsSupportPersonalizedAudio = isSupportPersonalizedAudio;
        mIsSupportPelriNixUpload = isSupportPelriNixUpload;
        mIsSupportTargetTrackPeopleEnhance = isSupportTargetTrackPeopleEnhance;
        mTargetTrackPeopleEnhanceEnabled = targetTrackPeopleEnhanceEnabled;
        mIsSupportCloudPelriNix = isSupportCloudPelriNix;
        mIsSupportFaceCombine = isSupportFaceCombine;
        mCloudPelriNixEnabled = cloudPelriNixEnabled;
        mFaceComparisonAlarmSource = faceComparisonAlarmSource;
        mPelriNixMaxFamilyFaceNum = pelriNixMaxFamilyFaceNum;
        mWeatherEnable = weatherEnable;
        mWeatherCityId = weatherCityId;
        mIsSupportAIAssistant = isSupportAIAssistant;
        mAIAssistantMsgPushPlanMaxNum = aiAssistantMsgPushPlanMaxNum;
        mIsCloudMsgPushOn = isCloudMsgPushOn;
        mIsShortMsgPushOn = isShortMsgPushOn;
        mPhoneNumber = phoneNumber;
        mAudioAlarmClockNum = audioAlarmClockNum;
        mIsSupportSoundTargetTrack = isSupportSoundTargetTrack;
        mSoundTrackEnabled = soundTrackEnabled;
        mIsSupportAudioCommand = isSupportAudioCommand;
        mAudioCommandEnable = audioCommandEnable;
        mIsSupportPeopleDetectSensibility = isSupportPeopleDetectSensibility;
        mIsSupportAddRegionForPPD = isSupportAddRegionForPPD;
        mIsSupportLTE = isSupportLTE;
        mIsSupportOSD = isSupportOSD;
        mIsSupportCheckSdLifeTime = isSupportCheckSdLifeTime;
        mBroadcastAssistantEnable = broadcastAssistantEnable;
        mBlueToothEnable = blueToothEnable;
        mDLNAEnable = dlnaEnable;
        mTesterWlanHost2gSsid = testerWlanHost2gSsid;
    }

    /**
     * Stores the login, port, MAC and firmware data; the firmware fields set here are what
     * needUpgrade compares.
     */
    private void setSettingInfo(String userName, String password, int httpPort, String mac, int fwNewNotify,
                                String newVersion, String firmwareVersion, String releaseLog) {
        mUserName = userName;
        mPassword = password;
        mHttpPort = httpPort;
        mMac = mac;
        mFWNewNotify = fwNewNotify;
        mNewVersion = newVersion;
        mFirmwareVersion = firmwareVersion;
        mReleaseLog = releaseLog;
    }

    public String getMac() {
        return mMac;
    }

    public int getHttpPort() {
        return mHttpPort;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getPassword() {
        return mPassword;
    }

    /**
     * Replaces only the stored password; it is also written into the Parcel by writeToParcel.
     */
    public void setPassword(String password) {
        mPassword = password;
    }

    public int getChannelID() {
        return mChannelID;
    }

    /**
     * Linear search by channel ID over the current list; returns the first match, or null when no
     * channel has that ID.
     */
    public ChannelBean getChannelBeanByID(int channelID) {
        for (ChannelBean channelBean : mChannelList) {
            if (channelBean.getChannelID() == channelID) {
                return channelBean;
            }
        }
        return null;
    }

    public boolean hasConfigWifiPassword() {
        return mHasConfigWifiPassword;
    }


    public long getDeviceID() {
        return mDeviceID;
    }

    public void setDeviceID(long deviceID) {
        mDeviceID = deviceID;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getSubType() {
        return mSubType;
    }

    public String getIP() {
        return mIP;
    }

    public String getSSID() {
        return mSSID;
    }

    public String getAlias() {
        return mAlias;
    }

    public String getQRCode() {
        return mQRCode;
    }

    public String getCloudDeviceID() {
        return mCloudDeviceID;
    }

    public boolean isOnline() {
        return mIsOnline;
    }

    public boolean isMobileAccess() {
        return mIsMobileAccess;
    }

    public boolean isSupportOnline() {
        return mIsSupportOnline;
    }

    public boolean isNeedInputPassword() {
        return mIsNeedInputPassword;
    }

    public boolean isSupportQuickAudioPlay() {
        return mIsSupportQuickAudioPlay;
    }

    public boolean isSupportQuickAudioPlayRemoteUserDefine() {
        return mIsSupportQuickAudioPlayRemoteUserDefine;
    }

    public boolean isSupportQuickAudioPlayLocalUserDefine() {
        return mIsSupportQuickAudioPlayLocalUserDefine;
    }

    /**
     * Plain negation of isSupportModuleSpecProtocol, offered so callers can test the unsupported
     * case directly.
     */
    public boolean isNotSupportModuleSpecProtocol() {
        return !mIsSupportModuleSpecProtocol;
    }

    public boolean isSupportModuleSpecProtocol() {
        return mIsSupportModuleSpecProtocol;
    }

    public boolean isSupportShare() {
        return mIsSupportShare;
    }

    public boolean isSupportPlayback() {
        return mIsSupportPlayback;
    }

    public boolean isSupportPlaybackForCloud() {
        return mIsSupportPlaybackForCloud;
    }

    public boolean isSupportEvent() {
        return mIsSupportEvent;
    }

    public boolean isSupportAudio() {
        return mIsSupportAudio;
    }

    public boolean isSupportMicrophoneVolume() {
        return mIsSupportMicrophoneVolume;
    }

    public boolean isSupportSpeakerVolume() {
        return mIsSupportSpeakerVolume;
    }

    public boolean isSupportMotor() {
        return mIsSupportMotor;
    }

    public boolean isSupportPtz() {
        return mIsSupportPtz;
    }

    public boolean isSupportPassengerStatistics() {
        return mIsSupportPassengerStatistics;
    }

    public boolean isSupportHeatMap() {
        return mIsSupportHeatMap;
    }

    public boolean isHideInactiveChannels() {
        return mIsHideInactiveChannels;
    }

    /**
     * Returns the flag set by the last argument of setBaseInfo; the channel variant always passes
     * false.
     */
    public boolean getInternetStatus() {
        return mIsInternet;
    }


    public int getDeviceShare() {
        return mDeviceShare;
    }

    /**
     * Type 1 alone decides this, regardless of subtype; isExpandable and the status-string logic
     * both branch on it.
     */
    public boolean isNVR() {
        return mType == 1;
    }

    public int getVoiceCallMode() {
        return mVoiceCallMode;
    }

    /**
     * True only when type and subtype are both 5.
     */
    public boolean isOblaVik() {
        return mType == 5 && mSubType == 5;
    }

    /**
     * Only channel 0 of a device that passes isDoorBell or isBatteryDoorbell qualifies; any other
     * channel ID returns false.
     */
    public boolean isSupportCallRecord(int channelId) {
        return (isDoorBell() || isBatteryDoorbell()) && channelId == 0;
    }

    public boolean isSupportVoiceCallMode() {
        return mIsSupportVoiceCallMode;
    }

    /**
     * Type 1 with subtype 3, which also satisfies isNVR since that test looks at type alone.
     */
    public boolean isCameraDisplay() {
        return mType == 1 && mSubType == 3;
    }

    /**
     * Type 0 with subtype 4; note that isSupportDoorBell reads a separate capability flag and can
     * disagree with this.
     */
    public boolean isDoorBell() {
        return mType == 0 && mSubType == 4;
    }

    /**
     * Type 0 with subtype 7; with isDoorBell it forms the doorbell test in isSupportCallRecord.
     */
    public boolean isBatteryDoorbell() {
        return mType == 0 && mSubType == 7;
    }

    public boolean isEnableWirelessHotspot() {
        return mIsEnableWirelessHotspot;
    }

    public boolean isSupportWirelessHotspot() {
        return mIsSupportWirelessHotspot;
    }

    public String getWeatherCityId() {
        return mWeatherCityId;
    }

    public int getMicrophoneVolume() {
        return mMicrophoneVolume;
    }

    public int getSpeakerVolume() {
        return mSpeakerVolume;
    }


    public boolean isHeatMapEnabled() {
        return mIsHeatMapOpenEnabled;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that change it change this bean's
     * channels; it can be null.
     */
    public ArrayList<ChannelBean> getChannelList() {
        return mChannelList;
    }

    public void setExpandable(boolean expandable) {
        this.mExpandable = expandable;
    }

    /**
     * Links each channel back to this bean before storing the list; a null list is stored as null
     * with nothing to link.
     */
    public void setChannelList(ArrayList<ChannelBean> channelList) {
        if (channelList != null) {
            for (ChannelBean bean : channelList) {
                bean.setRelatedDevice(this);
            }
        }
        mChannelList = channelList;
    }

    /**
     * Null-safe size, returning 0 when no list has been set; getChannelNum computes the same
     * value.
     */
    public int getChannelListSize() {
        if (null == mChannelList) {
            return 0;
        } else {
            return mChannelList.size();
        }
    }

    public boolean isUnFormatSD() {
        return mIsUnFormatSD;
    }

    /**
     * Changes only the stored switch; whether it counts still depends on the support flag and, for
     * getMessagePushStatus, on the online state.
     */
    public void setMessagePushOn(boolean pushOn) {
        this.mMessagePushStatus = pushOn;
    }

    /**
     * Needs both the support flag and the stored switch, but unlike getMessagePushStatus it
     * ignores whether the device is online.
     */
    public boolean isMessagePushOn() {
        return isSupportMessagePush() && mMessagePushStatus;
    }

    // 0: 不可用，1: 开启，2: 关闭
    public int getMessagePushStatus() {
        // An offline device or one without message push support reports 0 whatever the stored
        // switch says.
        if (mIsOnline && mSupportMessagePush) {
            return mMessagePushStatus ? 1 : 2;
        }
        return 0;
    }

    public boolean isTargetTrackPeopleEnhanceEnabled() {
        return mTargetTrackPeopleEnhanceEnabled;
    }

    public boolean getDeviceAlarmStatus() {
        return mDeviceAlarmStatus;
    }

    public int getDeviceAlarmMode() {
        return mDeviceAlarmMode;
    }

    public boolean getTargetTrackStatus() {
        return mTargetTrackStatus;
    }

    public boolean isSupportTargetTrack() {
        return mSupportTargetTrack;
    }

    public boolean isSupportLocalStorage() {
        return mSupportLocalStorage;
    }

    public boolean isSupportLensMask() {
        return mIsSupportLensMask;
    }

    public boolean isSupportLED() {
        return mSupportLED;
    }

    public boolean getLEDStatus() {
        return mLEDStatus;
    }

    public int getSensitivity() {
        return mSensitivity;
    }

    public int getDeviceAlarmVoiceType() {
        return mDeviceAlarmVoiceType;
    }

    public boolean isSupportMessagePush() {
        return mSupportMessagePush;
    }

    public int getRecordPlan() {
        return mRecordPlan;
    }

    public int getRecordPlanMaxSection() {
        return mRecordPlanMaxSection;
    }

    public boolean isRecordPlanEnable() {
        return mIsRecordPlanEnable;
    }

    public boolean isSupportRecordPlan() {
        return mIsSupportRecordPlan;
    }

    public boolean isSupportRecordTiming() {
        return mIsSupportRecordTiming;
    }

    public boolean isSupportRecordMotion() {
        return mIsSupportRecordMotion;
    }

    public boolean isSupportTimingReboot() {
        return mIsSupportTimingReboot;
    }

    public boolean isSupportVideoDetDigitalSensibility() { return mIsSupportVideoDetDigitalSensibility; }

    public boolean isSupportDeviceAlarm() {
        return mIsSupportDeviceAlarm;
    }

    public boolean isSupportSoundAlarm() {
        return  mIsSupportSoundAlarm;
    }

    public boolean isSupportLightAlarm() {
        return  mIsSupportLightAlarm;
    }

    /**
     * True when any one of the five alarm capability flags is set, whether the device alarm, the
     * separate sound or light alarm, or the plain sound or light alarm.
     */
    public boolean isSupportAllPatternDeviceAlarm() {
        return isSupportDeviceAlarm() || isSupportSeparateSoundAlarm() || isSupportSeparateLightAlarm()
                || isSupportSoundAlarm() || isSupportLightAlarm();
    }

    public int getImageSwitchFlipType() {
        return mImageSwitchFlipType;
    }

    public int getImageSwitchRotateType() {
        return mImageSwitchRotateType;
    }

    /**
     * Only NVR-type or multi-sensor beans can expand, and setExpandable(false) can still switch
     * either off.
     */
    @Override
    public boolean isExpandable() {
        return (isNVR() || isSupportMultiSensor()) && mExpandable;
    }

    /**
     * True when the device came to this user from someone else, either by share (status 2) or by
     * deposit (status 4).
     */
    public boolean isOthers() {
        return mDeviceShareStatus == 2 || mDeviceDepositStatus == 4;
    }

    public void setOwner(ShareContactsBean owner) {
        mOwner = owner;
    }

    /**
     * Only a device shared from others can be out of its share period; for any other share status
     * this returns true.
     */
    public boolean isInSharePeriod() {
        return 2 != mDeviceShareStatus || mInSharePeriod;
    }

    /**
     * Same rule as isInSharePeriod: the enable flag counts only when the device is shared from
     * others.
     */
    public boolean isIsShareEnable() {
        return 2 != mDeviceShareStatus || mIsShareEnable;
    }

    public boolean isShareFromOthers() {
        return mDeviceShareStatus == 2;
    }

    public boolean isDepositFromOthers() {
        return mDeviceDepositStatus == 4;
    }


    public boolean isSharing() {
        return mDeviceShareStatus == 1;
    }

    public boolean isDepositing() {
        return mDeviceDepositStatus == 3;
    }

    public void setShareEnable(boolean mIsShareEnable) {
        this.mIsShareEnable = mIsShareEnable;
    }

    /**
     * Maps sharing to the share-out label and shared-from-others to the share-in label; 0 means no
     * label.
     */
    public int getDeviceShareStatusResource() {
        switch (mDeviceShareStatus) {
            case 1: return R.drawable.device_label_share_out;
            case 2: return R.drawable.device_label_share_in;
            default: return 0;
        }
    }



    /**
     * Deposit status is checked first: either deposit state shows the trustee label, and only
     * otherwise does the share label decide.
     */
    public int getDeviceStatusResource() {
        switch (mDeviceDepositStatus) {
            case 3: return R.drawable.trustee;
            case 4: return R.drawable.trustee;
            default: return getDeviceShareStatusResource();
        }
    }

    /**
     * Share-only status text, leaving deposit states aside; a device shared from others with no
     * owner set yields null instead of a string with a missing name.
     */
    String getDeviceShareStatusString() {
        switch (mDeviceShareStatus) {
            case 1: return IPCApplication.instance.getString(R.string.devicelist_device_status_sharing);
            case 2: return mOwner != null ? IPCApplication.instance.getString(R.string.devicelist_device_status_shared_from_others,
                            mOwner.getNameString()) : null;
            default: return null;
        }
    }

    /**
     * Default form with keepNvr false, so NVR beans go through the NVR branch below.
     */
    public String getDeviceStatusString() {
        return getDeviceStatusString(false);
    }

    /**
     * Builds the status line from the app's string resources, checking deposit states before share
     * states; null means no status to show.
     */
    String getDeviceStatusString(boolean keepNvr) {
        // NVR branch: deposit-from, then depositing, then shared-from-others with a known owner,
        // then sharing; anything else returns null.
        if (!keepNvr && isNVR()) {
            if (isDepositFromOthers()) {
                return IPCApplication.instance.getString(R.string.deposit_from, mDepositOwnerAccount);
            } else if(isDepositing()) {
                // While depositing and before any depositary account is known, the text shows the
                // deposit code instead of an account name.
                if (TextUtils.isEmpty(mDepositaryAccount)) {
                    return IPCApplication.instance.getString(R.string.deposit_wait, mDepositCode);
                }
                return IPCApplication.instance.getString(R.string.deposit_to, mDepositaryAccount);
            } else {
                if (mOwner != null && isShareFromOthers()) {
                    return IPCApplication.instance.getString(R.string.devicelist_device_status_shared_from_others,
                            mOwner.getNameString());
                } else if (isSharing()) {
                    return IPCApplication.instance.getString(R.string.devicelist_device_status_sharing);
                }
            }
            return null;
        } else {
            // Non-NVR or keepNvr branch: deposit status 3 or 4 decides first, and only the default
            // case falls back to the share status.
            switch (mDeviceDepositStatus) {
                case 3: {
                    if (TextUtils.isEmpty(mDepositaryAccount)) {
                        return IPCApplication.instance.getString(R.string.deposit_wait, mDepositCode);
                    }
                    return IPCApplication.instance.getString(R.string.deposit_to, mDepositaryAccount);
                }
                case 4: return IPCApplication.instance.getString(R.string.deposit_from, mDepositOwnerAccount );
                default: {
                    switch (mDeviceShareStatus) {
                        case 1: return IPCApplication.instance.getString(R.string.devicelist_device_status_sharing);
                        case 2: return mOwner != null ? IPCApplication.instance.getString(R.string.devicelist_device_status_shared_from_others,
                                mOwner.getNameString()) : null;
                        default: return null;
                    }
                }
            }
        }

    }


    public void setIsBind(boolean bind) {
        mIsBind = bind;
    }

    /**
     * Cuts at the first space; for "ABC V2" it returns "ABC". With no space, or a space at index
     * 0, the whole string is returned.
     */
    public String getModel() {
        int i = mModelWithHWVersion.indexOf(" ");
        return i > 0 ? mModelWithHWVersion.substring(0, i) : mModelWithHWVersion;
    }

    public String getModelWithHWVersion() {
        return mModelWithHWVersion;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public String getNewFirmwareVersion() {
        return mNewVersion;
    }

    public void setFwNewNotify(int fwNewNotify) {
        mFWNewNotify = fwNewNotify;
    }

    /**
     * Requires notify 1 and a new version string that differs from the current one; for current
     * "1.0" and new "1.0" the result is false even when notified.
     */
    public boolean needUpgrade() {
        return mFWNewNotify == 1 && !mFirmwareVersion.equals(mNewVersion);
    }

    public boolean isSupportConnectWifi() {
        return mIsSupportConnectWifi;
    }

    public boolean isSupportClientConnectionInfo() {
        return mIsSupportClientConnectionInfo;
    }

    public boolean isSupportAIAssistant() {
        return mIsSupportAIAssistant;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public boolean isCloudMsgPushOn() {
        return mIsCloudMsgPushOn;
    }

    public boolean isShortMsgPushOn() {
        return mIsShortMsgPushOn;
    }

    public boolean isSupportVoiceAlarm() {
        return mIsSupportAudioAlarmClock;
    }

    public int getAudioAlarmClockNum() {
        return mAudioAlarmClockNum;
    }

    public boolean isSupportThumbDownload() {
        return mIsSupportThumbDownload;
    }

    public boolean isSupportSoundTrack() { return mIsSupportSoundTargetTrack; }

    public boolean isSoundTrackEnable() { return mSoundTrackEnabled; }

    public boolean isSupportAudioCommand() {
        return mIsSupportAudioCommand;
    }

    public boolean isAudioCommandEnable() {
        return mAudioCommandEnable;
    }

    public void setAudioCommandEnable(boolean audioCommandEnable) {
        mAudioCommandEnable = audioCommandEnable;
    }

    public boolean isSupportPeopleDetectSensibility() {
        return mIsSupportPeopleDetectSensibility;
    }

    public boolean isSupportChannelTalk() { return mIsSupportChannelTalk; }

    public boolean isSupportNVRTalk() { return mIsSupportNVRTalk; }

    public boolean isSupportNVRAudioCapability() { return mIsSupportNVRAudioCapability; }

    public boolean isSupportAddRegionForPPD() {
        return  mIsSupportAddRegionForPPD;
    }

    public boolean isSupportCloudStorage() {
        return mIsSupportCloudStorage;
    }

    public boolean isSupportReonboarding() {
        return mIsSupportReonboarding;
    }

    public boolean isSupportAICapability() {
        return mIsSupportAICapability;
    }

    /**
     * Requires both the capability flag and type 0, so the same flag on any other type reports
     * unsupported.
     */
    public boolean isSupportPelriNix() {
        return mIsSupportPelriNix && mType == 0;
    }

    /**
     * Same type-0 restriction as isSupportPelriNix.
     */
    public boolean isSupportCloudPelriNix() {
        return mIsSupportCloudPelriNix && mType == 0;
    }

    public boolean isSupportPelriNixUpload() {
        return mIsSupportPelriNixUpload;
    }

    public boolean isSupportCorridor() {
        return mIsSupportCorridor;
    }

    public boolean isSupportFaceCombine() {
        return mIsSupportFaceCombine;
    }


    public boolean isSupportSpeech() {
        return mIsSupportSpeech;
    }

    /**
     * Same type-0 restriction as isSupportPelriNix.
     */
    public boolean isSupportPeopleGallery() {
        return mIsSupportPeopleGallery && mType == 0;
    }

    /**
     * Same type-0 restriction as isSupportPelriNix.
     */
    public boolean isSupportFaceComparison() {
        return mIsSupportFaceComparison && mType == 0;
    }

    public boolean isFaceComparisonEnabled() {
        return mIsFaceComparisonEnabled;
    }

    public boolean isPelriNixEnabled() {
        return mPelriNixEnabled;
    }

    public boolean isCloudPelriNixEnabled() {
        return mCloudPelriNixEnabled;
    }

    public boolean isPeopleGalleryEnabled() {
        return mPeopleGalleryEnabled;
    }

    public boolean isSupportVerificationChangePwd() {
        return mIsSupportVerificationChangePwd;
    }

    public boolean isSupportPersonalizedAudio() {
        return mIsSupportPersonalizedAudio;
    }

    public boolean isSupportMultiSensor() {
        return mIsSupportMultiSensor;
    }

    public boolean isSupportMediaEncrypt() {
        return mIsSupportMediaEncrypt;
    }

    public int getFaceComparisonAlarmSource() {
        return mFaceComparisonAlarmSource;
    }

    public int getPelriNixMaxFamilyFaceNum() {
        return mPelriNixMaxFamilyFaceNum;
    }

    public boolean isFaceComparisonWhiteMode() {
        return mIsFaceComparisonWhiteMode;
    }


    public boolean isSupportCondenseVideo() {
        return mIsSupportCondenseVideo;
    }

    public boolean isSupportWeather() {
        return mIsSupportWeather;
    }

    public boolean isWeatherEnable() {
        return mWeatherEnable;
    }

    public boolean isSupportLTE() {
        return mIsSupportLTE;
    }

    public boolean isSupportOSD() {
        return mIsSupportOSD;
    }

    public boolean isSupportDiagnose() {
        return mIsSupportDiagnose;
    }

    public boolean isSupportDeposit() {
        return mIsSupportDeposit;
    }

    public boolean isSupportDoorBell() {
        return mIsSupportDoorBell;
    }

    public boolean isSupportDoorBellHangup() {
        return mIsSupportDoorBellHangup;
    }

    public boolean isSupportCheckSdLifeTime() {
        return mIsSupportCheckSdLifeTime;
    }

    public boolean isSupportSeparateSoundAlarm() {
        return mIsSupportSeparateSoundAlarm;
    }

    public boolean isSupportSeparateLightAlarm() {
        return mIsSupportSeparateLightAlarm;
    }

    public boolean isSupportLinkageCapability() {
        return mIsSupportLinkageCapability;
    }

    public boolean isSoundAlarmEnable() {
        return mIsSoundAlarmOn;
    }

    public boolean isLightAlarmEnable() {
        return mIsLightAlarmOn;
    }

    public int getMaxScheduleNum() {
        return mMaxScheduleNum;
    }

    /**
     * Inverse of getWDGain using integer division: 50 gives 1 + 2 = 3, and a stored 60 also gives
     * 3 because the remainder is dropped.
     */
    public int getWDGainForUI() {
        return 1 + mWDGain / 25;
    }

    public boolean isWideDynamicOn() {
        return mIsWideDynamicOn;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    /**
     * Both this and isPanoramaCloseupDevice read the same int, so at most one of them can be true;
     * other values make both false.
     */
    public boolean isZoomDualDevice() {
        return mMultiSensorDeviceType == 1;
    }

    public boolean isPanoramaCloseupDevice() {
        return mMultiSensorDeviceType == 0;
    }

    public String getDepositaryAccount() {
        return mDepositaryAccount;
    }

    public void setDepositaryAccount(String account) {
        this.mDepositaryAccount = account;
    }

    public void setDepositOwnerAccount(String account) {
        this.mDepositOwnerAccount = account;
    }

    public void setDepositCode(String depositCode) {
        this.mDepositCode = depositCode;
    }


    public boolean isFishEyeSupportTopMode() {
        return mIsFishEyeSupportTopMode;
    }

    public boolean isFishEyeSupportWallMode() {
        return mIsFishEyeSupportWallMode;
    }

    public boolean isFishEyeCircle() {
        return mIsFishEyeCircle;
    }

    public boolean isFishEyeCenterCalibration() {
        return mIsFishEyeCenterCalibration;
    }

    public float getFishEyeInvalidPixelRatio() {
        return mFishEyeInvalidPixelRatio;
    }

    public float getFishEyeCircleCenterY() {
        return mFishEyeCircleCenterY;
    }

    public float getFishEyeCirlceCenterX() {
        return mFishEyeCirlceCenterX;
    }

    public float getFishEyeRadius() {
        return mFishEyeRadius;
    }

    public boolean isSupportFishEye() {
        return mIsSupportFishEye;
    }

    public boolean isSupportSmartMsgPushCapability() {
        return mIsSupportSmartMsgPushCapability;
    }

    /**
     * Overwrites the cloud ID and the type; the type is part of equals and hashCode, so a bean
     * already stored in a hashed collection must be removed first.
     */
    public void setGroupCameraInfo(String deviceId, int type) {
        mCloudDeviceID = deviceId;
        mType = type;
    }

    public String getBelongedGroupId() {
        return mBelongedGroupId;
    }

    /**
     * Writes the three alarm values into the at-home fields for mode 1 and into the outdoor fields
     * for any other mode, leaving the other set unchanged; it also overwrites cloud ID and type
     * like setGroupCameraInfo.
     */
    public void setGroupCameraAlarmInfo(String deviceId, int type, boolean isAlarmPushOn, boolean isAlarmOn, boolean isLenMaskOn, int watchingMode) {
        mCloudDeviceID = deviceId;
        mType = type;
        if (watchingMode == 1) {
            mIsAlarmPushOnAtHome = isAlarmPushOn;
            mIsAlarmOnAtHome = isAlarmOn;
            mIsLenMaskAtHome = isLenMaskOn;
        } else {
            mIsAlarmPushOnOutDoor = isAlarmPushOn;
            mIsAlarmOnOutDoor = isAlarmOn;
            mIsLenMaskOutDoor = isLenMaskOn;
        }
    }

    public void setBelongGroupId(String ownerId) {
        mBelongedGroupId = ownerId;
    }

    public boolean getMediaEncryptStatus() {
        return mMediaEncryptStatus;
    }

    public boolean isNVRFactory() {
        return mIsNVRFactory;
    }

    public String getTesterWlanHost2gSsid() {
        return mTesterWlanHost2gSsid;
    }

    public boolean isSupportStorageCapability() {
        return mIsSupportStorageCapability;
    }

    public boolean isSupportBlueTooth() {
        return mIsSupportBlueTooth;
    }

    public void setBlueToothEnable(boolean blueToothEnable) {
        this.mBlueToothEnable = blueToothEnable;
    }

    public boolean isBlueToothEnable() {
        return mBlueToothEnable;
    }

    public boolean isSupportBroadcastAssistant() {
        return mIsSupportBroadcastAssistant;
    }

    public void setBroadcastAssistantEnable(boolean broadcastAssistantEnable) {
        this.mBroadcastAssistantEnable = broadcastAssistantEnable;
    }

    public boolean isBroadcastAssistantEnable() {
        return mBroadcastAssistantEnable;
    }

    public void setDLNAEnable(boolean DLNAEnable) {
        this.mDLNAEnable = DLNAEnable;
    }

    public boolean isDLNAEnable() {
        return mDLNAEnable;
    }

    public boolean isSupportDLNA() {
        return mIsSupportDLNA;
    }

    /**
     * Offline devices are never selectable; online ones are, unless the app is logged in and the
     * device lacks the online-support flag.
     */
    public boolean isSelectable() {
        return isOnline() && (!IPCApplication.instance.getAppContext().appIsLogin() || isSupportOnline());
    }

    public String getBatteryDoorbellRepeaterFirmwareVersion() {
        return mBatteryDoorbellRepeaterFirmwareVersion;
    }

    public String getbatteryDoorbellRepeaterNewFirmwareVersion() {
        return mBatteryDoorbellRepeaterNewVersion;
    }

    public String getbatteryDoorbellRepeaterReleaseLog() {
        return mBatteryDoorbellRepeaterReleaseLog;
    }

    /**
     * Same test as needUpgrade, applied to the repeater's notify flag and version strings.
     */
    public boolean batteryDoorbellRepeaterNeedUpgrade() {
        return mBatteryDoorbellRepeaterFWNewNotify == 1 &&
                !mBatteryDoorbellRepeaterFirmwareVersion.equals(mBatteryDoorbellRepeaterNewVersion);
    }

    public void setBatteryDoorbellRepeaterFwNewNotify(int batteryDoorbellRepeaterFWNewNotify) {
        mBatteryDoorbellRepeaterFWNewNotify = batteryDoorbellRepeaterFWNewNotify;
    }

    public String getReleaseLog() {
        return mReleaseLog;
    }

    public boolean isSupportTargetTrackPeopleEnhance() {
        return mIsSupportTargetTrackPeopleEnhance;
    }

    public boolean isVideoMsgEnable() {
        return mVideoMsgEnable;
    }

    public boolean isSupportVideoMsg() {
        return mIsSupportVideoMsg;
    }

    public boolean isGreeterEnable() {
        return mGreeterEnable;
    }

    public boolean isSupportGreeter() {
        return mIsSupportGreeter;
    }

    public boolean isSupportAIPlugUpgrade() {
        return mIsSupportAIPlugUpgrade;
    }

    public boolean isSupportSetFishEyeConfig() {
        return mIsSupportSetFishEyeConfig;
    }

    public boolean isSupportRemotePlay() {
        return mIsSupportRemotePlay;
    }

    public boolean isBind() {
        return mIsBind;
    }

    /**
     * Returns the channel at index 0 when any exist, without checking any channel state; null for
     * a null or empty list.
     */
    public ChannelBean getFirstActiveChannel() {
        if (getChannelNum() == 0) return null;
        return mChannelList.get(0);
    }

    /**
     * Same null-safe count as getChannelListSize.
     */
    public int getChannelNum() {
        return mChannelList == null ? 0 : mChannelList.size();
    }

    /**
     * Direct index into the list, so the index must be within 0 and getChannelNum() - 1.
     */
    public ChannelBean getChannelItem(int index) {
        return mChannelList.get(index);
    }

    public void setSelectedMask(int mask) {
        mSelectedMask = mask;
    }

    public int getSelectedMask() {
        return mSelectedMask;
    }

    /**
     * The app context resolves the cover from the device ID and mChannelID, so a channel view from
     * setBaseInfo(ChannelBean) gets that channel's cover and a full device gets the -1 one.
     */
    public String getCoverUri() {
        return IPCApplication.instance.getAppContext().devGetCoverUri(mDeviceID, mChannelID);
    }

    /**
     * A multi-sensor device reports its channels even when setExpandable(false) made isExpandable
     * false; any other device reports 0 children unless it expands.
     */
    @Override
    public int getChildCount() {
        return mChannelList != null && (isExpandable() || isSupportMultiSensor()) ? mChannelList.size() : 0;
    }

    /**
     * Returns the same list as getChannelList, possibly null, even when getChildCount reports 0.
     */
    @Override
    public List<ChannelBean> getChildren() {
        return mChannelList;
    }

    /**
     * Values for both status fields: the share status uses 0 to 2 and the deposit status uses 0, 3
     * and 4, so a value says which kind of state it is.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_SHARING = 1;
    public static final int STATUS_SHARED_FROM_OTHERS = 2;
    public static final int STATUS_DEPOSITING = 3;
    public static final int STATUS_DEPOSIT_FROM_OTHERS = 4;

    /**
     * Sets identity, online state and base capability flags from positional arguments, turning the
     * share and deposit flag pairs into the two status ints and resetting mChannelID to -1;
     * settings stored by setIPCSettingInfo and setSettingInfo are left as they were.
     */
    public void setBaseInfo(long deviceID, int type, int subType, String alias, String ip, String qrCode, String cloudDeviceID,
                            boolean isOnline, boolean isSupportOnline, boolean isNeedInputPassword, boolean isSupportPlayback,
                            boolean isSupportModuleSpecProtocol, boolean isSupportShare, boolean isSupportEvent,
                            boolean isSupportAudio, boolean isSupportMotor, boolean isSupportPtz, boolean isSupportPassengerStatistics,
                            boolean isSupportHeatMap, String SSID, boolean hasConfigWifiPassword, boolean isUnFormatSD,
                            boolean isShareFromOthers, boolean isSharing, boolean isInSharePeriod, boolean isShareEnable,
                            boolean isBind, boolean isHideInactiveChannels,
                            boolean isAlarmPushOnAtHome, boolean isAlarmPushOnOutDoor,
                            boolean isAlarmOnAtHome, boolean isAlarmOnOutDoor,
                            boolean isLenMaskAtHome, boolean isLenMaskOutDoor,
                            int deviceShare, String modelVersion,
                            boolean isSupportCloudStorage, boolean isSupportReonboarding,
                            boolean isSupportAICapability, boolean isSupportPelriNix,
                            boolean isSupportPeopleGallery, boolean isSupportPelriNixEnable,
                            boolean isSupportCorridor,
                            boolean isSupportMultiSensor, int multiSensorDeviceType, boolean isSupportPeopleGalleryEnable,
                            boolean isSupportWeather, boolean isSupportThumbDownload, boolean isSupportAudioAlarmClock,
                            boolean isMobileAccess, boolean isSupportRemotePlay, boolean isSupportSetFishEyeConfig, boolean isSupportAIPlugUpgrade,
                            boolean isSupportSpeech, boolean isDepositFrom, boolean isDepositTo, boolean isSupportDiagnose,
                            boolean isSupportDeposit, boolean isNVRFactory, boolean isSupportDoorBell,boolean isSupportDoorBellHangup,
                            boolean isSupportStorageCapability, boolean isSupportBlueTooth, boolean isSupportBroadcastAssistant, boolean isSupportDLNA,
                            boolean isInternet) {
        mDeviceID = deviceID;
        mType = type;
        mSubType = subType;
        mAlias = alias;
        mIP = ip;
        mQRCode = qrCode;
        mCloudDeviceID = cloudDeviceID;
        mIsOnline = isOnline;
        mIsSupportOnline = isSupportOnline;
        mIsNeedInputPassword = isNeedInputPassword;
        mIsSupportPlayback = isSupportPlayback;
        mIsSupportModuleSpecProtocol = isSupportModuleSpecProtocol;
        mIsSupportShare = isSupportShare;
        mIsSupportEvent = isSupportEvent;
        mIsSupportAudio = isSupportAudio;
        mIsSupportMotor = isSupportMotor;
        mIsSupportPtz = isSupportPtz;
        mIsSupportPassengerStatistics = isSupportPassengerStatistics;
        mIsSupportHeatMap = isSupportHeatMap;
        mSSID = SSID;
        mIsUnFormatSD = isUnFormatSD;
        // Shared-from-others takes precedence: if both flags are true the status becomes 2, and
        // with neither it is 0.
        if (isShareFromOthers) {
            mDeviceShareStatus = STATUS_SHARED_FROM_OTHERS;
        } else if (isSharing) {
            mDeviceShareStatus = STATUS_SHARING;
        } else {
            mDeviceShareStatus = STATUS_NORMAL;
        }
        // Deposit-from wins over deposit-to in the same way, giving 4, then 3, then 0.
        if (isDepositFrom) {
            mDeviceDepositStatus = STATUS_DEPOSIT_FROM_OTHERS;
        } else if (isDepositTo) {
            mDeviceDepositStatus = STATUS_DEPOSITING;
        } else {
            mDeviceDepositStatus = STATUS_NORMAL;
        }
        mHasConfigWifiPassword = hasConfigWifiPassword;
        mInSharePeriod = isInSharePeriod;
        mIsShareEnable = isShareEnable;
        mIsBind = isBind;
        mIsHideInactiveChannels = isHideInactiveChannels;
        // Marks the bean as a whole-device view; setBaseInfo(ChannelBean) relies on doing its own
        // assignment after this call.
        mChannelID = -1;

        mIsAlarmPushOnAtHome = isAlarmPushOnAtHome;
        mIsAlarmPushOnOutDoor = isAlarmPushOnOutDoor;
        mIsAlarmOnAtHome = isAlarmOnAtHome;
        mIsAlarmOnOutDoor = isAlarmOnOutDoor;
        mIsLenMaskAtHome = isLenMaskAtHome;
        mIsLenMaskOutDoor = isLenMaskOutDoor;
        mDeviceShare = deviceShare;
        mModelWithHWVersion = modelVersion;
        mIsSupportCloudStorage = isSupportCloudStorage;
        mIsSupportReonboarding = isSupportReonboarding;
        mIsSupportAICapability = isSupportAICapability;
        mIsSupportPelriNix = isSupportPelriNix;
        mIsSupportPeopleGallery = isSupportPeopleGallery;
        mIsSupportCorridor = isSupportCorridor;
        mPelriNixEnabled = isSupportPelriNixEnable;
        mPeopleGalleryEnabled = isSupportPeopleGalleryEnable;
        mIsSupportMultiSensor = isSupportMultiSensor;
        mMultiSensorDeviceType = multiSensorDeviceType;
        mIsSupportWeather = isSupportWeather;

        mIsSupportThumbDownload = isSupportThumbDownload;
        mIsSupportAudioAlarmClock = isSupportAudioAlarmClock;

        mIsMobileAccess = isMobileAccess;
        mIsSupportRemotePlay = isSupportRemotePlay;
        mIsSupportSetFishEyeConfig = isSupportSetFishEyeConfig;
        mIsSupportAIPlugUpgrade = isSupportAIPlugUpgrade;
        mIsSupportSpeech = isSupportSpeech;
        mIsSupportDiagnose = isSupportDiagnose;
        mIsSupportDeposit = isSupportDeposit;
        mIsNVRFactory = isNVRFactory;
        mIsSupportDoorBell = isSupportDoorBell;
        mIsSupportDoorBellHangup = isSupportDoorBellHangup;
        mIsSupportStorageCapability = isSupportStorageCapability;
        mIsSupportBlueTooth = isSupportBlueTooth;
        mIsSupportBroadcastAssistant = isSupportBroadcastAssistant;
        mIsSupportDLNA = isSupportDLNA;
        mIsInternet = isInternet;
    }

    /**
     * Turns this bean into a view of one channel: type and subtype become 0, alias, online state
     * and per-mode alarm flags come from the channel, and the status is forced to
     * shared-from-others. Because multi-sensor is passed as false and type 0 is not an NVR, the
     * result has no children.
     */
    public void setBaseInfo(ChannelBean channelBean) {
        setBaseInfo(this.getDeviceID(), 0, 0, channelBean.getAlias(), this.getIP(), this.getQRCode(), this.getCloudDeviceID(),
                channelBean.isOnline(), this.isSupportOnline(), false, this.isSupportPlayback(), this.isSupportModuleSpecProtocol(),
                false, this.isSupportEvent(), this.isSupportAudio(), this.isSupportMotor(), this.isSupportPtz(),
                this.isSupportPassengerStatistics(), this.isSupportHeatMap(), this.getSSID(), this.hasConfigWifiPassword(), false,
                true, false, channelBean.isInSharePeriod(), channelBean.isShareEnable(), this.isBind(), false,
                channelBean.getAlarmPushConfig(1),
                channelBean.getAlarmPushConfig(2),
                channelBean.getAlarmConfig(1),
                channelBean.getAlarmConfig(2),
                channelBean.getLenMaksConfig(1),
                channelBean.getLenMaksConfig(2),
                IPCApplication.instance.getAppContext().devGetDeviceBeanById(this.getDeviceID(),
                                                                           0,
                                                                           this.getChannelID()).getDeviceShare(),
                this.getModelWithHWVersion(), this.isSupportCloudStorage(), false,
                false, false, false, false,
                false, false, 0, false, false,
                false, false, false, false, false,
                false, false, false, false, false, false,
                false, false, false, this.isSupportStorageCapability(), false, false,
                false, false
        );
        // Must follow the setBaseInfo call, which resets the channel ID to -1; the arguments,
        // including the getChannelID() used for the share lookup, were evaluated before that
        // reset.
        mChannelID = channelBean.getChannelID();
    }

    /**
     * Returns 0 because the bean writes no file descriptors or other special objects into the
     * Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every parceled field in a fixed order that the Parcel constructor reads back one for
     * one; booleans become one byte, 1 for true and 0 for false, and strings may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mDeviceID);
        dest.writeInt(this.mType);
        dest.writeInt(this.mSubType);
        dest.writeString(this.mIP);
        dest.writeString(this.mAlias);
        dest.writeString(this.mSSID);
        dest.writeString(this.mQRCode);
        dest.writeString(this.mCloudDeviceID);
        dest.writeByte(this.mIsOnline ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportOnline ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsNeedInputPassword ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportModuleSpecProtocol ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportShare ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportPlayback ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportPlaybackForCloud ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportEvent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportAudio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportMicrophoneVolume ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportSpeakerVolume ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportMotor ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportPtz ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportPassengerStatistics ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportHeatMap ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsHideInactiveChannels ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsAlarmPushOnAtHome ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsAlarmPushOnOutDoor ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsAlarmOnAtHome ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsAlarmOnOutDoor ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsLenMaskAtHome ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsLenMaskOutDoor ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mDeviceShare);
        dest.writeInt(this.mMicrophoneVolume);
        dest.writeInt(this.mSpeakerVolume);
        dest.writeByte(this.mIsHeatMapOpenEnabled ? (byte) 1 : (byte) 0);
        // Written as a typed list so the constructor can rebuild it with ChannelBean.CREATOR; the
        // channels' back references are restored there through setChannelList.
        dest.writeTypedList(this.mChannelList);
        // The owner is nested as its own Parcelable, with the same flags passed down.
        dest.writeParcelable(this.mOwner, flags);
        dest.writeByte(this.mIsShareEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsUnFormatSD ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mDeviceShareStatus);
        dest.writeInt(this.mDeviceDepositStatus);
        dest.writeByte(this.mIsBind ? (byte) 1 : (byte) 0);
        dest.writeString(this.mUserName);
        dest.writeString(this.mPassword);
        dest.writeInt(this.mHttpPort);
        dest.writeString(this.mMac);
        dest.writeInt(this.mFWNewNotify);
        dest.writeString(this.mFirmwareVersion);
        dest.writeString(this.mReleaseLog);
        dest.writeString(this.mNewVersion);

        dest.writeInt(this.mBatteryDoorbellRepeaterFWNewNotify);
        dest.writeString(this.mBatteryDoorbellRepeaterFirmwareVersion);
        dest.writeString(this.mBatteryDoorbellRepeaterReleaseLog);
        dest.writeString(this.mBatteryDoorbellRepeaterNewVersion);

        dest.writeString(this.mModelWithHWVersion);
        dest.writeByte(this.mMessagePushStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mSupportLED ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mSupportTargetTrack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mSupportLocalStorage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportDeviceAlarm ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportSoundAlarm ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportLightAlarm ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportVideoDetDigitalSensibility ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mLEDStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mTargetTrackStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportTargetTrackPeopleEnhance ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mTargetTrackPeopleEnhanceEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mDeviceAlarmStatus ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mImageSwitchFlipType);
        dest.writeInt(this.mImageSwitchRotateType);
        dest.writeByte(this.mSupportMessagePush ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mRecordPlan);
        dest.writeInt(this.mRecordPlanMaxSection);
        dest.writeByte(this.mIsRecordPlanEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportRecordPlan ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportRecordTiming ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportRecordMotion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportTimingReboot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportVoiceCallMode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportFishEye ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportSmartMsgPushCapability ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsFishEyeSupportTopMode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsFishEyeSupportWallMode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsFishEyeCircle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsFishEyeCenterCalibration ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.mFishEyeInvalidPixelRatio);
        dest.writeFloat(this.mFishEyeCirlceCenterX);
        dest.writeFloat(this.mFishEyeCircleCenterY);
        dest.writeFloat(this.mFishEyeRadius);
        dest.writeByte(this.mIsSupportClientConnectionInfo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportConnectWifi ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportCondenseVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportSeparateSoundAlarm ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportSeparateLightAlarm ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportLinkageCapability ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSoundAlarmOn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsLightAlarmOn ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mMaxScheduleNum);
        dest.writeInt(this.mSensitivity);
        dest.writeInt(this.mVoiceCallMode);
        dest.writeInt(this.mDeviceAlarmVoiceType);
        dest.writeInt(this.mDeviceAlarmMode);
        dest.writeInt(this.mWDGain);
        dest.writeByte(this.mIsWideDynamicOn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportWirelessHotspot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsEnableWirelessHotspot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mHasConfigWifiPassword ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mInSharePeriod ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mInDepositPeriod ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mMediaEncryptStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportMediaEncrypt ? (byte) 1 : (byte) 0);
        dest.writeString(this.mSerialNumber);
        dest.writeInt(this.mChannelID);
        dest.writeByte(this.mIsSupportVideoMsg ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mVideoMsgEnable ? (byte) 1 : (byte) 0);

        dest.writeByte(this.mIsSupportGreeter ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mGreeterEnable ? (byte) 1 : (byte) 0);

        dest.writeByte(this.mIsSupportCloudStorage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportLensMask ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportReonboarding ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportAICapability ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportPelriNix ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportCloudPelriNix ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportPelriNixUpload ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportFaceCombine ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportPeopleGallery ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportFaceComparison ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsFaceComparisonEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsFaceComparisonWhiteMode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mPelriNixEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCloudPelriNixEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mPeopleGalleryEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportVerificationChangePwd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportCorridor ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportPersonalizedAudio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportMultiSensor ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mMultiSensorDeviceType);
        dest.writeInt(this.mFaceComparisonAlarmSource);
        dest.writeInt(this.mPelriNixMaxFamilyFaceNum);
        dest.writeByte(this.mIsSupportWeather ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mWeatherEnable ? (byte) 1 : (byte) 0);
        dest.writeString(this.mWeatherCityId);
        dest.writeByte(this.mIsSupportAIAssistant ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mAIAssistantMsgPushPlanMaxNum);
        dest.writeByte(this.mIsCloudMsgPushOn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsShortMsgPushOn ? (byte) 1 : (byte) 0);
        dest.writeString(this.mPhoneNumber);
        dest.writeByte(this.mIsSupportAudioAlarmClock ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mAudioAlarmClockNum);
        dest.writeByte(this.mIsSupportThumbDownload ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportSoundTargetTrack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mSoundTrackEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportAudioCommand ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mAudioCommandEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsMobileAccess ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportRemotePlay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportSetFishEyeConfig ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportAIPlugUpgrade ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportPeopleDetectSensibility ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportAddRegionForPPD ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportNVRAudioCapability ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportChannelTalk ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportNVRTalk ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportSpeech ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportQuickAudioPlay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportQuickAudioPlayRemoteUserDefine ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportQuickAudioPlayLocalUserDefine ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mSelectedMask);
        dest.writeString(this.mBelongedGroupId);
        dest.writeByte(this.mIsSupportLTE ? (byte) 1 : (byte) 0);
        dest.writeString(this.mDepositOwnerAccount);
        dest.writeString(this.mDepositaryAccount);
        dest.writeString(this.mDepositCode);

        dest.writeByte(this.mIsSupportOSD ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportDiagnose ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportDeposit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportDoorBell ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportDoorBellHangup ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportCheckSdLifeTime ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportStorageCapability ? (byte) 1 : (byte) 0);
        dest.writeString(this.mTesterWlanHost2gSsid);
        dest.writeByte(this.mIsNVRFactory ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportBlueTooth ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportBroadcastAssistant ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSupportDLNA ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mBroadcastAssistantEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mBlueToothEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mDLNAEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsInternet ? (byte) 1 : (byte) 0);
    }


    /**
     * Required by the Parcelable contract: createFromParcel delegates to the Parcel constructor
     * and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<DeviceBean> CREATOR = new Creator<DeviceBean>() {
        @Override
        public DeviceBean createFromParcel(Parcel source) {
            return new DeviceBean(source);
        }

        @Override
        public DeviceBean[] newArray(int size) {
            return new DeviceBean[size];
        }
    };
}
