package com.jaltatia.ipc.core;

import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CPEWifiScanResult;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect;
import com.jaltatia.ipc.bean.DeviceBeanForOnboarding;
import com.jaltatia.ipc.bean.DeviceStatusBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.MessageBean;
import com.jaltatia.ipc.bean.ParamBean;
import com.jaltatia.ipc.bean.PushMsgBean;
import com.jaltatia.ipc.bean.ServiceMsgBean;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoSocialBean;
import com.jaltatia.ipc.ui.album.AlbumAppApi;
import com.jaltatia.ipc.ui.devicelist.DeviceCloudApi;
import com.jaltatia.ipc.util.TimeUtils;
import shared.core.util.Logger;
import shared.core.util.DisplayUtils;

import h.a.a.c;

import java.util.ArrayList;

/**
 * Java-side front for the native app context. Almost every method forwards its arguments with
 * mNativeContextPointer, so the native side must be set up before any of them is called. Native
 * callbacks come back through the post*Event methods, which wrap the raw values and dispatch them
 * on mEventBus.
 */
public class IPCAppContext implements AlbumAppApi, DeviceCloudApi {

    private final static String TAG;
    //*************************************************************************
    //* Variables
    //*************************************************************************
    private c mEventBus = new c();

    /**
     * Holds the request ID of the pending newest-version check. postAppEvent compares it against
     * the error argument to choose the bus call. Integer.MIN_VALUE means no check is pending, and
     * only an event with that exact error value would match.
     */
    public int mCheckNewestAppVersionID = Integer.MIN_VALUE;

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

}
