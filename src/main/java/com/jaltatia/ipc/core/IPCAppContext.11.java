package com.jaltatia.ipc.core;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.bean.AIPlugBean;
import com.jaltatia.ipc.bean.AlarmAudioTypeCapabilityBean;
import com.jaltatia.ipc.bean.AudioAlarmClockPlanBean;
import com.jaltatia.ipc.bean.AudioLibAudioFileBean;
import com.jaltatia.ipc.bean.BusinessShareDeviceBean;
import com.jaltatia.ipc.bean.CPEInfo;
import com.jaltatia.ipc.bean.CameraDisplayProbeDeviceBean;
import com.jaltatia.ipc.bean.ChmVersionInfo;
import com.jaltatia.ipc.bean.ChnCodecStatus;
import com.jaltatia.ipc.bean.ChnConnStatus;
import com.jaltatia.ipc.bean.ChnNetworkStatus;
import com.jaltatia.ipc.bean.ChnOSDStatus;
import com.jaltatia.ipc.bean.ChnRecordStatus;
import com.jaltatia.ipc.bean.ChnSecurityStatus;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.CloudStorageRecordBean;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.CloudVoiceBean;
import com.jaltatia.ipc.bean.CloudVoiceConfigBean;
import com.jaltatia.ipc.bean.CloudVoiceEntryBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceClientConnectionBean;
import com.jaltatia.ipc.bean.DeviceLTEBaseInfoBean;
import com.jaltatia.ipc.bean.DeviceLTEStatusInfoBean;
import com.jaltatia.ipc.bean.DoorbellCapabilityBean;
import com.jaltatia.ipc.bean.DoorbellSettingBean;
import com.jaltatia.ipc.bean.IPCDisplayConfigInfo;
import com.jaltatia.ipc.bean.IPCPresetParam;
import com.jaltatia.ipc.bean.NVRAddMultiCamerasResult;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.bean.ReceiptAddressProvinceBean;
import com.jaltatia.ipc.bean.ReceiptBean;
import com.jaltatia.ipc.bean.ReceiptDeliveryBean;
import com.jaltatia.ipc.bean.RecordPlanBean;
import com.jaltatia.ipc.bean.ServeTransBean;
import com.jaltatia.ipc.bean.TPLINKIDStatus;
import com.jaltatia.ipc.ui.album.AlbumAppApi;
import com.jaltatia.ipc.ui.devicelist.DeviceCloudApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供跟Native代码交互的实现
 */
public class IPCAppContext implements AlbumAppApi, DeviceCloudApi {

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


}
