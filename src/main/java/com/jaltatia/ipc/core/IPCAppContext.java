package com.jaltatia.ipc.core;

import androidx.annotation.NonNull;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.CouponBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceOfflineAlarmBean;
import com.jaltatia.ipc.bean.FlowCardInfoBean;
import com.jaltatia.ipc.bean.FlowCardUpgradeableItemBean;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.IPCAppVersionInfo;
import com.jaltatia.ipc.bean.IPCWindowConfig;
import com.jaltatia.ipc.bean.ParamBean;
import com.jaltatia.ipc.bean.PlaybackEventBean;
import com.jaltatia.ipc.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.ipc.bean.PushToWeChatBean;
import com.jaltatia.ipc.bean.TaskInfo;
import com.jaltatia.ipc.bean.UserBean;
import com.jaltatia.ipc.ui.album.AlbumAppApi;
import com.jaltatia.ipc.ui.devicelist.DeviceCloudApi;

import common.foundation.util.CacheDirProvider;
import common.foundation.util.DisplayUtils;

import common.event.bus.AppEventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CallRecordBean;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.bean.DeviceStatusBean;
import com.jaltatia.ipc.bean.FeedbackProblemBean;
import com.jaltatia.ipc.bean.OblaVikChartPointModel;
import com.jaltatia.ipc.bean.TerminalInfo;
import com.jaltatia.ipc.bean.TerminalLoginLogBean;
import com.jaltatia.ipc.bean.VisitAlarmConfigBean;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import com.jaltatia.ipc.bean.AIPlugBean;
import com.jaltatia.ipc.bean.BusinessShareDeviceBean;
import com.jaltatia.ipc.bean.CloudStorageRecordBean;
import com.jaltatia.ipc.bean.CloudVoiceConfigBean;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.bean.ReceiptAddressProvinceBean;
import com.jaltatia.ipc.bean.ReceiptBean;
import com.jaltatia.ipc.bean.ReceiptDeliveryBean;
import com.jaltatia.ipc.bean.ServeTransBean;
import com.jaltatia.ipc.bean.AlarmAudioTypeCapabilityBean;
import com.jaltatia.ipc.bean.AudioAlarmClockPlanBean;
import com.jaltatia.ipc.bean.AudioLibAudioFileBean;
import com.jaltatia.ipc.bean.CPEInfo;
import com.jaltatia.ipc.bean.CameraDisplayProbeDeviceBean;
import com.jaltatia.ipc.bean.ChmVersionInfo;
import com.jaltatia.ipc.bean.ChnCodecStatus;
import com.jaltatia.ipc.bean.ChnConnStatus;
import com.jaltatia.ipc.bean.ChnNetworkStatus;
import com.jaltatia.ipc.bean.ChnOSDStatus;
import com.jaltatia.ipc.bean.ChnRecordStatus;
import com.jaltatia.ipc.bean.ChnSecurityStatus;
import com.jaltatia.ipc.bean.CloudVoiceBean;
import com.jaltatia.ipc.bean.CloudVoiceEntryBean;
import com.jaltatia.ipc.bean.DetectionInfoBean;
import com.jaltatia.ipc.bean.DeviceClientConnectionBean;
import com.jaltatia.ipc.bean.DeviceLTEBaseInfoBean;
import com.jaltatia.ipc.bean.DeviceLTEStatusInfoBean;
import com.jaltatia.ipc.bean.DeviceVideoOSDCapability;
import com.jaltatia.ipc.bean.DoorbellCapabilityBean;
import com.jaltatia.ipc.bean.DoorbellSettingBean;
import com.jaltatia.ipc.bean.FaceComparisonGroupInfo;
import com.jaltatia.ipc.bean.FirmwareStatus;
import com.jaltatia.ipc.bean.GreeterBean;
import com.jaltatia.ipc.bean.HardDiskCapabilityStatus;
import com.jaltatia.ipc.bean.HardDiskDisconnectStatus;
import com.jaltatia.ipc.bean.HardDiskStatus;
import com.jaltatia.ipc.bean.HardDiskUnformatStatus;
import com.jaltatia.ipc.bean.IPCDeviceForPreview;
import com.jaltatia.ipc.bean.IPCDisplayConfigInfo;
import com.jaltatia.ipc.bean.IPCMotorCapabilityBean;
import com.jaltatia.ipc.bean.IPCPresetParam;
import com.jaltatia.ipc.bean.InfraredDetectionBean;
import com.jaltatia.ipc.bean.InfraredDetectionCapability;
import com.jaltatia.ipc.bean.IpConflictStatus;
import com.jaltatia.ipc.bean.LampBean;
import com.jaltatia.ipc.bean.LineCrossingDetectRegionInfo;
import com.jaltatia.ipc.bean.LinkageCapabilityBean;
import com.jaltatia.ipc.bean.MonitorStatus;
import com.jaltatia.ipc.bean.MultiSensorLinkageBean;
import com.jaltatia.ipc.bean.NVRAddMultiCamerasResult;
import com.jaltatia.ipc.bean.NVRAudioCapabilityBean;
import com.jaltatia.ipc.bean.NetworkStatus;
import com.jaltatia.ipc.bean.PanoramaMultiPointRecordBean;
import com.jaltatia.ipc.bean.RecordPlanBean;
import com.jaltatia.ipc.bean.RegionInfo;
import com.jaltatia.ipc.bean.TPLINKIDStatus;
import com.jaltatia.ipc.util.TimeUtils;
import java.util.Comparator;
import com.jaltatia.ipc.bean.DeviceBeanFromOnvif;
import com.jaltatia.ipc.bean.DevicePtzConfig;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.DeviceVideoCapabilityBean;
import com.jaltatia.ipc.bean.DeviceVideoInfoBean;
import com.jaltatia.ipc.bean.DeviceVideoOSDInfo;
import com.jaltatia.ipc.bean.DeviceWifiConnectionInfo;
import com.jaltatia.ipc.bean.IPCPathTourInfo;
import com.jaltatia.ipc.bean.IPCScanTour;
import com.jaltatia.ipc.bean.IPCTourInfo;
import com.jaltatia.ipc.bean.PassengerFlowSetting;
import com.jaltatia.ipc.bean.PeopleAttrCapabilityBean;
import com.jaltatia.ipc.bean.PeopleFilterBean;
import com.jaltatia.ipc.bean.PeopleGalleryBean;
import com.jaltatia.ipc.bean.PlaybackScaleBean;
import com.jaltatia.ipc.bean.PresetBean;
import com.jaltatia.ipc.bean.PtzZoomMultipleBean;
import com.jaltatia.ipc.bean.RebootInfoBean;
import com.jaltatia.ipc.bean.SettingAlarmTimeBean;
import com.jaltatia.ipc.bean.SmartPlaybackCapability;
import com.jaltatia.ipc.bean.OblaVikStatusModel;
import com.jaltatia.ipc.bean.SupplyTimePlanBean;
import com.jaltatia.ipc.bean.TesterIPCameraPowerInfo;
import com.jaltatia.ipc.bean.UserDefineAudioBean;
import com.jaltatia.ipc.bean.WanStatus;
import common.util.log.Logger;
import com.jaltatia.applibs.TPHeatMapGeneratorJNI;
import com.jaltatia.ipc.bean.DoorbellRingScheduleBean;
import com.jaltatia.ipc.bean.GreeterLine;
import com.jaltatia.ipc.bean.BlueToothConnectInfo;
import com.jaltatia.ipc.bean.BlueToothInfo;
import com.jaltatia.ipc.bean.BroadcastAssistantBean;
import com.jaltatia.ipc.bean.CloudStorageDownloadItem;
import com.jaltatia.ipc.bean.CloudThumbnailInfo;
import com.jaltatia.ipc.bean.DepositDeviceBean;
import com.jaltatia.ipc.bean.DepositErrorBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.bean.MusicBean;
import com.jaltatia.ipc.bean.MusicCapabilityBean;
import com.jaltatia.ipc.bean.MusicSheetBean;
import com.jaltatia.ipc.bean.SheetMusicBean;
import com.jaltatia.ipc.bean.SingleMusicInfo;
import com.jaltatia.media.jni.TPAVFrame;
import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.ipc.bean.CPEWifiScanResult;
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect;
import com.jaltatia.ipc.bean.DeviceBeanForOnboarding;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.MessageBean;
import com.jaltatia.ipc.bean.PushMsgBean;
import com.jaltatia.ipc.bean.ServiceMsgBean;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoSocialBean;

/**
 * Java facade over the native app context. Almost every public method forwards to a native call
 * and passes mNativeContextPointer, so that pointer must stay valid for as long as any method may
 * be called.
 */
public class IPCAppContext implements AlbumAppApi, DeviceCloudApi {
    private static final String TAG = IPCAppContext.class.getSimpleName();

    /**
     * This field initializer runs before the constructor body, so IPCApplication.instance must
     * already be set when an IPCAppContext is created. The static block below has finished loading
     * the libraries before this native call runs. The three file-directory arguments share one
     * root, and the last two add the "/DCIM/TP_LINK" and "/filecache" subpaths.
     */
    protected long mNativeContextPointer = appInitNative(
            IPCApplication.instance.getFilesDir().getAbsolutePath(),
            IPCApplication.instance.getFilesDir().getAbsolutePath(),
            IPCApplication.instance.getFilesDir().getAbsolutePath() + "/DCIM/TP_LINK",
            CacheDirProvider.getCacheRoot(IPCApplication.instance).getAbsolutePath() + "/filecache",
            DisplayUtils.getScreenWidth(IPCApplication.instance),
            DisplayUtils.getScreenHeight(IPCApplication.instance),
            DisplayUtils.getScreenDensity(IPCApplication.instance)
    );
    private AppEventBus mEventBus = new AppEventBus();
    public int mLoadSessionId;

    /**
     * Cached wrappers around native window-controller pointers. Each stays null until its getter
     * first receives a nonzero pointer, and after that the same instance is returned for the life
     * of this object.
     */
    private WindowController mWindowControllerPreview = null;
    private WindowController mWindowControllerPlayback = null;

    /**
     * Holds the request ID of the pending newest-version check. postAppEvent compares it against
     * the error argument to choose the bus call. Integer.MIN_VALUE means no check is pending, and
     * only an event with that exact error value would match.
     */
    public int mCheckNewestAppVersionID = Integer.MIN_VALUE;

    static {
        //加载动态库
        System.loadLibrary("c++_shared");
        // The libraries load in dependency order. c++_shared and the codec libraries come first so
        // that TPMediaKit and IPCAppContextJNI can resolve their symbols. Moving the JNI library
        // earlier would make its load fail.
        System.loadLibrary("avutil-55");
        System.loadLibrary("avcodec-57");
        System.loadLibrary("swscale-4");
        System.loadLibrary("swresample-2");
        System.loadLibrary("TPMediaKit");
        System.loadLibrary("IPCAppContextJNI");
    }

    public IPCAppContext() {
        // Runs after the field initializers, so mNativeContextPointer is already set when client
        // info is pushed to the native side.
        setAppClientInfo();
    }

    /**
     * Modifies the returned device list in place. For each NVR, it drops every channel that is not
     * in the group, and also drops hidden channels when excludeHiddenDevs is true. Non-NVR devices
     * and NVRs with a null or empty channel list pass through unchanged.
     */
    private ArrayList<DeviceBean> devGetGroupDeviceListWithFilter(String groupName, boolean excludeHiddenDevs) {
        ArrayList<DeviceBean> devList = devGetGroupDeviceList(groupName);

        for (DeviceBean device : devList) {
            if (device.isNVR()) {
                ArrayList<ChannelBean> channelList = device.getChannelList();
                if (channelList != null && channelList.size() != 0) {
                    // Removal goes through the Iterator because removing from channelList inside a
                    // for-each loop would throw ConcurrentModificationException.
                    Iterator<ChannelBean> it = channelList.iterator();
                    while (it.hasNext()) {
                        ChannelBean channel = it.next();
                        if ((excludeHiddenDevs && channel.isHidden()) || !channel.isInGroup()) {
                            it.remove();
                        }
                    }

                    // A shared NVR that is left with exactly one child takes that child's info as
                    // its own base info. For example, if a share had three channels and two were
                    // filtered out, the device shows the remaining channel.
                    if (device.isShareFromOthers() && device.getChildCount() == 1) {
                        device.setBaseInfo((ChannelBean) device.getChildren().get(0));
                    }
                }
            }
        }

        return devList;
    }

    private String getIpAddress() {
        // Uses the login IP while logged in and the local IP otherwise.
        return appIsLogin() ? DisplayUtils.getLoginIpAddress(IPCApplication.instance)
                : DisplayUtils.getLocalIpAddress(IPCApplication.instance);
    }

    /**
     * The checks are case-sensitive contains() tests, taken in this order, and the first match
     * wins. "wifi" gives 2, "2G" gives 3, "3G" gives 4, "4G" gives 5, "none" gives 0, and anything
     * else gives 1. For example, "WIFI" matches nothing and returns 1. A null name throws
     * NullPointerException.
     */
    public static int getNetworkTypeByName(String mNetWorkName) {
        return mNetWorkName.contains("wifi") ? 2
                : mNetWorkName.contains("2G") ? 3
                : mNetWorkName.contains("3G") ? 4
                : mNetWorkName.contains("4G") ? 5
                : mNetWorkName.contains("none") ? 0
                : 1;
    }

    public int AppConfigCleanPasswordAndTokenOfSpecifiedAccount(String account) {
        return AppConfigCleanPasswordAndTokenOfSpecifiedAccountNative(mNativeContextPointer, account);
    }

    public int AppConfigDeleteLoginHistory(String account) {
        return AppConfigDeleteLoginHistoryNative(mNativeContextPointer, account);
    }

    public int[] AppConfigGetAppVersionRemind() {
        return AppConfigGetAppVersionRemindNative(mNativeContextPointer);
    }

    public boolean AppConfigGetAutoLogin() {
        return AppConfigGetAutoLoginNative(mNativeContextPointer);
    }

    public boolean AppConfigGetBiometricSetting(String account) {
        return AppConfigGetBiometricSettingNative(account, mNativeContextPointer);
    }

    public String AppConfigGetBizToken() {
        return AppConfigGetBizTokenNative(mNativeContextPointer);
    }

    public ParamBean AppConfigGetCellularUsageRemind() {
        return AppConfigGetCellularUsageRemindNative(mNativeContextPointer);
    }

    public List<UserBean> AppConfigGetCloudLoginHistory() {
        return AppConfigGetCloudLoginHistoryNative(mNativeContextPointer);
    }

    public String AppConfigGetCloudToken() {
        return AppConfigGetCloudTokenNative(mNativeContextPointer);
    }

    public int AppConfigGetDecodeMode() {
        return AppConfigGetDecodeModeNative(mNativeContextPointer);
    }

    public boolean AppConfigGetDetectDiskRemind(long devID) {
        return AppConfigGetDetectDiskRemindNative(devID, mNativeContextPointer);
    }

    public boolean AppConfigGetDevUpgradeRemind(long devID, int channelID, String version) {
        return AppConfigGetDevUpgradeRemindNative(devID, channelID, version, mNativeContextPointer);
    }

    public boolean AppConfigGetDownloadSuccessRemind() {
        return AppConfigGetDownloadSuccessRemindNative(mNativeContextPointer);
    }

    @NonNull
    public String AppConfigGetFindPwdPhoneNum() {
        String phoneNum = AppConfigGetFindPwdPhoneNumNative(mNativeContextPointer);
        // Maps a null from the native side to "" so the @NonNull contract holds.
        return phoneNum == null ? "" : phoneNum;
    }

    public int AppConfigGetFishEyeIPCInstallStyle(long devID) {
        return AppConfigGetFishEyeIPCInstallStyleNative(devID, mNativeContextPointer);
    }

    public int AppConfigGetFishEyeStatus(long devID, int channelID) {
        return AppConfigGetFishEyeStatusNative(devID, channelID, mNativeContextPointer);
    }

    public ParamBean AppConfigGetGroupSetting() {
        return AppConfigGetGroupSettingNative(mNativeContextPointer);
    }

    public boolean AppConfigGetHasNewFileInLocalAlbum() {
        // Only a native value of exactly 1 counts as true. Any other value, including 2 or -1,
        // reads as false.
        return AppConfigGetHasNewFileInLocalAlbumNative(mNativeContextPointer) == 1;
    }

    public int AppConfigGetManualAlarmCountDownEndTime(long devID, int channelID) {
        return AppConfigGetManualAlarmCountDownEndTimeNative(devID, channelID, mNativeContextPointer);
    }

    public String AppConfigGetPassword() {
        return AppConfigGetPasswordNative(mNativeContextPointer);
    }

    public IPCWindowConfig AppConfigGetPlaybackWindowConfig() {
        return AppConfigGetPlaybackWindowConfigNative(mNativeContextPointer);
    }

    public boolean AppConfigGetPresetRemind(long devID) {
        return AppConfigGetPresetRemindNative(devID, mNativeContextPointer);
    }

    public IPCWindowConfig AppConfigGetPreviewWindowConfig(boolean flag) {
        // The boolean travels to the native side as 1 or 0.
        return AppConfigGetPreviewWindowConfigNative(mNativeContextPointer, flag ? 1 : 0);
    }

    public boolean AppConfigGetServiceRemind(String key) {
        return AppConfigGetServiceRemindNative(key, mNativeContextPointer);
    }

    public int AppConfigSetListType(int listType) {
        return AppConfigSetListTypeNative(listType, mNativeContextPointer);
    }

    public boolean AppConfigShouldAlertUpgrade(long devID, int channelID) {
        return AppConfigShouldAlertUpgradeNative(devID, channelID, mNativeContextPointer);
    }

    public int AppConfigUpdateAppVersionRemind(int versionCode, boolean remind) {
        return AppConfigUpdateAppVersionRemindNative(versionCode, remind, mNativeContextPointer);
    }

    public int AppConfigUpdateBiometricSetting(String account, boolean enabled) {
        return AppConfigUpdateBiometricSettingNative(account, enabled, mNativeContextPointer);
    }

    public int AppConfigUpdateCellularUsageRemind(boolean remind, int value) {
        return AppConfigUpdateCellularUsageRemindNative(remind, value, mNativeContextPointer);
    }

    public int AppConfigUpdateDecodeMode(int decodeMode) {
        return AppConfigUpdateDecodeModeNative(mNativeContextPointer, decodeMode);
    }

    public int AppConfigUpdateDetectDiskRemind(boolean remind, long devID) {
        return AppConfigUpdateDetectDiskRemindNative(remind, devID, mNativeContextPointer);
    }

    public int AppConfigUpdateDevUpgradeRemind(long devID, int channelID, String version, boolean remind) {
        return AppConfigUpdateDevUpgradeRemindNative(devID, channelID, version, remind, mNativeContextPointer);
    }

    public int AppConfigUpdateDeviceNeedUpgradeAppRemind(boolean remind, int value) {
        return AppConfigUpdateDeviceNeedUpgradeAppRemindNative(remind, value, mNativeContextPointer);
    }

    public int AppConfigUpdateDownloadSuccessRemind(boolean remind) {
        return AppConfigUpdateDownloadSuccessRemindNative(remind, mNativeContextPointer);
    }

    public int AppConfigUpdateFindPwdPhoneNum(String phoneNum) {
        return AppConfigUpdateFindPwdPhoneNumNative(phoneNum, mNativeContextPointer);
    }

    public int AppConfigUpdateFishEyeIPCInstallStyle(int installStyle, long devID) {
        return AppConfigUpdateFishEyeIPCInstallStyleNative(installStyle, devID, mNativeContextPointer);
    }

    public int AppConfigUpdateGroupSetting(boolean enabled, String groupID) {
        // A null groupID returns -1 without calling the native side.
        if (groupID == null) {
            return -1;
        }
        return AppConfigUpdateGroupSettingNative(enabled, groupID, mNativeContextPointer);
    }

    public int AppConfigUpdateHasNewFileInLocalAlbum(boolean hasNewFile) {
        // Encodes the flag as 1 or 0, which is the same encoding
        // AppConfigGetHasNewFileInLocalAlbum reads back.
        if (hasNewFile) {
            return AppConfigUpdateHasNewFileInLocalAlbumNative(1, mNativeContextPointer);
        }
        return AppConfigUpdateHasNewFileInLocalAlbumNative(0, mNativeContextPointer);
    }

    public int AppConfigUpdateIsAuthenticationCompleted(boolean completed, long devID) {
        return AppConfigUpdateIsAuthenticationCompletedNative(completed, devID, mNativeContextPointer);
    }

    public long AppConfigUpdateManualAlarmCountDownEndTime(long devID, long endTime, int channelID) {
        return AppConfigUpdateManualAlarmCountDownEndTimeNative(devID, endTime, channelID, mNativeContextPointer);
    }

    public int AppConfigUpdatePresetRemind(boolean remind, long devID) {
        return AppConfigUpdatePresetRemindNative(remind, devID, mNativeContextPointer);
    }

    public int AppConfigUpdateServiceRemind(String key, boolean remind) {
        return AppConfigUpdateServiceRemindNative(key, remind, mNativeContextPointer);
    }

    public int DevReqTurnOffSimpleMode(final long devID, final int channelID) {
        return devReqTurnOffSimpleModeNative(mNativeContextPointer, devID, channelID);
    }

    public int OnboardReqConnectWifi(String ssid, String password) {
        return onboardReqConnectWifiNative(mNativeContextPointer, ssid, password);
    }

    public TPEditTextValidator.SanityCheckResult SanityCheckDNS(String dns) {
        return sanityCheckDNSNative(dns, mNativeContextPointer);
    }

    public TPEditTextValidator.SanityCheckResult SanityCheckGateWay(String gateway) {
        return sanityCheckGateWayNative(gateway, mNativeContextPointer);
    }

    public TPEditTextValidator.SanityCheckResult SanityCheckWifiName(String wifiName) {
        return sanityCheckWiFiNameNative(wifiName, mNativeContextPointer);
    }

    public int ShareGetUnconfirmShareCount() {
        return shareGetUnconfirmShareCount(mNativeContextPointer);
    }

    public int aiAssistantReqTransferSingleService(String serviceID, String srcDeviceID, int srcChannelID,
            String dstDeviceID, int dstChannelID) {
        // All the cloudAI* and aiAssistant methods pass the constant 5 as the last argument. The
        // flow-card calls pass 8 when creating an order and 10 when upgrading. Keep each family on
        // its own constant.
        return cloudReqTransferSingleServiceNative(mNativeContextPointer, serviceID, srcDeviceID, srcChannelID,
                dstDeviceID, dstChannelID, 5);
    }

    public int albumClearCalendarList(long devID, int listType) {
        return albumClearCalendarListNative(mNativeContextPointer, devID, listType);
    }

    public int albumDeleteAllAlbums(int listType) {
        return albumDeleteAllAlbumsNative(mNativeContextPointer, listType);
    }

    public PlaybackEventBean albumGetEventInMediaList(long devID, int channelID, int listType, long timestamp) {
        return albumGetEventInMediaListNative(mNativeContextPointer, devID, channelID, listType, timestamp);
    }

    public int[] albumGetEventType(long devID, int listType) {
        return albumGetEventTypeNative(mNativeContextPointer, devID, listType);
    }

    public int[] albumGetEventTypeExceptTypes(long devID, int listType, int[] exceptTypes) {
        // exceptTypes must be non-null, because its length is read before the native call. An
        // empty array passes a count of 0.
        return albumGetEventTypeExceptTypesNative(mNativeContextPointer, devID, listType, exceptTypes,
                exceptTypes.length);
    }

    public int albumGetEventTypeNum(long devID, int listType) {
        return albumGetEventTypeNumNative(mNativeContextPointer, devID, listType);
    }

    public List<PlaybackSearchVideoItemInfo> albumGetItemInfoForSpecifiedType(long devID, int listType,
            int[] channelIDs, int[] eventTypes, int searchType) {
        // albumGetItemNumForInquiredChannels runs first, and its result is passed in as the item
        // count. channelIDs must be non-null.
        return albumGetItemInfoForSpecifiedTypeNative(mNativeContextPointer, devID, listType,
                albumGetItemNumForInquiredChannels(devID, listType, channelIDs), channelIDs, channelIDs.length,
                eventTypes, searchType);
    }

    public int albumGetItemNumForInquiredChannels(long devID, int listType, int[] channelIDs) {
        // The array length is passed next to the array for the native side. A null channelIDs
        // throws before any native call.
        return albumGetItemNumForInquiredChannelsNative(mNativeContextPointer, devID, listType, channelIDs,
                channelIDs.length);
    }

    public long albumGetMediaListEndTimeInDeviceBuffer(long devID, int channelID, int listType) {
        return albumGetMediaListEndTimeInDeviceBufferNative(mNativeContextPointer, devID, channelID, listType);
    }

    public List<PlaybackSearchVideoItemInfo> albumGetMediaListForChannel(long devID, int channelID, int listType) {
        return albumGetMediaListForChannelNative(mNativeContextPointer, devID, channelID, listType);
    }

    public long albumGetMediaListStartTimeInDeviceBuffer(long devID, int channelID, int listType) {
        return albumGetMediaListStartTimeInDeviceBufferNative(mNativeContextPointer, devID, channelID, listType);
    }

    public double[] albumGetPassengerFlowAverageNumber(long devID, int channelID, long startTime, long endTime,
            int flowType, int timeUnit) {
        return albumGetPassengerFlowAverageNumberNative(mNativeContextPointer, devID, channelID, startTime, endTime,
                flowType, timeUnit);
    }

    public long albumGetPassengerFlowInfoLastUpdateTime(long devID, int channelID, int flowType) {
        return albumGetPassengerFlowInfoLastUpdateTimeNative(mNativeContextPointer, devID, channelID, flowType);
    }

    public long[] albumGetPassengerFlowTotalNumber(long devID, int channelID, long startTime, long endTime,
            int flowType, int timeUnit) {
        return albumGetPassengerFlowTotalNumberNative(mNativeContextPointer, devID, channelID, startTime, endTime,
                flowType, timeUnit);
    }

    // the native side takes the date in seconds
    public boolean albumHasItemInfoOnDate(long devID, long dateMillis, int channelID, int listType, int eventType) {
        // The millisecond value is truncated toward zero. For example, 1,700,000,123,456 ms
        // becomes 1,700,000,123 s, and the sub-second part is lost.
        return albumHasItemInfoOnDateNative(mNativeContextPointer, devID, dateMillis / 1000L, channelID, listType,
                eventType);
    }

    // the native side takes the time range in seconds
    public int albumReqInquireCalendar(long devID, int[] channelIDs, long startTimeMillis, long endTimeMillis,
            int listType, int eventType) {
        // Both ends are truncated the same way. A range from 1,999 ms to 5,001 ms becomes 1 s to 5
        // s.
        return albumReqInquireCalendarNative(mNativeContextPointer, devID, channelIDs, startTimeMillis / 1000L,
                endTimeMillis / 1000L, listType, eventType);
    }

    public int albumReqInquireMediaList(long devID, int listType, long startTime, long endTime, int[] channelIDs,
            int[] eventTypes, int[] subTypes) {
        // channelIDs, eventTypes and subTypes must all be non-null, because each one's length is
        // read here. Unlike the calendar call, startTime and endTime are passed through without
        // conversion.
        return albumReqInquireMediaListNative(mNativeContextPointer, devID, listType, startTime, endTime, channelIDs,
                channelIDs.length, eventTypes, eventTypes.length, subTypes, subTypes.length);
    }

    public int albumReqInquirePassengerFlow(long devID, int[] channelIDs, long startTime, long endTime, int flowType,
            int timeUnit, boolean refresh) {
        // The refresh flag is encoded as 1 or 0. channelIDs must be non-null.
        return albumReqInquirePassengerFlowNative(mNativeContextPointer, devID, channelIDs, channelIDs.length,
                startTime, endTime, flowType, timeUnit, refresh ? 1 : 0);
    }

    public int appCancelHandlerTask(final int[] taskIDs) {
        return appCancelHandlerTaskNative(taskIDs, mNativeContextPointer);
    }

    public int appCancelTask(int taskID) {
        return appCancelTaskNative(taskID, mNativeContextPointer);
    }

    public int appClearFileCache() {
        return appReqClearFileCacheNative(mNativeContextPointer);
    }

    public int appConnectivityChanged() {
        return appConnectivityChangedNative(mNativeContextPointer);
    }

    public long appCreateCloudStorageDataSource(final String cloudUserName, final String user, final int accountType) {
        return appCreateCloudStorageDataSourceNative(mNativeContextPointer, cloudUserName, user, accountType);
    }

    public String appGetAgreementURL() {
        return appGetAgreementURLNative(mNativeContextPointer);
    }

    public TaskInfo appGetTaskInfo(int taskID) {
        return appGetTaskInfoNative(mNativeContextPointer, taskID);
    }

    public String appGetTechnicalAssistanceTel() {
        return appGetTechnicalAssistanceTelNative(mNativeContextPointer);
    }

    public boolean appIsLogin() {
        return appIsLoginNative(mNativeContextPointer);
    }

    public boolean appIsStarted() {
        return appIsStartedNative(mNativeContextPointer);
    }

    public void appRelease() {
        // The window controllers are deinitialized first, while the native context is still alive,
        // and only then is the native context released. Either controller may be null if it was
        // never created.
        if (mWindowControllerPreview != null) {
            mWindowControllerPreview.deInit();
        }
        if (mWindowControllerPlayback != null) {
            mWindowControllerPlayback.deInit();
        }
        appReleaseNative(mNativeContextPointer);
    }

    public int appReqChangeMode(boolean isOffline) {
        return appReqChangeModeNative(isOffline, mNativeContextPointer);
    }

    public int appReqStart(boolean isAutoLogin) {
        return appReqStartNative(isAutoLogin, mNativeContextPointer);
    }

    public int appReqStop() {
        return appReqStopNative(mNativeContextPointer);
    }

    public int appReqTestServer() {
        return appReqTestServerNative(mNativeContextPointer);
    }

    public ArrayList<CloudStorageServiceInfo> cloudAIGetServiceInfos(String deviceID, int channelID) {
        return cloudStorageGetServiceInfosNative(mNativeContextPointer, deviceID, channelID, 5);
    }

    public int cloudAIReqCreateOrder(CloudStorageOrderBean order) {
        return cloudStorageReqCreateOrderNative(mNativeContextPointer, order, 5);
    }

    public int cloudAIReqGetServiceInfo(String deviceID, int channelID) {
        return cloudStorageReqGetServiceInfoNative(mNativeContextPointer, deviceID, channelID, 5);
    }

    public int cloudAIReqGetServiceList(String deviceID, int channelID, boolean refresh) {
        return cloudStorageReqGetServiceListByPageNative(mNativeContextPointer, deviceID, channelID, refresh, 5);
    }

    public int cloudAIReqGetTransferedDevicesByPage(boolean refresh) {
        return cloudStorageReqGetTransferedDevicesByPageNative(mNativeContextPointer, refresh, 5);
    }

    public int cloudAIReqOpenProbationService(String deviceID, int channelID, int productID) {
        return cloudStorageReqOpenProbationServiceNative(mNativeContextPointer, deviceID, channelID, productID, 5);
    }

    public int cloudAIReqTransferServices(String srcDeviceID, int srcChannelID, String dstDeviceID,
            int dstChannelID) {
        return cloudReqTransferServicesNative(mNativeContextPointer, srcDeviceID, srcChannelID, dstDeviceID,
                dstChannelID, 5);
    }

    public int cloudCancelCheckWifiStrength(int taskID) {
        return cloudCancelCheckWifiStrengthNative(taskID, mNativeContextPointer);
    }

    public ArrayList<FlowCardUpgradeableItemBean> cloudFlowCardGetUpgradeableList() {
        return cloudFlowCardGetUpgradeableListNative(mNativeContextPointer);
    }

    public int cloudFlowCardReqAddToCard(CloudStorageOrderBean order) {
        return cloudFlowCardReqAddToCardNative(mNativeContextPointer, order);
    }

    public int cloudFlowCardReqCreateOrder(CloudStorageOrderBean order) {
        return cloudStorageReqCreateOrderNative(mNativeContextPointer, order, 8);
    }

    public int cloudFlowCardReqUpgradeService(CloudStorageOrderBean order, String iccid) {
        return cloudServiceReqUpgradeServiceNative(mNativeContextPointer, order, iccid, 10);
    }

    public int cloudFlowCardReqUpgradeableList() {
        return cloudFlowCardReqUpgradeableListNative(mNativeContextPointer);
    }

    public String cloudGetCloudStorageConfigPath() {
        return cloudGetCloudStorageConfigPathNative(mNativeContextPointer);
    }

    public ArrayList<CouponBean> cloudGetCoupons() {
        return cloudGetCouponsNative(mNativeContextPointer);
    }

    public CloudStorageServiceInfo cloudGetCurServiceInfo(String deviceID, int channelID, int serviceType) {
        CloudStorageServiceInfo info = cloudStorageGetCurServiceInfoNative(mNativeContextPointer, deviceID,
                channelID, serviceType);
        // Stamps the requested serviceType onto the returned info, so callers see the type they
        // asked for. A null result from the native side throws NullPointerException here.
        info.setServiceType(serviceType);
        return info;
    }

    public FollowedPersonBean cloudGetCurrentVisitor() {
        return cloudGetCurrentVisitorNative(mNativeContextPointer);
    }

    public DeviceOfflineAlarmBean cloudGetDeviceOfflineAlarmConfig(String deviceID) {
        return cloudGetDeviceOfflineAlarmConfigNative(mNativeContextPointer, deviceID);
    }

    public ArrayList<CloudStorageServiceInfo> cloudGetDeviceServiceInfos(int serviceType) {
        return cloudStorageGetDeviceServiceInfosNative(mNativeContextPointer, serviceType);
    }

    public String cloudGetFindPwdUrl() {
        return cloudGetFindPwdUrlNative(mNativeContextPointer);
    }

    public String cloudGetFirmwareUpgradeConfigPath() {
        return cloudGetFirmwareUpgradeConfigPathNative(mNativeContextPointer);
    }

    public FlowCardInfoBean cloudGetFlowCardInfo(String deviceID) {
        return cloudGetFlowCardInfoNative(mNativeContextPointer, deviceID);
    }

    public ArrayList<FollowedPersonBean> cloudGetLatestVisitorList() {
        return cloudGetLatestVisitorListNative(mNativeContextPointer);
    }

    public IPCAppVersionInfo cloudGetNewestAppVersionInfo() {
        return cloudGetNewestAppVersionInfoNative(mNativeContextPointer);
    }

    public PushToWeChatBean cloudGetPushToWeChatBean(long devID, int channelID) {
        return cloudGetPushToWeChatBeanNative(mNativeContextPointer, devID, channelID);
    }

/*
 * Java front for the native cloud layer. Every call passes mNativeContextPointer, so these methods
 * need that pointer to be set before use. The cloudReq methods return an int, and the cloudGet
 * methods return objects or values straight from native.
 */

    public ArrayList<CallRecordBean> cloudGetRingHistoryList() {
        return cloudGetRingHistoryListNative(mNativeContextPointer);
    }

    public String cloudGetRouterConfigPath() {
        return cloudGetRouterConfigPathNative(mNativeContextPointer);
    }

    public ArrayList<OblaVikChartPointModel> cloudGetOblaVikMonitorDataByType(String deviceID, int monitorDataType) {
        return cloudGetOblaVikMonitorDataByTypeNative(mNativeContextPointer, deviceID, monitorDataType);
    }

    public TerminalInfo cloudGetTerminalInfoByUUID(String terminalUUID) {
        return cloudGetTerminalInfoByUUIDNative(terminalUUID, mNativeContextPointer);
    }

    public ArrayList<TerminalInfo> cloudGetTerminalInfoList() {
        return cloudGetTerminalInfoListNative(mNativeContextPointer);
    }

    public List<TerminalLoginLogBean> cloudGetTerminalLoginLogs() {
        return cloudGetTerminalLoginLogsNative(mNativeContextPointer);
    }

    public String cloudGetThirdPartyShopLinkByProductType(int productType) {
        return cloudGetThirdPartyShopLinkByProductTypeNative(mNativeContextPointer, productType);
    }

    public VisitAlarmConfigBean cloudGetVisitAlarmConfig() {
        return cloudGetVisitAlarmConfigNative(mNativeContextPointer);
    }

    public ArrayList<CloudStorageEvent> cloudGetVisitHistoryList() {
        return cloudGetVisitHistoryListNative(mNativeContextPointer);
    }

    /**获取给ui用的数据
     * 将访客记录按相对基准时间的小时数分组
     * key 分组标题
     * value 该分组下的记录
     * @return
     */
    public ArrayList<CloudStorageRecordGroupInfo> cloudGetVisitHistoryListForUI(long todayStart) {
        //基准时间对应的日历
        Calendar todayStartTime = DisplayUtils.toCalendar(todayStart);
        //最终返回的分组结果
        ArrayList<CloudStorageRecordGroupInfo> resultArray = new ArrayList<>();

        //从native中取出来的返回集
        ArrayList<CloudStorageEvent> nativeResultArrayList = cloudGetVisitHistoryList();

        // Sorting comes first because LinkedHashMap keeps insertion order. Groups are therefore
        // ordered by the first event that falls in each hour, following CloudStorageEvent's own
        // ordering. The list from native is sorted in place.
        Collections.sort(nativeResultArrayList);

        // With no events the method returns an empty list, not null.
        if (!nativeResultArrayList.isEmpty()) {

            //hour分桶
            LinkedHashMap<String, ArrayList<CloudStorageEvent>> bucket = new LinkedHashMap<>();

            // The group title comes from the whole hours between the event start and todayStart.
            // For example, an event 9,000,000 ms after todayStart gives 9000000 / 1000 / 3600 = 2.
            // Long division truncates toward zero, so an event 30 minutes before todayStart also
            // gives 0. It then shares a title with events in the first hour after todayStart.
            long tempItemStartTimeStamp;

            // The title is built with the default locale and the
            // cloud_storage_list_group_formatter string. Events in the same hour therefore get
            // equal titles, and equal titles are what put them in one bucket.
            String title;

            //从native中获取出来的原始数据集
            for (CloudStorageEvent currItem : nativeResultArrayList) {
                //单条记录的开始时间
                tempItemStartTimeStamp = currItem.getStartTimeStamp();
                //分组的时间
                title = String.format(Locale.getDefault(), IPCApplication.instance.getString(R.string.cloud_storage_list_group_formatter), (tempItemStartTimeStamp - todayStartTime.getTimeInMillis()) / 1000 / 3600);

                // The first event for a title creates that title's list. Later events with the
                // same title are appended, so each list keeps the order of the sorted input.
                if (bucket.containsKey(title)) {
                    bucket.get(title).add(currItem);
                } else {
                    ArrayList<CloudStorageEvent> temp = new ArrayList<>();
                    temp.add(currItem);
                    bucket.put(title, temp);
                }
            }

            //将分组装桶的结果转换为接口需要的形式
            if (!bucket.isEmpty()) {
                // The key set of a LinkedHashMap iterates in insertion order, so groups come out
                // in the order the sorted events first reached them.
                Set<String> set = bucket.keySet();
                for (String key : set) {
                    // Each bucket was filled from the already sorted list, so its members are in
                    // order already. This sort uses the same comparator, so that order does not
                    // change.
                    Collections.sort(bucket.get(key));
                    // The group takes the bucket's list itself, not a copy.
                    resultArray.add(new CloudStorageRecordGroupInfo(key, bucket.get(key)));
                }
            }
        }
        return resultArray;
    }


    public FollowedPersonBean cloudGetVisitorById(String account) {
        return cloudGetVisitorByIdNative(mNativeContextPointer, account);
    }

    public ArrayList<FollowedPersonBean> cloudGetVisitorList() {
        return cloudGetVisitorListNative(mNativeContextPointer);
    }

    public ArrayList<FollowedPersonBean> cloudGetVisitorListOfComparisonType(int type) {
        return cloudGetVisitorListOfComparisonTypeNative(mNativeContextPointer, type);
    }

    public String cloudGetWifiPassword() {
        return cloudGetWifiPasswordNative(mNativeContextPointer);
    }

    public String cloudGetWifiSsid() {
        return cloudGetWifiSsidNative(mNativeContextPointer);
    }

    public boolean cloudHasVisitEventOnDate(String date) {
        return cloudHasVisitEventOnDateNative(mNativeContextPointer, date);
    }

    public boolean cloudIsCurrentTerminalBound() {
        return cloudIsCurrentTerminalBoundNative(mNativeContextPointer);
    }

    public boolean cloudIsTerminalBindEnable() {
        return cloudIsTerminalBindEnableNative(mNativeContextPointer);
    }

    public int cloudOnGetDevIsNVR(int deviceID) {
        return cloudOnGetDevIsNVRNative(deviceID, mNativeContextPointer);
    }

    public DeviceStatusBean cloudOnGetDeviceStatusByBarCode(int i) {
        return cloudOnGetDeviceStatusByBarCodeNative(i, mNativeContextPointer);
    }

    public ArrayList<FeedbackProblemBean> cloudOnGetFeedbackQuestionList() {
        return cloudOnGetFeedbackQuestionListNative(mNativeContextPointer);
    }

    public int cloudReqAddDeviceGroup(String name) {
        return cloudReqAddDeviceGroupNative(name, mNativeContextPointer);
    }

    public int cloudReqAddEmail(String pswd, String mail, String code) {
        return cloudReqAddEmailNative(pswd, mail, code, mNativeContextPointer);
    }

    public int cloudReqAddMobile(String pswd, String phone, String code) {
        return cloudReqAddMobileNative(pswd, phone, code, mNativeContextPointer);
    }

    public int cloudReqAddVisitorsIntoComparison(String deviceID, int HPchannelID, String[] visitorList, int comparisonType, boolean fromHistory) {
        return cloudReqAddVisitorsIntoComparisonNative(mNativeContextPointer, deviceID, HPchannelID, visitorList, comparisonType, fromHistory);
    }

    public int cloudReqAddWatchedVistors(String deviceID, int HPchannelID, String[] vistorList, boolean fromHistory) {
        return cloudReqAddWatchedVistorsNative(mNativeContextPointer, deviceID, HPchannelID, vistorList, fromHistory);
    }

    public int cloudReqBindWeChat(String password, int accountType, String username) {
        return cloudReqBindWeChatNative(mNativeContextPointer, password, accountType, username);
    }

    public int cloudReqCancelWatchedVisitors(String deviceID, int HPchannelID, String[] visitorList, boolean fromHistory) {
        return cloudReqCancelWatchedVisitorsNative(mNativeContextPointer, deviceID, HPchannelID, visitorList, fromHistory);
    }

    public int cloudReqChangeOfflineMsgButton(String deviceID, boolean state) {
        return cloudReqChangeOfflineMsgButtonNative(mNativeContextPointer, deviceID, state);
    }

    public int cloudReqChangeOfflineMsgConfig(String deviceID, DeviceOfflineAlarmBean offlineConfig) {
        return cloudReqChangeOfflineMsgConfigNative(mNativeContextPointer, deviceID, offlineConfig);
    }

    public int cloudReqCheckCloudStorageFirmware(long deviceID, int devType) {
        return cloudReqCheckCloudStorageFirmwareNative(mNativeContextPointer, deviceID, devType);
    }

    public int cloudReqCheckEmailVC4MobileAdd(String username, String code) {
        return cloudReqCheckEmailVC4MobileAddNative(username, code, mNativeContextPointer);
    }

    public int cloudReqCheckMobileVC4EmailAdd(String phone, String code) {
        return cloudReqCheckMobileVC4EmailAddNative(phone, code, mNativeContextPointer);
    }

    public int cloudReqCheckNewestAppVersion() {
        // The app version is passed before the client id here. cloudReqPostAppInfo passes them the
        // other way round, client id first. Each call has to match the order of its own native
        // method.
        return cloudReqCheckNewestAppVersionNative(DisplayUtils.getAppVersion(IPCApplication.instance), DisplayUtils.getClientId(IPCApplication.instance), mNativeContextPointer);
    }

    public int cloudReqCheckRegisterVerifyCode(String userName, String code) {
        return cloudReqCheckRegisterVerifyCodeNative(userName, code, mNativeContextPointer);
    }

    public int cloudReqCheckResetPasswordVerifyCode(String username, String code) {
        return cloudReqCheckResetPasswordVerifyCodeNative(username, code, mNativeContextPointer);
    }

    public int cloudReqCheckWifiStrength(int wifiDeviceNumber) {
        return cloudReqCheckWifiStrengthNative(wifiDeviceNumber, mNativeContextPointer);
    }

    public int cloudReqCleanAllRingHistoryList(String deviceID, int HPchannelID) {
        return cloudReqCleanAllRingHistoryListNative(mNativeContextPointer, deviceID, HPchannelID);
    }

    public int cloudReqDeleteDeviceGroup(String facility) {
        return cloudReqDeleteDeviceGroupNative(facility, mNativeContextPointer);
    }

    public int cloudReqDeleteRingHistoryList(String deviceID, int HPchannelID, int linkaction, long[] checkedList) {
        return cloudReqDeleteRingHistoryListNative(mNativeContextPointer, deviceID, HPchannelID, linkaction, checkedList);
    }

    public int cloudReqDeleteVisitHistories(String deviceID, int HPchannelID, long[] checkedList) {
        return cloudReqDeleteVisitHistoriesNative(mNativeContextPointer, deviceID, HPchannelID, checkedList);
    }

    public int cloudReqDeleteVisitor(String deviceID, int HPchannelID, String account) {
        return cloudReqDeleteVisitorNative(mNativeContextPointer, deviceID, HPchannelID, account);
    }

    public int cloudReqDeleteVisitorsFromComparison(String deviceID, int HPchannelID, String[] visitorList, int comparisonType, boolean fromHistory) {
        return cloudReqDeleteVisitorsFromComparisonNative(mNativeContextPointer, deviceID, HPchannelID, visitorList, comparisonType, fromHistory);
    }

    public int cloudReqDisableTerminalBind(String username, String code) {
        return cloudReqDisableTerminalBindNative(username, code, mNativeContextPointer);
    }

    public int cloudReqEnableTerminalBind(String session) {
        // Only the session is passed from Java. The second native argument is always null from
        // this method.
        return cloudReqEnableTerminalBindNative(session, null, mNativeContextPointer);
    }

    public int cloudReqExchangeCoupons(int fromType, ArrayList<CouponBean> couponList) {
        // The coupon count is taken from couponList.size(), so couponList must not be null. An
        // empty list sends a count of 0.
        return cloudReqExchangeCouponsNative(mNativeContextPointer, fromType, couponList, couponList.size());
    }

    public int cloudReqGetAIAssistantMsgImgUrls(String deviceID, int HPchannelID, long[] checkedList) {
        // A null checkedList is allowed. It is passed through as null with a count of 0, and
        // otherwise the count is the array length.
        return cloudReqGetAIAssistantMsgImgUrlsNative(mNativeContextPointer, deviceID, HPchannelID, checkedList, checkedList == null ? 0 : checkedList.length);
    }

    public int cloudReqGetAIAssistantPushMobilephoneNumber(String deviceID, int HPchannelID) {
        return cloudReqGetAIAssistantPushMobilephoneNumberNative(mNativeContextPointer, deviceID, HPchannelID);
    }

    public int cloudReqGetAIAssistantPushOnOff(String deviceID, int HPchannelID) {
        return cloudReqGetAIAssistantPushOnOffNative(mNativeContextPointer, deviceID, HPchannelID);
    }

    public int cloudReqGetAccountStatus(String username) {
        return cloudReqGetAccountStatusNative(username, mNativeContextPointer);
    }

    public int cloudReqGetAllVisitHistories(String deviceID, int HPchannelID, long timeBefore, long timeAfter, boolean needThumbnail) {
        return cloudReqGetAllVisitHistoriesNative(mNativeContextPointer, deviceID, HPchannelID, timeBefore, timeAfter, needThumbnail);
    }

    public int cloudReqGetBindStatus(String code, int pagerType) {
        return cloudReqGetBindStatusNative(mNativeContextPointer, code, pagerType);
    }

    public int cloudReqGetCloudCyveNixComparisonInfo(String deviceID, long timestamp, int HPchannelID, int comparisonType) {
        return cloudReqGetCloudCyveNixComparisonInfoNative(mNativeContextPointer, deviceID, timestamp, HPchannelID, comparisonType);
    }

    public int cloudReqGetCouponCount(int couponScene, int[] couponIDs) {
        return cloudReqGetCouponCountNative(mNativeContextPointer, couponScene, couponIDs);
    }

    public int cloudReqGetCoupons(int couponScene, int[] couponIDs) {
        return cloudReqGetCouponsNative(mNativeContextPointer, couponScene, couponIDs);
    }

    public int cloudReqGetDeviceAlarmConfig(int HPchannelID, String deviceID) {
        return cloudReqGetDeviceAlarmConfigNative(HPchannelID, deviceID, mNativeContextPointer);
    }

    public int cloudReqGetDeviceStatusByQRCode(String str, int i) {
        return cloudReqGetDeviceStatusByQRCodeNative(str, i, mNativeContextPointer);
    }

    public int cloudReqGetEmailVC4EmailAdd(String username, String pswd, String mail) {
        return cloudReqGetEmailVC4EmailAddNative(username, pswd, mail, mNativeContextPointer);
    }

    public int cloudReqGetEmailVC4MobileAdd(String email) {
        return cloudReqGetEmailVC4MobileAddNative(email, mNativeContextPointer);
    }

    public int cloudReqGetFeedbackQuestionList(String region, String language) {
        return cloudReqGetFeedbackQuestionListNative(region, language, mNativeContextPointer);
    }

    public int cloudReqGetFlowCardInfo(String deviceID) {
        return cloudReqGetFlowCardInfoNative(mNativeContextPointer, deviceID);
    }

    public int cloudReqGetHistoryCalenderForSingle(String deviceID, int HPchannelID, String startDate, String endDate, String HPtimeZone, boolean needAcceptor) {
        return cloudReqGetHistoryCalenderForSingleNative(mNativeContextPointer, deviceID, HPchannelID, startDate, endDate, HPtimeZone, needAcceptor);
    }

    public int cloudReqGetHistoryCountForSingle(String deviceID, int HPchannelID, String HPtimeZone) {
        return cloudReqGetHistoryCountForSingleNative(mNativeContextPointer, deviceID, HPchannelID, HPtimeZone);
    }

    public int cloudReqGetHistoryCountForSingleAtDate(String deviceID, int HPchannelID, String date, String HPtimeZone) {
        return cloudReqGetHistoryCountForSingleAtDateNative(mNativeContextPointer, deviceID, HPchannelID, date, HPtimeZone);
    }

    public int cloudReqGetMobileVC4EmailAdd(String phone) {
        return cloudReqGetMobileVC4EmailAddNative(phone, mNativeContextPointer);
    }

    public int cloudReqGetMobileVC4MobileAdd(String username, String pswd, String phone) {
        return cloudReqGetMobileVC4MobileAddNative(username, pswd, phone, mNativeContextPointer);
    }

    public int cloudReqGetMobileVC4TerminalBind(String code, String session) {
        return cloudReqGetMobileVC4TerminalBindNative(code, session, mNativeContextPointer);
    }

    public int cloudReqGetMobileVC4TerminalBindDisable(String code) {
        return cloudReqGetMobileVC4TerminalBindDisableNative(code, mNativeContextPointer);
    }

    public int cloudReqGetMobileVC4TerminalBindEnable(String pswd) {
        return cloudReqGetMobileVC4TerminalBindEnableNative(pswd, mNativeContextPointer);
    }

    public int cloudReqGetMsgPushOnOff(String deviceID, int HPchannelID) {
        return cloudReqGetMsgPushOnOffNative(mNativeContextPointer, deviceID, HPchannelID);
    }

    public int cloudReqGetOfflineMsgConfig(String deviceID) {
        return cloudReqGetOfflineMsgConfigNative(mNativeContextPointer, deviceID);
    }

    public int cloudReqGetPlatformInfo(String deviceID) {
        return cloudReqGetPlatformInfoNative(mNativeContextPointer, deviceID);
    }

    public int cloudReqGetPublicAccountInfo(String deviceID, int HPchannelID) {
        return cloudReqGetPublicAccountInfoNative(mNativeContextPointer, deviceID, HPchannelID);
    }

    public int cloudReqGetQrcodeByDeviceID(String deviceID) {
        return cloudReqGetQrcodeByDeviceIDNative(mNativeContextPointer, deviceID);
    }

    public int cloudReqGetRingAlarmConfig(String deviceID, int HPchannelID) {
        return cloudReqGetRingAlarmConfigNative(mNativeContextPointer, deviceID, HPchannelID);
    }

    public int cloudReqGetRingHistoryCountOfDate(String deviceID, int HPchannelID, String HPtimeZone) {
        return cloudReqGetRingHistoryCountOfDateNative(mNativeContextPointer, deviceID, HPchannelID, HPtimeZone);
    }

    public int cloudReqGetRingHistoryList(String deviceID, int HPchannelID, long timeBefore, long timeAfter) {
        return cloudReqGetRingHistoryListNative(mNativeContextPointer, deviceID, HPchannelID, timeBefore, timeAfter);
    }

    public int cloudReqGetRouterConfigPath() {
        return cloudReqGetRouterConfigPathNative(mNativeContextPointer);
    }

    public int cloudReqGetOblaVikMonitorData(String deviceID, long timeBefore, long timeAfter, int HPchannelID) {
        return cloudReqGetOblaVikMonitorDataNative(mNativeContextPointer, deviceID, timeBefore, timeAfter, HPchannelID);
    }

    public int cloudReqGetTerminalBindFeatureEnable() {
        return cloudReqGetTerminalBindFeatureEnableNative(mNativeContextPointer);
    }

    public int cloudReqGetTerminalInfo() {
        return cloudReqGetTerminalInfoNative(mNativeContextPointer);
    }

    public int cloudReqGetTerminalInfoList() {
        return cloudReqGetTerminalInfoListNative(mNativeContextPointer);
    }

    public int cloudReqGetTerminalLoginLogs() {
        return cloudReqGetTerminalLoginLogsNative(mNativeContextPointer);
    }

    public int cloudReqGetThirdPartyShopLinkList(int[] menuList) {
        return cloudReqGetThirdPartyShopLinkListNative(mNativeContextPointer, menuList);
    }

    public int cloudReqGetTransferAvailableTargetDevices(List<String> deviceIDs, int[] HPchannelIDs, int page, int count, boolean needAll) {
        // The native call gets deviceIDs.size() as a count, so deviceIDs must not be null.
        return cloudReqGetTransferAvailableTargetDevicesNative(mNativeContextPointer, deviceIDs, HPchannelIDs, deviceIDs.size(), count, needAll);
    }

    public int cloudReqGetUpgradePackageInfo(String deviceID, int requestVersion, String name) {
        return cloudReqGetUpgradePackageInfoNative(mNativeContextPointer, deviceID, requestVersion, name);
    }

    public int cloudReqGetVisitAlarmConfig(String deviceID, int HPchannelID) {
        return cloudReqGetVisitAlarmConfigNative(mNativeContextPointer, deviceID, HPchannelID);
    }

    public int cloudReqGetVisitHistoriesForSingle(String deviceID, int HPchannelID, String HPtimeZone, long timeBefore, long timeAfter, boolean needThumbnail) {
        return cloudReqGetVisitHistoriesForSingleNative(mNativeContextPointer, deviceID, HPchannelID, HPtimeZone, timeBefore, timeAfter, needThumbnail);
    }

    public int cloudReqGetVisitorCountAtDate(String deviceID, int HPchannelID, String HPtimeZone, boolean needAcceptor) {
        return cloudReqGetVisitorCountAtDateNative(mNativeContextPointer, deviceID, HPchannelID, HPtimeZone, needAcceptor);
    }

    public int cloudReqGetLandeBexCalendar(String deviceID, int HPchannelID, String HPtimeZone, String orientation, boolean isFirstRequest) {
        return cloudReqGetLandeBexCalendarNative(mNativeContextPointer, deviceID, HPchannelID, HPtimeZone, orientation, isFirstRequest);
    }

    public int cloudReqGetLandeBexCountAtDate(String deviceID, int HPchannelID, String date) {
        return cloudReqGetLandeBexCountAtDateNative(mNativeContextPointer, deviceID, HPchannelID, date);
    }

    public int cloudReqGetVisitorInfo(String deviceID, int HPchannelID, String personID, boolean needDes) {
        return cloudReqGetVisitorInfoNative(mNativeContextPointer, deviceID, HPchannelID, personID, needDes);
    }

    public int cloudReqGetVisitorList(String deviceID, int HPchannelID, boolean needDescription, boolean needThumbnail, boolean needCover) {
        return cloudReqGetVisitorListNative(mNativeContextPointer, deviceID, HPchannelID, needDescription, needThumbnail, needCover);
    }

    public int cloudReqGetVisitorListFromHistory(String deviceID, int HPchannelID, boolean needDescription) {
        return cloudReqGetVisitorListFromHistoryNative(mNativeContextPointer, deviceID, HPchannelID, needDescription);
    }

    public int cloudReqGetVisitorListFromHistoryForDate(String deviceID, int HPchannelID, String date, boolean needDescription) {
        return cloudReqGetVisitorListFromHistoryForDateNative(mNativeContextPointer, deviceID, HPchannelID, date, needDescription);
    }

    public int cloudReqGetVisitorsForComparisonType(String deviceID, int HPchannelID, int comparisonType, boolean needDes) {
        return cloudReqGetVisitorsForComparisonTypeNative(mNativeContextPointer, deviceID, HPchannelID, comparisonType, needDes);
    }

    public int cloudReqGetWeChatUserInfo(String account, int pagerType, String code) {
        return cloudReqGetWeChatUserInfoNative(mNativeContextPointer, account, pagerType, code);
    }

    public int cloudReqGetWifiSettings(String deviceID, String tplinkcloudTimeZone) {
        return cloudReqGetWifiSettingsNative(mNativeContextPointer, deviceID, tplinkcloudTimeZone);
    }

    public int cloudReqLogin(String strName, String strKey, boolean isMailBox, String timeZone) {
        // The mailbox flag becomes an int for native, 1 for true and 0 for false. The third native
        // argument is always null from this method.
        return cloudReqLoginNative(strName, strKey, null, isMailBox ? 1 : 0, timeZone, mNativeContextPointer);
    }

    public int cloudReqLogout() {
        return cloudReqLogoutNative(mNativeContextPointer);
    }

    public int cloudReqMergeVisitors(ArrayList<String> candidates, String host, int HPchannelID) {
        // The candidate count comes from candidates.size(), so candidates must not be null.
        return cloudReqMergeVisitorsNative(mNativeContextPointer, candidates, candidates.size(), host, HPchannelID);
    }

    public int cloudReqModifyCallStatus(String deviceID, int HPchannelID, long messageID, int newStatus) {
        return cloudReqModifyCallStatusNative(mNativeContextPointer, deviceID, HPchannelID, messageID, newStatus);
    }

    public int cloudReqModifyPassword(String strName, String strKey, String newPassword) {
        return cloudReqModifyPasswordNative(strName, strKey, newPassword, mNativeContextPointer);
    }


    /**
     * 修改门铃提醒开关
     * @param deviceId device hex id
     * @param channelId channel id
     * @param isOn is the ring switch on or off
     */
    public int cloudReqModifyRingAlarmConfig(String deviceId, int channelId, boolean isOn) {
        return cloudReqModifyRingAlarmConfigNative(mNativeContextPointer, deviceId, channelId, isOn);
    }

    public int cloudReqModifyVisitorComment(String deviceID, int HPchannelID, String personID, String comment, boolean keepPicture) {
        return cloudReqModifyVisitorCommentNative(mNativeContextPointer, deviceID, HPchannelID, personID, comment, keepPicture);
    }

    public int cloudReqMoveDeviceToOtherGroup(DeviceBean deviceBean, String facilityDestination, String facilitySource) {
        // A single device is wrapped in a one-element list so that it goes through the same
        // multi-device move as cloudReqMoveDevicesToOtherGroup.
        ArrayList<DeviceBean> deviceBeanList = new ArrayList<>(1);
        deviceBeanList.add(deviceBean);
        return cloudReqMoveDevicesToOtherGroup(deviceBeanList, facilityDestination, facilitySource);
    }

    public int cloudReqMoveDevicesFromMultiGroup(ArrayList<DeviceBean> deviceBeanList, String facilityDestination) {
        // The list size is sent as the device count, so deviceBeanList must not be null.
        return cloudReqMoveDevicesFromMultiGroupNative(deviceBeanList, deviceBeanList.size(), facilityDestination, mNativeContextPointer);
    }

    public int cloudReqMoveDevicesToOtherGroup(ArrayList<DeviceBean> deviceBeanList, String facilityDestination, String facilitySource) {
        // The list size is sent as the device count, so deviceBeanList must not be null. An empty
        // list sends 0.
        return cloudReqMoveDevicesToOtherGroupNative(deviceBeanList, deviceBeanList.size(), facilityDestination, facilitySource, mNativeContextPointer);
    }

    public int cloudReqPostAppInfo(String pushToken, String language) {
        // The client id is passed before the app version here, the reverse of
        // cloudReqCheckNewestAppVersion. Both values are read from IPCApplication.instance, so the
        // application must already exist.
        return cloudReqPostAppInfoNative(DisplayUtils.getClientId(IPCApplication.instance), DisplayUtils.getAppVersion(IPCApplication.instance), pushToken, language, mNativeContextPointer);
    }

    public int cloudReqRegister(String strContext, String strKey, String halfToken) {
        return cloudReqRegisterNative(strContext, strKey, halfToken, mNativeContextPointer);
    }

    public int cloudReqRemoveTerminal(String terminalUUID) {
        // One terminal UUID is wrapped in a list because the native method takes a list of
        // terminals to remove.
        ArrayList<String> terminalUUIDArrayList = new ArrayList<>();
        terminalUUIDArrayList.add(terminalUUID);
        return cloudReqRemoveTerminalsNative(terminalUUIDArrayList, mNativeContextPointer);
    }




    //*******************************
    //***** 业务处理
    //*******************************

    public int cloudReqRemoveTerminals(ArrayList<String> termindalIDList) {
        return cloudReqRemoveTerminalsNative(termindalIDList, this.mNativeContextPointer);
    }

    public int cloudReqResetPassword(String UTCEmail, String verifyCode, String password) {
        return cloudReqResetPasswordNative(UTCEmail, verifyCode, password, this.mNativeContextPointer);
    }

    public int cloudReqSendAIAssistantMobileVerificationCode(String devID, int channel, String areaCode) {
        return cloudReqSendAIAssistantMobileVerificationCodeNative(mNativeContextPointer, devID, channel, areaCode);
    }

    public int cloudReqSendModifyDevPwdVerifyCode() {
        return cloudReqSendModifyDevPwdVerifyCodeNative(this.mNativeContextPointer);
    }

    public int cloudReqSendRegisterVerifyCode(String UTCEmail) {
        return cloudReqSendRegisterVerifyCodeNative(UTCEmail, this.mNativeContextPointer);
    }

    public int cloudReqSendResetPasswordVerifyCode(String UTCEmail) {
        return cloudReqSendResetPasswordVerifyCodeNative(UTCEmail, this.mNativeContextPointer);
    }

    public int cloudReqSetAIAssistantPushMobilephoneNumber(String deviceID, int channel, String phoneNumber, String verificationCode) {
        return cloudReqSetAIAssistantPushMobilephoneNumberNative(mNativeContextPointer, deviceID, channel, phoneNumber, verificationCode);
    }

    public int cloudReqSetDeviceGroupName(String groupID, String groupName) {
        return cloudReqSetDeviceGroupNameNative(groupID, groupName, this.mNativeContextPointer);
    }

    public int cloudReqSetMsgPushOnOff(String deviceId, int channel, boolean isOn) {
        // The boolean is sent to native code as 1 for on and 0 for off.
        return cloudReqSetMsgPushOnOffNative(mNativeContextPointer, deviceId, channel, isOn ? 1 : 0);
    }

    public int cloudReqSetVisitAlarmComparisonType(String devID, int channel, int comparisonType, boolean notifyValue) {
        return cloudReqSetVisitAlarmComparisonTypeNative(mNativeContextPointer, devID, channel, comparisonType, notifyValue);
    }

    public int cloudReqSetVisitAlarmEnabled(String devID, int channel, boolean enabled) {
        return cloudReqSetVisitAlarmEnabledNative(mNativeContextPointer, devID, channel, enabled);
    }

    public int cloudReqTransferCoupons(String targetAccountID, String[] idList) {
        return cloudReqTransferCouponsNative(mNativeContextPointer, targetAccountID, idList);
    }

    public int cloudReqUnbindWeChat(String openID, int loginType, String accountID) {
        return cloudReqUnbindWeChatNative(mNativeContextPointer, openID, loginType, accountID);
    }

    public int cloudReqUpdateAIAssistantPushOnOff(String deviceID, int channel, boolean isOn) {
        // The boolean is sent as 1 for on and 0 for off.
        return cloudReqUpdateAIAssistantPushOnOffNative(mNativeContextPointer, deviceID, channel, isOn ? 1 : 0);
    }

    public int cloudReqUpdateDeviceAlarmConfig(ArrayList<DeviceBean> deviceList, int groupID,
                                               String IPCLian, int alarmType) {
        // The list size goes to the native side alongside the list, so deviceList must be non-null
        // and the count always matches its length.
        return cloudReqUpdateDeviceAlarmConfigNative(deviceList, deviceList.size(), groupID, IPCLian, alarmType, this.mNativeContextPointer);
    }

    public int cloudReqUpdateModeForGroup(String groupID, int modeType) {
        return cloudReqUpdateModeForGroupNative(groupID, modeType, this.mNativeContextPointer);
    }

    public int cloudReqUpdatePushOnOff(String deviceID, int channel, String pushID, boolean isOn) {
        // The boolean is sent as 1 for on and 0 for off.
        return cloudReqUpdatePushOnOffNative(mNativeContextPointer, deviceID, channel, pushID, isOn ? 1 : 0);
    }

    public int cloudReqUpdateTerminalName(String terminalUUID, String terminalAlias) {
        return cloudReqUpdateTerminalNameNative(terminalUUID, terminalAlias, this.mNativeContextPointer);
    }

    public int cloudReqUploadFeedback(String feedback, String name, ArrayList<String> idList, String fileName1, String fileName2
            , String fileName3, String phoneModel, String systemVersion) {
        return cloudReqUploadFeedbackNative(feedback, name, idList, fileName1, fileName2, fileName3, phoneModel, systemVersion
                , this.mNativeContextPointer);
    }

    public int cloudReqUploadVisitorThumbnail(String devID, String alianame, int channal, boolean isHit, boolean isJPEG, boolean isPNG) {
        return cloudReqUploadVisitorThumbnailNative(mNativeContextPointer, devID, alianame, channal, isHit, isJPEG, isPNG);
    }

    public TPEditTextValidator.SanityCheckResult cloudSanityCheck(String email, String username, String verifyCode) {
        return cloudSanityCheckNative(email, username, verifyCode, mNativeContextPointer);
    }

    /**
     * Groups one day's cloud storage events by hour offset from local midnight of the day
     * containing date. Always returns a non-null list, empty when the day has no events.
     */
    public ArrayList<CloudStorageRecordGroupInfo> cloudStorageCreateDataListForUI(long date, String deviceId, int channel) {
        ArrayList<CloudStorageRecordGroupInfo> eventList = null;
        // The day start comes from the given timestamp, so any instant within the day yields the
        // same groups. Both the query range and every hour offset are measured from this
        // calendar's time.
        Calendar c = DisplayUtils.getDayStartCalendar(date);
        eventList = new ArrayList<>();
        // The end bound is rebuilt from this calendar's year, month and day rather than by adding
        // 24 hours, so a day shortened or lengthened by a clock change keeps its true end.
        ArrayList<CloudStorageEvent> tempList = cloudStorageGetEventListByTime(deviceId, channel, c.getTimeInMillis(), DisplayUtils.getDayEndTimestamp(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));
        // Sorting before grouping sets the order in which group names first appear, and the
        // LinkedHashMap keeps that order. If this list came back null, sorting it would throw.
        Collections.sort(tempList);
        // build groups
        if (!tempList.isEmpty()) {
            LinkedHashMap<String, ArrayList<CloudStorageEvent>> eventsGroups = new LinkedHashMap<>();
            for (CloudStorageEvent item : tempList) {
                long startTimestamp = item.getStartTimeStamp();
                // The hour index is integer division of elapsed milliseconds from day start. For
                // an event at 02:45:10, that is 9910000 ms, then 9910 s, then 2, so it lands in
                // the group for hour 2. An event starting before day start would give a negative
                // index, and division rounds toward zero, so it would share hour 0.
                String groupName = String.format(
                        Locale.getDefault(),
                        IPCApplication.instance.getString(R.string.cloud_storage_list_group_formatter),
                        (startTimestamp - c.getTimeInMillis()) / 1000 / 3600);
                // The first event of a new hour opens a group and later events with the same name
                // join it, so each hour yields at most one group.
                if (eventsGroups.containsKey(groupName)) {
                    eventsGroups.get(groupName).add(item);
                } else {
                    ArrayList<CloudStorageEvent> events = new ArrayList<>();
                    events.add(item);
                    eventsGroups.put(groupName, events);
                }
            }
            // sort the events of each group
            if (!eventsGroups.isEmpty()) {
                // Iteration follows insertion order, so groups come out in order of first
                // appearance. After the outer sort that is ascending by event order.
                for (String key : eventsGroups.keySet()) {
                    // Each group is sorted again here; its items were added in already sorted
                    // order, so the order within the group stays consistent with the outer sort.
                    Collections.sort(eventsGroups.get(key));
                    eventList.add(new CloudStorageRecordGroupInfo(key, eventsGroups.get(key)));
                }
            }
        }
        return eventList;
    }

    public String cloudStorageGetAliNotifyUrl() {
        return cloudStorageGetAliNotifyUrlNative(mNativeContextPointer);
    }

    public ArrayList<CloudStorageServiceInfo> cloudStorageGetCompanyServiceList() {
        return cloudStorageGetCompanyServiceListNative(mNativeContextPointer);
    }

    public CloudStorageServiceInfo cloudStorageGetCurServiceInfo(String devID, int channel) {
        // The trailing 0 and the following setServiceType(0) both fix the service type at 0, so
        // callers always see type 0 whatever the native side filled in. A null result from the
        // native call would throw here.
        CloudStorageServiceInfo cloudStorageServiceInfo = cloudStorageGetCurServiceInfoNative(mNativeContextPointer, devID, channel, 0);
        cloudStorageServiceInfo.setServiceType(0);
        return cloudStorageServiceInfo;
    }

    public CloudStorageServiceInfo cloudStorageGetCurrentCompanyShareService() {
        return cloudStorageGetCurrentCompanyShareServiceNative(mNativeContextPointer);
    }

    public ReceiptDeliveryBean cloudStorageGetDelivery(int id) {
        return cloudStorageGetDeliveryNative(mNativeContextPointer, id);
    }

    public ArrayList<ReceiptDeliveryBean> cloudStorageGetDeliveryList() {
        return cloudStorageGetDeliveryListNative(mNativeContextPointer);
    }

    public boolean cloudStorageGetDeviceProbation(String devID) {
        return cloudStorageGetDeviceProbationNative(mNativeContextPointer, devID);
    }

    public ArrayList<CloudStorageRecordBean> cloudStorageGetDevsWithEventRecord() {
        return cloudStorageGetDevsWithEventRecordNative(mNativeContextPointer);
    }

    public ArrayList<CloudStorageEvent> cloudStorageGetEventList(String devID, int channel) {
        // The final 0 selects the full event list; cloudStorageGetLatestEventList passes 1 to the
        // same native call.
        return cloudStorageGetEventListNative(mNativeContextPointer, devID, channel, 0);
    }

    public ArrayList<CloudStorageEvent> cloudStorageGetEventListByTime(String devID, int channel, long startTimestamp, long endTimeStamp) {
        return cloudStorageGetEventListByTimeNative(mNativeContextPointer, devID, channel, startTimestamp, endTimeStamp);
    }

    public boolean cloudStorageGetHasDevsWithEventRecord() {
        return cloudStorageGetHasDevsWithEventRecordNative(mNativeContextPointer);
    }

    //用于判断云存是否可以用移动数据下载
    public boolean cloudStorageGetIfCanDownloadInMobileNetwork() {
        return cloudStorageGetIfCanDownloadInMobileNetworkNative(mNativeContextPointer);
    }


    public ArrayList<ReceiptBean> cloudStorageGetInvoices(ArrayList<String> idList) {
        // The count passed is idList.size(), so a null idList throws before reaching native code.
        return cloudStorageGetInvoiceNative(mNativeContextPointer, idList, idList.size());
    }

    public ArrayList<CloudStorageEvent> cloudStorageGetLatestEventList(String devID, int channel) {
        // Shares the native call with cloudStorageGetEventList and differs only in the final flag:
        // 1 here for the latest events, 0 there.
        return cloudStorageGetEventListNative(mNativeContextPointer, devID, channel, 1);
    }

    public ReceiptBean cloudStorageGetLatestInvoice() {
        return cloudStorageGetLatestInvoiceNative(mNativeContextPointer);
    }

    public ArrayList<ReceiptBean> cloudStorageGetLatestInvoices(int maxNum) {
        return cloudStorageGetLatestInvoicesNative(mNativeContextPointer, maxNum);
    }


    public CloudStorageOrderBean cloudStorageGetLatestOrder() {
        return cloudStorageGetLatestOrderNative(mNativeContextPointer);
    }

    public CloudStorageOrderBean cloudStorageGetOrder(String orderID) {
        return cloudStorageGetOrderNative(mNativeContextPointer, orderID);
    }

    public ArrayList<CloudStorageOrderBean> cloudStorageGetOrderList() {
        return cloudStorageGetOrderListNative(mNativeContextPointer);
    }


    public ArrayList<ReceiptBean> cloudStorageGetSearchInvoiceInfo() {
        return cloudStorageGetSearchInvoiceInfoNative(mNativeContextPointer);
    }


    public ArrayList<CloudStorageServiceInfo> cloudStorageGetServiceInfos(String devID, int channel) {
        return cloudStorageGetServiceInfosNative(mNativeContextPointer, devID, channel, 0);
    }

    public String cloudStorageGetShopUrl() {
        return cloudStorageGetShopUrlNative(mNativeContextPointer);
    }

    /**
     *  获取全部可转移的设备（包括已关闭的）
     */
    public ArrayList<ServeTransBean> cloudStorageGetTransferAvailableTargetDevices() {
        // false includes devices that are switched off; cloudStorageGetTransferDevices passes true
        // to get online devices only.
        return cloudStorageGetTransferDevicesNative(mNativeContextPointer,false);
    }

    /**
     * 获取在线的可转移设备
     */
    public ArrayList<ServeTransBean> cloudStorageGetTransferDevices() {
        // true limits the result to online devices.
        return cloudStorageGetTransferDevicesNative(mNativeContextPointer,true);
    }


    public boolean cloudStorageHasItemInfoOnDate(String devID, int channel, String dateStr) {
        return cloudStorageHasItemInfoOnDateNative(mNativeContextPointer, devID, channel, dateStr);
    }


    public boolean cloudStorageInquireDeviceInCompanyShare(String devID, int channel) {
        return cloudStorageInquireDeviceInCompanyShareNative(mNativeContextPointer, devID, channel);
    }


    public ArrayList<ReceiptAddressProvinceBean> cloudStorageReceiptGetAddress(String addressID) {
        return cloudStorageReceiptGetAddressNative(mNativeContextPointer, addressID);
    }


    public int cloudStorageReqAddDelivery(ReceiptDeliveryBean receiptDeliveryBean) {
        return cloudStorageReqAddDeliveryNative(mNativeContextPointer, receiptDeliveryBean);
    }


    public int cloudStorageReqAddInvoice(ReceiptBean receiptbean) {
        return cloudStorageReqAddInvoiceNative(mNativeContextPointer, receiptbean);
    }

    public int cloudStorageReqAddValidDevicesInCompanyShare(ArrayList<BusinessShareDeviceBean> deviceList, int state) {
        return cloudStorageReqAddValidDevicesInCompanyShareNative(mNativeContextPointer, deviceList, state);
    }


    public int cloudStorageReqAutoStartService(String devID, int channel, int serviceType) {
        return cloudStorageReqAutoStartServiceNative(mNativeContextPointer, devID, channel, serviceType);
    }


    public int cloudStorageReqBatchCreateOrder(CloudStorageOrderBean cloudStorageOrderBean) {
        return cloudStorageReqBatchCreateOrderNative(this.mNativeContextPointer, cloudStorageOrderBean, 0);
    }


    public int cloudStorageReqCheckProbation(String devID) {
        return cloudStorageReqCheckProbationNative(mNativeContextPointer, devID);
    }


    public int cloudStorageReqCreateOrder(CloudStorageOrderBean cloudStorageOrderBean) {
        return cloudStorageReqCreateOrderNative(mNativeContextPointer, cloudStorageOrderBean, 0);
    }


    public int cloudStorageReqDeleteDelivery(int id) {
        return cloudStorageReqDeleteDeliveryNative(mNativeContextPointer, id);
    }


    public int cloudStorageReqDeleteEventList(String groupID, int vid, long[] idList) {
        return cloudStorageReqDeleteEventListNative(mNativeContextPointer, groupID, vid, idList);
    }

    public int cloudStorageReqDeleteValidDevicesInCompanyShare(ArrayList<BusinessShareDeviceBean> deviceList, int state) {
        return cloudStorageReqDeleteValidDevicesInCompanyShareNative(mNativeContextPointer, deviceList, state);
    }


    public int cloudStorageReqEditDelivery(ReceiptDeliveryBean receiptDeliveryBean) {
        return cloudStorageReqEditDeliveryNative(mNativeContextPointer, receiptDeliveryBean);
    }

    public int cloudStorageReqEnableService(String devID, int channel, String id, boolean enable, int serviceType) {
        return cloudStorageReqEnableServiceNative(mNativeContextPointer, devID, channel, id, enable, serviceType);
    }


    public int cloudStorageReqGetAllDevsEventRecordNumForDate(String dateStr) {
        return cloudStorageReqGetAllDevsEventRecordNumNative(mNativeContextPointer, dateStr);
    }


    public int cloudStorageReqGetCompanyServiceList(boolean sync) {
        return cloudStorageReqGetCompanyServiceListNative(mNativeContextPointer, sync);
    }


    public int cloudStorageReqGetCurrentCompanyShareService() {
        return cloudStorageReqGetCurrentCompanyShareServiceNative(mNativeContextPointer);
    }


    public int cloudStorageReqGetDeliveries() {
        return cloudStorageReqGetDeliveriesNative(mNativeContextPointer);
    }


    public int cloudStorageReqGetDevsWithEventRecord() {
        return cloudStorageReqGetDevsWithEventRecordNative(mNativeContextPointer);
    }

    /**
     * @param startTime 这里需要起止时间是UTC的，否则会出错
     */
    public int cloudStorageReqGetEventCalendar(String devID, int channel, String startTime, String endTime) {
        return cloudStorageReqGetEventCalendarNative(mNativeContextPointer, devID, channel, startTime, endTime);
    }


    public int cloudStorageReqGetEventCountOfDate(String devID, int channel, String date) {
        return cloudStorageReqGetEventCountOfDateNative(mNativeContextPointer, devID, channel, date);
    }


    public int cloudStorageReqGetEventList(String devID, int channel, boolean sync) {
        return cloudStorageReqGetEventListNative(mNativeContextPointer, devID, channel, sync);
    }


    public int cloudStorageReqGetEventListOneDay(String devID, int channelID, long startTimeStamp, long endTimeStamp) {
        return cloudStorageReqGetEventListOneDayNative(mNativeContextPointer, devID, channelID, startTimeStamp, endTimeStamp);
    }


    public int cloudStorageReqGetInvoices(ArrayList<String> invoiceIDList) {
        // As with invoice lookups, the count comes from the list itself, so invoiceIDList must be
        // non-null.
        return cloudStorageReqGetInvoicesNative(mNativeContextPointer, invoiceIDList, invoiceIDList.size());

    }


    public int cloudStorageReqGetLatestInvoices(int maxNum, int fromID) {
        return cloudStorageReqGetLatestInvoicesNative(mNativeContextPointer, maxNum, fromID);
    }


    public int cloudStorageReqGetLatestServiceInfo(String devID, int channel) {
        return cloudStorageReqGetLatestServiceInfoNative(mNativeContextPointer, devID, channel);
    }


    public int cloudStorageReqGetOrders(int fromID, boolean sync) {
        return cloudStorageReqGetOrdersNative(mNativeContextPointer, fromID, sync);
    }


    public int cloudStorageReqGetPredictServiceEndTime(String devID, int channel, String serviceVersion) {
        return cloudStorageReqGetPredictServiceEndTimeNative(mNativeContextPointer, devID, channel, serviceVersion);
    }


    public int cloudStorageReqGetServiceInfo(String devID, int channel) {
        return cloudStorageReqGetServiceInfoNative(mNativeContextPointer, devID, channel, 0);
    }


    public int cloudStorageReqGetServiceInfoByDeviceList(List<String> deviceIDList, int[] channelIDArray, int arraySize) {
        return cloudStorageReqGetServiceInfoByDeviceListNative(mNativeContextPointer, deviceIDList, channelIDArray, arraySize);
    }


    public int cloudStorageReqGetServiceList(String devID, int channel, boolean sync) {
        // Always requests page 0, the first page.
        return cloudStorageReqGetServiceListByPageNative(mNativeContextPointer, devID, channel, sync, 0);
    }


    public int cloudStorageReqGetTransferedDevicesByPage(boolean sync) {
        // Always requests page 0, the first page.
        return cloudStorageReqGetTransferedDevicesByPageNative(mNativeContextPointer, sync, 0);
    }


    public int cloudStorageReqGetValidDevicesOfCompanyShare() {
        return cloudStorageReqGetValidDevicesOfCompanyShareNative(mNativeContextPointer);
    }


    public int cloudStorageReqInquireDeviceInCompanyShare(String devID, int channel) {
        return cloudStorageReqInquireDeviceInCompanyShareNative(mNativeContextPointer, devID, channel);
    }


    public int cloudStorageReqInquireOrderById(String orderID) {
        return cloudStorageReqInquireOrderByIdNative(mNativeContextPointer, orderID);
    }


    public int cloudStorageReqOpenProbationService(String devID, int channel, int serviceType) {
        return cloudStorageReqOpenProbationServiceNative(mNativeContextPointer, devID, channel, serviceType, 0);
    }


    public int cloudStorageReqPayOrder(String orderID, int serviceType) {
        return cloudStorageReqPayOrderNative(mNativeContextPointer, orderID, serviceType);
    }

    public int cloudStorageReqSearchInvoiceInfoByCompany(String companyInfo) {
        return cloudStorageReqSearchInvoiceInfoByCompanyNative(mNativeContextPointer, companyInfo);
    }


    public int cloudStorageReqStartService(String devID, int channel, String id) {
        return cloudStorageReqStartServiceNative(mNativeContextPointer, devID, channel, id);
    }


    public int cloudStorageReqTransferServices(String targetAccountID, int channel, String dateStr, int serviceType) {
        return cloudReqTransferServicesNative(mNativeContextPointer, targetAccountID, channel, dateStr, serviceType, 0);
    }


    public int cloudStorageReqTransferSingleService(String targetAccountID, String devID, int channel, String serviceID, int serviceType) {
        return cloudReqTransferSingleServiceNative(mNativeContextPointer, targetAccountID, devID, channel, serviceID, serviceType, 0);
    }


    public int cloudStorageReqUpdateOrdersState(ArrayList<CloudStorageOrderBean> CloudStorageOrderdataBeanList, int actionType) {
        // The order count is the list's size, which ties the count to the actual element count,
        // and the list must be non-null.
        return cloudStorageReqUpdateOrdersStateNative(mNativeContextPointer, CloudStorageOrderdataBeanList, CloudStorageOrderdataBeanList.size(), actionType);
    }


    public int cloudStorageReqUpgradeService(CloudStorageOrderBean cloudStorageOrderBean1, String strUpgradeId) {
        // This serviceType is used for upgrading cloudstorage service
        return cloudServiceReqUpgradeServiceNative(mNativeContextPointer, cloudStorageOrderBean1, strUpgradeId, 6);
    }


    public TPEditTextValidator.SanityCheckResult cloudStorageSanityCheck(String orderID, String couponType, String couponCode) {
        return cloudStorageSanityCheckNative(orderID, couponType, couponCode, mNativeContextPointer);
    }


    public int cloudStorageSetIfCanDownloadInMobileNetwork(boolean enabled) {
        return cloudStorageSetIfCanDownloadInMobileNetworkNative(this.mNativeContextPointer,enabled);
    }


    // *****************  Others ********************
    public void deInitWindowController() {
        // Each controller is deinitialized once and then cleared, so repeated calls do nothing for
        // an already released controller.
        if (this.mWindowControllerPreview != null) {
            this.mWindowControllerPreview.deInit();
            this.mWindowControllerPreview = null;
        }
        if (this.mWindowControllerPlayback != null) {
            this.mWindowControllerPlayback.deInit();
            this.mWindowControllerPlayback = null;
        }
    }


    //****************** CloudVoice  **********************

    /***
     * 转换音频
     *
     * @param cloudVoiceConfigBean
     */
    public int devCloudReqConvertTextToVoice(String devID, String textValue, String voiceID, int convertSeconds, CloudVoiceConfigBean cloudVoiceConfigBean) {
        return devCloudReqConvertTextToVoiceNative(this.mNativeContextPointer, devID, textValue, voiceID, convertSeconds, cloudVoiceConfigBean);
    }

    /**
     * 批量删除云音频
     *
     * @param voiceIDList
     */
    public int devCloudReqDeleteCloudVoices(ArrayList<String> voiceIDList) {
        // The count is taken from voiceIDList, so a null list throws here.
        return devCloudReqDeleteCloudVoicesNative(this.mNativeContextPointer, voiceIDList, voiceIDList.size());
    }

    /***
     * 获取音频列表
     * @param pageID
     */
    public int devCloudReqGetCloudVoiceListByPage(int pageID) {
        return devCloudReqGetCloudVoiceListByPageNative(this.mNativeContextPointer, pageID);
    }


    /**
     * 批量获取已上传音频信息
     *
     * @param voiceIDList
     */
    public int devCloudReqGetCloudVoicesDetail(ArrayList<String> voiceIDList) {
        // The count is taken from voiceIDList, so the list must be non-null.
        return devCloudReqGetCloudVoicesDetailNative(this.mNativeContextPointer, voiceIDList, voiceIDList.size());
    }


    /***
     * 修改音频名字
     * @param voiceID
     * @param voiceName
     */
    public int devCloudReqModifyCloudVoiceName(String voiceID, String voiceName) {
        return devCloudReqModifyCloudVoiceNameNative(this.mNativeContextPointer, voiceID, voiceName);
    }


    /***
     * 是否保存文字转音频
     * @param voiceID
     * @param savedState
     */
    public int devCloudReqModifyConvertedTextVoiceState(String voiceID, int savedState) {
        return devCloudReqModifyConvertedTextVoiceStateNative(this.mNativeContextPointer, voiceID, savedState);
    }


    /**
     * 上传云音频
     *
     * @param voiceName
     * @param voiceLocalPath
     * @param cloudVoiceConfigBean
     */
    public int devCloudReqUploadCloudVoice(String voiceName, String voiceLocalPath, CloudVoiceConfigBean cloudVoiceConfigBean) {
        return devCloudReqUploadCloudVoiceNative(this.mNativeContextPointer, voiceName, voiceLocalPath, cloudVoiceConfigBean);
    }

    /**
     * 删除缩略图文件
     *
     * @param devID 设备ID
     */
    public int devDeleteSnapshotIfNeed(String devID) {
        return devDeleteSnapshotIfNeedNative(mNativeContextPointer, devID);
    }

    /***
     * 下载云音频
     * @param voiceID
     */
    public int devDownloadCloudVoiceFile(String voiceID) {
        return devDownloadCloudVoiceFileNative(this.mNativeContextPointer, voiceID);
    }

    public ArrayList<PlanBean> devGetAIAssistantMsgPushPlanList(long devID, int channel, int planType) {
        return devGetAIAssistantMsgPushPlanListNative(mNativeContextPointer, devID, channel, planType);
    }

    /**
     * 从设备获取AiPlug的Bean
     *
     * @param devID   dev id
     * @param channel channel
     * @return AIPlugBean list
     */
    public ArrayList<AIPlugBean> devGetAIPlug(long devID, int channel) {
        return devGetAiPlugNative(mNativeContextPointer, devID, channel);
    }


    // ********************************************************************************************
    // device package > devget native part
    // ********************************************************************************************

    /** 支持自定义报警音频的通道，获取报警音频类型列表信息 **/
    public AlarmAudioTypeCapabilityBean devGetAlarmAudioTypeCapabilityBean(long id, int channelID) {
        // Every native call in this class receives mNativeContextPointer as its first argument. It
        // must point to a live native context for any of these methods to work.
        return devGetAlarmAudioTypeCapabilityBeanNative(mNativeContextPointer, id, channelID);
    }

    /** 根据设备ID、通道ID，获取对应设备存储的报警对应的录像时间段信息
     *
     * @param id 设备ID
     * @param channelID 通道ID
     * @param isMotionDetection 是否是移动侦测的调用
     * @param motionDetectionType 移动侦测类型
     * @param linkageType 联动的侦测类型
     *
     * @return 报警对应的录像时间段信息
     * **/
    public ArrayList<RecordPlanBean> devGetAlarmingScheduleBeans(long id,
                                                                 int channelID,
                                                                 boolean isMotionDetection,
                                                                 int motionDetectionType,
                                                                 int linkageType) {
        // The native layer takes the motion-detection flag as an int, 1 for true and 0 for false.
        return devGetAlarmingScheduleBeansNative(
                mNativeContextPointer, id, channelID, isMotionDetection ? 1 : 0, motionDetectionType, linkageType);
    }

    public String devGetAlbumSaveUri(long id, int cid, int albumType) {
        // The native call takes albumType before cid, which is the reverse of this method's
        // parameter order. Keep the arguments in this order when editing.
        return devGetAlbumSaveUriNative(mNativeContextPointer, id, albumType, cid);
    }

    public ArrayList<IPCPresetParam> devGetAllDBPreset() {
        return devGetAllDBPresetNative(mNativeContextPointer);
    }

    public ArrayList<CloudStorageEvent> devGetAllFaceEvents(long devId, int channelId) {
        return devGetAllFaceEventsNative(mNativeContextPointer, devId, channelId);
    }

    /**
     * Builds one list from both face sets: the unfiltered set first, then the filtered set. A face
     * in both sets appears twice. Both calls must return non-null lists, or addAll throws.
     */
    public ArrayList<FollowedPersonBean> devGetAllFaceListOrderedByStartTimestamp(long devId, int channelId) {
        ArrayList<FollowedPersonBean> list = new ArrayList<>();
        ArrayList<FollowedPersonBean> filteredList = devGetFaceList(devId, channelId, false); //有效集合
        ArrayList<FollowedPersonBean> unfilteredList = devGetFaceList(devId, channelId, true); //总集合
        // The unfiltered set goes in first on purpose. Collections.sort is stable, so when two
        // start timestamps are equal, the unfiltered entry stays ahead of the filtered one.
        list.addAll(unfilteredList); //先添加总集合
        list.addAll(filteredList); //后添加有效集合
        // Sorts by start timestamp only. Any order beyond that comes from the insertion order
        // above.
        Collections.sort(list, new Comparator<FollowedPersonBean>() {
            @Override
            public int compare(FollowedPersonBean s1, FollowedPersonBean s2) {
                return TimeUtils.compare(s1.getStartTimeStamp(), s2.getStartTimeStamp());
            }
        });
        return list;
    }

    public ArrayList<AudioAlarmClockPlanBean> devGetAudioAlarmClockPlanList(long devId, int channelId, int isReloadList) {
        return devGetAudioAlarmClockPlanListNative(mNativeContextPointer, devId, channelId, isReloadList);
    }

    public ArrayList<AudioLibAudioFileBean> devGetAudioLibList(long devId, int channelId, int start, int amount) {
        // start and amount are handed to native as given for paging. This method applies no range
        // check.
        return devGetAudioLibListNative(mNativeContextPointer, devId, channelId, start, amount);
    }

    public ArrayList<NVRAddMultiCamerasResult> devGetBatchModifyDevsPwdResult(long devId, int channelID) {
        return devGetBatchModifyDevsPwdResultNative(mNativeContextPointer, devId, channelID);
    }

    public TPLINKIDStatus devGetBindStatus(long devId, int channelId) {
        return devGetBindStatusNative(mNativeContextPointer, devId, channelId);
    }

    public ArrayList<BusinessShareDeviceBean> devGetBusinessCandidateDeviceList() {
        return devGetBusinessCandidateDeviceListNative(mNativeContextPointer);
    }

    public ArrayList<BusinessShareDeviceBean> devGetBusinessDisabledDeviceList() {
        return devGetBusinessDisabledDeviceListNative(mNativeContextPointer);
    }

    public ArrayList<BusinessShareDeviceBean> devGetBusinessValidDeviceList() {
        return devGetBusinessValidDeviceListNative(mNativeContextPointer);
    }

    /** 获取CPE信息数据
     * @param id 设备ID
     * @param channelID 通道ID
     **/
    public CPEInfo devGetCPEInfo(long id, int channelID) {
        return devGetCPEInfoNative(mNativeContextPointer, id, channelID);
    }

    /**
     * 获取满足条件的设备的版本信息，为空时返回空的版本信息
     */
    public ChmVersionInfo devGetChmDeviceVersionInfo(long id, int channelID, int isOnline) {
        // The native call may return null. Callers always get a ChmVersionInfo object, an empty
        // one when there is no data, so they need no null check.
        ChmVersionInfo info = devGetChmDeviceVersionInfoNative(mNativeContextPointer, id, channelID, isOnline);
        if (info == null) {
            info = new ChmVersionInfo();
        }
        return info;
    }

    /** 通过设备ID根据不同通道，获取编码状态结构体列表 **/
    public ArrayList<ChnCodecStatus>  devGetChnCodeStatus(long devId, int channelID) {
        return devGetChnCodeStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 通过设备ID根据不同通道，获取在线状态，可用状态等属性 **/
    public ArrayList<ChnConnStatus> devGetChnConnStatus(long devId, int channelID) {
        return devGetChnConnStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 通过设备ID根据不同通道，获取网络状态 **/
    public ArrayList<ChnNetworkStatus> devGetChnNetworkStatus(long devId, int channelID) {
        return devGetChnNetworkStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 通过设备ID根据不同通道，获取OSD的属性 **/
    public ArrayList<ChnOSDStatus> devGetChnOSDStatus(long devId, int channelID) {
        return devGetChnOSDStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 通过设备ID根据不同通道，获取录像计划状态 **/
    public ChnRecordStatus devGetChnRecordPlanStatus(long devId, int channelID) {
        return devGetChnRecordPlanStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 通过设备ID根据不同通道，获取安全状态 **/
    public ArrayList<ChnSecurityStatus> devGetChnSecurityStatus(long devId, int channelID) {
        return devGetChnSecurityStatusNative(mNativeContextPointer, devId, channelID);
    }

    public ArrayList<DeviceClientConnectionBean> devGetClientConnectionInfos(long id, int channelID) {
        // A null native result is replaced with a new empty list, so this method never returns
        // null. An empty result is also swapped for a fresh list, so the caller never holds the
        // list the native layer returned.
        ArrayList<DeviceClientConnectionBean> list = devGetClientConnectionInfosNative(mNativeContextPointer, id, channelID);
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
        }
        return list;
    }

    public ArrayList<PlanBean> devGetCloudStorageUploadPlan(long id, int channelID, int motionDetectType) {
        return devGetCloudStorageUploadPlanNative(mNativeContextPointer, id, channelID, motionDetectType);
    }

    public int devGetCloudStorageUploadStrategy(long id, int channelID, int motionDetectType) {
        return devGetCloudStorageUploadStrategyNative(mNativeContextPointer, id, channelID, motionDetectType);
    }

    /**
     * 根据fileID 获取云语音信息
     */
    public CloudVoiceBean devGetCloudVoiceByFileID(String fileID) {
        return devGetCloudVoiceByFileIDNative(mNativeContextPointer, fileID);
    }

    /**
     * 根据分页获取列表信息
     */
    public ArrayList<CloudVoiceEntryBean> devGetCloudVoiceListByPage(int page) {
        // The page number goes straight to native. No bounds are checked here.
        return devGetCloudVoiceListByPageNative(mNativeContextPointer, page);
    }

    /**
     * 获取可以进行视频浓缩的时间区间
     */
    public int[] devGetCondenseVideoInterval(long devId, int channelID) {
        // Returns the native int array unchanged. Its length and meaning are set by the native
        // layer.
        return devGetCondenseVideoIntervalNative(mNativeContextPointer, devId, channelID);
    }

    /**
     * 获取设备和应用下通道关联的封面图片路径
     * @param devId 设备ID
     * @param channelID 通道ID
     * @return 封面图片路径
     */
    public String devGetCoverUri(long devId, int channelID) {
        return devGetCoverUriNative(mNativeContextPointer, devId, channelID);
    }

    /**
     * 获取侦测报警总开关和联动支持的信息
     * @param devId 设备ID
     * @param channelID 通道ID
     * @param deviceType 设备类型
     */
    public DetectionInfoBean devGetDetectionInfo(long devId, int channelID, int deviceType) {
        return devGetDetectionInfoNative(mNativeContextPointer, devId, channelID, deviceType);
    }

    public ArrayList<RegionInfo> devGetDetectionRegionInfo(long id, int channelID, int type, int detectType) {
        return devGetDetectionRegionInfoNative(mNativeContextPointer, id, channelID, type, detectType);
    }

    public PlanBean devGetDeviceAlarmPlan(long id, int channelID) {
        return devGetDeviceAlarmPlanNative(mNativeContextPointer, id, channelID);
    }

    public DeviceBean devGetDeviceBeanByCloudId(String cloudId, int cameraListType) {
        // Delegates to the three-argument overload with -1 as the third argument.
        return devGetDeviceBeanByCloudId(cloudId, cameraListType, -1);
    }

    @Override
    public DeviceBean devGetDeviceBeanById(long id, int cameraListType) {
        // Same as the cloud-id lookup: the three-argument overload is called with -1.
        return devGetDeviceBeanById(id, cameraListType, -1);
    }

    /** 获取手动配置4G设备联网相关的基础信息 **/
    public DeviceLTEBaseInfoBean devGetDeviceLTEBaseInfo(long devId, int channelId, int infoType) {
        return devGetDeviceLTEBaseInfoNative(mNativeContextPointer, devId, channelId, infoType);
    }

    /** 获取4G设备联网状态信息 **/
    public DeviceLTEStatusInfoBean devGetDeviceLTEStatus(long devId, int channelId, int infoType) {
        return devGetDeviceLTEStatusNative(mNativeContextPointer, devId, channelId, infoType);
    }

    /**
     * 根据类型获取本地缓存设备列表
     * @param cameraListType LocalCameraListType
     * @return DeviceBean ArrayList
     */
    @Override
    public ArrayList<DeviceBean> devGetDeviceList(int cameraListType) {
        // Reads the locally cached list for the given list type. No network request is made from
        // this method.
        return devGetDeviceListNative(mNativeContextPointer, cameraListType);
    }

    /**
     * 根据类型与组id获取本地缓存设备列表
     * @param cameraListType LocalCameraListType
     * @param groupId group ID
     * @return DeviceBean ArrayList
     */
    public ArrayList<DeviceBean> devGetDeviceListOnDiskDetectStatus(int cameraListType, int groupId) {
        // Shares a native entry point with devGetDeviceListOnDiskStatus. The last argument, 1,
        // selects the disk-detect-status variant.
        return devGetDeviceListOnDiskStatusNative(mNativeContextPointer, cameraListType, groupId, 1);
    }

    /**
     * 获取有SD卡的设备列表
     */
    public ArrayList<DeviceBean> devGetDeviceListOnDiskStatus(int cameraListType, int groupId) {
        // Passes 0 as the last argument, as opposed to 1 in devGetDeviceListOnDiskDetectStatus.
        // Everything else is the same.
        return devGetDeviceListOnDiskStatusNative(mNativeContextPointer, cameraListType, groupId, 0);
    }

    /**
     * 排除分享设备，根据类型获取本地缓存设备列表
     * @param cameraListType LocalCameraListType
     * @return DeviceBean ArrayList
     */
    public ArrayList<DeviceBean> devGetDeviceListWithoutShare(int cameraListType) {
        return devGetDeviceListWithoutShareNative(mNativeContextPointer, cameraListType);
    }

    /**
     * 获取设备离线时间
     * @param devId 设备ID
     * @param channelID 通道ID
     */
    public String devGetDeviceOfflineTime(long devId, int channelID) {
        return devGetDeviceOfflineTimeNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取负一屏相关显示配置信息 **/
    public IPCDisplayConfigInfo devGetDisplayConfig(long devId, int channelID) {
        return devGetDisplayConfigNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取可被负一屏发现的设备列表 **/
    public ArrayList<CameraDisplayProbeDeviceBean> devGetDisplayDiscoverProbeDevices(long devId, int channelID) {
        return devGetDisplayDiscoverProbeDevicesNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取鱼眼模式 **/
    public int devGetDisplayFishEyeType(long devId, int channelID, int probeType) {
        return devGetDisplayFishEyeTypeNative(mNativeContextPointer, devId, channelID, probeType);
    }

    /** 获取UDP远程发现使能状态 **/
    public int devGetDisplayRemoteEnableState(long devId, int channelID, int probeType) {
        return devGetDisplayRemoteEnableStateNative(mNativeContextPointer, devId, channelID, probeType);
    }

    /** 获取UDP远程发现时间计划 **/
    public PlanBean devGetDisplayRemoteTimePlan(long devId, int channelID, int probeType) {
        return devGetDisplayRemoteTimePlanNative(mNativeContextPointer, devId, channelID, probeType);
    }

    /** 获取门铃配置信息 **/
    public DoorbellCapabilityBean devGetDoorbellCapability(long devId, int channelID, int doorbellType) {
        return devGetDoorbellCapabilityBeanNative(mNativeContextPointer, devId, channelID, doorbellType);
    }

    /** 获取门铃来电铃声配置 **/
    public DoorbellSettingBean devGetDoorbellRingInfo(long devId, int channelID, int doorbellType, boolean ifAlarmManual) {
        // Unlike the other boolean flags in this class, ifAlarmManual goes to native as a boolean,
        // not converted to 1 or 0.
        return devGetDoorbellRingInfoNative(mNativeContextPointer, devId, channelID, doorbellType, ifAlarmManual);
    }

    /** 获取当前一人一档模式下相关的权限信息 **/
    public FaceComparisonGroupInfo devGetFaceComparisonCurrentModeGroupInfo(long devId, int channelID) {
        return devGetFaceComparisonCurrentModeGroupInfoNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取人脸事件列表 **/
    public ArrayList<CloudStorageEvent> devGetFaceEvents(long devId, int channelId, int videoType, boolean ifQueryByUK) {
        // ifQueryByUK is passed to native as 1 or 0.
        return devGetFaceEventsNative(mNativeContextPointer, devId, channelId, videoType, ifQueryByUK ? 1 : 0);
    }


    /**
     * 获取人脸列表及对应时间戳信息, 按小时分组供UI显示
     * @param timeStamp 作为分组基准的时间戳
     * @param videoType 查询的存储类型
     */
    public ArrayList<CloudStorageRecordGroupInfo> devGetFaceEventsForUI(long timeStamp, long devId, int channelId,
                                                                        boolean isForRecycleBin, boolean ifForSD, int videoType) {
        //以基准时间戳为起点，按经过的小时数分组
        Calendar cal = DisplayUtils.getCalendarByTimestamp(timeStamp);
        ArrayList<CloudStorageRecordGroupInfo> records = new ArrayList<>();
        ArrayList<CloudStorageEvent> totalList;
        // The recycle-bin view takes every face event and ignores videoType and ifForSD. The
        // normal view queries by storage type and passes ifForSD as the query-by-UK flag.
        if (isForRecycleBin) {
            totalList = devGetAllFaceEvents(devId, channelId);
        } else {
            totalList = devGetFaceEvents(devId, channelId, videoType, ifForSD);
        }
        // Sorting first matters because the LinkedHashMap below keeps insertion order. Group order
        // then follows event time. This needs CloudStorageEvent to be Comparable, and a null list
        // from the native layer would throw here.
        Collections.sort(totalList);
        if (!totalList.isEmpty()) {
            LinkedHashMap<String, List<CloudStorageEvent>> tempRecords = new LinkedHashMap<>();

            for (CloudStorageEvent event : totalList) {
                //按小时分组
                long changeCurrent = event.getStartTimeStamp();

                // The hour index uses long integer division, which truncates toward zero. With a
                // base of 10:00 and an event at 12:30, the difference is 9,000,000 ms, and
                // 9,000,000 / 1000 / 3600 = 2. An event at 09:30 gives -1,800,000 ms, which
                // truncates to 0, so it shares a group with 10:00 to 10:59. An event at 08:30
                // gives -1. The format string therefore has to accept a long.
                String group = String.format(
                        Locale.getDefault(),
                        IPCApplication.sInstance.getString(R.string.cloud_storage_list_group_formatter),
                        ((changeCurrent - cal.getTimeInMillis()) / 1000 / 3600));

                // The formatted string is the group key. Two events land in the same group only
                // when their formatted labels are identical.
                if (tempRecords.containsKey(group)) {
                    tempRecords.get(group).add(event);
                } else {
                    List<CloudStorageEvent> list = new ArrayList<>();
                    list.add(event);
                    tempRecords.put(group, list);
                }
            }

            if (!tempRecords.isEmpty()) {
                for (String name : tempRecords.keySet()) {
                    // Each group is sorted again with the event's natural order. The input was
                    // already sorted, so the groups keep the same order.
                    Collections.sort(tempRecords.get(name));
                    // This cast holds because every group list is created above as an ArrayList.
                    records.add(new CloudStorageRecordGroupInfo(name, (ArrayList<CloudStorageEvent>) tempRecords.get(name)));
                }
            }
        }

        return records;
    }

    /** 获取一人一档中指定的人脸信息 **/
    public FollowedPersonBean devGetFaceInfoById(long devId, int channelID, int indexID, boolean isFiltered) {
        // isFiltered is passed to native as 1 or 0, as in devGetFaceList.
        return devGetFaceInfoByIdNative(mNativeContextPointer, devId, channelID, indexID, isFiltered ? 1 : 0);
    }

    /** 获取一人一档的人脸列表及基本信息 **/
    public ArrayList<FollowedPersonBean> devGetFaceList(long devId, int channelID, boolean isFiltered) {
        // A flag of 1 selects the filtered face set and 0 selects the full set.
        // devGetAllFaceListOrderedByStartTimestamp calls this with both values.
        return devGetFaceListNative(mNativeContextPointer, devId, channelID, isFiltered ? 1 : 0);
    }

    public ArrayList<FollowedPersonBean> devGetFaceListByTime(long devId, int channelId, long startTimeStamp, long endTimeStamp) {
        // Returns an empty list, never null, when there are no faces in the event list. Otherwise
        // the faces are sorted by start timestamp.
        ArrayList<FollowedPersonBean> result = devGetFaceListInEventList(devId, channelId);
        if (result == null || result.isEmpty()) {
            return new ArrayList<>();
        }


        // Sorts in place on the list from devGetFaceListInEventList, ordered by TimeUtils.compare
        // on start timestamps.
        Collections.sort(result, new Comparator<FollowedPersonBean>() {
            @Override
            public int compare(FollowedPersonBean s1, FollowedPersonBean s2) {
                return TimeUtils.compare(s1.getStartTimeStamp(), s2.getStartTimeStamp());
            }
        });
        return result;
    }

    /** 获取一人一档事件列表中的人脸列表 **/
    public ArrayList<FollowedPersonBean> devGetFaceListInEventList(long devId, int channelID) {
        return devGetFaceListInEventListNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取固件状态数据 **/
    public FirmwareStatus devGetFirmwareStatus(long devId, int channelID) {
        return devGetFirmwareStatusNative(mNativeContextPointer, devId, channelID);
    }

    /**
     * 获取当前组下第一个用于预览的设备
     */
    public IPCDeviceForPreview devGetFirstDeviceForPreviewInCurrentGroupByListType(int deviceType) {
        return devGetFirstDeviceForPreviewInCurrentGroupByListTypeNative(mNativeContextPointer, deviceType);
    }

    /** 获取门迎配置 **/
    public GreeterBean devGetGreeterConfig(long devId, int channelID) {
        return devGetGreeterConfigNative(mNativeContextPointer, devId, channelID);
    }

    /**
     * 根据组ID与cloudId获取设备
     *
     * @param groupId 组ID
     * @param cloudId 设备的cloudId
     */
    @Override
    public DeviceBean devGetGroupDevice(String groupId, String cloudId, boolean sub) {
        // Looks up the device by group id and cloudId only. The sub argument is not forwarded.
        return devGetGroupDeviceNative(mNativeContextPointer, groupId, cloudId);
    }

    /** 获取组下所有设备 **/
    public ArrayList<DeviceBean> devGetGroupDeviceList(String groupId) {
        return devGetGroupDeviceListNative(mNativeContextPointer, groupId);
    }

    /**
     * 获取当前组经过过滤的设备列表
     *
     * @param groupId 当前组 Id
     */
    @Override
    public ArrayList<DeviceBean> devGetGroupDeviceListForMainActivity(String groupId) {
        // true selects the filtered list used by the main screen. devGetGroupSelectCameraList
        // passes false for the selectable list.
        return devGetGroupDeviceListWithFilter(groupId, true);
    }

    /**
     * 获取当前组下可选择的设备列表
     *
     * @param groupId 当前组 Id
     */
    public ArrayList<DeviceBean> devGetGroupSelectCameraList(String groupId) {
        // false selects the selectable-camera variant of the same group query.
        return devGetGroupDeviceListWithFilter(groupId, false);
    }

    /** 获取硬盘容量状态数据 **/
    public HardDiskCapabilityStatus devGetHDCapabilityStatus(long devId, int channelID) {
        return devGetHDCapabilityStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取当前所有通道中的硬盘(SD卡)连接状态信息 **/
    public ArrayList<HardDiskDisconnectStatus> devGetHardDiskConnectStatus(long devId, int channelID) {
        return devGetHardDiskConnectStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取当前所有通道中的硬盘(SD卡)使用状态信息 **/
    public ArrayList<HardDiskStatus> devGetHardDiskStatus(long devId, int channelID) {
        return devGetHardDiskStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取硬盘(SD卡)未格式化状态信息 **/
    public HardDiskUnformatStatus devGetHardDiskUnformatStatus(long devId, int channelID) {
        return devGetHardDiskUnformatStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取固件升级状态 **/
    public int devGetHasFWNewNotify(long devId, int channelID) {
        return devGetHasFWNewNotifyNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取本地是否有未格式化的SD **/
    public boolean devGetHasUnformattedSDDevice(int nVRDiskDetectStatus) {
        return devGetHasUnformattedSDDeviceNative(mNativeContextPointer, nVRDiskDetectStatus);
    }

    public boolean devGetIfNeedUpgradePreset() {
        return devGetIfNeedUpgradePresetNative(mNativeContextPointer);
    }

    /** 获取IPC本地检测到的报警类型 **/
    public InfraredDetectionCapability devGetInfraredDetCapability(long devId, int channelID, int functionMode) {
        return devGetInfraredDetCapabilityNative(mNativeContextPointer, devId, channelID, functionMode);
    }

    /** 获取IPC本地检测到的报警开关 **/
    public InfraredDetectionBean devGetInfraredDetectionConfig(long devId, int channelID, int functionMode) {
        return devGetInfraredDetectionConfigNative(mNativeContextPointer, devId, channelID, functionMode);
    }

    /** 获取Ip冲突状态数据 **/
    public IpConflictStatus devGetIpConflictStatus(long devId, int channelID) {
        return devGetIpConflictStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取补光灯参数 **/
    public LampBean devGetLampBean(long devId, int channelID, int faceType) {
        return devGetLampBeanNative(mNativeContextPointer, devId, channelID, faceType);
    }

    /** 获取穿越检测区域列表结构体 **/
    public ArrayList<LineCrossingDetectRegionInfo> devGetLineCrossingDetectRegionInfos(long devId, int channelID, int faceType) {
        return devGetLineCrossingDetectRegionInfosNative(mNativeContextPointer, devId, channelID, faceType);
    }

    /** 获取联动通道信息 **/
    public LinkageCapabilityBean devGetLinkageCapabilityBean(long devId, int channelID, int faceType) {
        return devGetLinkageCapabilityBeanNative(mNativeContextPointer, devId, channelID, faceType);
    }

    /**
     * 获取设备列表整体加载的最新任务编号
     */
    public int devGetLoadListTaskID(int cameraListType) {
        // Returns the newest load task id for the list type. Comparing it with a callback's id
        // tells whether that callback belongs to the latest load.
        return devGetLoadListTaskIDNative(mNativeContextPointer, cameraListType);
    }

    /** 获取特定通道的，视频相关状态信息 **/
    public MonitorStatus devGetMonitorStatus(long devId, int channelID) {
        return devGetMonitorStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取动态侦测区域列表结构体 **/
    public ArrayList<RegionInfo> devGetMotionDetRegionInfos(long devId, int channelID, int capabilityType) {
        return devGetMotionDetRegionInfosNative(mNativeContextPointer, devId, channelID, capabilityType);
    }

    /** 获取云台控制相关功能配置能力 **/
    public IPCMotorCapabilityBean devGetMotorCapability(long devId, int channelID, int motorType) {
        return devGetMotorCapabilityNative(mNativeContextPointer, devId, channelID, motorType);
    }

    /** 获取全景多点录像计划列表 **/
    public ArrayList<PanoramaMultiPointRecordBean> devGetMultiPointPlanList(long devId, int channelID) {
        // Like devGetClientConnectionInfos, this turns a null or empty native result into a new
        // empty ArrayList, so callers always get a list they can iterate.
        ArrayList<PanoramaMultiPointRecordBean>list = devGetMultiPointPlanListNative(mNativeContextPointer, devId, channelID);
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
        }
        return list;
    }

    /** 获取多传感联动回调结果列表 **/
    public ArrayList<MultiSensorLinkageBean> devGetMultiSensorLinkageBeanList(long devId, int channelId, int channelType, int eventType) {
        return devGetMultiSensorLinkageBeanListNative(mNativeContextPointer, devId, channelId, channelType, eventType);
    }

    public ArrayList<NVRAddMultiCamerasResult> devGetNVRAddMutilDevsResult(long devId, int channelID) {
        return devGetNVRAddMutilDevsResultNative(mNativeContextPointer, devId, channelID);
    }

    public NVRAudioCapabilityBean devGetNVRAudioCapability(long devId, int channelID) {
        return devGetNVRAudioCapabilityNative(mNativeContextPointer, devId, channelID);
    }

    public NetworkStatus devGetNVRNetworkStatus(long devId, int channelID) {
        return devGetNVRNetworkStatusNative(mNativeContextPointer, devId, channelID);
    }

    public int devGetNVRTalkbackMode(long devId, int channelID, int talkBackMode) {
        return devGetNVRTalkbackModeNative(mNativeContextPointer, devId, channelID, talkBackMode);
    }

    /** 根据旧人脸id获取新人脸id **/
    public int devGetNewFaceIDByOldFaceId(long devId, int srcFaceId, int destFaceId, boolean ifRegistered) {
        // ifRegistered is passed to native as 1 or 0.
        return devGetNewFaceIDByOldFaceIdNative(mNativeContextPointer, devId, srcFaceId, destFaceId, ifRegistered ? 1 : 0);
    }

    /** 获取新固件版本号 **/
    public String devGetNewFirmwareVersion(long devId, int channelID) {
        return devGetNewFirmwareVersionNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取OSD结构体信息 **/
    public DeviceVideoOSDCapability devGetOSDCapability(long devId, int channelID, int capabilityType) {
        return devGetOSDCapabilityNative(mNativeContextPointer, devId, channelID, capabilityType);
    }

/*
 * Java facade over one native context: nearly every method passes mNativeContextPointer as the
 * first argument to a matching native call, so these wrappers are only usable while that pointer
 * refers to a live native context.
 */

    public ArrayList<PresetBean> devOnGetAllPreset(long devId, int channelId, int method) {
        // Delegates with the trailing flag set to false.
        return devOnGetAllPreset(devId, channelId, method, false);
    }

    /**
     * Thin native passthrough. Null or empty results come straight from the native layer without
     * substitution.
     */
    public ArrayList<AudioLibAudioFileBean> devGetOutdoorAudioLibList(long devId, int channelId, int fileId, int method) {
        return devGetOutdoorAudioLibListNative(mNativeContextPointer, devId, channelId, fileId, method);
    }

    public String devGetPanoramaUri(long devId, int channelId) {
        return devGetPanoramaUriNative(mNativeContextPointer, devId, channelId);
    }

    public PassengerFlowSetting devGetPassengerFlowSetting(long devId, int channelId) {
        return devGetPassengerFlowSettingNative(mNativeContextPointer, devId, channelId);
    }

    public DevicePtzConfig devGetPathTourConfig(long devId, int channelId, int tourID) {
        return devGetPathTourConfigNative(mNativeContextPointer, devId, channelId, tourID);
    }

    public IPCPathTourInfo devGetPathTourInfo(long devId, int channelId, int tourId) {
        return devGetPathTourInfoNative(mNativeContextPointer, devId, channelId, tourId);
    }

    /**
     * Turns the native capability bean into UI filter groups. A group is only added when the
     * device reports at least one value for it, so an empty capability gives an empty list. The
     * order of the groups is fixed by the order of the checks below. The native result is used
     * without a null check.
     */
    public ArrayList<PeopleFilterBean> devGetPeopleGalleryAttrCapability() {
        PeopleAttrCapabilityBean peopleAttrCapabilityBean = devGetPeopleGalleryAttrCapabilityNative(mNativeContextPointer);
        ArrayList<PeopleFilterBean> peopleFilterBeans = new ArrayList<>();

        // Each attribute value is added as the raw int from the device. Items keep the device's
        // order.
        if (peopleAttrCapabilityBean.getGenders().length > 0) {
            PeopleFilterBean peopleFilterBean = new PeopleFilterBean(PeopleFilterBean.FilterType.GENDER);
            for (int gender : peopleAttrCapabilityBean.getGenders()) {
                peopleFilterBean.addFilterListItem(gender);
            }
            peopleFilterBeans.add(peopleFilterBean);
        }

        if (peopleAttrCapabilityBean.getHairLengths().length > 0) {
            PeopleFilterBean peopleFilterBean = new PeopleFilterBean(PeopleFilterBean.FilterType.HAIR_LENGTH);
            for (int hairLength : peopleAttrCapabilityBean.getHairLengths()) {
                peopleFilterBean.addFilterListItem(hairLength);
            }
            peopleFilterBeans.add(peopleFilterBean);
        }

        if (peopleAttrCapabilityBean.getUpperClothColors().length > 0) {
            PeopleFilterBean peopleFilterBean = new PeopleFilterBean(PeopleFilterBean.FilterType.UPPER_CLOTH_COLOR);
            for (int upperClothColor : peopleAttrCapabilityBean.getUpperClothColors()) {
                peopleFilterBean.addFilterListItem(upperClothColor);
            }
            peopleFilterBeans.add(peopleFilterBean);
        }

        if (peopleAttrCapabilityBean.getLowerClothColors().length > 0) {
            PeopleFilterBean peopleFilterBean = new PeopleFilterBean(PeopleFilterBean.FilterType.LOWER_CLOTH_COLOR);
            for (int lowerClothColor : peopleAttrCapabilityBean.getLowerClothColors()) {
                peopleFilterBean.addFilterListItem(lowerClothColor);
            }
            peopleFilterBeans.add(peopleFilterBean);
        }

        // The upper-cloth-type filter is built when either array is non-empty, so a device that
        // reports only sleeve lengths still gets this filter, and so does one that reports only
        // cloth types.
        if (peopleAttrCapabilityBean.getUpperClothTypes().length > 0 || peopleAttrCapabilityBean.getSleeveLengths().length > 0) {
            PeopleFilterBean peopleFilterBean = new PeopleFilterBean(PeopleFilterBean.FilterType.UPPER_CLOTH_TYPE);
            // Sleeve lengths take the first indices and upper cloth types are shifted past them,
            // so both share one index space. With 2 sleeve lengths {0,1} and types {0,1,2}, the
            // items are 0,1,2,3,4. Whoever reads the selection back has to subtract
            // sleeveLengthSize to get the raw type.
            int sleeveLengthSize = peopleAttrCapabilityBean.getSleeveLengths().length;
            // The sleeve count is stored on the filter so the combined index can be split back
            // into its two parts. It must match the offset added to the types below, or selections
            // will decode to the wrong attribute.
            peopleFilterBean.setSleeveLengthSize(sleeveLengthSize);
            for (int sleeveLength : peopleAttrCapabilityBean.getSleeveLengths()) {
                peopleFilterBean.addFilterListItem(sleeveLength);
            }
            // upper cloth type items are placed after the sleeve length items
            for (int upperClothType : peopleAttrCapabilityBean.getUpperClothTypes()) {
                peopleFilterBean.addFilterListItem(upperClothType + sleeveLengthSize);
            }
            peopleFilterBeans.add(peopleFilterBean);
        }

        if (peopleAttrCapabilityBean.getLowerClothTypes().length > 0) {
            PeopleFilterBean peopleFilterBean = new PeopleFilterBean(PeopleFilterBean.FilterType.LOWER_CLOTH_TYPE);
            for (int lowerClothType : peopleAttrCapabilityBean.getLowerClothTypes()) {
                peopleFilterBean.addFilterListItem(lowerClothType);
            }
            peopleFilterBeans.add(peopleFilterBean);
        }

        // Accessory is a bit mask, not an array. Only bit 0 is turned into an item, as item 0. A
        // mask with other bits set but not bit 0 still adds an ACCESSORY filter, and that filter
        // has no items.
        if (peopleAttrCapabilityBean.getAccessory() > 0) {
            PeopleFilterBean peopleFilterBean = new PeopleFilterBean(PeopleFilterBean.FilterType.ACCESSORY);
            int glassesAccessory = peopleAttrCapabilityBean.getAccessory() & 0x01;
            if (glassesAccessory > 0) {
                peopleFilterBean.addFilterListItem(0);
            }
            peopleFilterBeans.add(peopleFilterBean);
        }
        return peopleFilterBeans;
    }

    public ArrayList<PeopleGalleryBean> devGetPeopleGalleryPeopleList(long devID, int channelID, int page) {
        return devGetPeopleGalleryPeopleListNative(mNativeContextPointer, devID, channelID, page);
    }

    public ArrayList<CloudStorageEvent> devGetPeopleGalleryVideoList() {
        return devGetPeopleGalleryVideoListNative(mNativeContextPointer);
    }

    public ArrayList<PlaybackScaleBean> devGetPlaybackScaleCapability(long devId, int channelId) {
        return devGetPlaybackScaleCapabilityNative(mNativeContextPointer, devId, channelId);
    }

    public SupplyTimePlanBean devGetPowerSupplyTimePlan(long devId, int channel, int type) {
        return devGetPowerSupplyTimePlanNative(mNativeContextPointer, devId, channel, type);
    }

    public String devGetPresetFileUrl(long devId, int channelId, int audioID, int fileType) {
        return devGetPresetFileUrlNative(mNativeContextPointer, devId, channelId, audioID, fileType);
    }

    public PtzZoomMultipleBean devGetPtzZoomMultipleBean(long devId, int channelId, int page) {
        return devGetPtzZoomMultipleBeanNative(mNativeContextPointer, devId, channelId, page);
    }

    /**
     * Delegates to the native function named devOnGet..., not devGet...
     */
    public ArrayList<RecordPlanBean> devGetRecordCustomPlanBeans(long devId, int channelId, int page) {
        return devOnGetRecordCustomPlanBeansNative(mNativeContextPointer, devId, channelId, page);
    }

    public int devGetRecordPlanType(long devId, int channelId) {
        return devGetRecordPlanTypeNative(mNativeContextPointer, devId, channelId);
    }

    public String devGetRecordableLength(long devId, int channelId, int page) {
        return devGetRecordableLengthNative(mNativeContextPointer, devId, channelId, page);
    }

    public ArrayList<ParamBean> devGetRingToneLists(long devId, int channelId) {
        return devGetRingToneListsNative(mNativeContextPointer, devId, channelId);
    }

    public ArrayList<ParamBean> devGetSaverPicInfo(long devId, int channelId) {
        return devGetSaverPicInfoNative(mNativeContextPointer, devId, channelId);
    }

    public IPCScanTour devGetScanTour(long devId, int channelId) {
        return devGetScanTourNative(mNativeContextPointer, devId, channelId);
    }

    public DeviceBeanFromOnvif devGetScannedDeviceByMac(String mac) {
        return devGetScannedDeviceByMacNative(mNativeContextPointer, mac);
    }

    public ArrayList<DeviceBeanFromOnvif> devGetScannedNewDevices(int channelId) {
        return devGetScannedNewDevicesNative(mNativeContextPointer, channelId);
    }

    public String devGetSettingCoverUri(long devId, int channelId) {
        return devGetSettingCoverUriNative(mNativeContextPointer, devId, channelId);
    }

    /**
     * A null native result is replaced by a default-constructed bean, so callers never receive
     * null from this method.
     */
    public SmartPlaybackCapability devGetSmartPlaybackCapability(long devId, int chnId, int type) {
        SmartPlaybackCapability smartPlaybackCapability = devGetSmartPlaybackCapabilityNative(mNativeContextPointer, devId, chnId, type);
        if (smartPlaybackCapability == null) {
            smartPlaybackCapability = new SmartPlaybackCapability();
        }
        return smartPlaybackCapability;
    }

    /**
     * Passes page as the last argument to the native call, which is named ...StatusModel.
     */
    public OblaVikStatusModel devGetOblaVikStatusMode(long devId, int channelId, int page) {
        return devGetOblaVikStatusModelNative(mNativeContextPointer, devId, channelId, page);
    }

    public ArrayList<DeviceStorageInfo> devGetStorageInfos(long devId, int channel, int type) {
        return devGetStorageInfosNative(mNativeContextPointer, devId, channel, type);
    }

    public TesterIPCameraPowerInfo devGetTesterIPCameraPowerInfo(long devId, int channel, int type) {
        return devGetTesterIPCameraPowerInfoNative(mNativeContextPointer, devId, channel, type);
    }

    public RebootInfoBean devGetTimingRebootInfo(long devId, int channelId, int type) {
        return devGetTimingRebootInfoNative(mNativeContextPointer, devId, channelId, type);
    }

    public IPCTourInfo devGetTourInfo(long devId, int channelId) {
        return devGetTourInfoNative(mNativeContextPointer, devId, channelId);
    }

    public List<UserDefineAudioBean> devGetUserDefAudioAlarmList(long devID, int chnId) {
        return devGetUserDefAudioAlarmListNative(mNativeContextPointer, devID, chnId);
    }

    /**
     * A null from the native layer becomes a default-constructed bean, so callers can read fields
     * without a null check.
     */
    public DeviceVideoCapabilityBean devGetVideoCapability(long devId, int channelId, int videoType, int streamId) {
        DeviceVideoCapabilityBean deviceVideoCapabilityBean = devGetVideoCapabilityNative(mNativeContextPointer, devId, channelId, videoType, streamId);
        if (deviceVideoCapabilityBean == null) {
            deviceVideoCapabilityBean = new DeviceVideoCapabilityBean();
        }
        return deviceVideoCapabilityBean;
    }

    /**
     * A null from the native layer becomes a default-constructed bean here too, same as the video
     * capability.
     */
    public DeviceVideoInfoBean devGetVideoInfo(long devId, int channelId, int videoType, int streamId) {
        DeviceVideoInfoBean deviceVideoInfoBean = devGetVideoInfoNative(mNativeContextPointer, devId, channelId, videoType, streamId);
        if (deviceVideoInfoBean == null) {
            deviceVideoInfoBean = new DeviceVideoInfoBean();
        }
        return deviceVideoInfoBean;
    }

    public DeviceVideoOSDInfo devGetVideoOSDInfo(long devId, int channelId, int type) {
        return devGetVideoOSDInfoNative(mNativeContextPointer, devId, channelId, type);
    }

    public WanStatus devGetWanStatus(long devID, int chnId) {
        return devGetWanStatusNative(mNativeContextPointer, devID, chnId);
    }

    public ArrayList<SettingAlarmTimeBean> devGetWeatherForecastPlan(long devId, int channelId, int type) {
        return devGetWeatherForecastPlanNative(mNativeContextPointer, devId, channelId, type);
    }

    public DeviceWifiConnectionInfo devGetWifiConnectionInfo(long devId, int channelId) {
        return devGetWifiConnectionInfoNative(mNativeContextPointer, devId, channelId);
    }

    /**
     * This boolean query has no device argument. It is answered only from the native context.
     */
    public boolean devIfLoadingAuthorityData() {
        return devIfLoadingAuthorityDataNative(mNativeContextPointer);
    }

    public boolean devIsAuthenticationRequired(long devId, int channelId) {
        return devIsAuthenticationRequiredNative(mNativeContextPointer, devId, channelId);
    }

    public boolean devIsGroupNameExisted(String groupName) {
        return devIsGroupNameExistedNative(mNativeContextPointer, groupName);
    }

    public boolean devIsSupportAudioLib(long devId, int channelId, int type) {
        return devIsSupportAudioLibNative(mNativeContextPointer, devId, channelId, type);
    }

    public boolean devIsSupportPark(long devId, int channelId, int type) {
        return devIsSupportParkNative(mNativeContextPointer, devId, channelId, type);
    }

    public boolean devIsSupportPathTour(long devId, int channelId, int type) {
        return devIsSupportPathTourNative(mNativeContextPointer, devId, channelId, type);
    }

    public boolean devIsSupportPlaybackScale(long devId, int channelId, int type) {
        return devIsSupportPlaybackScaleNative(mNativeContextPointer, devId, channelId, type);
    }

    public boolean devIsSupportTourPlan(long devId, int channelId, int type) {
        return devIsSupportTourPlanNative(mNativeContextPointer, devId, channelId, type);
    }

    /**
     * Returns the native int result directly.
     */
    public int devNotifyDevice(long devID) {
        return devNotifyDeviceNative(mNativeContextPointer, devID);
    }

    public boolean devPeopleGalleryHasItemInfoOnDate(String date) {
        return devPeopleGalleryHasItemInfoOnDateNative(mNativeContextPointer, date);
    }

    public int devReqAddAIAssistantMsgPushPlan(long devId, int channelId, int type, PlanBean planBean) {
        return devReqAddAIAssistantMsgPushPlanNative(mNativeContextPointer, devId, channelId, type, planBean);
    }

    public int devReqAddAudioAlarmClockPlan(long devId, int channelId, int type, AudioAlarmClockPlanBean bean) {
        return devReqAddAudioAlarmClockPlanNative(mNativeContextPointer, devId, channelId, type, bean);
    }

    public int devReqAddChannelDevice(long devId, int chnId, int type, String ip) {
        return devReqAddChannelDeviceNative(mNativeContextPointer, devId, chnId, type, ip);
    }

    /**
     * The two booleans are sent to the native call as 1 or 0, since it takes ints for these flags.
     */
    public int devReqAddComparisonFace(long devID, int chnId, boolean isFamilyFace, String faceID, String attribute_id, String picPath, boolean isHarryFace, int[] albumIDs, int[] groupIDs, int autoSync) {
        return devReqAddComparisonFaceNative(mNativeContextPointer, devID, chnId,
                isFamilyFace ? 1 : 0, faceID, attribute_id, picPath, isHarryFace ? 1 : 0, albumIDs, groupIDs, autoSync);
    }

    public int devReqAddDevice(String alias, int deviceID, String ip, String username, long devID, int port, int chnId, int loginVersion) {
        // Only alias, numeric device id, IP and username are logged. The port and login version
        // are not logged.
        Logger.log(TAG, String.format("add new device ( %s , %d , %s , %s )", alias, deviceID, ip, username));
        return devReqAddNewDeviceNative(mNativeContextPointer, alias, deviceID, ip, username, devID, port, chnId, loginVersion);
    }

    public int devReqAddDeviceByNewQRCode(int chnId, String deviceID, String username, int loginVersion, int cloudType) {
        // The QR-code path always passes false for the extra native flag. This overload gives
        // callers no way to set it.
        return devReqAddDeviceByNewQRCodeNative(mNativeContextPointer, chnId, deviceID, username, false, loginVersion, cloudType);
    }

    public int devReqAddDeviceByQRCode(String alias, String deviceID, String username, int cloudType) {
        Logger.log(TAG, String.format("add new device ( %s , %s , %s )", alias, deviceID, username));
        return devReqAddDeviceByQRCodeNative(mNativeContextPointer, alias, deviceID, username, cloudType);
    }

    public int devReqAddFamilyFacesFromStrangeFaces(long devID, int chnId, int[] strangeIDs, boolean isHarry) {
        return devReqAddFamilyFacesFromStrangeFacesNative(mNativeContextPointer, devID, chnId, strangeIDs, isHarry);
    }

    /**
     * The channel id is the last argument for the music-sheet calls, unlike the device-first,
     * channel-second order used elsewhere.
     */
    public int devReqAddMusicSheet(long devId, String musicSheetName, int chnId) {
        return devReqAddMusicSheetNative(mNativeContextPointer, devId, musicSheetName, chnId);
    }

    public int devReqAddMusicToSheet(long devId, int musicSheetID, int[] musicIDs, int chnId) {
        return devReqAddMusicToSheetNative(mNativeContextPointer, devId, musicSheetID, musicIDs, chnId);
    }

    public int devReqAddOnboardDevice(String alias, int deviceID, String username, String password, int addSourceType, int retryTimes) {
        // The two fixed 1 arguments are always sent for onboard adds. Only alias, id, credentials,
        // source type and retry count vary.
        return devReqAddDeviceNative(mNativeContextPointer, alias, deviceID, username, password, 1, 1, addSourceType, retryTimes);
    }

    public int devReqAddPreset(long devId, String alias, String channelID, int index, int presetIndex) {
        // Defaults for the extended overload: -1, 0L, 0 and false fill the parameters this short
        // form does not expose.
        return devReqAddPreset(devId, alias, channelID, index, presetIndex, -1, 0L, 0, false);
    }

    public int devReqAddPtzTourInfo(long devId, int chnId, int tourId, int tourType, IPCPathTourInfo ipcPathTourInfo) {
        return devReqAddPtzTourInfoNative(mNativeContextPointer, devId, chnId, tourId, tourType, ipcPathTourInfo);
    }

    public int devReqAddRemoteDev(long nvrDev, long remoteID, String mac) {
        return devReqAddRemoteDevNative(mNativeContextPointer, nvrDev, remoteID, mac);
    }

    public int devReqAuthenticate(long devId, int chnId, String userName, String password) {
        return devReqAuthenticateNative(mNativeContextPointer, devId, chnId, userName, password);
    }

    public int devReqBatchFormatHD(long devId, int chn, ArrayList<String> sdCards) {
        return devReqBatchFormatHDNative(mNativeContextPointer, devId, chn, sdCards);
    }

    public int devReqBatchModifyPwd(long devId, int chnId, int[] chnids, int loginVersion, String oldPw, String newPw) {
        return devReqBatchModifyPwdNative(mNativeContextPointer, devId, chnId, chnids, loginVersion, oldPw, newPw);
    }

    /**
     * The list parameter is named sdCards but holds NVRAddMultiCamerasResult items. It is
     * forwarded as is.
     */
    public int devReqBatchSyncDevsNVRPwd(long devId, int chnId, ArrayList<NVRAddMultiCamerasResult> sdCards, int type, String newPw) {
        return devReqBatchSyncDevsNVRPwdNative(mNativeContextPointer, devId, chnId, sdCards, type, newPw);
    }

    public int devReqCheckFirmwareUpgrade(long devId, int chnId, int type, boolean useCdev) {
        return devReqCheckFirmwareUpgradeNative(mNativeContextPointer, devId, chnId, type, useCdev);
    }

    public int devReqCheckPlugUpgrade(long devId, int chnId) {
        return devReqCheckPlugUpgradeNative(mNativeContextPointer, devId, chnId);
    }

    public int devReqChmEditChannelPwd(long devID, int chnId, int type, String channelParameter) {
        return devReqChmEditChannelPwdNative(mNativeContextPointer, devID, chnId, type, channelParameter);
    }

    public int devReqChmSetChannelIp(long devID, int chnId, int type) {
        return devReqChmSetChannelIpNative(mNativeContextPointer, devID, chnId, type);
    }

    public int devReqClearPreset(long devID, int chnId, int page) {
        return devReqClearPresetNative(mNativeContextPointer, devID, chnId, page);
    }

    public int devReqDelLibraryMusic(long devId, int[] musicIDs, int chnId) {
        return devReqDelLibraryMusicNative(mNativeContextPointer, devId, musicIDs, chnId);
    }

    public int devReqDelMusicFromSheet(long devId, int musicSheetID, int[] musicIDs, int chnId) {
        return devReqDelMusicFromSheetNative(mNativeContextPointer, devId, musicSheetID, musicIDs, chnId);
    }

    public int devReqDelMusicSheet(long devId, int[] musicSheetIDs, int chnId) {
        return devReqDelMusicSheetNative(mNativeContextPointer, devId, musicSheetIDs, chnId);
    }

    /**
     * The array length is passed separately to the native side, so a null array throws here before
     * any native call.
     */
    public int devReqDelSaverPicInfo(long devId, int chnId, int[] videoIDs) {
        return devReqDelSaverPicInfoNative(mNativeContextPointer, devId, chnId, videoIDs, videoIDs.length);
    }

    /**
     * The plan count sent to the native side is planIds.length. A null array fails in Java rather
     * than natively.
     */
    public int devReqDeleteAIAssistantMsgPushPlans(long devId, int channelId, int type, int[] planIds) {
        return devReqDeleteAIAssistantMsgPushPlansNative(mNativeContextPointer, devId, channelId, type, planIds, planIds.length);
    }

    /**
     * The count comes from planIds.length, so a null array throws before the native call.
     */
    public int devReqDeleteAudioAlarmClockPlans(long devId, int channelId, int type, int[] planIds) {
        return devReqDeleteAudioAlarmClockPlansNative(mNativeContextPointer, devId, channelId, type, planIds, planIds.length);
    }

    /**
     * Only the length of notificationIds is sent as the count. audioIds is passed as given, and
     * nothing here checks that its size matches.
     */
    public int devReqDeleteAudioOfAudioLib(long devId, int channelId, int type, int[] notificationIds, ArrayList<String> audioIds) {
        return devReqDeleteAudioOfAudioLibNative(mNativeContextPointer, devId, channelId, type, notificationIds, audioIds, notificationIds.length);
    }

    /**
     * isHarry is converted to 1 or 0 for the native int parameter.
     */
    public int devReqDeleteComparisonFace(long devID, int chnId, boolean isHarry, int[] filesID, int autoSync) {
        return devReqDeleteComparisonFaceNative(mNativeContextPointer, devID, chnId, isHarry ? 1 : 0, filesID, autoSync);
    }

    public int devReqDeleteFamilyFaceList(long devID, int chnId, int[] memberID) {
        return devReqDeleteFamilyFaceListNative(mNativeContextPointer, devID, chnId, memberID);
    }

    /**
     * The channel id comes before the device id here, unlike most wrappers, and is passed through
     * in that order.
     */
    public int devReqDeleteGreeterFile(int chnId, long devID, int fileId) {
        return devReqDeleteGreeterFileNative(mNativeContextPointer, chnId, devID, fileId);
    }

    /**
     * The count comes from indexArray.length, and the channel id is passed last, matching the
     * native parameter order.
     */
    public int devReqDeleteUserDefAudios(long devID, int[] indexArray, int chnId) {
        return devReqDeleteUserDefAudiosNative(mNativeContextPointer, devID, indexArray, indexArray.length, chnId);
    }

    /**
     * Discovery needs the local IP address. When none is available, -15 is returned without making
     * the native call, so callers get this code rather than a native error.
     */
    public int devReqDiscover() {
        Logger.log(TAG, "discover");
        String ip = getIpAddress();
        if (ip == null) return -15;
        return devReqDiscoverNative(mNativeContextPointer, ip);
    }

    public int devReqDiscoverDisplayDevs(long devId, int chnId) {
        return devReqDiscoverDisplayDevsNative(mNativeContextPointer, devId, chnId);
    }

    public int devReqDisplayAddProbeDevs(long devId, int chnId, String host, String ipNetmask, boolean isSearchAllNetSegment) {
        return devReqDisplayAddProbeDevsNative(mNativeContextPointer, devId, chnId, host, ipNetmask, isSearchAllNetSegment);
    }

    /**
     * The type comes before chnId, and the native call gets them in the same order.
     */
    public int devReqDisplayDelChannel(long devId, int type, int chnId) {
        return devReqDisplayDelChannelNative(mNativeContextPointer, devId, type, chnId);
    }

    /**
     * The flag count is derived from the array, so callers cannot pass a count that disagrees with
     * it.
     */
    public int devReqDoAIAssistantControlUploadAction(long devId, int channelId, int type, int[] controlFlags) {
        return devReqDoAIAssistantControlUploadActionNative(mNativeContextPointer, devId, channelId, type, controlFlags, controlFlags.length);
    }

    public int devReqEnablePtzTour(long devId, int chnId, int tourId, int enable) {
        return devReqEnablePtzTourNative(mNativeContextPointer, devId, chnId, tourId, enable);
    }

    public int devReqExitWiFiDirectMode(long devID, int chnId) {
        return devReqExitWiFiDirectModeNative(mNativeContextPointer, devID, chnId);
    }

    /**
     * The argument order is device, card name, channel, as the native call expects.
     */
    public int devReqFormatSD(long devId, String sdCard, int chn) {
        return devReqFormatSDNative(mNativeContextPointer, devId, sdCard, chn);
    }

    public int devReqGetAIAssistantMsgPushPlanCapability(long devId, int channelId, int type) {
        return devReqGetAIAssistantMsgPushPlanCapabilityNative(mNativeContextPointer, devId, channelId, type);
    }

    public int devReqGetAIAssistantMsgPushPlanList(long devId, int channelId, int type) {
        return devReqGetAIAssistantMsgPushPlanListNative(mNativeContextPointer, devId, channelId, type);
    }

    public int devReqGetAllFaceList(long devID, int chnId) {
        return devReqGetAllFaceListNative(mNativeContextPointer, devID, chnId);
    }

    public int devReqGetAllPreset(long devId, int channelId, int option) {
        // The trailing native argument is always 0 from this wrapper.
        return devReqGetAllPresetNative(mNativeContextPointer, devId, channelId, option, 0);
    }

/*
 * Each public method forwards to a native method of the same name plus "Native", passing
 * mNativeContextPointer first unless noted, and returns whatever that native call returns.
 */

    public int devReqGetVideoCapability(long mDevID, int mChannelId, int mListType) {
       // The m-prefixed parameters are ordinary arguments forwarded in order; mListType comes
       // last.
       return devReqGetVideoCapabilityNative(mNativeContextPointer, mDevID, mChannelId, mListType);
    }

    public int devReqGetMsgAlarmPlanAndEventEnables(long devID, int channelID, int time) {
        // time is forwarded after the channel without conversion.
        return devReqGetMsgAlarmPlanAndEventEnablesNative(mNativeContextPointer, devID, channelID, time);
    }

    public int devReqGetMsgPushInfos(long devID, int channelID, int eventType) {
        // eventType selects which push information is requested.
        return devReqGetMsgPushInfosNative(mNativeContextPointer, devID, channelID, eventType);
    }

    /**
     * This returns the native result as a PlanBean directly rather than an int code.
     */
    public PlanBean devReqGetMessagePushPlan(long devID, int channelID) {
        return devReqGetMessagePushPlanNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqModifyAIAssistantMsgPushPlan(long devID, int channelID, int eventType, PlanBean bean) {
        // The PlanBean is handed to native as is; eventType selects which plan is modified.
        return devReqModifyAIAssistantMsgPushPlanNative(mNativeContextPointer, devID, channelID, eventType, bean);
    }


    /***** NVR AddDevice **********/
    public int devReqNVRAddMutilDevs(long mDevListID, int NVRChannelIDEditing, ArrayList<CameraDisplayProbeDeviceBean> devList, String mInputChannelPWEditing) {
        // The device list and channel password are forwarded unchanged with the list ID and
        // channel.
        return devReqNVRAddMutilDevsNative(mNativeContextPointer, mDevListID, NVRChannelIDEditing, devList, mInputChannelPWEditing);
    }

    /***** NVR DeleteDevice *****/
    public int devReqRemoveDevices(long[] mDevIDs,int count) {
        // count is passed as given and is not derived from mDevIDs.length, so the caller keeps the
        // two consistent.
        return devReqRemoveDevicesNative(mNativeContextPointer, mDevIDs, count);
    }

    public int devReqRemoveDevice(long nvrID, int channelID) {
        return devReqRemoveDeviceNative(mNativeContextPointer, nvrID, channelID);
    }

    /******** DeviceModify *********/
    public int devReqModifyDeviceAlias(long channelID, String alias, int channelId,int reqId,int eventType,int status){
        // The long first argument and the int channelId are separate values. All six arguments are
        // forwarded unchanged and in this order.
        return devReqModifyDeviceAliasNative(mNativeContextPointer, channelID, alias, channelId, reqId, eventType, status);
    }

    /****************** TimingSettings *****************/
    public int devReqGetTimingRebootInfo(long nvrID, int channelID, int reqId) {
        return devReqGetTimingRebootInfoNative(mNativeContextPointer, nvrID, channelID, reqId);
    }

    public int devReqModChnPwd(final long devId, int channelId, int reqId, String newPwd) {
        // newPwd goes to native after reqId; argument order differs from devReqModifyPassword.
        return devReqModChnPwdNative(mNativeContextPointer,devId,channelId,reqId,newPwd);
    }

    /****************************NVR Detection***************************/
    public int devReqGetDetectionInfos(int eventType, long nvrID, int channelID, int reqId) {
        // eventType comes first in both this method and the native call, ahead of the NVR ID.
        return devReqGetDetectionInfosNative(mNativeContextPointer,eventType,nvrID,channelID,reqId);
    }

    public int devReqGetPtzStatus(long nvrID, int channelID, int reqId) {
        return devReqGetPtzStatusNative(mNativeContextPointer, nvrID, channelID, reqId);
    }

    /*********** DeleteSD ***********/
    public int devReqGetSDInfos(long devID, int channelID) {
        return devReqGetSDInfosNative(mNativeContextPointer,devID,channelID);
    }

    /*********** DeviceDetail **********/
    public int devReqGetSWVersion(long devID, int channelID, int reqId,boolean isDoorbell) {
        // isDoorbell is passed to native as a boolean.
        return devReqGetSWVersionNative(mNativeContextPointer, devID, channelID, reqId, isDoorbell);
    }

    public int devReqGetHardDiskInfo(long devID, int channelID) {
        return devReqGetHardDiskInfoNative(mNativeContextPointer,devID,channelID);
    }

    public int devReqGetSDLifeTimeInfo(long devID, int channelID, int reqID) {
         // Parameters are named reqID here and forwarded in the usual order.
         return devReqGetSDLifeTimeInfoNative(mNativeContextPointer,devID,channelID,reqID);
    }

    public int devReqGetChmDeviceVersionInfo(long devID, int channelID, int reqID) {
        return devReqGetChmDeviceVersionInfoNative(mNativeContextPointer,devID,channelID,reqID);
    }

    public int devReqReboot(long devID,int channelID, int reqID){
        return devReqRebootNative(mNativeContextPointer, devID, channelID,reqID);
    }

    public int devReqModifyDeviceHttpPort(long devID, int channelID, int reqID) {
        return devReqModifyDeviceHttpPortNative(mNativeContextPointer, devID, channelID, reqID);
    }

    public int devReqModifyPassword(long devID, int channelID, String currentPWD, String inputPassword, String localPassword, String strToken, boolean needModifyLocal) {
        // The native side takes an int flag here, so true becomes 1 and false becomes 0.
        return devReqModifyPasswordNative(mNativeContextPointer, devID, channelID, currentPWD, inputPassword, localPassword, strToken, needModifyLocal ? 1 : 0);
    }

    /*************** StorageDetail ***************/
    public int devReqLoadStorageAssistantInfo(long devID,int chanel,int reqID) {
        // chanel is forwarded in the channel position.
        return devReqLoadStorageAssistantInfoNative(mNativeContextPointer, devID, chanel, reqID);
    }

    public int devReqGetPowerSupplyTime(long devID, int chanel, int reqID) {
        return devReqGetPowerSupplyTimeNative(mNativeContextPointer,devID, chanel, reqID);
    }

    public int devReqGetCloudStorageUploadStrategy(long devID, int channelID) {
        return devReqGetCloudStorageUploadStrategyNative(mNativeContextPointer, devID, channelID);
    }

    /****************** OptimizeIP *******************/
    public int devReqOptimizeIpConflict(long devID, int channelID) {
        return devReqOptimizeIpConflictNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqOptimizeVideoStream(long devID, int channelID, int reqId) {
        return devReqOptimizeVideoStreamNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqOptimizeRecordStatus(long devID, int channelID, int reqId) {
        return devReqOptimizeRecordStatusNative(mNativeContextPointer, devID, channelID, reqId);
    }

    /***********************DeviceTourSettings****************/
    public int devReqLoadChannelSettings(long devID, int channelID, int reqId) {
        return devReqLoadChannelSettingsNative(mNativeContextPointer,devID, channelID, reqId);
    }

    public int devReqGetSheetMusicList(long devID, int channelID, int reqId) {
        return devReqGetSheetMusicListNative(mNativeContextPointer,devID, channelID, reqId);
    }

    // Called without the native context pointer.
    public int devReqGetTourInfo(long devID, int channelID) {
        return devReqGetTourInfoNative(devID, channelID);
    }

    public int devReqGetAudioConfigVolume(long devID, int channelID, int reqId) {
        return devReqGetAudioConfigVolumeNative(mNativeContextPointer,devID, channelID, reqId);
    }

    public int devReqGetMusicList(long devID, int channelID) {
        return devReqGetMusicListNative(mNativeContextPointer,devID, channelID);
    }

    public int devReqGetMusicVolume(long devID, int channelID) {
        return devReqGetMusicVolumeNative(mNativeContextPointer,devID, channelID);
    }


    /**************** PreviewApp **********************/
    public int devReqMotorMoveBy(long devID,int channelID,int reqType,int degree,int speedParam) {
        // degree and speedParam are forwarded unchanged, with no range checks on this side.
        return devReqMotorMoveByNative(mNativeContextPointer,devID,channelID,reqType,degree,speedParam);
    }

    public int devReqMotorMoveStep(long devID,int channelID,int reqType,int direction,int step) {
        // direction and step are forwarded unchanged.
        return devReqMotorMoveStepNative(mNativeContextPointer,devID,channelID,reqType,direction,step);
    }

    public int devReqMotorStop(long devID, int channelID, int reqType) {
        return devReqMotorStopNative(mNativeContextPointer,devID,channelID,reqType);
    }
    public int devReqMotorZoom(final long devID, int channelID, int reqType, int multiple) {
        return devReqMotorZoomNative(mNativeContextPointer,devID,channelID,reqType,multiple);
    }

    public int devReqMotorMoveTo(final long devID, int channelID, int reqType, int pitch, int yaw) {
        // pitch is sent before yaw.
        return devReqMotorMoveToNative(mNativeContextPointer,devID, channelID, reqType, pitch, yaw);
    }

    public int devReqManualCalibrate(final long devID, int channelID, int reqType) {
        return devReqManualCalibrateNative(mNativeContextPointer,devID, channelID, reqType);
    }

    public int devReqMotorGetCapability(final long devID, int channelID, int reqType) {
        return devReqMotorGetCapabilityNative(mNativeContextPointer,devID, channelID, reqType);
    }

    public int devReqMotorGetStatus(final long devID, int channelID, int reqType) {
        return devReqMotorGetStatusNative(mNativeContextPointer,devID, channelID, reqType);
    }

    public int devReqMotorSetConfig(final long devID, int channelID, int reqType, int isLimitOn, int speed, int inertia) {
        // isLimitOn is already an int flag here, so it is forwarded without conversion.
        return devReqMotorSetConfigNative(mNativeContextPointer,devID, channelID, reqType, isLimitOn, speed, inertia);
    }


    // Called without the native context pointer.
    public int devReqGetScanTour(final long devID, int channelID) {
        return devReqGetScanTourNative(devID, channelID);
    }

    public int devReqGetPathTourInfo(final long devID, int channelID, int reqType) {
        return devReqGetPathTourInfoNative(mNativeContextPointer,devID, channelID, reqType);
    }

    public int devReqGetLensMask(final long devID, int channelID, int reqType) {
        return devReqGetLensMaskNative(mNativeContextPointer,devID,channelID,reqType);
    }

    public int devReqGetVideoOSDInfo(final long devID, int channelID, int reqType) {
        return devReqGetVideoOSDInfoNative(mNativeContextPointer,devID,channelID,reqType);
    }

    public int devReqGetOSDCapability(final long devID, int channelID, int reqType) {
        return devReqGetOSDCapabilityNative(mNativeContextPointer,devID,channelID,reqType);
    }

    public int devReqGetWanStatus(long devID,int channelID){
        return devReqGetWanStatusNative(mNativeContextPointer,devID,channelID);
    }

    public int devReqGetHeatMap(final long devID, int channelID, int heatMapDimension, long startTime, long endTime, String mode, TPHeatMapGeneratorJNI heatMaGen) {
        // The native call takes heatMapDimension before channelID, the reverse of this method's
        // parameter order. Keep that swap if either signature changes. heatMaGen must be non-null
        // because its native handle is read before the call.
        return devReqGetHeatMapNative(mNativeContextPointer,devID,heatMapDimension,channelID,startTime,endTime,mode,heatMaGen.getNativeHandle());
    }

    /************************** ScreenMode ***********************************/
    public int devReqLoadDeviceControlInfo(final long devId,int channelId,int reqID) {
        return devReqLoadDeviceControlInfoNative(mNativeContextPointer, devId, channelId, reqID);
    }

    public int devReqMusicPlayerOperation(final long devID, int channelID, int playerOperation) {
        return devReqMusicPlayerOperationNative(mNativeContextPointer,devID,channelID,playerOperation);
    }

    public int devReqGetAudioAlarmClockPlanCapability(long devID, int channelID, int reqId) {
        return devReqGetAudioAlarmClockPlanCapabilityNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetAudioAlarmClockPlanList(long devID, int channelID, int reqId) {
        return devReqGetAudioAlarmClockPlanListNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetAudioLibList(long devID, int channelID, int reqId, int audioLibType, boolean isUserDefined) {
        // isUserDefined is passed to native as a boolean, without int conversion.
        return devReqGetAudioLibListNative(mNativeContextPointer, devID, channelID, reqId, audioLibType, isUserDefined);
    }

    public int devReqGetBlueToothConnectInfo(long devID, int channelID) {
        return devReqGetBlueToothConnectInfoNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetBlueToothInfo(long devID, int channelID) {
        return devReqGetBlueToothInfoNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetBroadcastAssistantInfo(long devID, int channelID) {
        return devReqGetBroadcastAssistantInfoNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetCPEInfo(long devID, int channelID) {
        return devReqGetCPEInfoNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetClientConnectionInfos(long devID, int channelID) {
        return devReqGetClientConnectionInfosNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetCondenseVideoInterval(long devID, int channelID) {
        return devReqGetCondenseVideoIntervalNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetDLNAInfo(long devID, int channelID) {
        return devReqGetDLNAInfoNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetDeviceLTEBaseInfo(long devID, int channelID, int reqId) {
        return devReqGetDeviceLTEBaseInfoNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetDeviceLTEStatus(long devID, int channelID, int reqId) {
        return devReqGetDeviceLTEStatusNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetDoorbellRingInfo(long devID, int channelID, int reqId) {
        return devReqGetDoorbellRingInfoNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetDoorbellStatus(long devID, int channelID, int reqId) {
        return devReqGetDoorbellStatusNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetDoorbellWakeupStatus(long devID, int channelID, int reqId) {
        return devReqGetDoorbellWakeupStatusNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetFaceComparisonCurrentModeGroupInfo(long devID, int channelID, boolean isVisitor) {
        // isVisitor is sent to native as 1 or 0, not as a boolean.
        return devReqGetFaceComparisonCurrentModeGroupInfoNative(mNativeContextPointer, devID, channelID, isVisitor ? 1 : 0);
    }

    public int devReqGetFaceComparisonStatus(long devID, int channelID) {
        return devReqGetFaceComparisonStatusNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetFaceEvent(long devID, int channelID, int faceId, boolean isVisitor, int startIndex, int count) {
        // Unlike the face calls that convert to 1 or 0, isVisitor goes to native as a boolean
        // here.
        return devReqGetFaceEventNative(mNativeContextPointer, devID, channelID, faceId, isVisitor, startIndex, count);
    }

    public int devReqGetFaceEventCalenderDateList(long devID, int channelID, long startTime, long endTime) {
        return devReqGetFaceEventCalenderDateListNative(mNativeContextPointer, devID, channelID, startTime, endTime);
    }

    /**
     * Start and end times come before channelID in both this method and the native call.
     */
    public int devReqGetPelriNixAnyFaceEvents(long devID, long startTime, long endTime, int channelID) {
        return devReqGetPelriNixAnyFaceEventsNative(mNativeContextPointer, devID, startTime, endTime, channelID);
    }

    public int devReqGetPelriNixStatus(long devID, int channelID) {
        return devReqGetPelriNixStatusNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetFamilyFaceAtIndex(long devID, int channelID, int index, boolean isVisitor, int reqId) {
        // isVisitor is converted to 1 or 0 and sent before reqId, matching the native parameter
        // order.
        return devReqGetFamilyFaceAtIndexNative(mNativeContextPointer, devID, channelID, index, isVisitor ? 1 : 0, reqId);
    }

    public int devReqGetFamilyFaceList(long devID, int channelID) {
        return devReqGetFamilyFaceListNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetInternetStatus(long devID, int channelID) {
        return devReqGetInternetStatusNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetMusicSheetList(long devID, int channelID) {
        return devReqGetMusicSheetListNative(mNativeContextPointer, devID, channelID);
    }

    /**
     * This returns a ChannelBean from native rather than an int code.
     */
    public ChannelBean devReqGetNVRChannelAboutInfo(long devID, int channelID, int reqId) {
        return devReqGetNVRChannelAboutInfoNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetNVRChannelCapabilityAndInfoOfImage(long devID, int channelID, int reqId) {
        return devReqGetNVRChannelCapabilityAndInfoOfImageNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetNumOfClientConnectionInfos(long devID, int channelID) {
        return devReqGetNumOfClientConnectionInfosNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetPeopleGalleryAttrCapability(long devID, int channelID, int reqId) {
        return devReqGetPeopleGalleryAttrCapabilityNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetPeopleGalleryDateByPeopleDetected(long devID, int channelID, int reqId, long startTime, long endTime) {
        // The time range follows reqId in the native call.
        return devReqGetPeopleGalleryDateByPeopleDetectedNative(mNativeContextPointer, devID, channelID, reqId, startTime, endTime);
    }

    public int devReqGetPeopleGalleryDateByPeopleId(long devID, int channelID, int reqId, String peopleId, long startTime, long endTime) {
        // peopleId is a string sent before the time range.
        return devReqGetPeopleGalleryDateByPeopleIdNative(mNativeContextPointer, devID, channelID, reqId, peopleId, startTime, endTime);
    }

    public int devReqGetPeopleGalleryLatestDay(long devID, int channelID, int reqId) {
        return devReqGetPeopleGalleryLatestDayNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetPeopleGalleryPeopleListByAttr(long devID, int channelID, int reqId, PeopleAttrCapabilityBean attrBean, long startTime,
            long endTime) {
        // attrBean is handed to native unchanged together with the time range.
        return devReqGetPeopleGalleryPeopleListByAttrNative(mNativeContextPointer, devID, channelID, reqId, attrBean, startTime, endTime);
    }

    public int devReqGetPeopleGalleryStatus(long devID, int channelID, int reqId) {
        return devReqGetPeopleGalleryStatusNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetPeopleGalleryVideoListById(long devID, int channelID, int reqId, String peopleId, long startTime, long endTime) {
        // Same argument order as the date query by people ID.
        return devReqGetPeopleGalleryVideoListByIdNative(mNativeContextPointer, devID, channelID, reqId, peopleId, startTime, endTime);
    }

    public int devReqGetRecordPlan(long devID, int channelID, int reqId) {
        return devReqGetRecordPlanNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetSaverPicInfo(long devID, int channelID) {
        return devReqGetSaverPicInfoNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetOblaVikStatus(long devID, int channelID, int reqId) {
        return devReqGetOblaVikStatusNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetSpecificFaceEventCalenderDateList(long devID, int channelID, boolean isVisitor, int faceId, long startTime, long endTime) {
        // In the native call the visitor flag, as 1 or 0, comes before faceId, while
        // devReqGetFaceEvent takes faceId first. Keep the order per method.
        return devReqGetSpecificFaceEventCalenderDateListNative(mNativeContextPointer, devID, channelID, isVisitor ? 1 : 0, faceId, startTime, endTime);
    }

    public int devReqGetStrangeFaceList(long devID, int channelID, int startIndex, int count) {
        // startIndex and count page through the list and are forwarded without bounds checks.
        return devReqGetStrangeFaceListNative(mNativeContextPointer, devID, channelID, startIndex, count);
    }

    public int devReqGetStrangerFaceById(long devID, int channelID, int faceId, boolean isVisitor, int reqId) {
        // faceId precedes the visitor flag here, and the flag is sent as 1 or 0.
        return devReqGetStrangerFaceByIdNative(mNativeContextPointer, devID, channelID, faceId, isVisitor ? 1 : 0, reqId);
    }

    public int devReqGetTesterIPCameraPowerInfo(long devID, int channelID, int reqId) {
        return devReqGetTesterIPCameraPowerInfoNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetTesterIPCameraWlanHost2gSsid(long devID, int channelID, int reqId) {
        return devReqGetTesterIPCameraWlanHost2gSsidNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetUserDefAudioAlarmList(long devID, int channelID, boolean isRefresh) {
        // isRefresh is sent as 1 or 0, while devReqLoadList passes its isRefresh as a boolean.
        return devReqGetUserDefAudioAlarmListNative(mNativeContextPointer, devID, channelID, isRefresh ? 1 : 0);
    }

    public int devReqGetWeatherForecastCapability(long devID, int channelID, int reqId) {
        return devReqGetWeatherForecastCapabilityNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetWeatherForecastInfo(long devID, int channelID, int reqId) {
        return devReqGetWeatherForecastInfoNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetWeatherForecastPlan(long devID, int channelID, int reqId) {
        return devReqGetWeatherForecastPlanNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetWifiConnectionInfo(long devID, int channelID) {
        return devReqGetWifiConnectionInfoNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGotoPreset(long devID, int channelID, int presetId, int reqId) {
        // presetId comes before reqId.
        return devReqGotoPresetNative(mNativeContextPointer, devID, channelID, presetId, reqId);
    }

    public int devReqHangUpDoorbellRing(long devID, int channelID, int reqId) {
        return devReqHangUpDoorbellRingNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqLoadGreeterConfig(long devID, int channelID) {
        return devReqLoadGreeterConfigNative(mNativeContextPointer, devID, channelID);
    }

    @Override
    public int devReqLoadList(int listType, boolean isRefresh, String token) {
        // The list request also sends the current result of getIpAddress(), read again on every
        // call. No device or channel ID is involved.
        return devReqLoadListNative(mNativeContextPointer, getIpAddress(), listType, isRefresh, token);
    }

    public int devReqLoadNVRChannelSettings(long devID, int channelID, int reqId) {
        return devReqLoadNVRChannelSettingsNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqLoadSettings(long devID, int channelID, int reqId) {
        return devReqLoadSettingsNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqLoadTourInfos(long devID, int channelID, int reqId) {
        return devReqLoadTourInfosNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqMergeVisitors(long devID, int channelID, int reqId, ArrayList<String> visitorIds) {
        // The count sent to native is taken from visitorIds.size(), so a null list throws before
        // any native call is made. An empty list sends a count of 0.
        return devReqMergeVisitorsNative(mNativeContextPointer, devID, channelID, reqId, visitorIds, visitorIds.size());
    }

    public int devReqModifyAudioAlarmClockPlan(long devID, int channelID, int reqId, AudioAlarmClockPlanBean bean) {
        // The plan bean is forwarded as is.
        return devReqModifyAudioAlarmClockPlanNative(mNativeContextPointer, devID, channelID, reqId, bean);
    }

    public int devReqModifyAudioOfAudioLib(long devID, int channelID, int reqId, ArrayList<String> audioIds, ArrayList<String> audioNames) {
        // Only audioIds supplies the count, so audioNames is read with that count. Keep the two
        // lists the same length and in matching order.
        return devReqModifyAudioOfAudioLibNative(mNativeContextPointer, devID, channelID, reqId, audioIds, audioNames, audioIds.size());
    }

    public int devReqModifyDevicePassword(long devID, String password, int channelID) {
        // channelID comes after the password in the native call, not in its usual second position.
        return devReqModifyDevicePasswordNative(mNativeContextPointer, devID, password, channelID);
    }

    public int devReqModifyPreset(long devID, int channelID, String presetName, int presetId, int reqId) {
        // Delegates to the six-argument overload with false as the final argument, so callers of
        // this form always get that default.
        return devReqModifyPreset(devID, channelID, presetName, presetId, reqId, false);
    }

    public int devReqModifyUserDefAudioName(long devID, boolean isAlarmAudio, int audioId, String audioName, int channelID) {
        // isAlarmAudio becomes 1 or 0, and channelID is the last native argument, after audioName.
        return devReqModifyUserDefAudioNameNative(mNativeContextPointer, devID, isAlarmAudio ? 1 : 0, audioId, audioName, channelID);
    }

    public int devReqMusicCycleMode(long devID, String cycleMode, int channelID) {
        // cycleMode is a string placed before channelID, matching the native parameter order.
        return devReqMusicCycleModeNative(mNativeContextPointer, devID, cycleMode, channelID);
    }

    public int devReqMusicPlayerSeek(long devID, int channelID, int position) {
        // position is forwarded unchanged as an int.
        return devReqMusicPlayerSeekNative(mNativeContextPointer, devID, channelID, position);
    }

    public int devReqMusicPlayerStartPlay(long devID, int channelID, int sheetId, int musicId) {
        // sheetId comes before musicId.
        return devReqMusicPlayerStartPlayNative(mNativeContextPointer, devID, channelID, sheetId, musicId);
    }

    public int devReqMusicPlayerStatus(long devID, int channelID) {
        return devReqMusicPlayerStatusNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqMusicPlayerSwitch(long devID, int channelID, int direction) {
        return devReqMusicPlayerSwitchNative(mNativeContextPointer, devID, channelID, direction);
    }

    public int devReqPlayAudioOfAudioLib(long devID, int channelID, int reqId, String audioId, int playType) {
        // audioId is a string here, unlike the int IDs used by the user-defined audio calls.
        return devReqPlayAudioOfAudioLibNative(mNativeContextPointer, devID, channelID, reqId, audioId, playType);
    }

    public int devReqPlaybackScaleCapability(long devID, int channelID) {
        return devReqPlaybackScaleCapabilityNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqPtzSwitchZoom(long devID, int channelID, int reqId, float zoom) {
        // The zoom factor is a float, the only floating-point argument among these requests.
        return devReqPtzSwitchZoomNative(mNativeContextPointer, devID, channelID, reqId, zoom);
    }

    public int devReqReloadNVRChannelDeviceModel(long devID, int channelID, int reqId) {
        return devReqReloadNVRChannelDeviceModelNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqRemovePreset(long devID, int[] presetIds, int presetCount, int channelID, int reqId) {
        // Delegates to the six-argument overload with false as the final argument. presetCount is
        // passed as given and is not taken from presetIds.length.
        return devReqRemovePreset(devID, presetIds, presetCount, channelID, reqId, false);
    }

/*
 * Java facade for device requests. Each method forwards to a native call along with
 * mNativeContextPointer, so every request goes to the native context held by this instance. Each
 * method returns the int from that native call unchanged; no Java-side result handling or checks
 * happen here.
 */

    /************************** device **************************/
    public int devReqReset(long devID, int phase) {
        return devReqResetNative(mNativeContextPointer, devID, phase);
    }

    public int devReqSetAIPeopleEnhance(long devID, int phase, int channelID, boolean isEnable, int aiDetectType) {
        // The boolean reaches native as an int, 1 for true and 0 for false. Many setters below use
        // this convention, while others pass the boolean through as is. Match each native
        // signature instead of converting all of them the same way.
        return devReqSetAIPeopleEnhanceNative(mNativeContextPointer, devID, phase, channelID, isEnable ? 1 : 0, aiDetectType);
    }

    /**
     * The list size goes to the native side as a separate count argument. A null list throws
     * NullPointerException before any native call, while an empty list sends a count of 0.
     */
    public int devReqSetAlarmingScheduleBeans(ArrayList<RecordPlanBean> alarmingScheduleBeans,
                                              boolean periodEnable, int enableType, long devID, int channelID, int mode) {
        // The argument order differs from the Java signature. Native expects the list, the enable
        // flag as 1 or 0, the count, then enableType, devID, channelID and mode. Keep this order
        // when editing.
        return devReqSetAlarmingScheduleBeansNative(mNativeContextPointer, alarmingScheduleBeans,
                periodEnable ? 1 : 0, alarmingScheduleBeans.size(), enableType, devID, channelID, mode);
    }

    public int devReqSetApPassword(long devID, String password, int securityMethod) {
        return devReqSetApPasswordNative(mNativeContextPointer, devID, password, securityMethod);
    }

    public int devReqSetAudioCommandInfo(long devID, int channelID, int command, boolean isEnable) {
        return devReqSetAudioCommandInfoNative(mNativeContextPointer, devID, channelID, command, isEnable ? 1 : 0);
    }

    public int devReqSetBlueToothInfo(long devID, boolean enable, int channelID) {
        // Here the boolean goes to native unconverted, not as 1 or 0.
        return devReqSetBlueToothInfoNative(mNativeContextPointer, devID, enable, channelID);
    }

    public int devReqSetBroadcastAssistantAudioInfo(long devID, int phase, String type, String id) {
        return devReqSetBroadcastAssistantAudioInfoNative(mNativeContextPointer, devID, phase, type, id);
    }

    public int devReqSetBroadcastAssistantAudioLoop(long devID, int phase, String curPlayMode) {
        return devReqSetBroadcastAssistantAudioLoopNative(mNativeContextPointer, devID, phase, curPlayMode);
    }

    public int devReqSetBroadcastAssistantAudioPlan(long devID, int phase, PlanBean audioPlan) {
        return devReqSetBroadcastAssistantAudioPlanNative(mNativeContextPointer, devID, phase, audioPlan);
    }

    public int devReqSetBroadcastAssistantAudioVolume(long devID, int phase, int volume) {
        return devReqSetBroadcastAssistantAudioVolumeNative(mNativeContextPointer, devID, phase, volume);
    }

    public int devReqSetBroadcastAssistantInfo(long devID, int phase, boolean isEnable) {
        return devReqSetBroadcastAssistantInfoNative(mNativeContextPointer, devID, phase, isEnable);
    }

    public int devReqSetChmDeviceInfo(long devID, int type, int channelID, String config, int caseState, String ipAddress, String host, String userName, String ssl, String region) {
        return devReqSetChmDeviceInfoNative(mNativeContextPointer, devID, type, channelID, config, caseState, ipAddress, host, userName, ssl, region);
    }

    public int devReqSetCloudStorageUploadStrategy(long devID, int channelID, int[] days, int isModify, int enable, ArrayList<PlanBean> ipcPlanList) {
        return devReqSetCloudStorageUploadStrategyNative(mNativeContextPointer, devID, channelID, days, isModify, enable, ipcPlanList);
    }

    public int devReqSetDLNAInfo(long devID, int channelID, boolean isEnable) {
        return devReqSetDLNAInfoNative(mNativeContextPointer, devID, channelID, isEnable);
    }

    public int devReqSetDetectionRegionInfo(long devID, int apiID, ArrayList<RegionInfo> regionInfoList, int channelID, int regionType) {
        // regionInfoList.size() is passed as the region count after channelID. A null list throws
        // before the native call.
        return devReqSetDetectionRegionInfoNative(mNativeContextPointer, devID, apiID, regionInfoList, channelID, regionInfoList.size(), regionType);
    }

    public int devReqSetDetectionSensibility(long devID, int apiID, int sensibility, int channelID, int type) {
        return devReqSetDetectionSensibilityNative(mNativeContextPointer, devID, apiID, sensibility, channelID, type);
    }

    public int devReqSetDetectionSwitch(long devID, int apiID, boolean isEnable, int channelID, int type) {
        return devReqSetDetectionSwitchNative(mNativeContextPointer, devID, apiID, isEnable ? 1 : 0, channelID, type);

    }

    public int devReqSetDeviceAlarmEnabled(long devID, boolean enable, int channelID, int audioAlarmIndex) {
        return devReqSetDeviceAlarmEnabledNative(mNativeContextPointer, devID, enable ? 1 : 0, channelID, audioAlarmIndex);
    }

    public int devReqSetDeviceAlarmModeOrSoundType(long devID, boolean isEnable, int channelID, int audioAlarmIndex, int audioAlarmType) {
        return devReqSetDeviceAlarmModeOrSoundTypeNative(mNativeContextPointer, devID, isEnable ? 1 : 0, channelID, audioAlarmIndex, audioAlarmType);
    }

    public int devReqSetDeviceAlarmPlan(PlanBean planBean, long devID, int channelID, int audioAlarmIndex) {
        return devReqSetDeviceAlarmPlanNative(mNativeContextPointer, planBean, devID, channelID, audioAlarmIndex);
    }

    public int devReqSetDeviceIP(long devID, int apiID, int addType, String ipAddress) {
        return devReqSetDeviceIPNative(mNativeContextPointer, devID, apiID, addType, ipAddress);
    }

    public int devReqSetDisplayFishEyeConfig(long devID, int apiID, int mode, int channelID) {
        return devReqSetDisplayFishEyeConfigNative(mNativeContextPointer, devID, apiID, mode, channelID);
    }

    public int devReqSetDisplayPollingConfig(long devID, int apiID, boolean loop, int time) {
        return devReqSetDisplayPollingConfigNative(mNativeContextPointer, devID, apiID, loop ? 1 : 0, time);
    }

    public int devReqSetDisplayScreenParam(long devID, int apiID, int main, int second) {
        return devReqSetDisplayScreenParamNative(mNativeContextPointer, devID, apiID, main, second);
    }

    @Override
    public int devReqSetDoorbellRingInfo(long devID, int HostRingType, int songId, DoorbellSettingBean doorbellSettingBean, boolean ringTone) {
        return devReqSetDoorbellRingInfoNative(mNativeContextPointer, devID, HostRingType, songId, doorbellSettingBean, ringTone);
    }

    @Override
    public int devReqSetDoorbellRingSchedule(long devID, int songId, int scheduleId, ArrayList<DoorbellRingScheduleBean> doorbellRingScheduleList) {
        // The schedule list count comes last, after the list itself. A null list throws
        // NullPointerException here.
        return devReqSetDoorbellRingScheduleNative(mNativeContextPointer, devID, songId, scheduleId, doorbellRingScheduleList, doorbellRingScheduleList.size());
    }

    @Override
    public int devReqSetFaceComment(long devID, int channelID, String newComment, int id, boolean enable) {
        return devReqSetFaceCommentNative(mNativeContextPointer, devID, channelID, newComment, id, enable ? 1 : 0);
    }

    /**
     * switchOn is already an int and is forwarded without conversion. Callers supply the native
     * encoding themselves.
     */
    public int devReqSetFaceComparisonAlarmSource(long devID, int apiID, int location, int switchOn) {
        return devReqSetFaceComparisonAlarmSourceNative(mNativeContextPointer, devID, apiID, location, switchOn);
    }

    @Override
    public int devReqSetFaceComparisonGroupConfig(long devID, int configEnable, boolean alarmEnable, boolean markPeopleEnable, boolean noise, boolean recognition, boolean alarmSwtich) {
        // configEnable is an int and is passed unchanged. The five booleans after it become 1 or
        // 0, in the same order as the parameters.
        return devReqSetFaceComparisonGroupConfigNative(mNativeContextPointer, devID, configEnable, alarmEnable ? 1 : 0, markPeopleEnable ? 1 : 0, noise ? 1 : 0, recognition ? 1 : 0, alarmSwtich ? 1 : 0);
    }

    public int devReqSetFaceComparisonStatus(long devID, int channelID, boolean isEnable, boolean needComment, boolean memberPageSwitch) {
        return devReqSetFaceComparisonStatusNative(mNativeContextPointer, devID, channelID, isEnable ? 1 : 0, needComment ? 1 : 0, memberPageSwitch ? 1 : 0);
    }

    @Override
    public int devReqSetPelriNixStatus(long devID, int galleryEnable, boolean enable, boolean isModify) {
        // galleryEnable is an int while enable and isModify stay booleans. Both kinds reach native
        // unchanged.
        return devReqSetPelriNixStatusNative(mNativeContextPointer, devID, galleryEnable, enable, isModify);
    }

    @Override
    public int devReqSetGreeterAudio(int greeterId, String track, String url, long devid, int chnid) {
        // The greeter methods take the device and channel IDs last, after the payload. This is the
        // reverse of the devID-first order used elsewhere.
        return devReqSetGreeterAudioNative(mNativeContextPointer, greeterId, track, url, devid, chnid);
    }

    @Override
    public int devReqSetGreeterCtrl(boolean greeterEnable, long devid, int chnid) {
        return devReqSetGreeterCtrlNative(mNativeContextPointer, greeterEnable, devid, chnid);
    }

    @Override
    public int devReqSetGreeterLine(GreeterLine line, long devid, int chnid) {
        return devReqSetGreeterLineNative(mNativeContextPointer, line, devid, chnid);
    }

    @Override
    public int devReqSetGreeterMute(boolean mute, int greeterId, int greeterType, long devid, int chnid) {
        return devReqSetGreeterMuteNative(mNativeContextPointer, mute, greeterId, greeterType, devid, chnid);
    }

    @Override
    public int devReqSetGreeterPlan(PlanBean plan, long devid, int chnid) {
        return devReqSetGreeterPlanNative(mNativeContextPointer, plan, devid, chnid);
    }

    @Override
    public int devReqSetGreeterVolume(int volume, long devid, int chnid) {
        return devReqSetGreeterVolumeNative(mNativeContextPointer, volume, devid, chnid);
    }

    public int devReqSetHeatMapSwitchStatus(long devID, int channelID, boolean isEnable) {
        return devReqSetHeatMapSwitchStatusNative(mNativeContextPointer, devID, channelID, isEnable ? 1 : 0);
    }

    public int devReqSetImageSwitchConfig(long devID, int apiID, int isNeedRotate, int isNeedMirror, int channelID, int mode) {
        return devReqSetImageSwitchConfigNative(mNativeContextPointer, devID, apiID, isNeedRotate, isNeedMirror, channelID, mode);
    }

    public int devReqSetInfraredDetectionConfig(long devID, int apiID, int channelID, InfraredDetectionBean detectionBean) {
        return devReqSetInfraredDetectionConfigNative(mNativeContextPointer, devID, apiID, channelID, detectionBean);
    }

    public int devReqSetIsHideChannel(long devID, int requestCode, int channelID, boolean hide) {
        return devReqSetIsHideChannelNative(mNativeContextPointer, devID, requestCode, channelID, hide);
    }

    public int devReqSetIsHideInactiveChannels(long devID, int requestCode, boolean hide) {
        return devReqSetIsHideInactiveChannelsNative(mNativeContextPointer, devID, requestCode, hide);
    }

    public int devReqSetLEDStatus(long devID, boolean isEnable, int ledStatusType, int channelID) {
        return devReqSetLEDStatusNative(mNativeContextPointer, devID, isEnable ? 1 : 0, ledStatusType, channelID);
    }

    public int devReqSetLensMask(long devID, int apiID, int channelID, boolean isEnable) {
        return devReqSetLensMaskNative(mNativeContextPointer, devID, apiID, channelID, isEnable ? 1 : 0);
    }

    public int devReqSetLineCrossingDetectRegionInfos(long devID, ArrayList<LineCrossingDetectRegionInfo> lineCrossingDetectRegionInfoList, int channelID, int type) {
        // The count is taken from the list and passed right after it. A null list throws before
        // the request is sent.
        return devReqSetLineCrossingDetectRegionInfosNative(mNativeContextPointer, devID, lineCrossingDetectRegionInfoList, lineCrossingDetectRegionInfoList.size(), channelID, type);
    }

    public int devReqSetMediaEncryptSwitch(long devID, int apiID, boolean encryptEnable) {
        return devReqSetMediaEncryptSwitchNative(mNativeContextPointer, devID, apiID, encryptEnable);
    }

    public int devReqSetMessagePush(long devID, boolean enable, int enableType, int channelID) {
        return devReqSetMessagePushNative(mNativeContextPointer, devID, enable ? 1 : 0, enableType, channelID);
    }

    public int devReqSetMessagePushForChannels(long devID, int[] array, int enable, int[] eventsArray, int enableType) {
        // Channels and events are passed as int arrays along with a plain int enable flag, so each
        // element is sent to native as given.
        return devReqSetMessagePushForChannelsNative(mNativeContextPointer, devID, array, enable, eventsArray, enableType);
    }

    public int devReqSetMessagePushPlan(PlanBean planBean, long devID, int enableType, int type) {
        return devReqSetMessagePushPlanNative(mNativeContextPointer, planBean, devID, enableType, type);
    }

    public int devReqSetMessagePushPlanForChannels(long devID, int[] array1, int[] array2, int[] array3, int[] array4, int[] days, int[] interval,
                                                   int enable, int[] eventsArray, int[] eventIntervalsArray, int enableType) {
        // All arrays are forwarded as given. Any rule on matching array lengths is left to native,
        // since nothing is checked here.
        return devReqSetMessagePushPlanForChannelsNative(mNativeContextPointer, devID, array1, array2, array3, array4, days, interval, enable, eventsArray, eventIntervalsArray, enableType);
    }

    public int devReqSetMicrophoneVolume(long devID, int apiID, int channelID, int volume) {
        // The microphone and speaker setters use one native entry point, and the boolean picks the
        // target: true means microphone and false means speaker. Swapping this literal sends the
        // volume to the other device, and the call still returns normally.
        return devReqSetAudioConfigVolumeNative(mNativeContextPointer, devID, true, apiID, channelID, volume);
    }

    public int devReqSetMotionDetRegionInfos(long devID, ArrayList<RegionInfo> motionDetRegionInfos, int channelID, int regionType) {
        // The region count is taken from the list itself, so it cannot disagree with the list
        // contents. A null list throws NullPointerException.
        return devReqSetMotionDetRegionInfosNative(mNativeContextPointer, devID, motionDetRegionInfos, motionDetRegionInfos.size(), channelID, regionType);
    }

    public int devReqSetMsgAlarmSeparateMode(long devID, boolean isTimerMode, boolean isMerge, int apiID, int channelId) {
        return devReqSetMsgAlarmSeparateModeNative(mNativeContextPointer, devID, isTimerMode ? 1 : 0, isMerge ? 1 : 0, apiID, channelId);
    }

    public int devReqSetMsgPushEventTypeSwitch(long devID, boolean switchStatus, int types, int channelID, int firstArg) {
        return devReqSetMsgPushEventTypeSwitchNative(mNativeContextPointer, devID, switchStatus ? 1 : 0, types, channelID, firstArg);
    }

    @Override
    public int devReqSetMultiPointPlanList(ArrayList<PanoramaMultiPointRecordBean> records, long devid, int chnid) {
        // The record count goes after the list and before devid and chnid. A null list throws
        // here.
        return devReqSetMultiPointPlanListNative(mNativeContextPointer, records, records.size(), devid, chnid);
    }

    public int devReqSetMultiSensorLinkageEnabled(long devID, int firstArg, int alarmMode, int channelID, boolean enable, int type) {
        return devReqSetMultiSensorLinkageEnabledNative(mNativeContextPointer, devID, firstArg, alarmMode, channelID, enable ? 1 : 0, type);
    }

    public int devReqSetMusicSheet(long devID, int uartID, String sheet, int volume) {
        return devReqSetMusicSheetNative(mNativeContextPointer, devID, uartID, sheet, volume);
    }

    public int devReqSetMusicVolume(long devID, int uartID, int volume) {
        return devReqSetMusicVolumeNative(mNativeContextPointer, devID, uartID, volume);
    }

    public int devReqSetNVRNoFactoryDefault(long devID, int phase) {
        return devReqSetNVRNoFactoryDefaultNative(mNativeContextPointer, devID, phase);
    }

    public int devReqSetNightVisionType(long devID, int apiID, int channelID, int nightvisionType) {
        return devReqSetNightVisionTypeNative(mNativeContextPointer, devID, apiID, channelID, nightvisionType);
    }

    public int devReqSetPassengerFlowSetting(PassengerFlowSetting setting, long devID, int channelID) {
        return devReqSetPassengerFlowSettingNative(mNativeContextPointer, setting, devID, channelID);
    }

    public int devReqSetPassword(int phase, String newPwd, int opcode, String confirm, String devID) {
        // Unlike most methods, devID here is a String and comes last, after phase, the new
        // password, opcode and the confirmation.
        return devReqSetPasswordNative(mNativeContextPointer, phase, newPwd, opcode, confirm, devID);
    }

    public int devReqSetPeopleGalleryStatus(long devID, int channelID, int galleryEnable, boolean isModify) {
        return devReqSetPeopleGalleryStatusNative(mNativeContextPointer, devID, channelID, galleryEnable, isModify);
    }

    public int devReqSetPowerSupplyTime(long devID, int channelID,
                                        int cylePowerOffSwitch, int wakeUpTime, int cylePowerOffInterval, int maxFullDayEnergy,
                                        int mode, boolean isOpen) {
        // The power supply fields are forwarded in parameter order, and isOpen stays a boolean.
        return devReqSetPowerSupplyTimeNative(mNativeContextPointer, devID, channelID, cylePowerOffSwitch, wakeUpTime, cylePowerOffInterval,
                maxFullDayEnergy, mode, isOpen);
    }

    public int devReqSetPtzParkInfo(long devID, int apiID, int isOpen, int mode, int value) {
        return devReqSetPtzParkInfoNative(mNativeContextPointer, devID, apiID, isOpen, mode, value);
    }

    public int devReqSetPtzTourInfo(long devID, int isOpen, int arg, int channel, IPCPathTourInfo pathTourInfo) {
        return devReqSetPtzTourInfoNative(mNativeContextPointer, devID, isOpen, arg, channel, pathTourInfo);
    }

    public int devReqSetRecordCustomPlanBeans(ArrayList<RecordPlanBean> alarmingScheduleBeans,
                                              boolean periodEnable, long devID, int enableType, int channelId) {
        // In this method the count comes right after the list and before the period flag, which is
        // the reverse of devReqSetAlarmingScheduleBeans. Don't copy the argument order from one
        // method to the other.
        return devReqSetRecordCustomPlanBeansNative(mNativeContextPointer, alarmingScheduleBeans, alarmingScheduleBeans.size(),
                periodEnable ? 1 : 0, devID, enableType, channelId);
    }

    public int devReqSetRecordPlan(long devID, int recordPlanEnable, int channelID, int recordType) {
        return devReqSetRecordPlanNative(mNativeContextPointer, devID, recordPlanEnable, channelID, recordType);
    }

    public int devReqSetRemotePlayEnable(long devID, int apiID, int channelID, int enable) {
        return devReqSetRemotePlayEnableNative(mNativeContextPointer, devID, apiID, channelID, enable);
    }

    public int devReqSetRemoteTimeConfig(PlanBean timeConfigPlan, long devID, int timePeriod, int timeConfigType) {
        return devReqSetRemoteTimeConfigNative(mNativeContextPointer, timeConfigPlan, devID, timePeriod, timeConfigType);
    }

    public int devReqSetRingTone(long devID, int channelID, int toneIndex, int songType) {
        return devReqSetRingToneNative(mNativeContextPointer, devID, channelID, toneIndex, songType);
    }

    public int devReqSetScanTour(long devID, IPCScanTour ipcScanTour, int apiID, int channelID) {
        return devReqSetScanTourNative(mNativeContextPointer, devID, ipcScanTour, apiID, channelID);
    }

    public int devReqSetScreenSaver(long devID, int screen, int second, int channelID) {
        return devReqSetScreenSaverNative(mNativeContextPointer, devID, screen, second, channelID);
    }

    public int devReqSetSmartAwake(long devID, int isEnable, int apiID) {
        return devReqSetSmartAwakeNative(mNativeContextPointer, devID, isEnable, apiID);
    }

    public int devReqSetSmartEventAlarmAudioTypeOrPlayTimes(long devID, int apiID, boolean isEnable, int switchType, int configType, int audioType, int channelID) {
        return devReqSetSmartEventAlarmAudioTypeOrPlayTimesNative(mNativeContextPointer, devID, apiID, isEnable ? 1 : 0, switchType, configType, audioType, channelID);
    }

    public int devReqSetSmartEventAlarmMode(long devID, int apiID, boolean typeOneMode, boolean typeThreeMode, int switchType, int channelID) {
        // The two mode booleans are sent as 1 or 0, ahead of switchType and channelID.
        return devReqSetSmartEventAlarmModeNative(mNativeContextPointer, devID, apiID, typeOneMode ? 1 : 0, typeThreeMode ? 1 : 0, switchType, channelID);
    }

    public int devReqSetSpeakerVolume(long devID, int apiID, int channelID, int volume) {
        // This is the speaker side of the shared volume call, with false as the selector. It must
        // stay the opposite of devReqSetMicrophoneVolume.
        return devReqSetAudioConfigVolumeNative(mNativeContextPointer, devID, false, apiID, channelID, volume);
    }

    public int devReqSetStorageLoopStatus(long devID, boolean enable, int apiID) {
        return devReqSetStorageLoopStatusNative(mNativeContextPointer, devID, enable ? 1 : 0, apiID);
    }

    public int devReqSetSupplementLampSwitch(long devID, int apiID, int supplementType, int value) {
        return devReqSetSupplementLampSwitchNative(mNativeContextPointer, devID, apiID, supplementType, value);
    }

    public int devReqSetTargetTrackStatus(long devID, boolean isEnalbe, int channelID, int mode, boolean judgeTargetAble, boolean next) {
        // The three flags are each converted to 1 or 0, in parameter order, with channelID and
        // mode between the first and second flag.
        return devReqSetTargetTrackStatusNative(mNativeContextPointer, devID, isEnalbe ? 1 : 0, channelID, mode, judgeTargetAble ? 1 : 0, next ? 1 : 0);
    }

    public int devReqSetTesterIPCameraWlanHost2gSsid(long devID, int index, int channelID, String ssid) {
        return devReqSetTesterIPCameraWlanHost2gSsidNative(mNativeContextPointer, devID, index, channelID, ssid);
    }

    public int devReqSetTourInfo(long devID, boolean isEnable, int apiID, int channelID, int interval) {
        return devReqSetTourInfoNative(mNativeContextPointer, devID, isEnable, apiID, channelID, interval);
    }

    public int devReqSetVideoInfo(long devID, int videoQuality, int type, DeviceVideoInfoBean deviceVideoInfoBean, int channelID) {
        return devReqSetVideoInfoNative(mNativeContextPointer, devID, videoQuality, type, deviceVideoInfoBean, channelID);
    }

    public int devReqSetVideoMsgSwitch(boolean videoMsgEnable, long devID, int channel_id) {
        return devReqSetVideoMsgSwitchNative(mNativeContextPointer, videoMsgEnable, devID, channel_id);
    }

    public int devReqSetVideoOSDInfo(long devID, int videoOSDMode, int rotation, DeviceVideoOSDInfo deviceVideoOSDInfo) {
        return devReqSetVideoOSDInfoNative(mNativeContextPointer, devID, videoOSDMode, rotation, deviceVideoOSDInfo);
    }

    public int devReqSetVoiceCallMode(long devID, int apiID, int channelID, int mode) {
        return devReqSetVoiceCallModeNative(mNativeContextPointer, devID, apiID, channelID, mode);
    }

    public int devReqSetVoiceControl(long devID, int apiID, int mode) {
        return devReqSetVoiceControlNative(mNativeContextPointer, devID, apiID, mode);
    }

    public int devReqSetWeatherForecastInfo(long devID, int beginList, int beginNum, boolean needWeatherForecast, String weatherForecastInfo) {
        return devReqSetWeatherForecastInfoNative(mNativeContextPointer, devID, beginList, beginNum, needWeatherForecast, weatherForecastInfo);
    }

    public int devReqSetWeatherForecastPlan(long devID, int index, int channelID, ArrayList<SettingAlarmTimeBean> timeBeans, int day) {
        return devReqSetWeatherForecastPlanNative(mNativeContextPointer, devID, index, channelID, timeBeans, day);
    }

    public int devReqSetWhiteLampLevel(long devID, int apiID, int channelID, int level, int value) {
        return devReqSetWhiteLampLevelNative(mNativeContextPointer, devID, apiID, channelID, level, value);
    }

    public int devReqSetWideDynamic(long devID, boolean isEnable, int level, int version, int apiID) {
        // The caller passes a level, but the native side receives DeviceBean.getWDGain(level)
        // rather than the raw level. Callers should pass the level, not a gain value, or the value
        // gets converted twice.
        return devReqSetWideDynamicNative(mNativeContextPointer, devID, isEnable, DeviceBean.getWDGain(level), version, apiID);
    }

    public int devReqStartDoManualAlarm(long devID, int channelID) {
        // Start and stop manual alarm share one native call, and the third argument picks the
        // action: 0 starts the alarm. devReqStopDoManualAlarm passes 1 for stop, so the two
        // literals must stay distinct.
        return devReqDoManualAlarmNative(mNativeContextPointer, devID, 0, channelID);
    }

    public int devReqStartNVRDiagnose(long devID, int apiID) {
        // The normal NVR diagnose is the non one-key form (false). Its level is fixed at 16, and
        // apiID takes the item slot. Callers cannot choose the level through this method.
        return devReqStartNVRDiagnoseNative(mNativeContextPointer, devID, apiID, false, 16);
    }

    public int devReqStartOneKeyNVRDiagnose(long devID, int item, int level) {
        // The one-key diagnose goes through the same native call as devReqStartNVRDiagnose, with
        // the flag set to true. Here the caller supplies both item and level.
        return devReqStartNVRDiagnoseNative(mNativeContextPointer, devID, item, true, level);
    }

    public int devReqStopAllNVRDiagnose(long devID, int phase) {
        return devReqStopAllNVRDiagnoseNative(mNativeContextPointer, devID, phase);
    }

    public int devReqStopDoManualAlarm(long devID, int channelID) {
        // The stop action is selected by 1. Passing 0 here would start the alarm instead of
        // stopping it.
        return devReqDoManualAlarmNative(mNativeContextPointer, devID, 1, channelID);
    }

    public int devReqStopNVRDiagnose(long devID, int item, int level) {
        return devReqStopNVRDiagnoseNative(mNativeContextPointer, devID, item, level);
    }

    public int devReqTestAudio(long devID, int channelID, int track, int time) {
        return devReqTestAudioNative(mNativeContextPointer, devID, channelID, track, time);
    }

    public int devReqTestAudioOfAudioLib(long devID, int channelID, int audioID, String audioIDName, int playModeType, boolean singleTrackEnable, int track, boolean time) {
        // Both singleTrackEnable and time are booleans and are sent as 1 or 0 in their own
        // positions, with track between them.
        return devReqTestAudioOfAudioLibNative(mNativeContextPointer, devID, channelID, audioID, audioIDName, playModeType, singleTrackEnable ? 1 : 0, track, time ? 1 : 0);
    }

    @Override
    public int devReqTestGreeterAudio(int channelID, boolean isTest, long devID, int greeterType) {
        // isTest is sent as 1 or 0. Note that channelID comes before devID in this call.
        return devReqTestGreeterAudioNative(mNativeContextPointer, channelID, isTest ? 1 : 0, devID, greeterType);
    }

    public int devReqTestUserDefAudioAlarm(long devID, int uartID, boolean testStart, int testFilePath) {
        // testStart is sent as 1 or 0 to start or stop the test. testFilePath is an int and is
        // passed unchanged.
        return devReqTestUserDefAudioAlarmNative(mNativeContextPointer, devID, uartID, testStart ? 1 : 0, testFilePath);
    }

/*
 * Java facade over a native context: nearly every method forwards to a matching native call,
 * passing mNativeContextPointer as the handle, and returns its result unchanged. Results, error
 * codes and asynchronous replies (matched by listenID or listID) come from the native side, not
 * from this class.
 */



    /**
     * Flattens the reboot schedule into its enabled flag, day and time before the native call. A
     * null rebootInfo throws NullPointerException here, before native code is reached.
     */
    public int devReqTimingReboot(long devID, RebootInfoBean rebootInfo, int channelID, int listenID) {
        return devReqTimingRebootNative(mNativeContextPointer, devID, rebootInfo.getEnabled(), rebootInfo.getDay(), rebootInfo.getTime(), channelID, listenID);

    }

    public int devReqUpdateRemoteChannelPwd(long devID, int channelID, int listenID, String password) {
        return devReqUpdateRemoteChannelPwdNative(mNativeContextPointer, devID, channelID, listenID, password);
    }

    public int devReqUpdateTime(long devID, int listenID) {
        return devReqUpdateTimeNative(mNativeContextPointer, devID, listenID);
    }

    public int devReqUpgrade(long devID, int listenID, int channelID, boolean isOnlyCheck) {
        return devReqUpgradeNative(mNativeContextPointer, devID, listenID, channelID, isOnlyCheck);
    }

    public int devReqUpgradePlug(long devID, int listenID) {
        return devReqUpgradePlugNative(mNativeContextPointer, devID, listenID);
    }

    public int devReqWaitUntilFormatDiskFinish(long devID, String diskIndex, int listenID) {
        return devReqWaitUntilFormatDiskFinishNative(mNativeContextPointer, devID, diskIndex, listenID);
    }

    public int devReqWakeupDoorbell(long devID, int channelID, int listenID) {
        return devReqWakeupDoorbellNative(mNativeContextPointer, devID, channelID, listenID);
    }

    /**
     * Unlike most wrappers, this passes the context pointer as the last argument, after the
     * strings. The native signature depends on that order.
     */
    public TPEditTextValidator.SanityCheckResult devSanityCheck(String listName, String name, String roomName, String firmwareType) {
        return devSanityCheckNative(listName, name, roomName, firmwareType, mNativeContextPointer);
    }

    public void devSetNVRTalkbackMode(long devID, int listID, int talkbackMode, int channelID) {
        devSetNVRTalkbackModeNative(mNativeContextPointer, devID, listID, talkbackMode, channelID);
    }

    /**
     * The element count is passed next to the list itself and read from devList.size() at call
     * time. A null list throws before native code runs. An empty list sends a count of 0.
     */
    public int devUpdateGroupDeviceListOrder(ArrayList<DeviceBean> devList, String listName) {
        return devUpdateGroupDeviceListOrderNative(mNativeContextPointer, devList, devList.size(), listName);
    }

    /**
     * Like the device-order call, the count comes from groupList.size(), so a null list fails in
     * Java and an empty one passes 0.
     */
    public int devUpdateGroupListOrder(ArrayList<GroupBean> groupList) {
        return devUpdateGroupListOrderNative(mNativeContextPointer, groupList, groupList.size());
    }

    public int devUpdatePresetOrder(long devID, ArrayList<PresetBean> bean, int channelID, int listenID) {
        return devUpdatePresetOrderNative(mNativeContextPointer, devID, bean, channelID, listenID);
    }

    /**
     * Device discovery needs the local IP address. When getIpAddress() returns null, the native
     * request is never sent and -15 is returned directly, so callers see that code without any
     * native error reporting behind it.
     */
    public int deviceListReqDiscoverDev(ArrayList<String> appIDs, boolean isGroup, int listenID) {
        String ip = getIpAddress();
        if (ip == null) {
            return -15;
        } else {
            return deviceListReqDiscoverDevNative(mNativeContextPointer, appIDs, isGroup, ip, listenID);
        }
    }

    public int downloadReqPreviewThumb(long devID, int listenID, int channleID, String filePath) {
        return downloadReqPreviewThumbNative(mNativeContextPointer, devID, listenID, channleID, filePath);
    }

    /**
     * Size is taken from the list just before the call, so the list and count agree only if
     * nothing changes the list concurrently. A null list throws NullPointerException.
     */
    public int downloaderCancelCloudVideoDownload(ArrayList<CloudStorageDownloadItem> cancelVideoList) {
        int cancelVideoSize = cancelVideoList.size();
        return downloaderCancelCloudVideoDownloadNative(mNativeContextPointer, cancelVideoList, cancelVideoSize);
    }

    /**
     * Same list-plus-size convention as the cancel call. A null list throws before reaching native
     * code.
     */
    public int downloaderDeleteCloudVideoDownload(ArrayList<CloudStorageDownloadItem> deleteVideoList) {
        int deleteVideoSize = deleteVideoList.size();
        return downloaderDeleteCloudVideoDownloadNative(mNativeContextPointer, deleteVideoList, deleteVideoSize);
    }

    public String downloaderGenerateMessageImageCacheKey(long msgID, int cloudType, String deviceID, long photoID) {
        return downloaderGenerateMessageImageCacheKeyNative(mNativeContextPointer, msgID, cloudType, deviceID, photoID);
    }

    public String downloaderGetCachedAesFile(String filePath, long deviceID) {
        return downloaderGetCachedAesFileNative(mNativeContextPointer, filePath, deviceID);
    }

    public CloudThumbnailInfo downloaderGetCachedCloudThumb(String filePath, int cloudType, long msgID) {
        return downloaderGetCachedCloudThumbNative(mNativeContextPointer, filePath, cloudType, msgID);
    }

    public String downloaderGetCachedFacePhoto(long msgID, int cloudType, long photoID) {
        return downloaderGetCachedFacePhotoNative(mNativeContextPointer, msgID, cloudType, photoID);
    }

    /**
     * Always passes -1 as the final native argument, so every lookup through this method uses that
     * fixed value. Callers cannot choose it here.
     */
    public String downloaderGetCachedMessageImage(long msgID, int cloudType, String deviceID, long photoID) {
        return downloaderGetCachedMessageImageNative(mNativeContextPointer, msgID, cloudType, deviceID, photoID, -1);
    }

    public String downloaderGetCachedPlaybackImage(long msgID, int cloudType, long photoID, int previewEffect) {
        return downloaderGetCachedPlaybackImageNative(mNativeContextPointer, msgID, cloudType, photoID, previewEffect);
    }

    public String downloaderGetCachedVideoThumb(String filePath) {
        return downloaderGetCachedVideoThumbNative(mNativeContextPointer, filePath);
    }

    public ArrayList<CloudStorageDownloadItem> downloaderGetCloudDownloadList() {
        return downloaderGetCloudDownloadListNative(mNativeContextPointer);
    }

    public int downloaderReqCancel(int cloudType, int previewEffect, long msgID, int listID) {
        return downloaderReqCancelNative(mNativeContextPointer, cloudType, previewEffect, msgID, listID);
    }

    /**
     * Passes the list with its size taken at call time. The returned int array is produced
     * natively, and this wrapper does not check its length against the input.
     */
    public int[] downloaderReqCloudVideos(ArrayList<CloudStorageDownloadItem> cloudVideoList, int msgID) {
        int videoSize = cloudVideoList.size();
        return downloaderReqCloudVideosNative(mNativeContextPointer, cloudVideoList, videoSize, msgID);
    }

    public String downloaderReqCondenseVideo(long devID, int listID, int channelID, long startTime, long endTime, int[] composeChannelIDs, int wallMode, int dataCryptoPolicy, int videoCryptoPolicy, int fullFrameRate) {
        return downloaderReqCondenseVideoNative(mNativeContextPointer, devID, listID, channelID, startTime, endTime, composeChannelIDs, wallMode, dataCryptoPolicy, videoCryptoPolicy, fullFrameRate);
    }

    public int downloaderReqFacePhoto(long msgID, int listID, long devID, String scale, int channelID) {
        return downloaderReqFacePhotoNative(mNativeContextPointer, msgID, listID, devID, scale, channelID);
    }

    /**
     * Sends the frame's native pointer rather than the Java TPAVFrame object, so the frame must
     * stay alive until native code has written into it. A null frame throws here.
     */
    public int downloaderReqFrame(long devTime, int msgID, int listID, long samplePos, TPAVFrame tpavFrame) {
        return downloaderReqFrameNative(mNativeContextPointer, devTime, msgID, listID, samplePos, tpavFrame.getNativeAVFramePointer());
    }

    public int downloaderReqGetCallLogPhoto(String url, long listID) {
        return downloaderReqGetCallLogPhotoNative(mNativeContextPointer, url, listID);
    }

    /**
     * listID is a long in this call but an int in most others. Keep the type matching the native
     * declaration.
     */
    public int downloaderReqLoadCloudThumb(String filePath, int msgID, long listID, int indexInList, int previewEffect) {
        return downloaderReqLoadCloudThumbNative(mNativeContextPointer, filePath, msgID, listID, indexInList, previewEffect);
    }

    /**
     * listID is passed as an int array, unlike the scalar IDs elsewhere in this class.
     */
    public int downloaderReqLoadMessageImage(long msgID, String deviceID, int cloudType, long photoID, int[] listID, int indexInList, int previewEffect) {
        return downloaderReqLoadMessageImageNative(mNativeContextPointer, msgID, deviceID, cloudType, photoID, listID, indexInList, previewEffect);
    }

    public int downloaderReqLoadThumb(String filePath, int indexInList) {
        return downloaderReqLoadThumbNative(mNativeContextPointer, filePath, indexInList);
    }

    public int downloaderReqThumbnailPhoto(long msgID, int cloudType, long devID, String filePath, int videoIndex) {
        return downloaderReqThumbnailPhotoNative(mNativeContextPointer, msgID, cloudType, devID, filePath, videoIndex);
    }

    /**
     * Overload that fills the two trailing arguments with 0 and 0 and delegates to the fuller
     * downloaderReqVideo, whose body lies outside this class portion.
     */
    public ParamBean downloaderReqVideo(long devID, int listID, int channelID, long startTime, long endTime, int[] composeChannelIDs, int wallMode, int dataCryptoPolicy, String path) {
        return downloaderReqVideo(devID, listID, channelID, startTime, endTime, composeChannelIDs, wallMode, dataCryptoPolicy, path, 0, 0);
    }

    public int downloaderStop(int cloudType, long msgID, int previewEffect) {
        return downloaderStopNative(mNativeContextPointer, cloudType, msgID, previewEffect);
    }

    public boolean entrustClearEntrustDevice(String deviceID) {
        return entrustClearEntrustDeviceNative(mNativeContextPointer, deviceID);
    }

    public ArrayList<DepositErrorBean> entrustGetCreateEntrustErrorResult() {
        return entrustGetCreateEntrustErrorResultNative(mNativeContextPointer);
    }

    public ArrayList<DeviceBean> entrustGetDeviceListForEntrustSelect() {
        return entrustGetDeviceListForEntrustSelectNative(mNativeContextPointer);
    }

    public DepositDeviceBean entrustGetEntrustInfoByDeviceId(long devId, boolean asOwner) {
        return entrustGetEntrustInfoByDeviceIdNative(mNativeContextPointer, devId, asOwner);
    }

    public ArrayList<String> entrustGetHistoryAccountList() {
        return entrustGetHistoryAccountListNative(mNativeContextPointer);
    }

    public ArrayList<DepositDeviceBean> entrustGetOwnerList() {
        return entrustGetOwnerListNative(mNativeContextPointer);
    }

    public ArrayList<DepositDeviceBean> entrustGetTrusteeList() {
        return entrustGetTrusteeListNative(mNativeContextPointer);
    }

    public boolean entrustIsEntrustExist(long gid, String deviceID) {
        return entrustIsEntrustExistNative(mNativeContextPointer, gid, deviceID);
    }

    public int entrustReqCancelEntrustment(String deviceID, boolean needPwd) {
        return entrustReqCancelEntrustmentNative(mNativeContextPointer, deviceID, needPwd);
    }

    public int entrustReqGetEntrustDevVeriCode(String deviceID) {
        return entrustReqGetEntrustDevVeriCodeNative(mNativeContextPointer, deviceID);
    }

    public int entrustReqGetEntrustListAsOwner() {
        return entrustReqGetEntrustListAsOwnerNative(mNativeContextPointer);
    }

    public int entrustReqGetEntrustListAsTrustee(boolean pwd) {
        return entrustReqGetEntrustListAsTrusteeNative(mNativeContextPointer, pwd);
    }

    public int entrustReqGetEntrustListByDevIdsAsOwner(String devIDs) {
        return entrustReqGetEntrustListByDevIdsAsOwnerNative(mNativeContextPointer, devIDs);
    }

    public int entrustReqGetEntrustListByDevIdsAsTrustee(String devIDs) {
        return entrustReqGetEntrustListByDevIdsAsTrusteeNative(mNativeContextPointer, devIDs);
    }

    public int entrustReqGetHistoryTrustee() {
        return entrustReqGetHistoryTrusteeNative(mNativeContextPointer);
    }

    /**
     * Passes the bean list together with bean.size(). A null list throws NullPointerException in
     * Java.
     */
    public int entrustReqNewEntrustment(ArrayList<DepositDeviceBean> bean) {
        return entrustReqNewEntrustmentNative(mNativeContextPointer, bean, bean.size());
    }

    public int entrustReqTakeOverDevByEntrustCode(String entrustCode) {
        return entrustReqTakeOverDevByEntrustCodeNative(mNativeContextPointer, entrustCode);
    }

    public int entrustReqUpdateEntrustment(String deviceID, int delaySeconds) {
        return entrustReqUpdateEntrustmentNative(mNativeContextPointer, deviceID, delaySeconds);
    }

    public int entrustReqVerifyEntrustDevVeriCode(String veriCode) {
        return entrustReqVerifyEntrustDevVeriCodeNative(mNativeContextPointer, veriCode);
    }

    public int pelriNixHasItemInfoOnDate(long devID, int channelID, String date) {
        return pelriNixHasItemInfoOnDateNative(mNativeContextPointer, devID, channelID, date);
    }

    /**
     * The name says size, but this forwards to fileManagerReqDelFilesSizeNative, and the returned
     * long is passed through unchanged.
     */
    public long fileManagerGetDirFilesSize(String path) {
        return fileManagerReqDelFilesSizeNative(mNativeContextPointer, path);
    }

    /**
     * The public name is spelled fileManger while the native call is fileManagerReqDelFilesNative.
     * Renaming the public method would break existing callers.
     */
    public int fileMangerReqDelFiles(String[] filesPath) {
        return fileManagerReqDelFilesNative(mNativeContextPointer, filesPath);
    }

    public int friendReqAddFriend(String userName, String replyMsg) {
        return friendReqAddFriendNative(mNativeContextPointer, userName, replyMsg);
    }

    public int friendReqDeleteFriend(String userName) {
        return friendReqDeleteFriendNative(mNativeContextPointer, userName);
    }

    public int friendReqGetFriendList() {
        return friendReqGetFriendListNative(mNativeContextPointer);
    }

    public int friendReqModifyAlias(String userName, String newNick) {
        return friendReqModifyAliasNative(mNativeContextPointer, userName, newNick);
    }

    public int getBadgeCount() {
        return getBadgeCountNative(mNativeContextPointer);
    }

    public BlueToothConnectInfo getBlueToothConnectInfo(long deviceID, int channelID) {
        return getBlueToothConnectInfoNative(mNativeContextPointer, deviceID, channelID);
    }

    public BlueToothInfo getBlueToothInfo(long deviceID, int channelID) {
        return getBlueToothInfoNative(mNativeContextPointer, deviceID, channelID);
    }

    public BroadcastAssistantBean getBroadcastAssistantData(long deviceID, int channelID) {
        return getBroadcastAssistantDataNative(mNativeContextPointer, deviceID, channelID);
    }

    public String getEmailOfCurrentUser() {
        return getEmailOfCurrentUserNative(mNativeContextPointer);
    }

    /**
     * Error code comes first and the context pointer second, the reverse of the usual order.
     */
    public String getErrorMessage(int errorCode) {
        return getErrorMessageNative(errorCode, mNativeContextPointer);
    }

    public String getMobileOfCurrentUser() {
        return getMobileOfCurrentUserNative(mNativeContextPointer);
    }

    public MusicCapabilityBean getMusicCapabilityData(long deviceID, int channelID) {
        return getMusicCapabilityDataNative(mNativeContextPointer, deviceID, channelID);
    }

    public ArrayList<MusicBean> getMusicList(long deviceID, int channelID) {
        return getMusicListNative(mNativeContextPointer, deviceID, channelID);
    }

    public SingleMusicInfo getMusicPlayerStatus(long deviceID, int channelID) {
        return getMusicPlayerStatusNative(mNativeContextPointer, deviceID, channelID);
    }

    public ArrayList<MusicSheetBean> getMusicSheetList(long deviceID, int channelID) {
        return getMusicSheetListNative(mNativeContextPointer, deviceID, channelID);
    }

    /**
     * Does not return mNativeContextPointer itself. It returns the value that
     * getAppContextPointerNative derives from it.
     */
    public long getNativeContextPointer() {
        return getAppContextPointerNative(mNativeContextPointer);
    }

    /**
     * Lazily creates the playback WindowController. A zero pointer from native code leaves the
     * field null, so this can return null, and the next call asks native code again instead of
     * caching the failure. The check-then-assign is unsynchronized, so two threads calling at once
     * could each create a wrapper.
     */
    public WindowController getPlaybackWindowController() {
        if (mWindowControllerPlayback == null) {
            long pointer = getPlaybackWindowControllerNative(mNativeContextPointer);
            if (pointer != 0)
                mWindowControllerPlayback = new WindowController(pointer);
        }
        return mWindowControllerPlayback;
    }

    /**
     * Same argument order as getErrorMessage: error code first, then the context pointer.
     */
    public String getPrepareErrorMessage(int errorCode) {
        return getPrepareErrorMessageNative(errorCode, mNativeContextPointer);
    }

    /**
     * Same lazy pattern as the playback controller: returns null while native code reports a zero
     * pointer, and keeps the first nonzero wrapper afterwards. There is no locking.
     */
    public WindowController getPreviewWindowController() {
        if (mWindowControllerPreview == null) {
            long pointer = getPreviewWindowControllerNative(mNativeContextPointer);
            if (pointer != 0)
                mWindowControllerPreview = new WindowController(pointer);
        }
        return mWindowControllerPreview;
    }

    public ArrayList<SheetMusicBean> getSheetMusicList(long deviceID, int channelID) {
        return getSheetMusicListNative(mNativeContextPointer, deviceID, channelID);
    }

    public String getUsername() {
        return getUsernameNative(mNativeContextPointer);
    }

    /**
     * Context pointer comes last here too, matching the native group check's signature.
     */
    public TPEditTextValidator.SanityCheckResult groupSanityCheck(String listName, String comment, String checkEmptyName) {
        return groupSanityCheckNative(listName, comment, checkEmptyName, mNativeContextPointer);
    }

    public boolean isDetectionSupportPeopleEnhance(long devID, int channelID, int listID, int eventType) {
        return isDetectionSupportPeopleEnhanceNative(mNativeContextPointer, devID, channelID, listID, eventType);
    }

    public boolean isNVRChannelSupport(long devID, int channelID, int listID, int eventType) {
        return isNVRChannelSupportNative(mNativeContextPointer, devID, channelID, listID, eventType);
    }

    public int localAlbumCancelExport(int listID) {
        return localAlbumCancelExportNative(mNativeContextPointer, listID);
    }

    /**
     * The section and row arrays are passed as parallel arrays, so index i in each names one item.
     * This wrapper does not check that their lengths match.
     */
    public int localAlbumExportItems(int[] indexPathSections, int[] indexPathRows, boolean needCloudBackup) {
        return localAlbumExportItemsNative(mNativeContextPointer, indexPathSections, indexPathRows, needCloudBackup);
    }

    public int localAlbumExportItemsByFilePath(String[] filePathArray, boolean needCloudBackup) {
        return localAlbumExportItemsByFilePathNative(mNativeContextPointer, filePathArray, needCloudBackup);
    }

    /**
     * Native code receives the frame's underlying pointer. The caller keeps ownership of avFrame
     * and must not release it before this call returns.
     */
    public int localAlbumGetAVFrameAtPath(String filePath, TPAVFrame avFrame) {
        return localAlbumGetAVFrameAtPathNative(mNativeContextPointer, filePath, avFrame.getNativeAVFramePointer());
    }

    public int localAlbumGetCenterCalibration(int indexSection, int indexRow) {
        return localAlbumGetCenterCalibrationNative(mNativeContextPointer, indexSection, indexRow);
    }

    public float localAlbumGetCircleCenterX(int indexSection, int indexRow) {
        return localAlbumGetCircleCenterXNative(mNativeContextPointer, indexSection, indexRow);
    }

    public float localAlbumGetCircleCenterY(int indexSection, int indexRow) {
        return localAlbumGetCircleCenterYNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public int localAlbumGetCloudChannelID(int indexSection, int indexRow) {
        return localAlbumGetCloudChannelIDNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public String localAlbumGetCloudDeviceID(int indexSection, int indexRow) {
        return localAlbumGetCloudDeviceIDNative(mNativeContextPointer, indexSection, indexRow);
    }

    public long localAlbumGetCloudTimeStamp(int indexSection, int indexRow) {
        return localAlbumGetCloudTimeStampNative(mNativeContextPointer, indexSection, indexRow);
    }

    public int localAlbumGetExportPhotoNum() {
        return localAlbumGetExportPhotoNumNative(mNativeContextPointer);
    }

    public int localAlbumGetExportVideoNum() {
        return localAlbumGetExportVideoNumNative(mNativeContextPointer);
    }

    public float localAlbumGetInvalidPixelRatio(int indexSection, int indexRow) {
        return localAlbumGetInvalidPixelRatioNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public long localAlbumGetMediaCreateTime(int indexSection, int indexRow) {
        return localAlbumGetMediaCreateTimeNative(mNativeContextPointer, indexSection, indexRow);
    }

    public String localAlbumGetMediaName(int indexSection, int indexRow) {
        return localAlbumGetMediaNameNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public long localAlbumGetMediaOSDEndTime(int indexSection, int indexRow) {
        return localAlbumGetMediaOSDEndTimeNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public long localAlbumGetMediaOSDStartTime(int indexSection, int indexRow) {
        return localAlbumGetMediaOSDStartTimeNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public long localAlbumGetMediaOSDTime(int indexSection, int indexRow) {
        return localAlbumGetMediaOSDTimeNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public String localAlbumGetMultiFilePath(int indexSection, int indexRow, int indexPath) {
        return localAlbumGetMultiFilePathNative(mNativeContextPointer, indexSection, indexRow, indexPath);
    }

    public int localAlbumGetMultiFileType(int indexSection, int indexRow) {
        return localAlbumGetMultiFileTypeNative(mNativeContextPointer, indexSection, indexRow);
    }

    public float localAlbumGetRadius(int indexSection, int indexRow) {
        return localAlbumGetRadiusNative(mNativeContextPointer, indexSection, indexRow);
    }

    /**
     * The interface name says SubType, but this forwards to the native MediaSubType accessor.
     */
    @Override
    public int localAlbumGetSubType(int indexSection, int indexRow) {
        return localAlbumGetMediaSubTypeNative(mNativeContextPointer, indexSection, indexRow);
    }

    public int[] localAlbumGetTopDisplayModes(int indexSection, int indexRow) {
        return localAlbumGetTopDisplayModesNative(mNativeContextPointer, indexSection, indexRow);
    }

    public int localAlbumGetVideoTypeCircle(int indexSection, int indexRow) {
        return localAlbumGetVideoTypeCircleNative(mNativeContextPointer, indexSection, indexRow);
    }

    public int[] localAlbumGetWallDisplayModes(int indexSection, int indexRow) {
        return localAlbumGetWallDisplayModesNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public boolean localAlbumIsCloudIndexMedia(int indexSection, int indexRow) {
        return localAlbumIsCloudIndexMediaNative(mNativeContextPointer, indexSection, indexRow);
    }

    /**
     * Turns the native int into a boolean. Any value above zero counts as condensed, so zero and
     * negative values, including possible error returns, read as false.
     */
    @Override
    public boolean localAlbumIsCondenceVideoMedia(int indexSection, int indexRow) {
        return localAlbumGetMediaIsCondenceNative(mNativeContextPointer, indexSection, indexRow) > 0;
    }

    @Override
    public boolean localAlbumIsFishMedia(int indexSection, int indexRow, int indexPath) {
        return localAlbumIsFishEyeMediaNative(mNativeContextPointer, indexSection, indexRow, indexPath);
    }

    @Override
    public boolean localAlbumIsSupportMultiFile(int indexSection, int indexRow) {
        return localAlbumIsSupportMultiFileNative(mNativeContextPointer, indexSection, indexRow);
    }

    /**
     * Parallel section and row arrays, as with export. The lengths are not checked here.
     */
    @Override
    public int localAlbumReqDeleteItems(int[] indexSection, int[] indexRow) {
        return localAlbumReqDeleteItemsNative(mNativeContextPointer, indexSection, indexRow);
    }

    /**
     * The argument order changes: time is passed before the frame pointer, unlike the Java
     * signature. Keep this order if either side is edited.
     */
    @Override
    public int localAlbumReqGetAVFrame(int indexSection, int indexRow, TPAVFrame tpavFrame, int time) {
        return localAlbumReqGetAVFrameNative(mNativeContextPointer, indexSection, indexRow, time, tpavFrame.getNativeAVFramePointer());
    }

    @Override
    public int localAlbumReqGetDisplayMode(int indexSection, int indexRow) {
        return localAlbumReqGetDisplayModeNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public int localAlbumReqGetDuration(int indexSection, int indexRow) {
        return localAlbumReqGetDurationNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public int localAlbumReqGetInstallMode(int indexSection, int indexRow) {
        return localAlbumReqGetInstallModeNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public int localAlbumReqGetNumberOfItemInAllSections() {
        return localAlbumReqGetNumberOfItemInAllSectionsNative(mNativeContextPointer);
    }

    @Override
    public int localAlbumReqGetNumberOfItemInSection(int indexSection) {
        return localAlbumReqGetNumberOfItemInSectionNative(mNativeContextPointer, indexSection);
    }

    @Override
    public int localAlbumReqGetNumberOfSection() {
        return localAlbumReqGetNumberOfSectionNative(mNativeContextPointer);
    }

    @Override
    public String localAlbumReqGetPath(int indexSection, int indexRow) {
        return localAlbumReqGetPathNative(mNativeContextPointer, indexSection, indexRow);
    }

    @Override
    public int localAlbumReqGetSectionDate(int indexSection) {
        return localAlbumReqGetSectionDateNative(mNativeContextPointer, indexSection);
    }

/*
 * Java-side front for the native app context. Almost every method forwards its arguments with
 * mNativeContextPointer, so the native side must be set up before any of them is called. Native
 * callbacks come back through the post*Event methods, which wrap the raw values and dispatch them
 * on mEventBus.
 */

    //*************************************************************************
    //* Variables
    //*************************************************************************


    //**************************************************************************
    // Local album
    //**************************************************************************
    @Override
    public boolean localAlbumReqIsPhoto(int index, int type) {
        return localAlbumReqIsPhotoNative(mNativeContextPointer, index, type);
    }

    @Override
    public int localAlbumReqLoadData() {
        return localAlbumReqLoadDataNative(mNativeContextPointer);
    }

    public int localAlbumReqSaveCallRecordImage(long deviceID, int channelID, String filePath, long messageTime, int requestID) {
        return localAlbumReqSaveCallRecordImageNative(mNativeContextPointer, deviceID, channelID, filePath, messageTime, requestID);
    }

    public int localAlbumReqSaveMessageImage(long deviceID, int channelID, String filePath, long messageTime, long requestID,
                                             int belongType, int width, int height) {
        // requestID is a long here, while localAlbumReqSaveCallRecordImage takes an int. The two
        // overloads are not interchangeable.
        return localAlbumReqSaveMessageImageNative(mNativeContextPointer, deviceID, channelID, filePath, messageTime, requestID,
                belongType, width, height);
    }

    @Override
    public int localAlbumSetExportPath(String albumPath) {
        return localAlbumSetExportPathNative(mNativeContextPointer, albumPath);
    }

    @Override
    public int[] localAlbumTransformMediaListIndex(int index) {
        // The native function converts a flat media-list index into section form. The int[] it
        // returns is passed through as it is.
        return localAlbumTransformFromIndexToSectionNative(mNativeContextPointer, index);
    }

    //**************************************************************************
    // Messages
    //**************************************************************************
    public int msgCancelDownloadResource(int[] resourceIndexes, int channelID, long deviceID, int listType) {
        return msgCancelDownloadResourceNative(mNativeContextPointer, resourceIndexes, channelID, deviceID, listType);
    }

    public int msgDeselectAll(String deviceID, int listType) {
        return msgDeselectAllNative(mNativeContextPointer, deviceID, listType);
    }

    public int msgDownloadResource(long deviceID, int channelID, int resourceType, long messageTime, int listType) {
        return msgDownloadResourceNative(mNativeContextPointer, deviceID, channelID, resourceType, messageTime, listType);
    }

    public ArrayList<DeviceBeanForMessageSelect> msgGetDevList() {
        return msgGetDevListNative(mNativeContextPointer);
    }

    public int msgGetFirstIndexOfDate(String deviceID, long date, int listType) {
        return msgGetFirstIndexOfDateNative(mNativeContextPointer, deviceID, date, listType);
    }

    public MessageBean msgGetLatestMessage(String deviceID, int listType) {
        return msgGetLatestMessageNative(mNativeContextPointer, deviceID, listType);
    }

    public MessageBean msgGetMessageAtIndex(int index) {
        return msgGetMessageAtIndexNative(mNativeContextPointer, index);
    }

    public int msgGetMessageDateState(String deviceID, long date, int listType) {
        return msgGetMessageDateStateNative(mNativeContextPointer, deviceID, date, listType);
    }

    public int msgGetNumOfMessageInfo(String deviceID, int listType) {
        return msgGetNumOfMessageInfoNative(mNativeContextPointer, deviceID, listType);
    }

    public int msgGetSelectedCount(String deviceID, int listType) {
        return msgGetSelectedCountNative(mNativeContextPointer, deviceID, listType);
    }

    public int msgGetUnreadMessageCount(String deviceID, int listType) {
        // Fills in the extra arguments of the four-argument overload with fixed values: 0 and a
        // one-element array holding 0. Only the count it returns is used.
        return msgGetUnreadMessageCount(deviceID, 0, new int[]{0}, listType);
    }

    public boolean msgIsAllSelected(String deviceID, int listType) {
        return msgIsAllSelectedNative(mNativeContextPointer, deviceID, listType);
    }

    public boolean msgIsSyncFinished() {
        return msgIsSyncFinishedNative(mNativeContextPointer);
    }

    public int msgReqDeleteSelectedMessages(String deviceID, int listType) {
        return msgReqDeleteSelectedMessagesNative(mNativeContextPointer, deviceID, listType);
    }

    public int msgReqMarkSelectedMessages(String deviceID, boolean read, int listType) {
        return msgReqMarkSelectedMessagesNative(mNativeContextPointer, deviceID, read, listType);
    }

    public int msgSelectAll(String deviceID, int listType) {
        return msgSelectAllNative(mNativeContextPointer, deviceID, listType);
    }

    public int msgSetSelect(String deviceID, int index, int selected, int listType) {
        return msgSetSelectNative(mNativeContextPointer, deviceID, index, selected, listType);
    }

    public int msgSnapshot(String deviceID, int listType) {
        // Each int[]{0} is a new one-element array, so nothing written into it by native code is
        // kept. The fixed 1 is passed through as it stands.
        return msgSnapshotNative(mNativeContextPointer, deviceID, new int[]{0}, new int[]{0}, 1, listType);
    }

    //**************************************************************************
    // Onboarding
    //**************************************************************************
    public int onboardGetConnectStatus() {
        return onboardGetConnectStatusNative(mNativeContextPointer);
    }

    public ArrayList<CPEWifiScanResult> onboardGetScannedWifiList() {
        return onboardGetScanedWifiListNative(mNativeContextPointer);
    }

    public int onboardReqGetCPEInfo() {
        return onboardReqGetCPEInfoNative(mNativeContextPointer);
    }

    public int onboardReqGetWanStatus() {
        return onboardReqGetWanStatusNative(mNativeContextPointer);
    }

    public int onboardReqLogin(String name, String pwd, boolean needCloudBind) {
        // This native function takes the context pointer as the last argument, unlike the message
        // and album calls, so keep the positions when editing.
        return onboardReqLoginNative(name, pwd, needCloudBind, mNativeContextPointer);
    }

    public int onboardReqQueryConnectStatus() {
        return onboardReqQueryConnectStatusNative(mNativeContextPointer);
    }

    public int onboardReqScanWifi() {
        return onboardReqScanWifiNative(mNativeContextPointer);
    }

    public int onboardReqSendWifiInfo(TPWifiScanResult wifi) {
        return onboardReqSendWifiInfoNative(wifi, mNativeContextPointer);
    }

    public int onboardReqSmartConfig(String ssid, String pwd, int wifiType, int timeout) {
        // The address is read only to check for null here. The value passed on below comes from a
        // second read.
        String token = DisplayUtils.getWifiIpAddress(IPCApplication.instance);
        if (token == null) {
            // A null Wi-Fi address ends the call with -15 and never reaches native code.
            // onboardReqGetDeviceStatus and requestFetchAndDiscoverRouters return the same -15 for
            // the same case, so callers can treat it as one condition.
            return -15;
        }
        return onboardReqSmartConfigNative(ssid, pwd, DisplayUtils.getWifiIpAddress(IPCApplication.instance), wifiType, timeout, mNativeContextPointer);
    }

    public int onboardReqModifyDistance(boolean is5GWifiEnable, int distance) {
        return onboardReqModifyDistanceNative(is5GWifiEnable, distance, mNativeContextPointer);
    }

    public int onboardReqModifyDevName(String devName) {
        return onboardReqModifyDevNameNative(devName, mNativeContextPointer);
    }

    public int onboardReqModifyWanStatus(String ip, String subnetMask, String gateway, String dns, boolean autoDNS, long MTU, int type) {
        return onboardReqModifyWanStatusNative(ip, subnetMask, gateway, dns, autoDNS, MTU, type, mNativeContextPointer);
    }

    public DeviceBeanForOnboarding onboardGetDeviceBeanForOnboarding() {
        return onboardGetDeviceBeanForOnboardingNative(mNativeContextPointer);
    }

    public int onboardInit(String deviceId, int wifiType, int sourceType) {
        // The deviceId argument is logged under the label "IP", so it ends up in the log as it is.
        Logger.log(TAG, "IP : " + deviceId);
        return onboardInitNative(deviceId, wifiType, sourceType, mNativeContextPointer);
    }

    public byte[] onboardAudioWifiConfigGenerator(int sourceType, String ssid, String pwd, String deviceId, int pwdType) {
        return onboardAudioWifiConfigGeneratorNative(sourceType, ssid, pwd, deviceId, pwdType, mNativeContextPointer);
    }

    public int onboardReqStartAutoScan() {
        return onboardReqStartAutoScanNative(mNativeContextPointer);
    }

    public int onboardReqStopScan() {
        return onboardReqStopScanNative(mNativeContextPointer);
    }

    public ParamBean onboardGetQRCode() {
        return onboardGetQRCodeNative(mNativeContextPointer);
    }

    public int onboardSetQRCode(String qrCode, boolean needCloudBind) {
        // The native side takes the bind flag as an int, so true becomes 1 and false becomes 0.
        return onboardSetQRCodeNative(qrCode, needCloudBind ? 1 : 0, mNativeContextPointer);
    }

    public int onboardCheckQRCode(String qrInfo) {
        return onboardCheckQRCodeNative(mNativeContextPointer, qrInfo);
    }

    public int onboardGetDeviceTypeByQRCode() {
        return onboardGetDeviceTypeByQRCodeNative(mNativeContextPointer);
    }

    public int onboardGetOnboardingTypeByQRCode() {
        return onboardGetOnboardingTypeByQRCodeNative(mNativeContextPointer);
    }

    public int onboardGetLedTypeByQRCode() {
        return onboardGetLedTypeByQRCodeNative(mNativeContextPointer);
    }

    public int onboardGetSpeakerTypeByQRCode() {
        return onboardGetSpeakerTypeByQRCodeNative(mNativeContextPointer);
    }

    public int onboardReqGetDeviceStatus(int waitTime) {
        // Without a local IP address, the device status request cannot be sent, so -15 is returned
        // before calling native code.
        String ip = getIpAddress();
        if (ip == null) {
            return -15;
        }
        return onboardReqGetDeviceStatusNative(ip, waitTime, mNativeContextPointer);
    }

    public DeviceStatusBean onboardOnGetDeviceStatus() {
        return onboardOnGetDeviceStatusNative(mNativeContextPointer);
    }

    public int onboardOnSetIPPort(String deviceIP, int devicePort) {
        return onboardOnSetIPPortNative(deviceIP, devicePort, mNativeContextPointer);
    }

    public String onboardOnGetPwd() {
        return onboardOnGetPwdNative(mNativeContextPointer);
    }

    public int onbardOnSetPwd(String devicePwd) {
        // Calls onboardOnSetPwdNative. Callers must use the name onbardOnSetPwd as it is spelled.
        return onboardOnSetPwdNative(mNativeContextPointer, devicePwd);
    }

    public TPEditTextValidator.SanityCheckResult onboardSSIDSanityCheck(String ssid) {
        return onboardSSIDSanityCheckNative(ssid, mNativeContextPointer);
    }

    public TPEditTextValidator.SanityCheckResult onboardWifiPwdSanityCheck(String pwd, int securityMode) {
        return onboardWifiPwdSanityCheckNative(pwd, securityMode, mNativeContextPointer);
    }

    public int optimizeAllNetworkPipes() {
        return optimizeAllNetworkPipesNative(mNativeContextPointer);
    }

    //**************************************************************************
    public TPEditTextValidator.SanityCheckResult serviceSanityCheck(String checkString, String lengthString, String formatString) {
        return serviceSanityCheckNative(checkString, lengthString, formatString, mNativeContextPointer);
    }

    //**************************************************************************
    public int serviceReqFindPasswordSendVerifyCode(String accountName) {
        return serviceReqFindPasswordSendVerifyCodeNative(mNativeContextPointer, accountName);
    }

    public int serviceReqFindPasswordCheckVerifyCode(String accountName, String verifyCode) {
        return serviceReqFindPasswordCheckVerifyCodeNative(mNativeContextPointer, accountName, verifyCode);
    }

    public int serviceReqFindPasswordRegister(String accountName, String password, String verifyCode, String challengeCode, String challengeResponce) {
        return serviceReqFindPasswordRegisterNative(mNativeContextPointer, accountName, password, verifyCode, challengeCode, challengeResponce);
    }

    public int serviceReqFindPwdRequestReset(String accountType) {
        return serviceReqFindPwdRequestResetNative(mNativeContextPointer, accountType);
    }

    public int serviceReqFindPasswordResetPassword(String accountName, String password) {
        return serviceReqFindPasswordResetPasswordNative(mNativeContextPointer, accountName, password);
    }

    //**************************************************************************
    // Method postAppEvent
    //**************************************************************************
    public void postAppEvent(int error, int nParam0, int nParam1,
                             long nRequestID, byte[] data) {
        // Wraps the raw native callback values in an AppEvent, so listeners can tell it apart from
        // broadcast, album and comm events by its type.
        IPCAppEvent event =
                new IPCAppEvent.AppEvent(error, nParam0, nParam1, nRequestID, data);

        Logger.log(TAG, "Android postAppEvent = " + event.toString());
        // Only the event whose error field equals mCheckNewestAppVersionID goes through a
        // different bus call than every other event. Because the field starts at
        // Integer.MIN_VALUE, no event takes that path until the field is assigned a request ID.
        if (error == mCheckNewestAppVersionID) {
            mEventBus.c(event);
        } else {
            mEventBus.b(event);
        }
    }

    public void postAppBroadcastEvent(int error, int nParam0, int nParam1,
                                      long nRequestID, byte[] data) {
        // AppBroadcastEvent always takes the same bus call as normal events. Only postAppEvent has
        // the version-check branch.
        IPCAppEvent event =
                new IPCAppEvent.AppBroadcastEvent(error, nParam0, nParam1, nRequestID, data);

        Logger.log(TAG, "Android postAppBroadcastEvent = " + event.toString());
        mEventBus.b(event);
    }

    //**************************************************************************
    // Method postAlbumEvent
    //**************************************************************************
    public void postAlbumEvent(int error, int nParam0, int nParam1,
                               long nRequestID, byte[] data) {
        // Album callbacks are wrapped as AlbumEvent so listeners can subscribe to them by type.
        IPCAppEvent event =
                new IPCAppEvent.AlbumEvent(error, nParam0, nParam1, nRequestID, data);

        Logger.log(TAG, "Android postAlbumEvent = " + event.toString());
        mEventBus.b(event);
    }

    //**************************************************************************
    // Method postCommEvent
    //**************************************************************************
    public void postCommEvent(int error, int nParam0, int nParam1,
                              long nRequestID, byte[] data) {
        // Communication callbacks are wrapped as CommEvent and dispatched the same way as album
        // events.
        IPCAppEvent event =
                new IPCAppEvent.CommEvent(error, nParam0, nParam1, nRequestID, data);

        Logger.log(TAG, "Android postCommEvent = " + event.toString());
        mEventBus.b(event);
    }
    //**************************************************************************

    public void postEvent(Object event) {
        // Posts an arbitrary object as it is, with no wrapping and no logging, using the same bus
        // call as the wrapped events.
        mEventBus.b(event);
    }

    public PushMsgBean pushGetPushMsg(int index) {
        return pushGetPushMsg(mNativeContextPointer, index);
    }

    @Override
    public void registerEventListener(Object listener) {
        // Listeners registered here and through registerStickyEventListener go to different bus
        // calls. Pick the one that matches how the listener expects to receive events.
        mEventBus.d(listener);
    }

    public void registerStickyEventListener(Object listener) {
        mEventBus.e(listener);
    }

    public int requestFetchAndDiscoverRouters() {
        // Router discovery needs the phone's address. A null address returns -15 instead of
        // passing null to native code.
        String ipAddress = getIpAddress();
        if (ipAddress == null) {
            return -15;
        }
        return requestFetchAndDiscoverRoutersNative(mNativeContextPointer, ipAddress);
    }

    //**************************************************************************
    // Sanity checks
    //**************************************************************************
    public TPEditTextValidator.SanityCheckResult sanityCheckAllPhoneNumber(String phoneNumber) {
        return sanityCheckAllPhoneNumberNative(phoneNumber, mNativeContextPointer);
    }

    public TPEditTextValidator.SanityCheckResult sanityCheckBankAccont(String bankAccount) {
        return sanityCheckBankAccountNative(bankAccount, mNativeContextPointer);
    }

    public TPEditTextValidator.SanityCheckResult sanityCheckIP(String ip) {
        return sanityCheckIPNative(ip, mNativeContextPointer);
    }

    public TPEditTextValidator.SanityCheckResult sanityCheckNetMask(String netMask) {
        return sanityCheckNetMaskNative(netMask, mNativeContextPointer);
    }

    public TPEditTextValidator.SanityCheckResult sanityCheckPhoneNumber(String phoneNumber) {
        return sanityCheckPhoneNumberNative(phoneNumber, mNativeContextPointer);
    }

    public TPEditTextValidator.SanityCheckResult sanityCheckPort(String port) {
        return sanityCheckPortNative(port, mNativeContextPointer);
    }

    public TPEditTextValidator.SanityCheckResult sanityCheckTaxPayer(String taxPayer) {
        return sanityCheckTaxPayerNative(taxPayer, mNativeContextPointer);
    }

    public int saveHeatMapToAlbum(long deviceID, long timestamp, int channelID, int heatMapType, long startTime, long endTime) {
        return saveHeatMapToAlbumNative(mNativeContextPointer, deviceID, timestamp, channelID, heatMapType, startTime, endTime);
    }

    //**************************************************************************
    // Service messages
    //**************************************************************************
    public int serviceMsgDeselectAll() {
        return serviceMsgDeselectAllNative(mNativeContextPointer);
    }

    public ServiceMsgBean serviceMsgGetMsgAtIndex(int index) {
        return serviceMsgGetMsgAtIndexNative(mNativeContextPointer, index);
    }

    public int serviceMsgGetNumOfMsgInfo() {
        return serviceMsgGetNumOfMessageInfoNative(mNativeContextPointer);
    }

    public int serviceMsgGetSelectedCount() {
        return serviceMsgGetSelectedCountNative(mNativeContextPointer);
    }

    public int serviceMsgGetUnreadCount() {
        // Same pattern as msgGetUnreadMessageCount: fixed 0, a throwaway one-element array and 1.
        // Only the returned count reaches the caller.
        return serviceMsgGetUnreadCountNative(mNativeContextPointer, 0, new int[]{0}, 1);
    }

    public int serviceMsgIsAllSelected() {
        return serviceMsgIsAllSelectedNative(mNativeContextPointer);
    }

    public int serviceMsgReqDeleteSelectedMsg() {
        return serviceMsgReqDeleteSelectedMsgNative(mNativeContextPointer);
    }

    public int serviceMsgReqMarkSelectedMsgs(boolean read) {
        return serviceMsgReqMarkSelectedMsgsNative(mNativeContextPointer, read);
    }

    public int serviceMsgSelectAll() {
        return serviceMsgSelectAllNative(mNativeContextPointer);
    }

    public int serviceMsgSetSelect(int index, boolean selected) {
        return serviceMsgSetSelectNative(mNativeContextPointer, index, selected);
    }

    public int serviceMsgSnapShot() {
        // Both output arrays are new and discarded, so only the return code is kept.
        return serviceMsgSnapShotNative(mNativeContextPointer, new int[]{0}, new int[]{0}, 1);
    }

    public String serviceOnGetTempDevicePassword(int deviceIndex) {
        return serviceOnGetTempDevicePasswordNative(mNativeContextPointer, deviceIndex);
    }

    //**************************************************************************
    // Client information
    //**************************************************************************
    public int setAppClientInfo() {
        // The zone string is read once before the native call and sent together with the other
        // client details.
        String zone = TimeUtils.getZoneString();
        // The values are sent to native code in a fixed positional order: platform, normalized OS
        // version, model, app name, version name, version code as a string, time zone, client ID.
        // Reordering the arguments would mislabel fields without any compile error, because most
        // of them are Strings.
        return setAppClientInfoNative(DisplayUtils.getPlatformName(), TimeUtils.normalize(DisplayUtils.getSystemVersion()), DisplayUtils.getDeviceModel(),
                IPCApplication.instance.getResources().getString(R.string.app_name), DisplayUtils.getAppVersionName(IPCApplication.instance),
                String.valueOf(DisplayUtils.getAppVersionCode(IPCApplication.instance)), zone, DisplayUtils.getClientId(IPCApplication.instance), mNativeContextPointer);
    }

    public int setCurrentNetworkType() {
        // The network type name is first mapped to a code by getNetworkTypeByName. Then the code
        // and the network detail go to native code in one call.
        return setNetworkTypeNative(getNetworkTypeByName(DisplayUtils.getNetworkTypeName(IPCApplication.instance, false)), DisplayUtils.getNetworkDetail(IPCApplication.instance),
                mNativeContextPointer);
    }

    //**************************************************************************
    // Sharing
    //**************************************************************************
    public String shareGenerateSocialShareUrl(String shareID) {
        return shareGenerateSocialShareUrlNative(mNativeContextPointer, shareID);
    }

    public String shareGetAppDownloadUrl() {
        return shareGetAppDownloadUrlNative(mNativeContextPointer);
    }

    public ArrayList<DeviceBean> shareGetDeviceListForShareSelect() {
        return shareGetDeviceListForShareSelectNative(mNativeContextPointer);
    }

    public int shareGetIntimateShareCountByDeviceID(long deviceID, int channelID) {
        return shareGetIntimateShareCountByDeviceIDNative(mNativeContextPointer, deviceID, channelID);
    }

    public ArrayList<ShareInfoBean> shareGetMyShareInfoList() {
        // Same list as shareGetShareInfoList(true). The other-share variant passes false.
        return shareGetShareInfoList(true);
    }

    public ArrayList<ShareInfoBean> shareGetOtherShareInfoList() {
        return shareGetShareInfoList(false);
    }

    public ShareDeviceBean shareGetShareDeviceBean(long deviceID, int channelID) {
        return shareGetShareDeviceBeanNative(mNativeContextPointer, deviceID, channelID);
    }

    public ArrayList<ShareInfoBean> shareGetShareInfoByDeviceID(long deviceID, int channelID, boolean isMyShare) {
        return shareGetShareInfoByDeviceIDNative(mNativeContextPointer, deviceID, channelID, isMyShare);
    }

    public ArrayList<ShareInfoDeviceBean> shareGetShareInfoBySharerID(String sharerID) {
        return shareGetShareInfoByShareIDNative(mNativeContextPointer, sharerID);
    }

    public ArrayList<ShareInfoBean> shareGetShareInfoList(boolean isMyShare) {
        return shareGetShareInfoListNative(mNativeContextPointer, isMyShare);
    }

    public ArrayList<ShareInfoBean> shareGetShareInfoListByDeviceID(long deviceID) {
        ArrayList<ShareInfoBean> list = shareGetShareInfoListByDeviceIDNative(mNativeContextPointer, deviceID);
        // Never returns null. A null list from native code becomes an empty list with capacity 0,
        // so callers can iterate it without a check.
        return list == null ? new ArrayList<>(0) : list;
    }

    public ArrayList<ShareDeviceBean> shareGetShareListByDevice() {
        return shareGetShareListByDeviceNative(mNativeContextPointer);
    }

    public ArrayList<ShareContactsBean> shareGetShareListBySharer() {
        return shareGetShareListBySharerNative(mNativeContextPointer);
    }

    public ArrayList<ShareContactsBean> shareGetSharedIDs() {
        return shareGetSharedIDsNative(mNativeContextPointer);
    }

    public ShareInfoSocialBean shareGetSocialInfoByDeviceID(long deviceID, int channelID) {
        return shareGetSocialInfoByDeviceIDNative(mNativeContextPointer, deviceID, channelID);
    }

    public boolean shareIsShareExist(long deviceID, String sharerID) {
        return shareIsShareExistNative(mNativeContextPointer, deviceID, sharerID);
    }

    public int shareReqAddDeviceShare(ShareInfoDeviceBean[] shareInfos) {
        return shareReqAddDeviceShareNative(mNativeContextPointer, shareInfos);
    }

    public int shareReqAddSocialShare(ShareInfoSocialBean shareInfo) {
        return shareReqAddSocialShareNative(mNativeContextPointer, shareInfo);
    }

    public int shareReqCancelDeviceShareInfo(boolean isMyShare, ShareInfoDeviceBean[] shareInfos) {
        return shareReqCancelDeviceShareInfoNative(mNativeContextPointer, isMyShare, shareInfos);
    }

    public int shareReqCancelShareInfoByDevice(boolean isMyShare, long deviceID, int channelID) {
        return shareReqCancelShareInfoByDeviceNative(mNativeContextPointer, isMyShare, deviceID, channelID);
    }

    //**************************************************************************
    // Paid share
    //**************************************************************************
    public int paidShareReqGetServiceList(String deviceID, int channelID, boolean getAll) {
        // Every paidShare method passes 1 as the last argument to the shared cloudStorage / cloud
        // native calls. That argument is what marks these requests as the paid-share variant
        // instead of cloud storage.
        return cloudStorageReqGetServiceListByPageNative(mNativeContextPointer, deviceID, channelID, getAll, 1);
    }

    public int paidShareReqOpenProbationService(String deviceID, int channelID) {
        // The fixed -1 is passed as the fourth argument in place of a caller value, and 1 marks
        // the request as paid share.
        return cloudStorageReqOpenProbationServiceNative(mNativeContextPointer, deviceID, channelID, -1, 1);
    }

    public int paidShareReqCreateOrder(CloudStorageOrderBean orderBean) {
        return cloudStorageReqCreateOrderNative(mNativeContextPointer, orderBean, 1);
    }

    public int paidShareReqUpgradeService(CloudStorageOrderBean orderBean, String transactionId) {
        return cloudServiceReqUpgradeServiceNative(mNativeContextPointer, orderBean, transactionId, 1);
    }

    public int paidShareReqTransferServices(String fromDeviceId, int fromChannelId, String toDeviceId, int toChannelId) {
        // Moves all services from the source device and channel to the target one.
        // paidShareTransferSingleService moves only the service named by transactionId.
        return cloudReqTransferServicesNative(mNativeContextPointer, fromDeviceId, fromChannelId, toDeviceId, toChannelId, 1);
    }

    public int paidShareTransferSingleService(String transactionId, String fromDeviceId, int fromChannelId, String toDeviceId, int toChannelId) {
        return cloudReqTransferSingleServiceNative(mNativeContextPointer, transactionId, fromDeviceId, fromChannelId, toDeviceId, toChannelId, 1);
    }

    public int paidShareReqGetTransferedDevicesByPage(boolean getAll) {
        return cloudStorageReqGetTransferedDevicesByPageNative(mNativeContextPointer, getAll, 1);
    }

    public int paidShareReqGetServiceInfo(String deviceID, int channelID) {
        return cloudStorageReqGetServiceInfoNative(mNativeContextPointer, deviceID, channelID, 1);
    }

    public CloudStorageServiceInfo paidShareGetCurServiceInfo(String deviceID, int channelID) {
        // The bean is dereferenced right away, so native code must return a non-null object here.
        // Otherwise this throws NullPointerException.
        CloudStorageServiceInfo paidShareBean = cloudStorageGetCurServiceInfoNative(mNativeContextPointer, deviceID, channelID, 1);
        // Sets the service type to 1, the same value passed to native code, so the bean carries
        // the paid-share tag for later readers.
        paidShareBean.setServiceType(1);
        return paidShareBean;
    }

    public ArrayList<CloudStorageServiceInfo> paidShareGetServiceInfos(String deviceID, int channelID) {
        return cloudStorageGetServiceInfosNative(mNativeContextPointer, deviceID, channelID, 1);
    }

/*
 * Implements both AlbumAppApi and DeviceCloudApi, so callers holding either interface reach the
 * same native context. Most public methods here are thin wrappers that add the native context
 * handle and adapt Java types to the form the matching native method takes.
 */



    public int shareReqCancelShareInfoByShareID(boolean isSocialShare, String[] shareID) {
        // Like the other share wrappers, this one puts the native context handle first and passes
        // the arguments through unchanged. The int result comes straight from native code.
        return shareReqCancelShareInfoByShareIDNative(mNativeContextPointer, isSocialShare, shareID);
    }

    public int shareReqCancelSocialShareInfo(ShareInfoSocialBean shareInfoSocialBean) {
        return shareReqCancelSocialShareInfoNative(mNativeContextPointer, shareInfoSocialBean);
    }

    public int shareReqChangeShareEnableStatus(String[] cloudDeviceIDArray, String[] channelIDArray, String accountID, int shareType) {
        return shareReqChangeShareEnableStatusNative(mNativeContextPointer, cloudDeviceIDArray, channelIDArray, accountID, shareType);
    }

    public int shareReqDeleteFriendAndShareList(String accountID) {
        return shareReqDeleteFriendAndShareListNative(mNativeContextPointer, accountID);
    }

    public int shareReqGetIntimateShareListByDeviceAsOwner(String sharedObjectAccountID, int sharedObjectType) {
        return shareReqGetIntimateShareListByDeviceAsOwnerNative(mNativeContextPointer, sharedObjectAccountID, sharedObjectType);
    }

    public int shareReqGetIntimateShareListBySharerAsOwner(String deviceID) {
        return shareReqGetIntimateShareListBySharerAsOwnerNative(mNativeContextPointer, deviceID);
    }

    public int shareReqGetShareListAndFriendList(boolean removeCache) {
        return shareReqGetShareListAndFriendListNative(mNativeContextPointer, removeCache);
    }

    public int shareReqHandleInvitation(int dealResult, boolean isShare) {
        return shareReqHandleInvitationNative(mNativeContextPointer, dealResult, isShare);
    }

    public int shareReqModifyDeviceShareInfo(ShareInfoDeviceBean[] shareInfoDeviceBean, int size) {
        // size goes to native code separately from the array and is not checked against
        // shareInfoDeviceBean.length here, so callers must keep the two in step.
        return shareReqModifyDeviceShareInfoNative(mNativeContextPointer, shareInfoDeviceBean, size);
    }

    public int shareReqModifySocialShareInfo(ShareInfoSocialBean shareInfoSocialBean) {
        return shareReqModifySocialShareInfoNative(mNativeContextPointer, shareInfoSocialBean);
    }

    public int shareReqQueryMyShareList(boolean needCache) {
        // Both share-list queries use one native method, and the boolean after the context picks
        // the list. true queries the caller's own shares, and false, used in
        // shareReqQueryOtherShareList, queries the other list. Swapping the literal would silently
        // swap the two lists.
        return shareReqQueryListNative(mNativeContextPointer, true, needCache);
    }

    public int shareReqQueryOtherShareList(boolean needCache) {
        // Same native call as shareReqQueryMyShareList, with false selecting the other list.
        return shareReqQueryListNative(mNativeContextPointer, false, needCache);
    }

    @Override
    public void unregisterEventListener(Object listener) {
        // The listener is handed straight to the event bus with no null check in Java.
        mEventBus.f(listener);
    }

    public void updateMainTab(int tabID) {
        // The tab ID is logged before the event is posted, so the log shows every tab change
        // request even if nothing handles the event.
        Logger.log(TAG, "updateMainTab " + tabID);
        // Posts an app event carrying the selected tab index
        mEventBus.b(new IPCAppEvent.AppEvent(-1, tabID, 0, 0L, null));
    }

    public int cloudReqEnableTerminalBind(String terminalUUID, String terminalName) {
        // The second Java argument, terminalName, is bound by position to the native parameter
        // declared as pwd. The native context handle goes last, as in the native declaration.
        return this.cloudReqEnableTerminalBindNative(terminalUUID, terminalName, mNativeContextPointer);
    }

    public int cloudReqLogin(String account, String password, String serverURL, boolean remember, String cloudToken) {
        // remember is turned into 1 or 0 because the native login takes an int. The native context
        // handle is the last argument here, unlike the share and device wrappers where it comes
        // first. Each wrapper follows the argument order of its own native declaration.
        return this.cloudReqLoginNative(account, password, serverURL, remember ? 1 : 0, cloudToken, mNativeContextPointer);
    }

    public TPEditTextValidator.SanityCheckResult cloudSanityCheck(String email, String phone, String password, String phoneRegion) {
        // The Java name has no "WithGroup" suffix, but the call goes to
        // cloudSanityCheckWithGroupNative. The result object is returned as the native side builds
        // it.
        return this.cloudSanityCheckWithGroupNative(email, phone, password, phoneRegion, mNativeContextPointer);
    }

    public DeviceBean devGetDeviceBeanByCloudId(String cloudDeviceID, int listType, int mode) {
        return this.devGetDeviceBeanByCloudIdNative(mNativeContextPointer, cloudDeviceID, listType, mode);
    }

    public DeviceBean devGetDeviceBeanById(long deviceID, int listType, int mode) {
        return this.devGetDeviceBeanByIdNative(mNativeContextPointer, deviceID, listType, mode);
    }

    @Override
    public ArrayList<GroupBean> devGetGroupList() {
        return devGetGroupListNative(mNativeContextPointer);
    }

    public ArrayList<PresetBean> devOnGetAllPreset(long deviceID, int channelID, int reqID, boolean sync) {
        // The native side takes an int flag, not a boolean, so sync becomes 1 for true and 0 for
        // false. The same conversion appears in every preset wrapper below. Keep it if the
        // signature changes, because passing any other value would no longer match these two
        // states.
        return devOnGetAllPresetNative(mNativeContextPointer, deviceID, channelID, reqID, sync ? 1 : 0);
    }

    public int devReqAddDeviceByNewQRCode(int reqID, String QRCode, String deviceID, boolean isSupportAlexa, int cipherType, int secType) {
        // isSupportAlexa stays a boolean here, unlike the int flags used for sync in the preset
        // calls. Each native declaration decides which form it takes.
        return devReqAddDeviceByNewQRCodeNative(mNativeContextPointer, reqID, QRCode, deviceID, isSupportAlexa, cipherType, secType);
    }

    public int devReqAddPreset(long deviceID, String presetName, String presetDesc, int channelID, int listType, int presetIndex, long timeStamp, int enable, boolean sync) {
        // enable is already an int and is passed unchanged. Only sync goes through the
        // boolean-to-int conversion.
        return devReqAddPresetNative(mNativeContextPointer, deviceID, presetName, presetDesc, channelID, listType, presetIndex, timeStamp, enable, sync ? 1 : 0);
    }

    public int devReqGetAllPreset(long deviceId, int channelID, int reqId, boolean sync) {
        return devReqGetAllPresetNative(mNativeContextPointer, deviceId, channelID, reqId, sync ? 1 : 0);
    }

    public int devReqModifyPreset(long deviceId, int presetIndex, String presetName, int listType, int channelID, boolean sync) {
        return devReqModifyPresetNative(mNativeContextPointer, deviceId, presetIndex, presetName, listType, channelID, sync ? 1 : 0);
    }

    public int devReqRemovePreset(long deviceID, int[] presetIDList, int listType, int optType, int channelID, boolean sync) {
        // presetIDList is passed with no separate length and no null check in Java.
        return devReqRemovePresetNative(mNativeContextPointer, deviceID, presetIDList, listType, optType, channelID, sync ? 1 : 0);
    }

    public int devReqUpgrade(long deviceID, int type, int channelID) {
        // This overload passes false as the fourth argument of the four-argument devReqUpgrade.
        // Callers that need the other behavior must call that overload directly.
        return devReqUpgrade(deviceID, type, channelID, false);
    }

    public String downloaderGetCachedMessageImage(long cloudDeviceID, int channelID, String messageID, long timeStamp, int quality) {
        return downloaderGetCachedMessageImageNative(mNativeContextPointer, cloudDeviceID, channelID, messageID, timeStamp, quality);
    }

    public ParamBean downloaderReqVideo(long cloudDeviceID, int channelID, int listType, long startTimeStamp, long endTimeStamp, int[] streams, int type, int channelType, String reqUrl, int arraySize, int stringSize) {
        // arraySize and stringSize are passed as given, with no check against streams or reqUrl in
        // Java.
        return downloaderReqVideoNative(mNativeContextPointer, cloudDeviceID, channelID, listType, startTimeStamp, endTimeStamp, streams, type, channelType, reqUrl, arraySize, stringSize);
    }

    @Override
    public int localAlbumTransformMediaListIndex(int dateIndex, int mediaIndex) {
        // The public name talks about a media list index, while the native name talks about a
        // section-to-index transform. dateIndex is the section and mediaIndex is the position
        // inside it, and the returned int is whatever index the native side computes.
        return localAlbumTransformFromSectionToIndexNative(mNativeContextPointer, dateIndex, mediaIndex);
    }

    public int msgGetUnreadMessageCount(String cloudDeviceID, int channelID, int[] msgTypes, int reqID) {
        // msgTypes.length is read in Java before the native call, so a null msgTypes throws
        // NullPointerException here and nothing reaches native code. An empty array passes a count
        // of 0. For example, msgTypes {1, 2} passes the array plus a count of 2, so the count
        // always matches the array.
        return msgGetUnreadMessageCountNative(mNativeContextPointer, cloudDeviceID, channelID, msgTypes, msgTypes.length, reqID);
    }

    public int msgSnapshot(String cloudDeviceID, int[] channelIDArray, int[] msgTypes, int reqID) {
        // As in msgGetUnreadMessageCount, the count comes from msgTypes.length, so msgTypes must
        // not be null. channelIDArray is passed with no separate length, so its size is whatever
        // the array holds.
        return msgSnapshotNative(mNativeContextPointer, cloudDeviceID, channelIDArray, msgTypes, msgTypes.length, reqID);
    }

    public int devReqAddDevice(String deviceName, int userName, String password, String key, int reqID, int deviceType) {
        // The password and key are never written to the log; both slots print a fixed "******"
        // mask. Only deviceName and userName appear in clear text. userName is an int, so it is
        // formatted with %d. Changing its type means changing the format string as well, or
        // String.format throws at runtime.
        Logger.log(TAG, String.format("add new device ( %s , %d , %s , %s )", deviceName, userName, "******", "******"));
        // The two literal 0 arguments are always sent for every device added through this
        // overload, so callers cannot set them. The password and key go to native code unmasked;
        // only the log line above hides them.
        return this.devReqAddDeviceNative(mNativeContextPointer, deviceName, userName, password, key, 0, 0, reqID, deviceType);
    }

    /**
     * Native methods do not agree on where the context handle goes: some take it first and some
     * last. A wrapper must match the position in its own declaration. Both the handle and many IDs
     * are long, so putting them in the wrong order still compiles.
     */
    private native String cloudGetFindPwdUrlNative(long nativeContext);

    private native String cloudGetCloudStorageConfigPathNative(long nativeContext);

    private native String cloudGetFirmwareUpgradeConfigPathNative(long nativeContext);

    private native String cloudGetRouterConfigPathNative(long nativeContext);

    private native int cloudReqCheckEmailVC4MobileAddNative(String emailAddress, String cloudToken, long nativeContext);

    private native int cloudReqCheckMobileVC4EmailAddNative(String mobileNumber, String cloudToken, long nativeContext);

    private native int cloudReqCheckNewestAppVersionNative(String version, int channel, long nativeContext);

    private native int cloudReqCheckRegisterVerifyCodeNative(String email_phone, String vCode, long nativeContext);

    private native int cloudReqCheckResetPasswordVerifyCodeNative(String email_phone, String vCode, long nativeContext);

    private native int cloudReqCheckWifiStrengthNative(int deviceType, long nativeContext);

    private native int cloudCancelCheckWifiStrengthNative(int deviceType, long nativeContext);

    private native int cloudReqGetAccountStatusNative(String email_phone, long nativeContext);

    private native int cloudReqAddDeviceGroupNative(String groupName, long nativeContext);

    private native int cloudReqDeleteDeviceGroupNative(String groupId, long nativeContext);

    private native int cloudReqDisableTerminalBindNative(String terminalUUID, String pwd, long nativeContext);

    private native int cloudReqEnableTerminalBindNative(String terminalUUID, String pwd, long nativeContext);

    /**
     * Declared with the context handle first, unlike the cloud calls just above, which take it
     * last.
     */
    private native int cloudReqExchangeCouponsNative(long nativeContext, int type, ArrayList<CouponBean> couponUsageList, int nonrefundable_trial_days);

    private native ArrayList<CouponBean> cloudGetCouponsNative(long nativeContext);

    private native int cloudReqGetCouponsNative(long nativeContext, int type, int[] status);

    private native int cloudReqGetCouponCountNative(long nativeContext, int status, int[] productCode);

    private native int cloudReqGetAllVisitHistoriesNative(long nativeContext, String cloudDeviceID, int channelID, long startTime, long endTime, boolean removeCache);

    private native int cloudReqGetFlowCardInfoNative(long nativeContext, String cloudDeviceID);

    private native FlowCardInfoBean cloudGetFlowCardInfoNative(long nativeContext, String cloudDeviceID);

    private native int cloudFlowCardReqUpgradeableListNative(long nativeContext);

    private native ArrayList<FlowCardUpgradeableItemBean> cloudFlowCardGetUpgradeableListNative(long nativeContext);

    private native int cloudFlowCardReqAddToCardNative(long nativeContext, CloudStorageOrderBean orderBean);

    private native String cloudGetThirdPartyShopLinkByProductTypeNative(long nativeContext, int productTypeValue);

    private native FollowedPersonBean cloudGetVisitorByIdNative(long nativeContext, String visitorID);

    private native int cloudReqAddVisitorsIntoComparisonNative(long nativeContext, String comparisonID, int type, String[] visitorIDArray, int arraySize, boolean refresh);

    private native int cloudReqAddWatchedVistorsNative(long nativeContext, String cloudDeviceID, int channelID, String[] followedPersonIDList, boolean isRegularWhenAdd);

    private native int cloudReqCancelWatchedVisitorsNative(long nativeContext, String cloudDeviceID, int channelID, String[] followedPersonIDList, boolean isRegularWhenAdd);

    private native int cloudReqCleanAllRingHistoryListNative(long nativeContext, String cloudDeviceID, int channelID);

    private native int cloudReqDeleteRingHistoryListNative(long nativeContext, String cloudDeviceID, int channelID, int type, long[] endTime);

    private native int cloudReqDeleteVisitHistoriesNative(long nativeContext, String cloudDeviceID, int type, long[] endTimeArray);

    private native int cloudReqDeleteVisitorNative(long nativeContext, String cloudDeviceID, int channelID, String faceID);

    private native int cloudReqDeleteVisitorsFromComparisonNative(long nativeContext, String comparisonID, int type, String[] visitorIDArray, int arraySize, boolean refresh);

    private native int cloudReqGetBindStatusNative(long nativeContext, String accountID, int channelID);

    private native int cloudReqGetCloudCyveNixComparisonInfoNative(long nativeContext, String cloudDeviceID, long deviceID, int channelID, int requestID);

    private native ArrayList<CloudStorageEvent> cloudGetVisitHistoryListNative(long nativeContext);

    private native ArrayList<FollowedPersonBean> cloudGetLatestVisitorListNative(long nativeContext);

    private native FollowedPersonBean cloudGetCurrentVisitorNative(long nativeContext);

    private native ArrayList<FollowedPersonBean> cloudGetVisitorListNative(long nativeContext);

    private native ArrayList<FollowedPersonBean> cloudGetVisitorListOfComparisonTypeNative(long nativeContext, int type);

    private native boolean cloudHasVisitEventOnDateNative(long nativeContext, String showDate);

    /**
     * deviceID is an int here, while the device and album calls elsewhere take long device IDs.
     */
    private native int cloudOnGetDevIsNVRNative(int deviceID, long nativeContext);

    private native ArrayList<CallRecordBean> cloudGetRingHistoryListNative(long nativeContext);

    private native VisitAlarmConfigBean cloudGetVisitAlarmConfigNative(long nativeContext);

    private native int cloudReqGetDeviceAlarmConfigNative(int operationID, String cloudDeviceID, long nativeContext);

    private native int cloudReqChangeOfflineMsgButtonNative(long nativeContext, String cloudDeviceID, boolean status);

    private native int cloudReqChangeOfflineMsgConfigNative(long nativeContext, String cloudDeviceID, DeviceOfflineAlarmBean deviceOfflineAlarmBean);

    private native DeviceOfflineAlarmBean cloudGetDeviceOfflineAlarmConfigNative(long nativeContext, String cloudDeviceID);

    private native int cloudReqCheckCloudStorageFirmwareNative(long nativeContext, long deviceID, int channelID);

    private native int cloudReqGetDeviceStatusByQRCodeNative(String QRCode, int reqID, long nativeContext);

    private native DeviceStatusBean cloudOnGetDeviceStatusByBarCodeNative(int reqID, long nativeContext);

    private native int cloudReqGetEmailVC4EmailAddNative(String cloudEmailAddress, String id, String cloudToken, long nativeContext);

    private native int cloudReqGetEmailVC4MobileAddNative(String mobileNumber, long nativeContext);

    private native ArrayList<FeedbackProblemBean> cloudOnGetFeedbackQuestionListNative(long nativeContext);

    private native int cloudReqGetFeedbackQuestionListNative(String accountID, String accountToken, long nativeContext);

    private native int cloudReqGetHistoryCalenderForSingleNative(long nativeContext, String cloudDeviceID, int channel, String date, String startTime, String endTime, boolean isDelete);

    private native int cloudReqGetHistoryCountForSingleAtDateNative(long nativeContext, String cloudDeviceID, int channel, String startTime, String endTime);

    private native int cloudReqGetHistoryCountForSingleNative(long nativeContext, String cloudDeviceID, int channel, String beginTime);

    private native int cloudReqGetMobileVC4EmailAddNative(String mobileNumber, long nativeContext);

    private native IPCAppVersionInfo cloudGetNewestAppVersionInfoNative(long nativeContext);

    private native int cloudReqBindWeChatNative(long nativeContext, String cloudDeviceID, int deviceType, String appName);

    private native ArrayList<OblaVikChartPointModel> cloudGetOblaVikMonitorDataByTypeNative(long nativeContext,
                                                                                                            String deviceId, int queryType);
    private native int cloudReqAddMobileNative(String mobileNumber, String faceIDInfoJson, String cloudToken, long nativeContext);

    private native int cloudReqAddEmailNative(String emailAddress, String faceIDInfoJson, String cloudToken, long contextPointer);

    private native int cloudReqGetAIAssistantPushOnOffNative(long contextPointer, String cloudDeviceID, int channelID);

    private native int cloudReqGetAIAssistantPushMobilephoneNumberNative(long contextPointer, String cloudDeviceID, int channelID);

    private native int cloudReqGetAIAssistantMsgImgUrlsNative(long contextPointer, String cloudDeviceID, int channelID, long[] timestamp, int size);

    private native PushToWeChatBean cloudGetPushToWeChatBeanNative(long contextPointer, long deviceId, int channel);

    private native ArrayList<TerminalInfo> cloudGetTerminalInfoListNative(long contextPointer);

    private native TerminalInfo cloudGetTerminalInfoByUUIDNative(String uuid, long contextPointer);

    private native List<TerminalLoginLogBean> cloudGetTerminalLoginLogsNative(long contextPointer);

    private native boolean cloudIsCurrentTerminalBoundNative(long contextPointer);

    private native boolean cloudIsTerminalBindEnableNative(long contextPointer);

    private native String cloudGetWifiPasswordNative(long contextPointer);

    private native String cloudGetWifiSsidNative(long contextPointer);

    /**
     * Most AppConfig natives take the context handle after the value arguments, but the deviceId
     * here comes after the context. The fixed order matters because each long argument here could
     * be given the wrong value without a compile error.
     */
    private native int AppConfigUpdateDetectDiskRemindNative(boolean detectDisk, long nativeContext, long deviceId);

    private native boolean AppConfigGetDetectDiskRemindNative(long nativeContext, long deviceId);

    private native int AppConfigSetListTypeNative(int LIST_TYPE, long nativeContext);

    private native boolean AppConfigGetServiceRemindNative(String accountID, long nativeContext);

    private native int AppConfigUpdateServiceRemindNative(String accountID, boolean serviceAgreeShow, long nativeContext);

    private native List<UserBean> AppConfigGetCloudLoginHistoryNative(long nativeContext);

    private native int AppConfigDeleteLoginHistoryNative(long nativeContext, String cloudUserNameToDelete);

    private native int AppConfigGetDecodeModeNative(long nativeContext);

    private native int AppConfigUpdateDecodeModeNative(long nativeContext, int mode);

    private native boolean AppConfigGetDownloadSuccessRemindNative(long nativeContext);

    private native int AppConfigUpdateDownloadSuccessRemindNative(boolean downloadSuccessRemindShow, long nativeContext);

    private native ParamBean AppConfigGetCellularUsageRemindNative(long nativeContext);

    private native int AppConfigUpdateCellularUsageRemindNative(boolean cellularUsageRemindShow, int maxSession, long nativeContext);

    private native int AppConfigUpdateDeviceNeedUpgradeAppRemindNative(boolean remind, int appId, long nativeContext);

    private native int[] AppConfigGetAppVersionRemindNative(long nativeContext);

    private native int AppConfigUpdateAppVersionRemindNative(int appId, boolean appVersionRespond, long nativeContext);

    private native boolean AppConfigGetAutoLoginNative(long nativeContext);

    private native String AppConfigGetCloudTokenNative(long nativeContext);

    private native String AppConfigGetBizTokenNative(long nativeContext);

    private native String AppConfigGetPasswordNative(long nativeContext);

    private native boolean AppConfigGetBiometricSettingNative(String account, long nativeContext);

    private native int AppConfigUpdateBiometricSettingNative(String account, boolean biometricSetting, long nativeContext);

    private native int AppConfigCleanPasswordAndTokenOfSpecifiedAccountNative(long nativeContext, String account);

    private native boolean AppConfigGetDevUpgradeRemindNative(long nativeContext, int deviceId, String cloudDevId, long appId);

    private native int AppConfigUpdateDevUpgradeRemindNative(long nativeContext, int productId, String cloudDevId, boolean state, long appId);

    private native boolean AppConfigShouldAlertUpgradeNative(long nativeContext, int upgradeType, long appIdentifier);

    private native int AppConfigUpdateIsAuthenticationCompletedNative(boolean isAuthenticationCompleted, long deviceId, long nativeContext);

    private native IPCWindowConfig AppConfigGetPreviewWindowConfigNative(long nativeContext, int channel);

    private native IPCWindowConfig AppConfigGetPlaybackWindowConfigNative(long nativeContext);

    private native int AppConfigGetFishEyeStatusNative(long nativeContext, int devId, long appIdentifier);

    private native int AppConfigGetFishEyeIPCInstallStyleNative(long nativeContext, long appIdentifier);

    private native int AppConfigUpdateFishEyeIPCInstallStyleNative(int fisheyeIPCInstallStyle, long nativeContext, long appIdentifier);

    private native int AppConfigGetManualAlarmCountDownEndTimeNative(long nativeContext, int channel, long appIdentifier);

    /**
     * This AppConfig update returns a long, unlike the int status codes of the other updates, and
     * it takes appId before channel.
     */
    private native long AppConfigUpdateManualAlarmCountDownEndTimeNative(long nativeContext, long appId, int channel, long manualAlarmCountDownEndTime);

    private native boolean AppConfigGetPresetRemindNative(long nativeContext, long deviceId);

    private native int AppConfigUpdatePresetRemindNative(boolean presetRemind, long deviceId, long nativeContext);

    private native int AppConfigUpdateFindPwdPhoneNumNative(String findPwdPhoneNum, long nativeContext);

    private native String AppConfigGetFindPwdPhoneNumNative(long nativeContext);

    private native ParamBean AppConfigGetGroupSettingNative(long nativeContext);

    private native int AppConfigUpdateGroupSettingNative(boolean isGroupCallShow, String groupId, long nativeContext);

    private native int AppConfigUpdateHasNewFileInLocalAlbumNative(int hasNewFileInAblum, long nativeContext);

    private native int AppConfigGetHasNewFileInLocalAlbumNative(long nativeContext);

    /**
     * Each array is followed by its own size argument. Callers must pass sizes that match the
     * arrays, since the native side receives the count separately.
     */
    private native int albumReqInquireMediaListNative(long nativeContext, long deviceID, int channelID, long startTime, long endTime, int[] userIDArray, int userIDSize, int[] mediaTypeArray, int mediaTypeSize, int[] reversedRegion, int indicator);

    private native long albumGetMediaListStartTimeInDeviceBufferNative(long nativeContext, long deviceID, int channelID, int indicator);

    private native long albumGetMediaListEndTimeInDeviceBufferNative(long nativeContext, long deviceID, int channelID, int indicator);

    private native boolean albumHasItemInfoOnDateNative(long nativeContext, long deviceID, long time, int channelID, int listType, int indicator);

    private native int albumReqInquireCalendarNative(long nativeContext, long deviceID, int[] channelIDList, long startTime, long endTime, int listType, int indicator);

    private native int albumReqInquirePassengerFlowNative(long nativeContext, long deviceID, int[] channelIDArray, int channelIDArraySize, long startTime, long endTime, int period, int queryType, int indicator);

    private native List<PlaybackSearchVideoItemInfo> albumGetMediaListForChannelNative(long nativeContext, long deviceID, int channelID, int listType);

    private native int albumGetItemNumForInquiredChannelsNative(long nativeContext, long deviceID, int listType, int[] channelIDArray, int arraySize);

    /**
     * Two arrays, each with its own size. The sizes must be kept matched to their arrays.
     */
    private native List<PlaybackSearchVideoItemInfo> albumGetItemInfoForSpecifiedTypeNative(long nativeContext, long deviceID, int listType, int channelID, int[] mediaIDOffsetArray, int mediaIDOffsetArraySize, int[] channelIDArray, int channelIDArraySize);

    private native PlaybackEventBean albumGetEventInMediaListNative(long nativeContext, long deviceID, int channelID, int eventIndex, long inqueryTimeStamp);

    private native int[] albumGetEventTypeNative(long nativeContext, long deviceID, int channelID);

    private native int[] albumGetEventTypeExceptTypesNative(long nativeContext, long deviceID, int channelID, int[] eventTypesToFilter, int filterArraySize);

    private native int albumGetEventTypeNumNative(long nativeContext, long deviceID, int channelID);

    private native double[] albumGetPassengerFlowAverageNumberNative(long nativeContext, long deviceID, int channelID, long startTime, long endTime, int period, int indicator);

    private native long[] albumGetPassengerFlowTotalNumberNative(long nativeContext, long deviceID, int channelID, long startTime, long endTime, int period, int indicator);

    private native long albumGetPassengerFlowInfoLastUpdateTimeNative(long nativeContext, long deviceID, int channelID, int period);

    private native int albumClearCalendarListNative(long nativeContext, long deviceID, int channelID);

    private native int albumDeleteAllAlbumsNative(long nativeContext, int listType);

    private native int appReqClearFileCacheNative(long nativeContext);

    private native int appReqChangeModeNative(boolean simpleMode, long nativeContext);

    private native int appReqTestServerNative(long nativeContext);

    /**
     * This is the only void native here. Every other call returns a status or a value.
     */
    private native void appReleaseNative(long nativeContext);

    /**
     * The start request takes a flag that decides whether visit history can be fetched.
     */
    private native int appReqStartNative(boolean canGetVisitHistory, long nativeContext);

    private native boolean appIsStartedNative(long nativeContext);

    private native boolean appIsLoginNative(long nativeContext);

    private native int appReqStopNative(long nativeContext);

    private native long appCreateCloudStorageDataSourceNative(long nativeContext, String cloudDeviceID, String cloudStorageToken, int channelID);

    private native String appGetAgreementURLNative(long nativeContext);

    private native String appGetTechnicalAssistanceTelNative(long nativeContext);

    private native TaskInfo appGetTaskInfoNative(long nativeContext, int taskID);

    private native int appCancelTaskNative(int taskID, long nativeContext);

    private native int appCancelHandlerTaskNative(int[] taskID, long nativeContext);

    private native int appConnectivityChangedNative(long nativeContext);

/*
 * 提供跟Native代码交互的实现
 */

    /*云账号相关pbJni实现*/
    private native int cloudReqLoginNative(String account, String password, String cloudUrl, int cloudID, String regionName, long handle);

    /**
     * Every declaration in this class is bound to native code by its name and its exact JNI
     * signature (parameter types, their order and the return type). Renaming a method, or changing
     * any parameter or return type, breaks that binding unless the native side changes with it.
     */
    private native int cloudReqLogoutNative(long handle);

    /**
     * The handle is the last argument here, as in the other account methods. Many later methods
     * take it first, so argument order has to be checked one declaration at a time.
     */
    private native int cloudReqRegisterNative(String account, String pwd, String code, long handle);

    private native int cloudReqSendRegisterVerifyCodeNative(String account, long handle);

    private native int cloudReqSendResetPasswordVerifyCodeNative(String account, long handle);

    private native int cloudReqResetPasswordNative(String account, String password, String code, long handle);

    private native int cloudReqModifyPasswordNative(String cloudPass, String username, String newPassword, long handle);

    /**
     * This returns a Java object built on the native side, not an int code. The native code
     * therefore depends on TPEditTextValidator.SanityCheckResult keeping the class name and
     * constructor or fields it uses.
     */
    private native TPEditTextValidator.SanityCheckResult cloudSanityCheckNative(String account, String password, String region, long handle);

    /**
     * This is the same shape as cloudSanityCheckNative with one extra String, openAppID, placed
     * before region. Swapping two String arguments still matches the signature, so a wrong order
     * would not fail at link time.
     */
    private native TPEditTextValidator.SanityCheckResult cloudSanityCheckWithGroupNative(String account, String password, String openAppID, String region, long handle);

    //设备绑定、删除云账号
    private native int cloudReqRemoveTerminalsNative(ArrayList<String> deviceIdList, long handle);

    private native int cloudReqGetMobileVC4MobileAddNative(String mobile, String code, String token, long handle);

    private native int cloudReqGetMobileVC4TerminalBindNative(String mobile, String token, long handle);

    private native int cloudReqGetMobileVC4TerminalBindEnableNative(String mobile, long handle);

    private native int cloudReqGetMobileVC4TerminalBindDisableNative(String deviceID, long handle);

    // 修改设备的服务
    private native int cloudServiceReqUpgradeServiceNative(long handle, CloudStorageOrderBean orderBean, String targetDeviceId, int channelId);

    private native int cloudReqGetUpgradePackageInfoNative(long handle, String deviceId, int channelId, String type);

    private native int cloudReqGetTerminalBindFeatureEnableNative(long handle);

    private native int cloudReqGetTerminalLoginLogsNative(long handle);


    //设置相关
    private native int cloudReqPostAppInfoNative(int type, String app_id, String push_id, String version, long handle);

    private native int cloudReqGetTerminalInfoNative(long handle);

    private native int cloudReqGetTerminalInfoListNative(long handle);

    private native int cloudReqGetPlatformInfoNative(long handle, String app_type);

    private native int cloudReqUpdateTerminalNameNative(String id, String name, long handle);

    private native int cloudReqGetWifiSettingsNative(long handle, String mac, String ssid);

    private native int cloudReqGetOblaVikMonitorDataNative(long handle, String deviceId, long startTime, long endTime, int cid);

    //添加反馈信息
    private native int cloudReqUploadFeedbackNative(String user_email, String user_desc, ArrayList<String> feedback_image_paths, final String upload_log, String log_path, String log_file_list, final String lang, String extraInfo, long handle);

    private native int cloudReqUpdatePushOnOffNative(long handle, String deviceId, int channelId, String appType, int pushOn);

    private native int cloudReqSetAIAssistantPushMobilephoneNumberNative(long handle, String deviceId, int channelId, String number, String token);

    private native int cloudReqSendAIAssistantMobileVerificationCodeNative(long handle, String deviceId, int channelID, String token);

    private native int cloudReqUpdateAIAssistantPushOnOffNative(long handle, String deviceId, int channelId, int switchStatus);

    private native int cloudReqSetMsgPushOnOffNative(long handle, String deviceId, int channelId, int type);

    private native int cloudReqGetMsgPushOnOffNative(long handle, String deviceId, int channelId);

    private native int cloudReqSendModifyDevPwdVerifyCodeNative(long handle);

    private native int cloudReqGetPublicAccountInfoNative(long handle, String app_type, int type);

    //家庭相关
    private native int cloudReqUpdateModeForGroupNative(String currentMode, int groupId, long handle);

    private native int cloudReqSetDeviceGroupNameNative(String groupName, String groupId, long handle);

    /**
     * The handle is the last of five arguments here, after the two group name Strings.
     */
    private native int cloudReqMoveDevicesToOtherGroupNative(
            ArrayList<DeviceBean> deviceBeanArrayList,
            int devId,
            String currentGroup,
            String toGroup,
            long handle);

    private native int cloudReqMoveDevicesFromMultiGroupNative(ArrayList<DeviceBean> tDeviceBeans,
                                                               int targetId,
                                                               String targetGroup,
                                                               long handle);

    //告警回顾相关
    private native int cloudReqGetWeChatUserInfoNative(long handle, String deviceId, int callId, String scanStr);

    private native int cloudReqUnbindWeChatNative(long handle, String deviceId, int callId, String openId);

    private native int cloudReqGetQrcodeByDeviceIDNative(long handle, String deviceId);

    /**
     * The three flags are passed as boolean here.
     */
    private native int cloudReqGetVisitorListNative(long handle, String deviceId, int beanID, boolean is_replay, boolean is_show_image, boolean is_live_preview);

    /**
     * is_replay is an int in this method but a boolean in cloudReqGetVisitorListNative. The native
     * side reads each one with its own JNI type, so the two must not be made to agree on the Java
     * side alone.
     */
    private native int cloudReqUploadVisitorThumbnailNative(long handle, String deviceId, String captureFilePath, int is_replay, boolean isShowImg, boolean isUpload, boolean isLivePreview);

    private native int cloudReqModifyVisitorCommentNative(long handle, String deviceId, int visitorType, String visitorToken, String commentStr, boolean isExternalApi);

    private native int cloudReqGetVisitorInfoNative(long handle, String deviceId, int visitorType, String visitorToken, boolean isExternalApi);

    /**
     * This is the only visitor method without a deviceId. Its list is an ArrayList, which is part
     * of the signature.
     */
    private native int cloudReqMergeVisitorsNative(long handle, ArrayList<String> visitorTokens, int visitorType, String existedVisitor, int mergeOperation);

    private native int cloudReqGetVisitorListFromHistoryForDateNative(long handle, String deviceId, int visitorType, String dateStr, boolean isExternalApi);

    private native int cloudReqGetVisitorListFromHistoryNative(long handle, String deviceId, int visitorType, boolean isExternalApi);

    private native int cloudReqGetVisitorCountAtDateNative(long handle, String deviceId, int visitorType, String dateStr, boolean isExternalApi);

    private native int cloudReqGetVisitHistoriesForSingleNative(long handle, String deviceId, int visitorType, String visitorToken, long startTime, long endTime, boolean isExternalApi);


    /**
     * The parameter spelling comparsionType has no effect on the binding, because JNI matches
     * arguments by position, not by name.
     */
    private native int cloudReqGetVisitorsForComparisonTypeNative(long handle, String deviceId, int visitorType, int comparsionType, boolean isExternalApi);

    private native int cloudReqGetLandeBexCalendarNative(long handle, String deviceId, int visitorType, String startDateStr, String endDateStr, boolean isExternalApi);

    private native int cloudReqGetLandeBexCountAtDateNative(long handle, String deviceId, int visitorType, String startDateStr);

    private native int cloudReqGetVisitAlarmConfigNative(long handle, String deviceId, int vistorType);

    private native int cloudReqSetVisitAlarmEnabledNative(long handle, String deviceId, int visitorType, boolean isEnabled);

    private native int cloudReqSetVisitAlarmComparisonTypeNative(long handle, String deviceId, int visitorType, int comparisonType, boolean isExternalApi);

    //在线、离线消息推送配置相关
    private native int cloudReqGetOfflineMsgConfigNative(long handle, String deviceId);

    //添加修改铃声的接口
    private native int cloudReqUpdateDeviceAlarmConfigNative(
            ArrayList<DeviceBean> deviceBeanArrayList,
            int devId,
            int alarmType,
            String modifiedAlarmPath,
            int isUseCustom,
            long handle);

    private native int cloudReqGetRingAlarmConfigNative(long handle, String deviceId, int callId);

    private native int cloudReqModifyRingAlarmConfigNative(long handle, String deviceId, int callId, boolean isEnable);

    private native int cloudReqGetRingHistoryListNative(long handle, String deviceId, int callId, long startTime, long endTime);

    private native int cloudReqGetRingHistoryCountOfDateNative(long handle, String deviceId, int callId, String dateStr);

    private native int cloudReqModifyCallStatusNative(long handle, String deviceId, int callId, long callRecordId, int status);

    private native int cloudReqGetRouterConfigPathNative(long handle);

    private native int cloudReqGetThirdPartyShopLinkListNative(long handle, int[] shopTypeList);

    /**
     * devIds is declared as a List interface while chnIds is a primitive int array. Both types are
     * fixed in the signature.
     */
    private native int cloudReqGetTransferAvailableTargetDevicesNative(long handle,
                                                                       List<String> devIds,
                                                                       int[] chnIds,
                                                                       int referChnId,
                                                                       int type,
                                                                       boolean isTransferUseForEditSharePwd);

    /**
     * The coupon ids are a String array, which gives a different JNI type from an
     * ArrayList<String>.
     */
    private native int cloudReqTransferCouponsNative(long handle, String targetDeviceId, String[] couponIds);

    private native int cloudReqTransferServicesNative(long handle, String deviceId, int channelId, String targetDeviceId, int targetChannelId, int type);

    private native int cloudReqTransferSingleServiceNative(long handle, String serviceId, String deviceId, int channelId, String targetDeviceId, int targetChannelId, int type);
    /*云端服务相关的接口*/
    private native int cloudStorageReqGetOrdersNative(long handle, int invoke, boolean isExternalApi);

    private native int cloudStorageReqGetServiceInfoByDeviceListNative(long handle, List<String> devIds, int[] chIds, int type);

    private native int cloudStorageReqGetLatestServiceInfoNative(long handle, String devId, int chId);

    /**
     * The order bean object is passed across to native code. Its class name and the members the
     * native side reads must stay stable.
     */
    private native int cloudStorageReqCreateOrderNative(long handle,
                                                        CloudStorageOrderBean orderBean,
                                                        int chlID);

    private native int cloudStorageReqBatchCreateOrderNative(long handle,
                                                             CloudStorageOrderBean baseOrderBean,
                                                             int chID);

    private native int cloudStorageReqGetServiceInfoNative(long handle,
                                                           String devId,
                                                           int chID,
                                                           int serviceType);

    /**
     * This returns an ArrayList of objects created natively. The native code must be able to build
     * CloudStorageServiceInfo instances.
     */
    private native ArrayList<CloudStorageServiceInfo> cloudStorageGetCompanyServiceListNative(long handle);

    private native CloudStorageServiceInfo cloudStorageGetCurServiceInfoNative(long handle,
                                                                               String deviceId,
                                                                               int chID,
                                                                               int visitorType);

    private native int cloudStorageReqAutoStartServiceNative(long handle, String devID, int chID, int visitorType);

    private native int cloudStorageReqStartServiceNative(long handle, String devID, int chID, String chargeID);

    private native int cloudStorageReqInquireOrderByIdNative(long handle, String order_id);

    private native int cloudStorageReqGetCompanyServiceListNative(long handle, boolean isReq);

    private native int cloudStorageReqGetDeliveriesNative(long handle);

    /**
     * This returns a single bean built natively for the given delivery_id.
     */
    private native ReceiptDeliveryBean cloudStorageGetDeliveryNative(long handle, int delivery_id);

    private native int cloudStorageReqAddDeliveryNative(long handle, ReceiptDeliveryBean deliveryBean);

    private native int cloudStorageReqEditDeliveryNative(long handle, ReceiptDeliveryBean deliveryBean);

    private native int cloudStorageReqDeleteDeliveryNative(long handle, int delivery_id);

    /**
     * This looks up an order by its String id and returns a bean built natively.
     */
    private native CloudStorageOrderBean cloudStorageGetOrderNative(long handle, String id);

    private native CloudStorageOrderBean cloudStorageGetLatestOrderNative(long handle);

    private native int cloudStorageReqGetLatestInvoicesNative(long handle, int type, int requestOrigin);

    private native ArrayList<ReceiptBean> cloudStorageGetLatestInvoicesNative(long handle, int status);

    private native ReceiptBean cloudStorageGetLatestInvoiceNative(long handle);

    private native int cloudStorageReqAddInvoiceNative(long handle, ReceiptBean receiptBean);

    /**
     * This returns a primitive boolean, paired with the setter declared below, which returns an
     * int code.
     */
    private native boolean cloudStorageGetIfCanDownloadInMobileNetworkNative(long handle);

    private native int cloudStorageSetIfCanDownloadInMobileNetworkNative(long handle, boolean canDownload);

    /**
     * The handle is the last argument here, unlike the surrounding cloud storage methods.
     */
    private native TPEditTextValidator.SanityCheckResult cloudStorageSanityCheckNative(String type, String text, String region, long handle);

    private native String cloudStorageGetShopUrlNative(long handle);

    private native String cloudStorageGetAliNotifyUrlNative(long handle);

    private native ArrayList<CloudStorageServiceInfo> cloudStorageGetDeviceServiceInfosNative(long handle, int devFeatureType);

    private native ArrayList<CloudStorageOrderBean> cloudStorageGetOrderListNative(long handle);

    /**
     * An ArrayList of beans is passed in, and the native side reads its elements.
     */
    private native int cloudStorageReqUpdateOrdersStateNative(long handle, ArrayList<CloudStorageOrderBean> orderBeanList, int order_state, int execute);

    private native int cloudStorageReqOpenProbationServiceNative(long handle, String devID, int chID, int type, int invoked);

    private native int cloudStorageReqCheckProbationNative(long handle, String devID);

    private native int cloudStorageReqGetEventListNative(long handle,
                                                         String deviceID,
                                                         int beanID,
                                                         boolean isCallVisit);

    private native int cloudStorageReqGetEventListOneDayNative(long handle,
                                                               String deviceID,
                                                               int beanID,
                                                               long startTime,
                                                               long endTime);

    /**
     * Both time bounds are long values. Changing them to int would change the signature.
     */
    private native ArrayList<CloudStorageEvent> cloudStorageGetEventListByTimeNative(long handle,
                                                                                     String deviceID,
                                                                                     int beanID,
                                                                                     long nowTimeStamp,
                                                                                     long earliestTimestamp);

    private native int cloudStorageReqGetEventCountOfDateNative(long handle, String deviceID, int beanID, String dateStr);

    private native ArrayList<CloudStorageEvent> cloudStorageGetEventListNative(long handle,
                                                                               String deviceID,
                                                                               int beanID,
                                                                               int de_invoke);

    private native int cloudStorageReqGetEventCalendarNative(long handle,
                                                             String deviceID,
                                                             int beanID,
                                                             String startDateStr,
                                                             String untilDateStr);

    private native boolean cloudStorageGetDeviceProbationNative(long handle, String devID);

    private native ArrayList<CloudStorageServiceInfo> cloudStorageGetServiceInfosNative(long handle,
                                                                                        String deviceID,
                                                                                        int beanID,
                                                                                        int serviceType);

    private native int cloudStorageReqGetServiceListByPageNative(long handle, String devID, int chID, boolean isCallVisit, int page);

    private native ArrayList<ReceiptDeliveryBean> cloudStorageGetDeliveryListNative(long handle);

    private native ArrayList<ReceiptAddressProvinceBean> cloudStorageReceiptGetAddressNative(long handle, String parent);

    private native CloudStorageServiceInfo cloudStorageGetCurrentCompanyShareServiceNative(long handle);

    private native int cloudStorageReqGetCurrentCompanyShareServiceNative(long handle);

    private native int cloudStorageReqEnableServiceNative(long handle,
                                                          String deviceID,
                                                          int page,
                                                          String serviceID,
                                                          boolean isUseful,
                                                          int invoke);

    private native int cloudStorageReqGetDevsWithEventRecordNative(long handle);

    private native boolean cloudStorageGetHasDevsWithEventRecordNative(long handle);

    private native ArrayList<CloudStorageRecordBean> cloudStorageGetDevsWithEventRecordNative(long handle);

    /**
     * The event ids are a primitive long array.
     */
    private native int cloudStorageReqDeleteEventListNative(long handle, String deviceID, int beanID, long[] idList);

    private native int cloudStorageReqGetAllDevsEventRecordNumNative(long handle, String dateStr);

    private native boolean cloudStorageHasItemInfoOnDateNative(long handle, String deviceID, int beanID, String dateStr);

    private native int cloudStorageReqGetInvoicesNative(long handle, ArrayList<String> ids, int requestOrigin);

    private native ArrayList<ReceiptBean> cloudStorageGetInvoiceNative(long handle, ArrayList<String> ids, int status);

    private native int cloudStorageReqInquireDeviceInCompanyShareNative(long handle, String deviceID, int invoked);

    private native boolean cloudStorageInquireDeviceInCompanyShareNative(long handle, String deviceID, int invoked);

    private native int cloudStorageReqSearchInvoiceInfoByCompanyNative(long handle, String companyStr);

    private native ArrayList<ReceiptBean> cloudStorageGetSearchInvoiceInfoNative(long handle);

    private native ArrayList<BusinessShareDeviceBean> devGetBusinessValidDeviceListNative(long handle);

    private native ArrayList<BusinessShareDeviceBean> devGetBusinessCandidateDeviceListNative(long handle);

    private native ArrayList<BusinessShareDeviceBean> devGetBusinessDisabledDeviceListNative(long handle);

    private native int cloudStorageReqDeleteValidDevicesInCompanyShareNative(long handle, ArrayList<BusinessShareDeviceBean> businessShareDeviceBeanList, int page);

    private native int cloudStorageReqAddValidDevicesInCompanyShareNative(long handle, ArrayList<BusinessShareDeviceBean> businessShareDeviceBeanList, int page);

    private native int cloudStorageReqGetValidDevicesOfCompanyShareNative(long handle);

    private native int cloudStorageReqPayOrderNative(long handle, String orderId, int type);

    private native int cloudStorageReqGetPredictServiceEndTimeNative(long handle,
                                                                     String devId,
                                                                     int channelId,
                                                                     String idStr);

    private native int cloudStorageReqGetTransferedDevicesByPageNative(long handle, boolean needNameList, int page);

    /**
     * hasNameInfo is a boolean, so its JNI signature character is Z.
     */
    private native ArrayList<ServeTransBean> cloudStorageGetTransferDevicesNative(long handle, boolean  hasNameInfo);


    /*云音相关的接口*/
    private native int devCloudReqGetCloudVoiceListByPageNative(long handle, int page);

    /**
     * The config bean is passed to native code, and the native side reads its members.
     */
    private native int devCloudReqUploadCloudVoiceNative(long handle, String voiceName, String srcFile, CloudVoiceConfigBean jsonConfigBean);

    private native int devCloudReqGetCloudVoicesDetailNative(long handle, ArrayList<String> voicesId, int type);


    private native int devCloudReqDeleteCloudVoicesNative(long handle, ArrayList<String> voicesId, int type);

    private native int devCloudReqModifyCloudVoiceNameNative(long handle, String name, String cloudVoiceID);

    /**
     * The device is looked up by a String cloud id, where the next method uses a long mkey. The
     * two overloads are told apart by their names, not their types.
     */
    private native DeviceBean devGetDeviceBeanByCloudIdNative(long handle, String cloudDeviceId, int beanID, int parentBeanID);

    /**
     * mkey is a long, so its JNI signature character is J.
     */
    private native DeviceBean devGetDeviceBeanByIdNative(long handle, long mkey, int beanID, int parentBeanID);

    private native ArrayList<DeviceBean> devGetDeviceListOnDiskStatusNative(long handle, int diskType, int beanID, int parentBeanID);

    private native ArrayList<DeviceBean> devGetDeviceListNative(long handle, int beanID);

    private native ArrayList<DeviceBean> devGetDeviceListWithoutShareNative(long handle, int beanID);

    private native ArrayList<DeviceClientConnectionBean> devGetClientConnectionInfosNative(long handle, long mkey, int beanID);

    private native DeviceLTEBaseInfoBean devGetDeviceLTEBaseInfoNative(long handle, long mkey, int chnID, int beanID);

    private native DeviceLTEStatusInfoBean devGetDeviceLTEStatusNative(long handle, long mkey, int chnID, int beanID);

    private native String devGetAlbumSaveUriNative(long handle, long deviceID, int channelID, int fileType);

    private native String devGetCoverUriNative(long handle, long deviceID, int channelID);

    private native int devDeleteSnapshotIfNeedNative(long handle, String snapBeanID);

    private native TPLINKIDStatus devGetBindStatusNative(long handle, long mkey, int beanID);

    private native ArrayList<ChnCodecStatus> devGetChnCodeStatusNative(long handle, long mKey, int chnID);

    private native ArrayList<ChnSecurityStatus> devGetChnSecurityStatusNative(long handle, long mKey, int chnID);

    private native ArrayList<ChnOSDStatus> devGetChnOSDStatusNative(long handle, long mKey, int chnID);

    private native ArrayList<ChnConnStatus> devGetChnConnStatusNative(long handle, long mKey, int chnID);

    private native ArrayList<ChnNetworkStatus> devGetChnNetworkStatusNative(long handle, long mKey, int chnID);

    private native ChnRecordStatus devGetChnRecordPlanStatusNative(long handle, long mKey, int chnID);

    private native ChmVersionInfo devGetChmDeviceVersionInfoNative(long handle, long mkey, int beanID, int chnID);

    private native AlarmAudioTypeCapabilityBean devGetAlarmAudioTypeCapabilityBeanNative(long handle, long mKey, int beanID);

    private native int devGetCloudStorageUploadStrategyNative(long handle, long deviceID, int channelID, int alarmType);

    private native ArrayList<PlanBean> devGetAIAssistantMsgPushPlanListNative(long handle, long deviceID, int channelID, int alarm_type);

    private native ArrayList<PlanBean> devGetCloudStorageUploadPlanNative(long handle, long deviceID, int channelID, int alarm_type);

    private native ArrayList<RecordPlanBean> devGetAlarmingScheduleBeansNative(long handle, long deviceID, int channelID, int alarm_type, int onDiskType, int type);

    private native ArrayList<AudioAlarmClockPlanBean> devGetAudioAlarmClockPlanListNative(long handle, long deviceID, int channelID, int type);

    private native ArrayList<AudioLibAudioFileBean> devGetAudioLibListNative(long handle, long deviceID, int channelID, int page, int type);

    private native ArrayList<CloudVoiceEntryBean> devGetCloudVoiceListByPageNative(long handle, int page);

    private native CloudVoiceBean devGetCloudVoiceByFileIDNative(long handle, String fileID);

    private native ArrayList<NVRAddMultiCamerasResult> devGetBatchModifyDevsPwdResultNative(long handle, long deviceID, int channelID);

    private native int devDownloadCloudVoiceFileNative(long handle, String fileID);

    /**
     * deviceIDStr is declared as an int despite its name. The native side reads it as an int.
     */
    private native int devCloudReqConvertTextToVoiceNative(long handle,
                                                           String text,
                                                           String videoName,
                                                           String playID,
                                                           int deviceIDStr,
                                                           CloudVoiceConfigBean cloudVoiceConfigBean);

    private native int devCloudReqModifyConvertedTextVoiceStateNative(long handle, String voiceID, int devID);


    /**
     * This returns a single bean built natively for the given mkey and chId.
     */
    private native CPEInfo devGetCPEInfoNative(long handle, long mkey, int chId);

    private native ArrayList<AIPlugBean> devGetAiPlugNative(long handle, long mkey, int chId);


    private native ArrayList<CloudStorageEvent> devGetAllFaceEventsNative(long handle, long mkey, int chId);


    private native ArrayList<IPCPresetParam> devGetAllDBPresetNative(long handle);

    private native IPCDisplayConfigInfo devGetDisplayConfigNative(long handle, long mkey, int chId);

    /**
     * The connectionId comes before the chId.
     */
    private native DoorbellCapabilityBean devGetDoorbellCapabilityBeanNative(long handle, long mkey, int connectionId, int chId);

    /**
     * simpleInfo is a trailing boolean argument.
     */
    private native DoorbellSettingBean devGetDoorbellRingInfoNative(long handle, long mkey, int connectionId, int chId, boolean simpleInfo);

    private native ArrayList<CameraDisplayProbeDeviceBean> devGetDisplayDiscoverProbeDevicesNative(long handle, long mkey, int chId);

    private native int devGetDisplayRemoteEnableStateNative(long handle, long mkey, int devId, int channelId);

    private native PlanBean devGetDisplayRemoteTimePlanNative(long handle, long mkey, int devId, int channelId);

    /**
     * stitchingType sits in the position where the neighbouring display methods take a devId.
     */
    private native int devGetDisplayFishEyeTypeNative(long handle, long mkey, int stitchingType, int channelId);

/*
 * Declares the JNI entry points this class uses. Each method has no Java body, so the JVM binds it
 * to a native function at the first call. If the library is not loaded or the function is not
 * registered, that call throws UnsatisfiedLinkError. The package, class name and method names are
 * part of the native symbol name, so renaming or moving any of them breaks the binding unless the
 * native side changes to match.
 */

    /**
     * Every native method here takes the long ctx as its first argument. The native side relies on
     * that position, so new declarations should keep ctx first.
     */
    private native FaceComparisonGroupInfo devGetFaceComparisonCurrentModeGroupInfoNative(long ctx, long category, int type);

    /**
     * A generic return type is erased at runtime, so the JVM checks only that the native side
     * returns an ArrayList. A wrong element type shows up later as a ClassCastException where an
     * element is read, not at this call.
     */
    private native ArrayList<CloudStorageEvent> devGetFaceEventsNative(long ctx, long category, int type, int listType, int index);

    private native FollowedPersonBean devGetFaceInfoByIdNative(long ctx, long category, int type, int listType, int param);

    private native ArrayList<FollowedPersonBean> devGetFaceListInEventListNative(long ctx, long category, int type);

    private native ArrayList<FollowedPersonBean> devGetFaceListNative(long ctx, long category, int type, int listType);

    private native FirmwareStatus devGetFirmwareStatusNative(long ctx, long category, int type);

    private native IPCDeviceForPreview devGetFirstDeviceForPreviewInCurrentGroupByListTypeNative(long ctx, int listType);

    private native GreeterBean devGetGreeterConfigNative(long ctx, long category, int type);

    /**
     * The group is named by a String here, not by the long/int pair most other getters take.
     */
    private native ArrayList<DeviceBean> devGetGroupDeviceListNative(long ctx, String groupId);

    /**
     * The parameter names are kept as declared. Only their order and String types matter to the
     * native binding, so swapping the two arguments at a call site compiles cleanly but passes the
     * wrong values.
     */
    private native DeviceBean devGetGroupDeviceNative(long ctx, String listType, String type);

    private native ArrayList<GroupBean> devGetGroupListNative(long ctx);

    private native HardDiskCapabilityStatus devGetHDCapabilityStatusNative(long ctx, long category, int type);

    private native ArrayList<HardDiskDisconnectStatus> devGetHardDiskConnectStatusNative(long ctx, long category, int type);

    private native ArrayList<HardDiskStatus> devGetHardDiskStatusNative(long ctx, long category, int type);

    private native HardDiskUnformatStatus devGetHardDiskUnformatStatusNative(long ctx, long category, int type);

    /**
     * Returns a plain int rather than a boolean, so callers compare against the values the native
     * side uses. A rename to boolean would change the JNI signature.
     */
    private native int devGetHasFWNewNotifyNative(long ctx, long category, int type);

    /**
     * A boolean result maps to a JNI jboolean, which arrives in Java as true or false only.
     */
    private native boolean devGetHasUnformattedSDDeviceNative(long ctx, int listType);

    /**
     * Takes only ctx, so the answer depends on state held behind that context, not on any one
     * device argument.
     */
    private native boolean devGetIfNeedUpgradePresetNative(long ctx);

    private native InfraredDetectionCapability devGetInfraredDetCapabilityNative(long ctx, long category, int type, int listType);

    private native InfraredDetectionBean devGetInfraredDetectionConfigNative(long ctx, long category, int type, int listType);

    private native IpConflictStatus devGetIpConflictStatusNative(long ctx, long category, int type);

    private native LampBean devGetLampBeanNative(long ctx, long category, int type, int listType);

    /**
     * Split across lines only for width. The parameter list is the same as the one-line
     * declarations around it.
     */
    private native ArrayList<LineCrossingDetectRegionInfo> devGetLineCrossingDetectRegionInfosNative(long ctx,
                                                                                                     long category,
                                                                                                     int type,
                                                                                                     int channelId);

    private native LinkageCapabilityBean devGetLinkageCapabilityBeanNative(long ctx, long category, int type, int channelID);

    private native int devGetLoadListTaskIDNative(long ctx, int listType);

    private native MonitorStatus devGetMonitorStatusNative(long ctx, long category, int type);

    private native ArrayList<RegionInfo> devGetMotionDetRegionInfosNative(long ctx, long category, int type, int channelId);

    private native IPCMotorCapabilityBean devGetMotorCapabilityNative(long ctx, long category, int type, int channelID);

    private native ArrayList<PanoramaMultiPointRecordBean> devGetMultiPointPlanListNative(long ctx, long category, int type);

    /**
     * duration sits between type and listType. Callers must keep this order, because all three are
     * int and a swap is not caught at compile time.
     */
    private native ArrayList<MultiSensorLinkageBean> devGetMultiSensorLinkageBeanListNative(long ctx, long category, int type, int duration, int listType);

    private native ArrayList<NVRAddMultiCamerasResult> devGetNVRAddMutilDevsResultNative(long ctx, long category, int type);

    private native NVRAudioCapabilityBean devGetNVRAudioCapabilityNative(long ctx, long category, int type);

    private native NetworkStatus devGetNVRNetworkStatusNative(long ctx, long category, int type);

    private native int devGetNVRTalkbackModeNative(long ctx, long category, int type, int listType);

    /**
     * index and faceId are both int. Passing them in reverse order compiles but sends the values
     * to the wrong native parameters.
     */
    private native int devGetNewFaceIDByOldFaceIdNative(long ctx, long category, int type, int index, int faceId);

    private native String devGetNewFirmwareVersionNative(long ctx, long category, int type);

    private native DeviceVideoOSDCapability devGetOSDCapabilityNative(long ctx, long category, int type, int listType);

    private native ArrayList<AudioLibAudioFileBean> devGetOutdoorAudioLibListNative(long ctx, long category, int type, int listType, int index);

    private native String devGetPanoramaUriNative(long ctx, long category, int type);

    private native PassengerFlowSetting devGetPassengerFlowSettingNative(long ctx, long category, int type);

    private native DevicePtzConfig devGetPathTourConfigNative(long ctx, long category, int type, int channelId);

    private native IPCPathTourInfo devGetPathTourInfoNative(long ctx, long category, int type, int listType);

    private native PeopleAttrCapabilityBean devGetPeopleGalleryAttrCapabilityNative(long ctx);

    private native ArrayList<PeopleGalleryBean> devGetPeopleGalleryPeopleListNative(long ctx, long category, int type, int listType);

    private native ArrayList<CloudStorageEvent> devGetPeopleGalleryVideoListNative(long ctx);

    private native ArrayList<PlaybackScaleBean> devGetPlaybackScaleCapabilityNative(long ctx, long category, int type);

    private native SupplyTimePlanBean devGetPowerSupplyTimePlanNative(long ctx, long category, int type, int listType);

    /**
     * Uses categoryID where other methods use category. Only the type and position reach native
     * code, so the spelling has no effect on binding.
     */
    private native String devGetPresetFileUrlNative(long ctx, long categoryID, int type, int listType, int index);

    private native PtzZoomMultipleBean devGetPtzZoomMultipleBeanNative(long ctx, long category, int type, int channelId);

    private native int devGetRecordPlanTypeNative(long ctx, long category, int type);

    private native String devGetRecordableLengthNative(long ctx, long category, int type, int param);

    private native ArrayList<ParamBean> devGetRingToneListsNative(long ctx, long category, int type);

    private native ArrayList<ParamBean> devGetSaverPicInfoNative(long ctx, long category, int type);

    private native IPCScanTour devGetScanTourNative(long ctx, long category, int type);

    /**
     * The MAC is passed as a Java String. Any formatting it needs is up to the caller, because
     * nothing in this declaration enforces one.
     */
    private native DeviceBeanFromOnvif devGetScannedDeviceByMacNative(long ctx, String mac);

    private native ArrayList<DeviceBeanFromOnvif> devGetScannedNewDevicesNative(long ctx, int listType);

    private native String devGetSettingCoverUriNative(long ctx, long category, int type);

    private native SmartPlaybackCapability devGetSmartPlaybackCapabilityNative(long ctx, long category, int type, int listType);

    private native OblaVikStatusModel devGetOblaVikStatusModelNative(long ctx, long category, int type, int param);

    private native ArrayList<DeviceStorageInfo> devGetStorageInfosNative(long ctx, long category, int type, int listType);

    private native TesterIPCameraPowerInfo devGetTesterIPCameraPowerInfoNative(long ctx, long category, int type, int listType);

    private native RebootInfoBean devGetTimingRebootInfoNative(long ctx, long category, int type, int index);

    private native IPCTourInfo devGetTourInfoNative(long ctx, long categoryId, int type);

    private native DeviceVideoCapabilityBean devGetVideoCapabilityNative(long ctx, long category, int type, int index, int listType);

    private native DeviceVideoInfoBean devGetVideoInfoNative(long ctx, long category, int type, int index, int listType);

    private native DeviceVideoOSDInfo devGetVideoOSDInfoNative(long ctx, long category, int type, int listType);

    private native WanStatus devGetWanStatusNative(long ctx, long category, int type);

    private native ArrayList<SettingAlarmTimeBean> devGetWeatherForecastPlanNative(long ctx, long category, int type, int listType);

    /**
     * Takes only ctx and reports a loading state. Its answer can change between two calls with no
     * device argument involved.
     */
    private native boolean devIfLoadingAuthorityDataNative(long ctx);

    private native boolean devIsAuthenticationRequiredNative(long ctx, long category, int type);

    private native boolean devIsGroupNameExistedNative(long ctx, String groupName);

    private native boolean devIsSupportAudioLibNative(long ctx, long category, int type, int listType);

    private native boolean devIsSupportParkNative(long ctx, long category, int type, int listType);

    private native boolean devIsSupportPathTourNative(long ctx, long category, int type, int capability);

    private native boolean devIsSupportPlaybackScaleNative(long ctx, long category, int type, int listType);

    private native boolean devIsSupportTourPlanNative(long ctx, long category, int type, int listType);

    /**
     * Takes only ctx and category, with no type, unlike most per-device methods here.
     */
    private native int devNotifyDeviceNative(long ctx, long category);

    private native ArrayList<PresetBean> devOnGetAllPresetNative(long ctx, long category, int type, int listType, int index);

    private native ArrayList<RecordPlanBean> devOnGetRecordCustomPlanBeansNative(long ctx, long category, int type, int listType);

    /**
     * The date goes to native code as free text. Its expected format is set on the native side,
     * not in Java.
     */
    private native boolean devPeopleGalleryHasItemInfoOnDateNative(long ctx, String dateStr);
    
    /**
     * The Req methods return an int instead of a result bean. Any data they fetch is read later
     * through the matching Get method, not from this return value.
     */
    private native int devReqAddAIAssistantMsgPushPlanNative(long ctx, long category, int type, int listType, PlanBean planBean);

    private native int devReqAddAudioAlarmClockPlanNative(long ctx, long category, int type, int listType, AudioAlarmClockPlanBean planBean);

    private native int devReqAddChannelDeviceNative(long ctx, long category, int type, int listType, String deviceID);

    /**
     * Eleven arguments, several of the same type. The native side reads them strictly by position,
     * so every call must follow this exact order. The two int arrays are passed as Java array
     * references.
     */
    private native int devReqAddComparisonFaceNative(long ctx, long categoryId, int type, int listType, String groupName, String groupBackgroundImgFilePath, String groupBackgroundImgURL, int groupBackgroundImgSourceType, int[] groupItemArr, int[] faceIdArr, int index);

    /**
     * The order of the two trailing ints matters: soundMode comes before type, and both are int.
     */
    private native int devReqAddDeviceByNewQRCodeNative(long ctx, int listType, String ssid, String password, boolean isLanScan, int soundMode, int type);

    private native int devReqAddDeviceByQRCodeNative(long ctx, String ip, String deviceID, String deviceName, int type);

    /**
     * category is an int here, while most other methods take category as a long. Changing either
     * type alters the JNI signature and breaks the binding.
     */
    private native int devReqAddDeviceNative(long ctx, String alias, int connectType, String addr, String deviceId, int port, int category, int type, int listType);

    private native int devReqAddFamilyFacesFromStrangeFacesNative(long ctx, long categoryId, int type, int[] strangerFaceIdArr, boolean needCreateFamily);

    private native int devReqAddMusicSheetNative(long ctx, long categoryId, String sheetName, int channelId);

    private native int devReqAddMusicToSheetNative(long ctx, long categoryId, int categoryType, int[] deviceID, int channelId);

    /**
     * length is a long, so callers can pass sizes above the int range without truncation.
     */
    private native int devReqAddNewDeviceNative(long ctx, String devName, int connectType, String ipOrId, String password, long length, int category, int type, int listType);

    /**
     * thumbnailLength is a long for the same reason. The int arguments come in a fixed sequence
     * (channelId, index, category, categoryType, bitmapFormat) that must not be reordered.
     */
    private native int devReqAddPresetNative(long ctx, long categoryId, String alias, String initUrl, int channelId, int index, int category, long thumbnailLength, int categoryType, int bitmapFormat);

    private native int devReqAddPtzTourInfoNative(long ctx, long categoryId, int type, int subtype, int listType, IPCPathTourInfo pathTour);

    /**
     * deviceID is a long and channelID is a String here, which is the reverse of the int/String
     * use elsewhere. Callers must not pass an int channel id.
     */
    private native int devReqAddRemoteDevNative(long ctx, long categoryId, long deviceID, String channelID);

    private native int devReqAuthenticateNative(long ctx, long categoryId, int type, String userName, String password);

    /**
     * Hard disk ids go to native code as an ArrayList of String. An empty list is still passed
     * through, and nothing in Java rejects it.
     */
    private native int devReqBatchFormatHDNative(long ctx, long categoryId, int type, ArrayList<String> hdIDs);

    private native int devReqBatchModifyPwdNative(long ctx, long categoryID, int type, int[] channelIDs, int listType, String oldPassword, String newPassword);

    /**
     * Takes an ArrayList of result beans, so the bean fields read by native code must stay stable
     * in name and type.
     */
    private native int devReqBatchSyncDevsNVRPwdNative(long ctx, long categoryID, int type, ArrayList<NVRAddMultiCamerasResult> addDevItems, int listType, String url);

    /**
     * isCheckPlug is a boolean that changes the request. A separate devReqCheckPlugUpgradeNative
     * also exists and takes no such flag.
     */
    private native int devReqCheckFirmwareUpgradeNative(long ctx, long category, int type, int listType, boolean isCheckPlug);

    private native int devReqCheckPlugUpgradeNative(long ctx, long categoryId, int type);

    private native int devReqChmEditChannelPwdNative(long ctx, long categoryID, int type, int userNameID, String newPassword);

    private native int devReqChmSetChannelIpNative(long ctx, long categoryID, int type, int functionType);

    private native int devReqClearPresetNative(long ctx, long categoryID, int type, int presetID);

    private native int devReqDelLibraryMusicNative(long ctx, long categoryID, int[] deviceID, int listType);

    private native int devReqDelMusicFromSheetNative(long ctx, long categoryID, int type, int[] deviceID, int listType);

    private native int devReqDelMusicSheetNative(long ctx, long categoryId, int[] deviceID, int channelId);

    private native int devReqDelSaverPicInfoNative(long ctx, long categoryID, int type, int[] deviceID, int channelId);

    private native int devReqDeleteAIAssistantMsgPushPlansNative(long ctx, long categoryId, int type, int subtype, int[] deviceID, int channelId);

    private native int devReqDeleteAudioAlarmClockPlansNative(long ctx, long categoryID, int type, int listType, int[] deviceID, int channelId);

    /**
     * Carries both an int array and an ArrayList of String. They are separate arguments, and
     * nothing here requires them to be the same length.
     */
    private native int devReqDeleteAudioOfAudioLibNative(long ctx, long categoryID, int type, int listType, int[] deviceID, ArrayList<String> hdIDs, int channelId);

    private native int devReqDeleteComparisonFaceNative(long ctx, long categoryId, int type, int listType, int[] faceIdArr, int channelId);

    private native int devReqDeleteFamilyFaceListNative(long ctx, long categoryId, int type, int[] faceIdArr);

    private native int devReqDeleteGreeterFileNative(long ctx, int listType, long categoryID, int type);

    private native int devReqDiscoverDisplayDevsNative(long ctx, long categoryId, int type);

    /**
     * Takes only an IP string, with no category or type, so it is not tied to an already known
     * device.
     */
    private native int devReqDiscoverNative(long ctx, String ip);

    private native int devReqDisplayAddProbeDevsNative(long ctx, long categoryId, int type, String alias, String deviceId, boolean isRetry);

    private native int devReqDisplayDelChannelNative(long ctx, long categoryID, int type, int channelID);

    private native int devReqEnablePtzTourNative(long ctx, long categoryId, int type, int tourID, int listType);

    private native int devReqExitWiFiDirectModeNative(long ctx, long categoryId, int type);

    private native int devReqFormatSDNative(long ctx, long categoryId, String hdID, int param);

    private native int devReqGetAIAssistantMsgPushPlanCapabilityNative(long ctx, long categoryId, int type, int capability);

    private native int devReqGetAIAssistantMsgPushPlanListNative(long ctx, long categoryId, int type, int param);

    private native int devReqGetAllFaceListNative(long ctx, long categoryId, int type);

    private native int devReqGetAllPresetNative(long ctx, long categoryId, int type, int index, int listType);

    private native int devReqGetAudioAlarmClockPlanCapabilityNative(long ctx, long categoryId, int type, int index);

    private native int devReqGetAudioAlarmClockPlanListNative(long ctx, long categoryId, int type, int index);

    private native int devReqGetAudioConfigVolumeNative(long ctx, long categoryId, int type, int index);

    /**
     * isFromRemote is the last argument. Putting a boolean after the ints keeps it from being
     * confused with them.
     */
    private native int devReqGetAudioLibListNative(long ctx, long categoryId, int type, int channelId, int parkBeanID, boolean isFromRemote);

    private native int devReqGetBlueToothConnectInfoNative(long ctx, long categoryId, int type);

    private native int devReqGetBlueToothInfoNative(long ctx, long categoryId, int type);

    private native int devReqGetBroadcastAssistantInfoNative(long ctx, long categoryId, int type);

    private native int devReqGetCPEInfoNative(long ctx, long categoryId, int type);

    private native int devReqGetChmDeviceVersionInfoNative(long ctx, long categoryId, int type, int index);

    private native int devReqGetCloudStorageUploadStrategyNative(long ctx, long categoryId, int type);

    private native int devReqGetDLNAInfoNative(long ctx, long categoryId, int type);

    private native int devReqGetDeviceLTEBaseInfoNative(long ctx, long categoryId, int type, int index);

    private native int devReqGetDeviceLTEStatusNative(long ctx, long categoryId, int type, int index);

    private native int devReqGetDoorbellRingInfoNative(long ctx, long categoryId, int type, int index);

    private native int devReqGetDoorbellStatusNative(long ctx, long categoryId, int type, int subtype);

    private native int devReqGetDoorbellWakeupStatusNative(long ctx, long categoryId, int type, int subtype);

    private native int devReqGetFaceComparisonCurrentModeGroupInfoNative(long ctx, long categoryId, int type, int capability);

    private native int devReqGetFaceComparisonStatusNative(long ctx, long categoryId, int type);

    /**
     * The start and end timestamps are both long and sit next to each other, so a swapped pair
     * compiles without error.
     */
    private native int devReqGetFaceEventCalenderDateListNative(long ctx, long categoryId, int type, long startTimeStamp, long endTimeStamp);

    private native int devReqGetFaceEventNative(long ctx, long categoryId, int listType, int index, boolean isFamilyFace, long startTimeStamp, long endTimeStamp);

    private native int devReqGetPelriNixAnyFaceEventsNative(long ctx, long categoryId, long startTimeStamp, long endTimeStamp, int index);

    private native int devReqGetPelriNixStatusNative(long ctx, long categoryId, int type);

    private native int devReqGetFamilyFaceAtIndexNative(long ctx, long categoryId, int index, int listType, int capability, int maxCount);

    private native int devReqGetFamilyFaceListNative(long ctx, long categoryId, int type);

    private native int devReqGetHardDiskInfoNative(long ctx, long categoryId, int type);

    /**
     * Besides the time range, this takes a MAC string and oldCategoryId. oldCategoryId is a second
     * long after categoryId, so the two must not be mixed up at call sites.
     */
    private native int devReqGetHeatMapNative(long ctx, long categoryId, int type, int listType, long startTimeStamp, long endTimeStamp, String macStr, long oldCategoryId);

    private native int devReqGetInternetStatusNative(long ctx, long categoryId, int type);

    private native int devReqGetLensMaskNative(long ctx, long categoryId, int type, int channelId);

    private native int devReqGetMusicListNative(long ctx, long categoryId, int type);
    
    private native int devReqGetMusicSheetListNative(long ctx, long categoryId, int type);
    
    private native int devReqGetMusicVolumeNative(long ctx, long categoryId, int type);
    
    /**
     * Unlike the other Req methods, this returns a ChannelBean directly instead of an int.
     */
    private native ChannelBean devReqGetNVRChannelAboutInfoNative(long ctx, long categoryId, int type, int deviceID);

    private native int devReqGetNVRChannelCapabilityAndInfoOfImageNative(long ctx, long categoryId, int type, int deviceID);

    private native int devReqGetOSDCapabilityNative(long ctx, long categoryId, int type, int index);

    private native int devReqGetPathTourInfoNative(long ctx, long categoryId, int type, int capability);

    private native int devReqGetPeopleGalleryAttrCapabilityNative(long ctx, long categoryId, int type, int capability);

    private native int devReqGetPeopleGalleryDateByPeopleDetectedNative(long ctx, long categoryId, int type, int subtype, long startTimeStamp, long endTimeStamp);

    private native int devReqGetPeopleGalleryDateByPeopleIdNative(long ctx, long categoryId, int type, int subtype, String itemIDStr, long startTimeStamp, long endTimeStamp);

    private native int devReqGetPeopleGalleryLatestDayNative(long ctx, long categoryId, int type, int subtype);

    /**
     * Passes a PeopleAttrCapabilityBean object to native code, so renaming its fields can break
     * the native side even though Java still compiles.
     */
    private native int devReqGetPeopleGalleryPeopleListByAttrNative(long ctx, long categoryId, int type, int subtype, PeopleAttrCapabilityBean bean, long startTimeStamp, long endTimeStamp);

    private native int devReqGetPeopleGalleryStatusNative(long ctx, long categoryId, int type, int subtype);

    private native int devReqGetPeopleGalleryVideoListByIdNative(long ctx, long categoryId, int type, int subtype, String itemIDStr, long startTimeStamp, long endTimeStamp);

    private native int devReqGetPowerSupplyTimeNative(long ctx, long categoryId, int type, int index);

    private native int devReqGetPtzStatusNative(long ctx, long categoryId, int type, int subtype);

    private native int devReqGetRecordPlanNative(long ctx, long categoryId, int type, int subtype);

    private native int devReqGetSDInfosNative(long ctx, long categoryId, int type);

    private native int devReqGetSDLifeTimeInfoNative(long ctx, long categoryId, int type, int subtype);

    /**
     * The isPlugin flag selects between variants of the same request, and it is the only boolean
     * argument.
     */
    private native int devReqGetSWVersionNative(long ctx, long categoryId, int type, int subtype, boolean isPlugin);

    private native int devReqGetSaverPicInfoNative(long ctx, long categoryId, int type);
    
    /**
     * Takes only ctx and type, with no categoryId, unlike its neighbours.
     */
    private native int devReqGetScanTourNative(long ctx, int type);

    private native int devReqGetSheetMusicListNative(long ctx, long categoryId, int type, int subtype);

    private native int devReqGetOblaVikStatusNative(long ctx, long categoryId, int type, int subtype);

    private native int devReqGetSpecificFaceEventCalenderDateListNative(long ctx, long categoryId, int type, int subtype, int capability, long startTimeStamp, long endTimeStamp);//给定统计时间范围内，对每个人脸按天统计人脸事件

    private native int devReqGetStrangeFaceListNative(long ctx, long categoryId, int type, int index, int capability);

    private native int devReqGetStrangerFaceByIdNative(long ctx, long categoryId, int type, int listType, int capability, int maxCount);

/*
 * Every method here is a JNI entry point with no Java body. Its name, parameter types and return
 * type together form the symbol the native library must export. Renaming a method, or changing a
 * parameter's type, count or order, breaks the link, and the first call then throws
 * UnsatisfiedLinkError. Being private, they are reachable only from inside this class.
 */

    /**
     * Most of these calls take the native handle first, then the device id, then the channel id,
     * and end with the list type. Several break that order, so match each call to its own
     * declaration rather than to its neighbours.
     */
    private native int devReqGetTesterIPCameraPowerInfoNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqGetTesterIPCameraWlanHost2gSsidNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqGetTimingRebootInfoNative(long nativeHandle, long deviceId, int channelId, int listType);

    /**
     * Unlike the other tour calls, this one takes no device or channel id, only the handle and the
     * list type.
     */
    private native int devReqGetTourInfoNative(long nativeHandle, int listType);

    private native int devReqGetVideoCapabilityNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqGetVideoOSDInfoNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqGetWanStatusNative(long nativeHandle, long deviceId, int listType);

    private native int devReqGetWeatherForecastCapabilityNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqGetWeatherForecastInfoNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqGetWeatherForecastPlanNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqGotoPresetNative(long nativeHandle, long deviceId, int channelId, int presetId, int listType);

    private native int devReqHangUpDoorbellRingNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqLoadChannelSettingsNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqLoadDeviceControlInfoNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqLoadGreeterConfigNative(long nativeHandle, long deviceId, int listType);

    /**
     * The account and group id go across as Java strings, and the refresh flag sits between them.
     * Swapping the two strings still compiles, so keep the declared order.
     */
    private native int devReqLoadListNative(long nativeHandle, String account, int listType, boolean refresh, String groupId);

    private native int devReqLoadNVRChannelSettingsNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqLoadSettingsNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqLoadStorageAssistantInfoNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqLoadTourInfosNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqManualCalibrateNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqMergeVisitorsNative(long nativeHandle, long deviceId, int channelId, int targetVisitorIndex, ArrayList<String> visitorIds, int listType);

    private native int devReqModChnPwdNative(long nativeHandle, long deviceId, int channelId, int listType, String password);

    private native int devReqModifyAIAssistantMsgPushPlanNative(long nativeHandle, long deviceId, int channelId, int listType, PlanBean plan);

    private native int devReqModifyAudioAlarmClockPlanNative(long nativeHandle, long deviceId, int channelId, int listType, AudioAlarmClockPlanBean alarmClockPlan);

    private native int devReqModifyAudioOfAudioLibNative(long nativeHandle, long deviceId, int channelId, int audioType, ArrayList<String> audioIds, ArrayList<String> audioNames, int listType);

    /**
     * Here the alias comes before the channel id, and three ints follow in a row: channel id,
     * index, alias type. A transposed int argument compiles silently and reaches native code
     * unchanged, so check the order at each call.
     */
    private native int devReqModifyDeviceAliasNative(long nativeHandle, long deviceId, String alias, int channelId, int index, int aliasType, int listType);

    private native int devReqModifyDeviceHttpPortNative(long nativeHandle, long deviceId, int port, int listType);

    private native int devReqModifyDevicePasswordNative(long nativeHandle, long deviceId, String password, int listType);

    /**
     * Four strings follow in sequence: user name, old password, new password, confirm password.
     * Because they share a type, the compiler cannot catch a swap.
     */
    private native int devReqModifyPasswordNative(long nativeHandle, long deviceId, int channelId, String userName, String oldPassword, String newPassword, String confirmPassword, int listType);

    /**
     * The preset id comes before the channel id in this call. The remove call below takes the
     * channel id after the preset data as well.
     */
    private native int devReqModifyPresetNative(long nativeHandle, long deviceId, int presetId, String presetName, int channelId, int presetType, int listType);

    private native int devReqMotorGetCapabilityNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqMotorGetStatusNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqMotorMoveByNative(long nativeHandle, long deviceId, int channelId, int x, int y, int listType);

    private native int devReqMotorMoveStepNative(long nativeHandle, long deviceId, int channelId, int direction, int step, int listType);

    private native int devReqMotorMoveToNative(long nativeHandle, long deviceId, int channelId, int x, int y, int listType);

    private native int devReqMotorSetConfigNative(long nativeHandle, long deviceId, int channelId, int configType, int speed, int step, int listType);

    private native int devReqMotorStopNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqMotorZoomNative(long nativeHandle, long deviceId, int channelId, int zoomDirection, int listType);

    private native int devReqMusicCycleModeNative(long nativeHandle, long deviceId, String cycleMode, int listType);

    private native int devReqMusicPlayerOperationNative(long nativeHandle, long deviceId, int operation, int listType);

    private native int devReqMusicPlayerSeekNative(long nativeHandle, long deviceId, int position, int listType);

    private native int devReqMusicPlayerStartPlayNative(long nativeHandle, long deviceId, int sheetId, int musicId, int listType);

    private native int devReqMusicPlayerStatusNative(long nativeHandle, long deviceId, int listType);

    private native int devReqMusicPlayerSwitchNative(long nativeHandle, long deviceId, int direction, int listType);

    private native int devReqNVRAddMutilDevsNative(long nativeHandle, long deviceId, int listType, ArrayList<CameraDisplayProbeDeviceBean> devices, String password);

    private native int devReqOptimizeIpConflictNative(long nativeHandle, long deviceId, int listType);

    private native int devReqOptimizeRecordStatusNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqOptimizeVideoStreamNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqPlayAudioOfAudioLibNative(long nativeHandle, long deviceId, int channelId, int audioType, String audioId, int listType);

    private native int devReqPlaybackScaleCapabilityNative(long nativeHandle, long deviceId, int listType);

    private native int devReqPtzSwitchZoomNative(long nativeHandle, long deviceId, int channelId, int listType, float zoomRatio);

    private native int devReqRebootNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqReloadNVRChannelDeviceModelNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqRemoveDeviceNative(long nativeHandle, long deviceId, int listType);

    /**
     * Takes a Java array of device ids, unlike the single-id remove call above it.
     */
    private native int devReqRemoveDevicesNative(long nativeHandle, long[] deviceIds, int listType);

    /**
     * The preset ids array and its count travel as separate arguments, so the caller must pass a
     * count that matches the array it sends.
     */
    private native int devReqRemovePresetNative(long nativeHandle, long deviceId, int[] presetIds, int presetCount, int channelId, int presetType, int listType);

    private native int devReqResetNative(long nativeHandle, long deviceId, int listType);

    private native int devReqSetAIPeopleEnhanceNative(long nativeHandle, long deviceId, int channelId, int enhanceType, int enhanceValue, int listType);

    /**
     * The plan list comes before the device id here, unlike most calls in this class. The enabled
     * state is an int, not a boolean.
     */
    private native int devReqSetAlarmingScheduleBeansNative(long nativeHandle, ArrayList<RecordPlanBean> plans, int alarmType, int planType, int enabled, long deviceId, int channelId, int listType);

    private native int devReqSetApPasswordNative(long nativeHandle, long deviceId, String password, int listType);

    private native int devReqSetAudioCommandInfoNative(long nativeHandle, long deviceId, int channelId, int commandStatus, int listType);

    private native int devReqSetAudioConfigVolumeNative(long nativeHandle, long deviceId, boolean isMicrophone, int volume, int channelId, int listType);

    private native int devReqSetBlueToothInfoNative(long nativeHandle, long deviceId, boolean enabled, int listType);

    private native int devReqSetBroadcastAssistantAudioInfoNative(long nativeHandle, long deviceId, int listType, String audioId, String audioName);

    private native int devReqSetBroadcastAssistantAudioLoopNative(long nativeHandle, long deviceId, int listType, String loopMode);

    private native int devReqSetBroadcastAssistantAudioPlanNative(long nativeHandle, long deviceId, int listType, PlanBean plan);

    private native int devReqSetBroadcastAssistantAudioVolumeNative(long nativeHandle, long deviceId, int listType, int volume);

    private native int devReqSetBroadcastAssistantInfoNative(long nativeHandle, long deviceId, int listType, boolean enabled);

    /**
     * Both an int array of event types and a list of plans are passed. The list type sits between
     * the upload mode and the plans.
     */
    private native int devReqSetCloudStorageUploadStrategyNative(long nativeHandle, long deviceId, int channelId, int[] eventTypes, int uploadMode, int listType, ArrayList<PlanBean> plans);

    private native int devReqSetDLNAInfoNative(long nativeHandle, long deviceId, int listType, boolean enabled);

    private native int devReqSetDetectionSensibilityNative(long nativeHandle, long deviceId, int channelId, int detectionType, int sensibility, int listType);

    private native int devReqSetDetectionSwitchNative(long nativeHandle, long deviceId, int channelId, int detectionType, int switchStatus, int listType);

    private native int devReqSetDisplayFishEyeConfigNative(long nativeHandle, long deviceId, int channelId, int fishEyeMode, int listType);

    private native int devReqSetDisplayPollingConfigNative(long nativeHandle, long deviceId, int channelId, int pollingInterval, int listType);

    private native int devReqSetDisplayScreenParamNative(long nativeHandle, long deviceId, int channelId, int screenParam, int listType);

    private native int devReqSetDoorbellRingInfoNative(long nativeHandle, long deviceId, int channelId, int listType, DoorbellSettingBean doorbellSetting, boolean ringEnabled);

    private native int devReqSetDoorbellRingScheduleNative(long nativeHandle, long deviceId, int channelId, int listType, ArrayList<DoorbellRingScheduleBean> schedules, int scheduleEnabled);

    private native int devReqSetFaceCommentNative(long nativeHandle, long deviceId, int channelId, String comment, int faceId, int listType);

    private native int devReqSetFaceComparisonAlarmSourceNative(long nativeHandle, long deviceId, int channelId, int alarmSource, int listType);

    private native int devReqSetFaceComparisonGroupConfigNative(long nativeHandle, long deviceId, int channelId, int groupId, int alarmEnabled, int pushEnabled, int lightEnabled, int listType);

    private native int devReqSetFaceComparisonStatusNative(long nativeHandle, long deviceId, int channelId, int comparisonType, int enabled, int listType);

    private native int devReqSetPelriNixStatusNative(long nativeHandle, long deviceId, int listType, boolean enabled, boolean autoAdd);

    /**
     * In the greeter calls from here to the volume setter, the payload comes first and the device
     * id and list type come last.
     */
    private native int devReqSetGreeterAudioNative(long nativeHandle, int audioType, String audioId, String audioName, long deviceId, int listType);

    private native int devReqSetGreeterCtrlNative(long nativeHandle, boolean enabled, long deviceId, int listType);

    private native int devReqSetGreeterLineNative(long nativeHandle, GreeterLine greeterLine, long deviceId, int listType);

    /**
     * Start and end time go across as plain ints. Their unit is fixed by the native side, not by
     * anything in this declaration.
     */
    private native int devReqSetGreeterMuteNative(long nativeHandle, boolean mute, int startTime, int endTime, long deviceId, int listType);

    private native int devReqSetGreeterPlanNative(long nativeHandle, PlanBean plan, long deviceId, int listType);

    private native int devReqSetGreeterVolumeNative(long nativeHandle, int volume, long deviceId, int listType);

    private native int devReqSetHeatMapSwitchStatusNative(long nativeHandle, long deviceId, int switchStatus, int listType);

    private native int devReqSetImageSwitchConfigNative(long nativeHandle, long deviceId, int channelId, int configType, int switchMode, int switchValue, int listType);

    private native int devReqSetInfraredDetectionConfigNative(long nativeHandle, long deviceId, int channelId, int listType, InfraredDetectionBean infraredDetection);

    private native int devReqSetIsHideChannelNative(long nativeHandle, long deviceId, int channelId, int listType, boolean hide);

    private native int devReqSetIsHideInactiveChannelsNative(long nativeHandle, long deviceId, int listType, boolean hide);

    private native int devReqSetLEDStatusNative(long nativeHandle, long deviceId, int channelId, int ledStatus, int listType);

    private native int devReqSetLensMaskNative(long nativeHandle, long deviceId, int channelId, int maskStatus, int listType);

    private native int devReqSetLineCrossingDetectRegionInfosNative(long nativeHandle, long deviceId, ArrayList<LineCrossingDetectRegionInfo> regions, int channelId, int regionIndex, int listType);

    private native int devReqSetMediaEncryptSwitchNative(long nativeHandle, long deviceId, int listType, boolean enabled);

    /**
     * Channel ids and push statuses are two parallel int arrays beside a single push type. The
     * caller must keep the two arrays aligned index by index.
     */
    private native int devReqSetMessagePushForChannelsNative(long nativeHandle, long deviceId, int[] channelIds, int pushType, int[] pushStatuses, int listType);

    private native int devReqSetMessagePushNative(long nativeHandle, long deviceId, int channelId, int pushStatus, int listType);

    private native int devReqSetMotionDetRegionInfosNative(long nativeHandle, long deviceId, ArrayList<RegionInfo> regions, int channelId, int regionType, int listType);

    /**
     * The plan list and channel id both come before the device id.
     */
    private native int devReqSetMultiPointPlanListNative(long nativeHandle, ArrayList<PanoramaMultiPointRecordBean> plans, int channelId, long deviceId, int listType);

    private native int devReqSetMultiSensorLinkageEnabledNative(long nativeHandle, long deviceId, int channelId, int sensorType, int linkageType, int enabled, int listType);

    private native int devReqSetMusicSheetNative(long nativeHandle, long deviceId, int sheetId, String musicList, int listType);

    private native int devReqSetMusicVolumeNative(long nativeHandle, long deviceId, int volume, int listType);

    private native int devReqSetNVRNoFactoryDefaultNative(long nativeHandle, long deviceId, int listType);

    /**
     * The setting bean is the first argument after the handle, ahead of the device id.
     */
    private native int devReqSetPassengerFlowSettingNative(long nativeHandle, PassengerFlowSetting passengerFlowSetting, long deviceId, int listType);

    private native int devReqSetPeopleGalleryStatusNative(long nativeHandle, long deviceId, int channelId, int listType, boolean enabled);

    /**
     * Start and end are split into four separate ints for hour and minute, and the enabled flag
     * comes last, after the list type.
     */
    private native int devReqSetPowerSupplyTimeNative(long nativeHandle, long deviceId, int channelId, int startHour, int startMinute, int endHour, int endMinute, int listType, boolean enabled);

    private native int devReqSetPtzParkInfoNative(long nativeHandle, long deviceId, int channelId, int parkAction, int parkTime, int listType);

    private native int devReqSetPtzTourInfoNative(long nativeHandle, long deviceId, int channelId, int tourId, int listType, IPCPathTourInfo pathTourInfo);

    private native int devReqSetRecordCustomPlanBeansNative(long nativeHandle, ArrayList<RecordPlanBean> plans, int recordType, int planMode, long deviceId, int channelId, int listType);

    private native int devReqSetRecordPlanNative(long nativeHandle, long deviceId, int channelId, int planType, int listType);

    private native int devReqSetRemotePlayEnableNative(long nativeHandle, long deviceId, int channelId, int enabled, int listType);

    /**
     * The plan comes before the device id and channel id.
     */
    private native int devReqSetRemoteTimeConfigNative(long nativeHandle, PlanBean plan, long deviceId, int channelId, int listType);

    private native int devReqSetRingToneNative(long nativeHandle, long deviceId, int channelId, int ringTone, int listType);

    /**
     * The scan tour bean sits between the device id and the channel id.
     */
    private native int devReqSetScanTourNative(long nativeHandle, long deviceId, IPCScanTour scanTour, int channelId, int listType);

    private native int devReqSetScreenSaverNative(long nativeHandle, long deviceId, int channelId, int screenSaverTime, int listType);

    private native int devReqSetSmartAwakeNative(long nativeHandle, long deviceId, int awakeMode, int listType);

    private native int devReqSetStorageLoopStatusNative(long nativeHandle, long deviceId, int loopStatus, int listType);

    private native int devReqSetSupplementLampSwitchNative(long nativeHandle, long deviceId, int channelId, int switchStatus, int listType);

    private native int devReqSetTargetTrackStatusNative(long nativeHandle, long deviceId, int channelId, int trackStatus, int trackMode, int returnTime, int listType);

    private native int devReqSetTesterIPCameraWlanHost2gSsidNative(long nativeHandle, long deviceId, int channelId, int listType, String ssid);

    private native int devReqSetTourInfoNative(long nativeHandle, long deviceId, boolean enabled, int tourId, int channelId, int listType);

    private native int devReqSetVideoInfoNative(long nativeHandle, long deviceId, int channelId, int streamType, DeviceVideoInfoBean videoInfo, int listType);

    private native int devReqSetVideoMsgSwitchNative(long nativeHandle, boolean enabled, long deviceId, int listType);

    private native int devReqSetVideoOSDInfoNative(long nativeHandle, long deviceId, int channelId, int listType, DeviceVideoOSDInfo osdInfo);

    private native int devReqSetVoiceCallModeNative(long nativeHandle, long deviceId, int channelId, int callMode, int listType);

    private native int devReqSetVoiceControlNative(long nativeHandle, long deviceId, int controlStatus, int listType);

    private native int devReqSetWeatherForecastInfoNative(long nativeHandle, long deviceId, int channelId, int listType, boolean enabled, String cityId);

    private native int devReqSetWeatherForecastPlanNative(long nativeHandle, long deviceId, int channelId, int listType, ArrayList<SettingAlarmTimeBean> planTimes, int planEnabled);

    private native int devReqSetWhiteLampLevelNative(long nativeHandle, long deviceId, int channelId, int lampType, int level, int listType);

    /**
     * The enabled flag and level come before the channel id.
     */
    private native int devReqSetWideDynamicNative(long nativeHandle, long deviceId, boolean enabled, int level, int channelId, int listType);

    private native int devReqStartNVRDiagnoseNative(long nativeHandle, long deviceId, int channelId, boolean autoOptimize, int listType);

    private native int devReqStopAllNVRDiagnoseNative(long nativeHandle, long deviceId, int listType);

    private native int devReqStopNVRDiagnoseNative(long nativeHandle, long deviceId, int channelId, int listType);

    private native int devReqTestAudioNative(long nativeHandle, long deviceId, int channelId, int audioType, int listType);

    private native int devReqTestAudioOfAudioLibNative(long nativeHandle, long deviceId, int channelId, int audioType, String audioId, int volume, int repeatTimes, int duration, int listType);

    private native int devReqTestGreeterAudioNative(long nativeHandle, int audioType, int volume, long deviceId, int listType);

    /**
     * The reboot time is a string while the reboot day is an int, both placed before the list
     * type.
     */
    private native int devReqTimingRebootNative(long nativeHandle, long deviceId, int channelId, int enabled, String rebootTime, int rebootDay, int listType);

    private native int devReqTurnOffSimpleModeNative(long nativeHandle, long deviceId, int listType);

    private native int devReqUpdateRemoteChannelPwdNative(long nativeHandle, long deviceId, int channelId, int listType, String password);

    private native int devReqUpdateTimeNative(long nativeHandle, long deviceId, int listType);

    private native int devReqUpgradeNative(long nativeHandle, long deviceId, int channelId, int listType, boolean forceUpgrade);

    private native int devReqUpgradePlugNative(long nativeHandle, long deviceId, int listType);

    private native int devReqWaitUntilFormatDiskFinishNative(long nativeHandle, long deviceId, String diskName, int listType);

    private native int devReqWakeupDoorbellNative(long nativeHandle, long deviceId, int channelId, int listType);

    /**
     * This is the only declaration that takes the native handle last. It returns a result object
     * instead of an int.
     */
    private native TPEditTextValidator.SanityCheckResult devSanityCheckNative(String input, String fieldName, String checkType, String deviceModel, long nativeHandle);

    /**
     * This is the only void call in the class, so the caller gets no return value from it.
     */
    private native void devSetNVRTalkbackModeNative(long nativeHandle, long deviceId, int channelId, int talkbackMode, int listType);

    /**
     * Sends the full device list for one group by group id. The group-order call below sends the
     * list of groups itself.
     */
    private native int devUpdateGroupDeviceListOrderNative(long nativeHandle, ArrayList<DeviceBean> devices, int listType, String groupId);

    private native int devUpdateGroupListOrderNative(long nativeHandle, ArrayList<GroupBean> groups, int listType);

    private native int devUpdatePresetOrderNative(long nativeHandle, long deviceId, ArrayList<PresetBean> presets, int channelId, int listType);

    /**
     * Device addresses go across as a list of strings, and the account comes after the refresh
     * flag.
     */
    private native int deviceListReqDiscoverDevNative(long nativeHandle, ArrayList<String> deviceAddresses, boolean refresh, String account, int listType);

    private native int downloadReqPreviewThumbNative(long nativeHandle, long deviceId, int channelId, int listType, String savePath);

    private native int downloaderCancelCloudVideoDownloadNative(long nativeHandle, ArrayList<CloudStorageDownloadItem> items, int listType);

    private native int downloaderDeleteCloudVideoDownloadNative(long nativeHandle, ArrayList<CloudStorageDownloadItem> items, int listType);

    /**
     * This returns a string computed from the device, channel, image url and timestamp, without
     * sending any list type.
     */
    private native String downloaderGenerateMessageImageCacheKeyNative(long nativeHandle, long deviceId, int channelId, String imageUrl, long timestamp);

    private native String downloaderGetCachedAesFileNative(long nativeHandle, String fileUrl, long deviceId);

    /**
     * This call is keyed by the cloud device id as a string, not by the numeric device id that the
     * other downloader calls use.
     */
    private native CloudThumbnailInfo downloaderGetCachedCloudThumbNative(long nativeHandle, String cloudDeviceId, int channelId, long timestamp);

    private native String downloaderGetCachedFacePhotoNative(long nativeHandle, long deviceId, int channelId, long faceId);

    /**
     * The image type comes last, after the timestamp. The loader call below takes it in a
     * different position.
     */
    private native String downloaderGetCachedMessageImageNative(long nativeHandle, long deviceId, int channelId, String imageUrl, long timestamp, int imageType);

    private native String downloaderGetCachedPlaybackImageNative(long nativeHandle, long deviceId, int channelId, long timestamp, int listType);

    private native String downloaderGetCachedVideoThumbNative(long nativeHandle, String videoPath);

    private native ArrayList<CloudStorageDownloadItem> downloaderGetCloudDownloadListNative(long nativeHandle);

    /**
     * Cancel takes both a request id and a download type, while stop takes only the request id
     * with the device and channel.
     */
    private native int downloaderReqCancelNative(long nativeHandle, int requestId, int downloadType, long deviceId, int channelId);

    /**
     * This is the only call that returns an int array rather than a single int.
     */
    private native int[] downloaderReqCloudVideosNative(long nativeHandle, ArrayList<CloudStorageDownloadItem> items, int downloadType, int listType);

    /**
     * This returns a string and carries eleven arguments. The start and end times are longs,
     * followed by an int array of event types and several int options.
     */
    private native String downloaderReqCondenseVideoNative(long nativeHandle, long deviceId, int channelId, int listType, long startTime, long endTime, int[] eventTypes, int playbackType, int condenseSpeed, int resolution, int streamType);

    private native int downloaderReqFacePhotoNative(long nativeHandle, long deviceId, int channelId, long faceId, String savePath, int listType);

    private native int downloaderReqFrameNative(long nativeHandle, long deviceId, int channelId, int listType, long startTime, long endTime);

    private native int downloaderReqGetCallLogPhotoNative(long nativeHandle, String photoUrl, long deviceId);

    private native int downloaderReqLoadCloudThumbNative(long nativeHandle, String cloudDeviceId, int channelId, long timestamp, int thumbType, int listType);

    /**
     * The image url comes before the channel id here, and the image size is passed as an int
     * array.
     */
    private native int downloaderReqLoadMessageImageNative(long nativeHandle, long deviceId, String imageUrl, int channelId, long timestamp, int[] imageSize, int imageType, int listType);

    private native int downloaderReqLoadThumbNative(long nativeHandle, String path, int thumbType);

    private native int downloaderReqThumbnailPhotoNative(long nativeHandle, long deviceId, int channelId, long photoId, String savePath, int listType);

    /**
     * This returns a ParamBean rather than an int. It carries twelve arguments, so keep the int
     * options after the event types in their exact order.
     */
    private native ParamBean downloaderReqVideoNative(long nativeHandle, long deviceId, int channelId, int listType, long startTime, long endTime, int[] eventTypes, int fileType, int streamType, String savePath, int videoFormat, int downloadSpeed);

    private native int downloaderStopNative(long nativeHandle, int requestId, long deviceId, int channelId);

    /**
     * Clears entrusted devices for the given account and reports the outcome as a boolean.
     */
    private native boolean entrustClearEntrustDeviceNative(long nativeHandle, String account);

    private native ArrayList<DepositErrorBean> entrustGetCreateEntrustErrorResultNative(long nativeHandle);

    private native ArrayList<DeviceBean> entrustGetDeviceListForEntrustSelectNative(long nativeHandle);

    /**
     * The asOwner flag selects the owner or trustee side of the lookup for the same device id.
     */
    private native DepositDeviceBean entrustGetEntrustInfoByDeviceIdNative(long nativeHandle, long deviceId, boolean asOwner);

    private native ArrayList<String> entrustGetHistoryAccountListNative(long nativeHandle);

    private native ArrayList<DepositDeviceBean> entrustGetOwnerListNative(long nativeHandle);

    private native ArrayList<DepositDeviceBean> entrustGetTrusteeListNative(long nativeHandle);

    private native boolean entrustIsEntrustExistNative(long nativeHandle, long deviceId, String account);

    /**
     * The entrustment is identified by a string id, not by a device id.
     */
    private native int entrustReqCancelEntrustmentNative(long nativeHandle, String entrustId, boolean asOwner);

    private native int entrustReqGetEntrustDevVeriCodeNative(long nativeHandle, String cloudDeviceId);

    private native int entrustReqGetEntrustListAsOwnerNative(long nativeHandle);

    private native int entrustReqGetEntrustListAsTrusteeNative(long nativeHandle, boolean refresh);

    /**
     * Device ids are passed as a single string here, not as an array, in both the owner and
     * trustee variants.
     */
    private native int entrustReqGetEntrustListByDevIdsAsOwnerNative(long nativeHandle, String deviceIds);

    private native int entrustReqGetEntrustListByDevIdsAsTrusteeNative(long nativeHandle, String deviceIds);

    private native int entrustReqGetHistoryTrusteeNative(long nativeHandle);

    /**
     * One duration int applies to the whole list of deposits sent in this call.
     */
    private native int entrustReqNewEntrustmentNative(long nativeHandle, ArrayList<DepositDeviceBean> deposits, int duration);

    private native int entrustReqTakeOverDevByEntrustCodeNative(long nativeHandle, String entrustCode);

    private native int entrustReqUpdateEntrustmentNative(long nativeHandle, String entrustId, int duration);

/*
 * 整个APP的上下文环境
 */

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
