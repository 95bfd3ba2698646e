package com.jaltatia.ipc.core;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.bean.BlueToothConnectInfo;
import com.jaltatia.ipc.bean.BlueToothInfo;
import com.jaltatia.ipc.bean.BroadcastAssistantBean;
import com.jaltatia.ipc.bean.CPEWifiScanResult;
import com.jaltatia.ipc.bean.DetectionInfoBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect;
import com.jaltatia.ipc.bean.DeviceBeanForOnboarding;
import com.jaltatia.ipc.bean.DeviceStatusBean;
import com.jaltatia.ipc.bean.DeviceWifiConnectionInfo;
import com.jaltatia.ipc.bean.MessageBean;
import com.jaltatia.ipc.bean.MusicBean;
import com.jaltatia.ipc.bean.MusicCapabilityBean;
import com.jaltatia.ipc.bean.MusicSheetBean;
import com.jaltatia.ipc.bean.ParamBean;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.bean.PushMsgBean;
import com.jaltatia.ipc.bean.RegionInfo;
import com.jaltatia.ipc.bean.ServiceMsgBean;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoSocialBean;
import com.jaltatia.ipc.bean.SheetMusicBean;
import com.jaltatia.ipc.bean.SingleMusicInfo;
import com.jaltatia.ipc.bean.UserDefineAudioBean;
import com.jaltatia.ipc.ui.album.AlbumAppApi;
import com.jaltatia.ipc.ui.devicelist.DeviceCloudApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 整个APP的上下文环境
 */
public class IPCAppContext implements AlbumAppApi, DeviceCloudApi {

    /**
     * Each native method binds by name and signature to a function in the loaded native library.
     * Renaming a method, or changing its parameter types or their order, compiles fine but breaks
     * the link. The mismatch then surfaces only when the method is first called.
     */
    private native String getErrorMessageNative(int error, long pCtx);

    private native String getPrepareErrorMessageNative(int error, long pCtx);

    private native String getEmailOfCurrentUserNative(long pCtx);

    private native String getMobileOfCurrentUserNative(long pCtx);

    /**
     * This is the only declaration here without a pCtx argument, and it returns a long. Anything
     * that stores that result must keep the full 64-bit value. Narrowing it to an int would
     * corrupt the handle.
     */
    protected native long appInitNative(String bssid, String apiServerUrl, String logServerUrl, String workPath,
                                        String clientUUID, int maxStorageSizeMb, boolean enableEncryption);

    private native int getBadgeCountNative(long pCtx);

    private native TPEditTextValidator.SanityCheckResult serviceSanityCheckNative(String userName, String eMail, String password, long pCtx);

    private native TPEditTextValidator.SanityCheckResult sanityCheckBankAccountNative(String bankAccount, long pCtx);

    private native TPEditTextValidator.SanityCheckResult sanityCheckDNSNative(String dns, long pCtx);

    private native TPEditTextValidator.SanityCheckResult sanityCheckGateWayNative(String gateWay, long pCtx);

    private native TPEditTextValidator.SanityCheckResult sanityCheckIPNative(String ip, long pCtx);

    private native TPEditTextValidator.SanityCheckResult sanityCheckNetMaskNative(String mask, long pCtx);

    private native TPEditTextValidator.SanityCheckResult sanityCheckPhoneNumberNative(String phoneNumber, long pCtx);

    private native TPEditTextValidator.SanityCheckResult sanityCheckAllPhoneNumberNative(String phoneNumber, long pCtx);

    private native TPEditTextValidator.SanityCheckResult sanityCheckPortNative(String port, long pCtx);

    private native TPEditTextValidator.SanityCheckResult sanityCheckTaxPayerNative(String taxPayer, long pCtx);

    private native TPEditTextValidator.SanityCheckResult sanityCheckWiFiNameNative(String name, long pCtx);

    /**
     * Here pCtx comes first, while many other methods take it last. The argument position differs
     * across this class and must follow each declaration exactly.
     */
    private native int serviceReqFindPasswordRegisterNative(long pCtx, String eMail, String userName, String password, String mobile, String regionCode);

    private native int serviceReqFindPasswordResetPasswordNative(long pCtx, String veriCode, String newPassword);

    private native int serviceReqFindPasswordSendVerifyCodeNative(long pCtx, String userName);

