package com.jaltatia.ipc.core;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.AIPlugBean;
import com.jaltatia.ipc.bean.BusinessShareDeviceBean;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.CloudStorageRecordBean;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.CloudVoiceConfigBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.bean.ReceiptAddressProvinceBean;
import com.jaltatia.ipc.bean.ReceiptBean;
import com.jaltatia.ipc.bean.ReceiptDeliveryBean;
import com.jaltatia.ipc.bean.ServeTransBean;
import com.jaltatia.ipc.ui.album.AlbumAppApi;
import com.jaltatia.ipc.ui.devicelist.DeviceCloudApi;
import common.util.time.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class IPCAppContext implements AlbumAppApi, DeviceCloudApi {

    private WindowController mWindowControllerPreview = null;
    private WindowController mWindowControllerPlayback = null;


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
}
