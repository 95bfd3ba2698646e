package com.jaltatia.ipc.core;

import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.bean.CallRecordBean;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.CouponBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceOfflineAlarmBean;
import com.jaltatia.ipc.bean.DeviceStatusBean;
import com.jaltatia.ipc.bean.FeedbackProblemBean;
import com.jaltatia.ipc.bean.FlowCardInfoBean;
import com.jaltatia.ipc.bean.FlowCardUpgradeableItemBean;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.IPCAppVersionInfo;
import com.jaltatia.ipc.bean.IPCWindowConfig;
import com.jaltatia.ipc.bean.ParamBean;
import com.jaltatia.ipc.bean.PlaybackEventBean;
import com.jaltatia.ipc.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.ipc.bean.PresetBean;
import com.jaltatia.ipc.bean.PushToWeChatBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoSocialBean;
import com.jaltatia.ipc.bean.OblaVikChartPointModel;
import com.jaltatia.ipc.bean.TaskInfo;
import com.jaltatia.ipc.bean.TerminalInfo;
import com.jaltatia.ipc.bean.TerminalLoginLogBean;
import com.jaltatia.ipc.bean.UserBean;
import com.jaltatia.ipc.bean.VisitAlarmConfigBean;
import com.jaltatia.ipc.ui.album.AlbumAppApi;
import com.jaltatia.ipc.ui.devicelist.DeviceCloudApi;
import common.logging.util.Logger;

import h.a.a.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both AlbumAppApi and DeviceCloudApi, so callers holding either interface reach the
 * same native context. Most public methods here are thin wrappers that add the native context
 * handle and adapt Java types to the form the matching native method takes.
 */
public class IPCAppContext implements AlbumAppApi, DeviceCloudApi {

    private static final String TAG;

    private c mEventBus = new c();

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

}