    private native int serviceReqFindPasswordCheckVerifyCodeNative(long pCtx, String userName, String verifyCode);

    private native int serviceReqFindPwdRequestResetNative(long pCtx, String emailOrMobile);

    private native String serviceOnGetTempDevicePasswordNative(long pCtx, int index);

    private native String shareGetAppDownloadUrlNative(long pCtx);

    private native String shareGenerateSocialShareUrlNative(long pCtx, String deviceMac);

    private native int setNetworkTypeNative(int connectionType, String extraInfo, long pCtx);

    private native long getAppContextPointerNative(long pCtx);

    private native long getPreviewWindowControllerNative(long pCtx);

    private native long getPlaybackWindowControllerNative(long pCtx);

    /**
     * The SSID length travels as its own argument beside the SSID string, so the caller has to
     * keep the two consistent.
     */
    private native byte[] onboardAudioWifiConfigGeneratorNative(int SSIDLength, String SSID, String pwd, String bindCode, int frequency, long pCtx);

    private native int onboardGetSpeakerTypeByQRCodeNative(long pCtx);

    private native int onboardSetQRCodeNative(String QRCode, int frequency, long pCtx);

    private native int onboardGetOnboardingTypeByQRCodeNative(long pCtx);

    private native int onboardReqScanWifiNative(long pCtx);

    private native int onboardReqStopScanNative(long pCtx);

    private native int onboardInitNative(String account, int type, int deviceQuickSetupMode, long pCtx);

    private native int onboardOnSetIPPortNative(String ip, int port, long pCtx);

    private native int onboardReqGetCPEInfoNative(long pCtx);

    private native int onboardReqGetWanStatusNative(long pCtx);

    private native int onboardReqModifyDevNameNative(String name, long pCtx);

    private native int onboardReqModifyDistanceNative(boolean isEnable, int distance, long pCtx);

    /**
     * pCtx sits in the middle of this list and logCtx near the end. Both are longs, so swapping
     * them still compiles and the mistake goes unnoticed.
     */
    private native int onboardReqModifyWanStatusNative(String cpeIP, String cpeName, String cpePwd, String cpeApn, boolean cpeIsAuto, long pCtx,
                                                      int cpeNetType, long logCtx);

    private native int onboardReqGetDeviceStatusNative(String deviceIP, int ipPort, long pCtx);

    private native DeviceStatusBean onboardOnGetDeviceStatusNative(long pCtx);

    private native int onboardOnSetPwdNative(long pCtx, String pwd);

    private native String onboardOnGetPwdNative(long pCtx);

    private native int onboardGetLedTypeByQRCodeNative(long pCtx);

    private native int onboardReqLoginNative(String account, String pwd, boolean isTempPassword, long pCtx);

    private native int onboardGetConnectStatusNative(long pCtx);

    private native int onboardReqStartAutoScanNative(long pCtx);

    private native int onboardReqSmartConfigNative(String SSID, String pwd, String cpeMac, int securityType, int expireTime, long pCtx);

    private native int onboardReqQueryConnectStatusNative(long pCtx);

    private native int onboardReqConnectWifiNative(long pCtx, String wifiSSID, String wifiPwd);

    private native int onboardGetDeviceTypeByQRCodeNative(long pCtx);

    private native ArrayList<CPEWifiScanResult> onboardGetScanedWifiListNative(long pCtx);

    private native DeviceBeanForOnboarding onboardGetDeviceBeanForOnboardingNative(long pCtx);

    private native TPEditTextValidator.SanityCheckResult onboardSSIDSanityCheckNative(String ssid, long pCtx);

    private native TPEditTextValidator.SanityCheckResult onboardWifiPwdSanityCheckNative(String pwd, int pwdType, long pCtx);

    private native ParamBean onboardGetQRCodeNative(long pCtx);

    private native int onboardCheckQRCodeNative(long pCtx, String QRCode);

    private native int onboardReqSendWifiInfoNative(Object wifiInfo, long pCtx);

    private native TPEditTextValidator.SanityCheckResult groupSanityCheckNative(String project, String 分组姓名, String groupName, long pCtx);

    private native int setAppClientInfoNative(String deviceID, String osType, String osVersion, String appVersion,
                                              String countryCode, String appType, String appName, String language, long pCtx);

