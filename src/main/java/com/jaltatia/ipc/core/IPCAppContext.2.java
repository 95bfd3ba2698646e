package com.jaltatia.ipc.core;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CallRecordBean;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.bean.CouponBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceOfflineAlarmBean;
import com.jaltatia.ipc.bean.DeviceStatusBean;
import com.jaltatia.ipc.bean.FeedbackProblemBean;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.OblaVikChartPointModel;
import com.jaltatia.ipc.bean.TerminalInfo;
import com.jaltatia.ipc.bean.TerminalLoginLogBean;
import com.jaltatia.ipc.bean.VisitAlarmConfigBean;
import com.jaltatia.ipc.ui.album.AlbumAppApi;
import com.jaltatia.ipc.ui.devicelist.DeviceCloudApi;
import common.lib.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Java front for the native cloud layer. Every call passes mNativeContextPointer, so these methods
 * need that pointer to be set before use. The cloudReq methods return an int, and the cloudGet
 * methods return objects or values straight from native.
 */
public class IPCAppContext implements AlbumAppApi, DeviceCloudApi {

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

}
