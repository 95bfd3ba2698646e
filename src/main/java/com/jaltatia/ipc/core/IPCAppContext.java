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
}