    private native int setLogPathNative(String filePath, long pCtx);

    private native int requestFetchAndDiscoverRoutersNative(long pCtx, String macAddr);

    private native int optimizeAllNetworkPipesNative(long pCtx);

    /**
     * Several identifiers of different widths appear together here: channelId is a long while
     * deviceId is an int. Values must not be narrowed to fit the wrong slot.
     */
    private native int msgCancelDownloadResourceNative(long pCtx, int[] resId, int type, long channelId, int deviceId);

    private native int msgDeselectAllNative(long pCtx, String account, int deviceID);

    /**
     * The download listener is passed as a raw long address, not a Java object. It has to stay
     * valid for as long as the native side may use it.
     */
    private native int msgDownloadResourceNative(long pCtx, long pResourceDownloadListener, int deviceId, int msgId, long channelId, int extra);

    private native ArrayList<DeviceBeanForMessageSelect> msgGetDevListNative(long pCtx);

    /**
     * The date is given in seconds since the Unix epoch. A millisecond timestamp from
     * System.currentTimeMillis() must be divided by 1000 first, so 1700000000000 ms becomes
     * 1700000000.
     */
    private native int msgGetFirstIndexOfDateNative(long pCtx, String account, long secondsSinceUnixEpoch, int deviceID);

    private native MessageBean msgGetMessageAtIndexNative(long pCtx, int msgIndex);

    /**
     * This uses the same seconds-since-epoch unit as msgGetFirstIndexOfDateNative.
     */
    private native int msgGetMessageDateStateNative(long pCtx, String account, long secondsSinceUnixEpoch, int deviceID);

    private native int msgGetNumOfMessageInfoNative(long pCtx, String account, int deviceID);

    private native int msgGetSelectedCountNative(long pCtx, String account, int deviceID);

    /**
     * The message types arrive as an array together with separate int arguments. Those counts and
     * the array contents must agree with each other.
     */
    private native int msgGetUnreadMessageCountNative(long pCtx, String account, int deviceID, int[] msgTypes, int countOn, int msgType);

    private native boolean msgIsAllSelectedNative(long pCtx, String account, int deviceID);

    private native int msgReqDeleteSelectedMessagesNative(long pCtx, String account, int deviceID);

    private native int msgReqMarkSelectedMessagesNative(long pCtx, String account, boolean read, int deviceID);

    private native int msgSelectAllNative(long pCtx, String account, int deviceID);

    /**
     * select is passed as an int rather than a boolean, while msgReqMarkSelectedMessagesNative
     * takes a boolean for its flag.
     */
    private native int msgSetSelectNative(long pCtx, String account, int deviceID, int index, int select);

    private native int msgSnapshotNative(long pCtx, String account, int[] entryID, int[] deviceIDs, int OP, int listType);

    private native MessageBean msgGetLatestMessageNative(long pCtx, String account, int deviceID);

    private native boolean msgIsSyncFinishedNative(long pCtx);

    private native int friendReqAddFriendNative(long pCtx, String username, String alias);

    private native int friendReqDeleteFriendNative(long pCtx, String username);

    private native int friendReqModifyAliasNative(long pCtx, String username, String alias);

    private native int friendReqGetFriendListNative(long pCtx);

    /**
     * strPath is a long holding a native address, with pathLength beside it, rather than a Java
     * String. The caller has to supply both from the same buffer.
     */
    private native int saveHeatMapToAlbumNative(long pCtx, long deviceId, long timestamp, int channelID, int addrID, long strPath, long pathLength);

    private native ArrayList<DeviceBean> shareGetDeviceListForShareSelectNative(long pCtx);

    private native ShareInfoSocialBean shareGetSocialInfoByDeviceIDNative(long pCtx, long deviceID, int channelID);

    private native int shareReqModifySocialShareInfoNative(long pCtx, ShareInfoSocialBean socialInfoBean);

    private native int shareReqCancelSocialShareInfoNative(long pCtx, ShareInfoSocialBean bean);

    private native int shareReqAddSocialShareNative(long pCtx, ShareInfoSocialBean bean);

    private native int shareReqDeleteFriendAndShareListNative(long pCtx, String account);

    private native int shareReqHandleInvitationNative(long pCtx, int shareID, boolean isAccept);

