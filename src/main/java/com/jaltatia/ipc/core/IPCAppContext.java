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

    private WindowController mWindowControllerPreview = null;
    private WindowController mWindowControllerPlayback = null;

    /**
     * Starts at Integer.MIN_VALUE until a value is assigned.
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
}