    private native boolean shareIsShareExistNative(long pCtx, long deviceID, String account);

    private native int shareReqGetIntimateShareListByDeviceAsOwnerNative(long pCtx, String deviceID, int channelID);

    private native int shareReqGetIntimateShareListBySharerAsOwnerNative(long pCtx, String account);

    /**
     * The beans are passed as an array without a separate count. The modify variant below takes an
     * explicit beanCount instead.
     */
    private native int shareReqCancelDeviceShareInfoNative(long pCtx, boolean bDirectDelete, ShareInfoDeviceBean[] beans);

    /**
     * beanCount is passed separately from the array, so it must not exceed the array's length.
     */
    private native int shareReqModifyDeviceShareInfoNative(long pCtx, ShareInfoDeviceBean[] beans, int beanCount);

    private native int shareReqGetShareListAndFriendListNative(long pCtx, boolean isSharer);

    private native int shareReqAddDeviceShareNative(long pCtx, ShareInfoDeviceBean[] beans);

    private native int shareReqCancelShareInfoByDeviceNative(long pCtx, boolean bDirectDelete, long deviceID, int channelID);

    private native ArrayList<ShareInfoBean> shareGetShareInfoListByDeviceIDNative(long pCtx, long deviceID);

    /**
     * bDirectDelete appears across the three cancel methods that have it, always placed straight
     * after pCtx.
     */
    private native int shareReqCancelShareInfoByShareIDNative(long pCtx, boolean bDirectDelete, String[] shareIDs);

    private native ArrayList<ShareContactsBean> shareGetSharedIDsNative(long pCtx);

    private native ArrayList<ShareInfoBean> shareGetShareInfoByDeviceIDNative(long pCtx, long deviceID, int channelID, boolean isShareFrom);

    private native ShareInfoBean shareGetShareInfoByIDNative(long pCtx, int shareID);

    private native ArrayList<ShareInfoDeviceBean> shareGetShareInfoByShareIDNative(long pCtx, String account);

    private native ArrayList<ShareInfoBean> shareGetShareInfoListNative(long pCtx, boolean isSharer);

    private native ArrayList<ShareDeviceBean> shareGetShareListByDeviceNative(long pCtx);

    private native ArrayList<ShareContactsBean> shareGetShareListBySharerNative(long pCtx);

    private native int shareReqQueryListNative(long pCtx, boolean isQueryReceivedShare, boolean isDeviceShare);

    private native int shareGetIntimateShareCountByDeviceIDNative(long pCtx, long deviceID, int channelID);

    private native int shareReqChangeShareEnableStatusNative(long pCtx, String[] accounts, String[] sharedIDs, String deviceID, int channelID);

    private native ShareDeviceBean shareGetShareDeviceBeanNative(long pCtx, long deviceID, int channelID);

    /**
     * This declaration has no Native suffix. Its native binding uses this exact name, so adding
     * the suffix would break the link.
     */
    private native int shareGetUnconfirmShareCount(long pCtx);

    private native int entrustReqVerifyEntrustDevVeriCodeNative(long pCtx, String verifyCode);

    private native int serviceMsgGetNumOfMessageInfoNative(long pCtx);

    private native int serviceMsgGetSelectedCountNative(long pCtx);

    private native int serviceMsgIsAllSelectedNative(long pCtx);

    /**
     * The selection flag here is a boolean, while msgSetSelectNative takes an int.
     */
    private native int serviceMsgSetSelectNative(long pCtx, int index, boolean isSelect);

    private native int serviceMsgDeselectAllNative(long pCtx);

    private native int serviceMsgSelectAllNative(long pCtx);

    private native int serviceMsgReqMarkSelectedMsgsNative(long pCtx, boolean markRead);

    private native ServiceMsgBean serviceMsgGetMsgAtIndexNative(long pCtx, int index);

    /**
     * The message types come as arrays plus a separate int.
     */
    private native int serviceMsgSnapShotNative(long pCtx, int[] startTime, int[] countOn, int msgType);

    private native int serviceMsgReqDeleteSelectedMsgNative(long pCtx);

    /**
     * The count arguments are passed alongside the msgTypes array. msgTypeCount has to match the
     * number of valid entries in that array.
     */
    private native int serviceMsgGetUnreadCountNative(long pCtx, int count, int[] msgTypes, int msgTypeCount);

    /**
     * Like shareGetUnconfirmShareCount, this method binds by its name without a Native suffix.
     */
    private native PushMsgBean pushGetPushMsg(long pCtx, int index);

    public native int devReqSetMessagePushPlanNative(long pCtx, PlanBean planBean, long deviceID, int channelID, int listType);

    /**
     * The per-plan arrays are described by arrayLength and the channel-related data by
     * channelArrayLength. Both lengths travel as plain ints, so each must fit the arrays supplied.
     * The parallel arrays must also be ordered the same way.
     */
    public native int devReqSetMessagePushPlanForChannelsNative(long pCtx, long deviceID, int[] apiTypeArray, int[] planTypeArray, int[] vodActionArray,
                                                                int[] preDetectActionArray, int[] eventActionArray, int[] weekDayArray, int arrayLength,
                                                                int[] startTimeHoursArray, int[] startTimeMinutesArray, int channelArrayLength);

    public native DetectionInfoBean devGetDetectionInfoNative(long pCtx, long deviceID, int channelID, int type);

    public native int devReqGetDetectionInfosNative(long pCtx, int type, long deviceID, int channelID, int listType);

    /**
     * isNewCredential is an int flag placed among string arguments.
     */
    public native int devReqSetPasswordNative(long pCtx, int channelID, String oldAuth, int isNewCredential, String newUsername, String newPassword);

    public native int devReqSetDeviceIPNative(long pCtx, long deviceID, int channelID, int listType, String ip);

    private native int localAlbumReqLoadDataNative(long pCtx);

    private native int localAlbumReqGetNumberOfItemInSectionNative(long pCtx, int section);

    private native int localAlbumReqGetNumberOfItemInAllSectionsNative(long pCtx);

    private native int localAlbumReqGetNumberOfSectionNative(long pCtx);

    private native String localAlbumReqGetPathNative(long pCtx, int section, int index);

    private native boolean localAlbumReqIsPhotoNative(long pCtx, int section, int index);

    private native int localAlbumReqGetDurationNative(long pCtx, int section, int index);

    /**
     * Converts a flat album index into a section/index pair, returned as an int array.
     * localAlbumTransformFromSectionToIndexNative performs the reverse mapping.
     */
    public native int[] localAlbumTransformFromIndexToSectionNative(long pCtx, int index);

    public native int localAlbumTransformFromSectionToIndexNative(long pCtx, int section, int index);

    public native int localAlbumSetExportPathNative(long pCtx, String path);

    /**
     * The sections and indexes arrays are read position by position as pairs, so they need equal
     * lengths.
     */
    public native int localAlbumExportItemsNative(long pCtx, int[] sections, int[] indexes, boolean isSaveToAlbum);

    public native int localAlbumExportItemsByFilePathNative(long pCtx, String[] filePaths, boolean isSaveToAlbum);

    public native int localAlbumGetExportPhotoNumNative(long pCtx);

    public native int localAlbumGetExportVideoNumNative(long pCtx);

    public native int localAlbumCancelExportNative(long pCtx, int index);

    /**
     * The section and index arrays form pairs in the same way as in localAlbumExportItemsNative.
     */
    private native int localAlbumReqDeleteItemsNative(long pCtx, int[] section, int[] index);

    /**
     * pAVFrame is a native frame address that the native side fills in. Java cannot check it, so
     * the frame must stay allocated during the call.
     */
    private native int localAlbumReqGetAVFrameNative(long pCtx, int section, int index, int iFrameSeqNum, long pAVFrame);

    private native int localAlbumGetAVFrameAtPathNative(long pCtx, String path, long pAVFrame);

    private native int localAlbumReqGetDisplayModeNative(long pCtx, int section, int index);

    private native int localAlbumReqGetInstallModeNative(long pCtx, int section, int index);

    /**
     * The picture arrives as a raw long buffer address plus its length in bytes, not as a Java
     * array. The buffer must stay valid until the call returns.
     */
    private native int localAlbumReqSaveCallRecordImageNative(long pCtx, long pictureBuffer, int bufferLength, String savePath, long deviceID, int channelID);

    /**
     * This follows the same buffer-address and length convention as
     * localAlbumReqSaveCallRecordImageNative. heightGreaterThanWidth is passed as an int, not a
     * boolean.
     */
    private native int localAlbumReqSaveMessageImageNative(long pCtx, long pictureBuffer, int bufferLength, String savePath, long messageID, long timeStamp, int resourceID, int heightGreaterThanWidth, int listType);

    private native int localAlbumReqGetSectionDateNative(long pCtx, int section);

    private native String localAlbumGetCloudDeviceIDNative(long pCtx, int section, int index);

    private native int localAlbumGetCloudChannelIDNative(long pCtx, int section, int index);

    private native long localAlbumGetCloudTimeStampNative(long pCtx, int section, int index);

    public native String localAlbumGetMediaNameNative(long pCtx, int section, int index);

    public native long localAlbumGetMediaCreateTimeNative(long pCtx, int section, int index);

    public native int[] localAlbumGetTopDisplayModesNative(long pCtx, int section, int index);

    public native float localAlbumGetCircleCenterXNative(long pCtx, int section, int index);

    public native float localAlbumGetCircleCenterYNative(long pCtx, int section, int index);

    public native float localAlbumGetRadiusNative(long pCtx, int section, int index);

    public native int localAlbumGetCenterCalibrationNative(long pCtx, int section, int index);

    public native int localAlbumGetVideoTypeCircleNative(long pCtx, int section, int index);

    public native int[] localAlbumGetWallDisplayModesNative(long pCtx, int section, int index);

    public native long localAlbumGetMediaOSDTimeNative(long pCtx, int section, int index);

    private native long localAlbumGetMediaOSDStartTimeNative(long pCtx, int section, int index);

    private native long localAlbumGetMediaOSDEndTimeNative(long pCtx, int section, int index);

    public native float localAlbumGetInvalidPixelRatioNative(long pCtx, int section, int index);

    private native boolean localAlbumIsCloudIndexMediaNative(long pCtx, int section, int index);

    /**
     * fileIndex picks one file within a multi-file item, in the same way as in
     * localAlbumGetMultiFilePathNative.
     */
    private native boolean localAlbumIsFishEyeMediaNative(long pCtx, int section, int index, int fileIndex);

    private native int localAlbumGetMultiFileTypeNative(long pCtx, int section, int index);

    private native boolean localAlbumIsSupportMultiFileNative(long pCtx, int section, int index);

    private native int localAlbumGetMediaIsCondenceNative(long pCtx, int section, int index);

    private native String localAlbumGetMultiFilePathNative(long pCtx, int section, int index, int fileIndex);

    private native int localAlbumGetMediaSubTypeNative(long pCtx, int section, int index);

    private native boolean isDetectionSupportPeopleEnhanceNative(long pCtx, long devId, int channelId, int precisionLevel, int detectionType);

    private native boolean isNVRChannelSupportNative(long pCtx, long devId, int channelId, int capaPortId, int cloudChnId);

    public native PlanBean devGetDeviceAlarmPlanNative(long pCtx, long devId, int chId);

    public native int devReqGetMsgAlarmPlanAndEventEnablesNative(long pCtx, long devId, int chId, int prmId);

    private native SingleMusicInfo getMusicPlayerStatusNative(long pCtx, long deviceID, int channelID);

    /**
     * itemCount is passed apart from regionInfoList and must fit the list's size.
     */
    public native int devReqSetDetectionRegionInfoNative(long pCtx, long devID, int channelID, ArrayList<RegionInfo> regionInfoList, int regionInfoStructType, int detectionType, int itemCount);

    public native ArrayList<RegionInfo> devGetDetectionRegionInfoNative(long pCtx, long devID, int channelID, int detectionType, int regionInfoStructType);

    public native int devReqSetMsgPushEventTypeSwitchNative(long pCtx, long deviceID, int channelID, int eventType, int switchStatus, int listType);

    public native int devReqGetMsgPushInfosNative(long pCtx, long deviceID, int channelID, int apiVersion);
    /**
     * messageTypeArray is passed without a separate length argument.
     */
    public native int devReqDoAIAssistantControlUploadActionNative(long pCtx, long deviceID, int channelID, int apiVersion, int[] messageTypeArray, int listType);

    public native int devReqSetDeviceAlarmPlanNative(long pCtx, PlanBean planBean, long deviceID, int channelID, int listType);

    public native int devReqSetDeviceAlarmEnabledNative(long pCtx, long deviceID, int channelID, int alarmType, int alarmEnabled);

    private native int fileManagerReqDelFilesNative(long pCtx, String[] path);

    /**
     * The size is returned as a long, so large totals are not cut to 32 bits.
     */
    private native long fileManagerReqDelFilesSizeNative(long pCtx, String path);

    public native int devReqDoManualAlarmNative(long pCtx, long deviceID, int channelID, int state);

    public native int devReqSetDeviceAlarmModeOrSoundTypeNative(long pCtx, long deviceID, int channelID, int mode, int ability, int enableType);

    public native int devReqSetMsgAlarmSeparateModeNative(long pCtx, long devID, int channel, int type, int prm1, int prm2);

    public native int devReqSetSmartEventAlarmModeNative(long pCtx, long devID, int chID, int evt, int bIsOpen, int result, int prm1);

    public native int devReqSetSmartEventAlarmAudioTypeOrPlayTimesNative(long pCtx, long devID, int chID, int evt, int prm, int result, int prm1, int prm2);

    private native BlueToothInfo getBlueToothInfoNative(long pCtx, long deviceID, int channelID);

    private native BlueToothConnectInfo getBlueToothConnectInfoNative(long pCtx, long deviceID, int channelID);

    /**
     * The channel is chID, while deviceID here is an int field inside the device info. It is
     * separate from devID, the long device handle.
     */
    public native int devReqSetChmDeviceInfoNative(long pCtx, long devID, int chID, int evt, String deviceInfoID,
                                                   int deviceID, String deviceName, String deviceType, String deviceVersion,
                                                   String deviceStatus, String channelStatus);

    public native int devReqSetNightVisionTypeNative(long pCtx, long deviceID, int channelID, int param1, int param2);

    public native int devReqGetWifiConnectionInfoNative(long pCtx, long deviceID, int channelID);

    public native DeviceWifiConnectionInfo devGetWifiConnectionInfoNative(long pCtx, long deviceID, int channelID);

    public native String devGetDeviceOfflineTimeNative(long pCtx, long devID, int chID);

    private native BroadcastAssistantBean getBroadcastAssistantDataNative(long pCtx, long deviceID, int channelID);

    private native MusicCapabilityBean getMusicCapabilityDataNative(long pCtx, long deviceID, int channelID);

    private native ArrayList<SheetMusicBean> getSheetMusicListNative(long pCtx, long deviceID, int channelID);

    private native ArrayList<MusicSheetBean> getMusicSheetListNative(long pCtx, long deviceID, int channelID);

    private native ArrayList<MusicBean> getMusicListNative(long pCtx, long deviceID, int channelID);

    private native String getUsernameNative(long pCtx);

    public native int devReqGetClientConnectionInfosNative(long pCtx, long deviceID, int channelID);

    public native int devReqGetNumOfClientConnectionInfosNative(long pCtx, long deviceID, int channelID);

    public native int devReqGetUserDefAudioAlarmListNative(long pCtx, long devId, int chId, int prmId);

    public native List<UserDefineAudioBean> devGetUserDefAudioAlarmListNative(long pCtx, long devId, int chId);

    public native int devReqModifyUserDefAudioNameNative(long pCtx, long devId, int chId, int audioId, String audioName, int groupId);

    /**
     * audioIds sits between devId and chId, so its argument order differs from the neighbouring
     * audio methods.
     */
    public native int devReqDeleteUserDefAudiosNative(long pCtx, long devId, int[] audioIds, int chId, int prmId);

    public native int devReqTestUserDefAudioAlarmNative(long pCtx, long devId, int chId, int audioId, int groupId);

    /**
     * filterTime is a long, and its unit follows the native side.
     */
    private native int pelriNixHasItemInfoOnDateNative(long pCtx, long filterTime,
                                                          int faceType, String faceId);
    /**
     * Returns the interval as an int array read from state already held by the native side.
     * devReqGetCondenseVideoIntervalNative is the related request.
     */
    public native int[] devGetCondenseVideoIntervalNative(long pCtx, long devID, int channelID);
    public native int devReqGetCondenseVideoIntervalNative(long pCtx, long devID, int channelID);
    public native PlanBean devReqGetMessagePushPlanNative(long pCtx, long devID, int channelID);

}
