/*
 * Routes each call of the ServiceService interface, registered with ARouter under a fixed path, to
 * a cloud storage, AI analysis, notification, coupon or flow card manager, or to the Activity that
 * opens the matching screen. Most methods wrap one delegate call in a MethodTrace enter and exit
 * pair. Config setters write fields of the shared ServiceContext object that readers such as
 * isCloudServiceReady consult later, so a setter must run before its reader reflects it. Channel
 * checks build a channel list and scan cached service info, and requestAiAnalysisInfoList merges
 * several answers into one callback. Nullable manager answers reach non-null callbacks through
 * acceptingNull.
 */
package com.jaltatia.tpserviceimplmodule.manager

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.async.ResponseCallback
import app.cloudservice.CloudServiceHelper
import app.cloudservice.AppState as ServiceContext
import app.cloudstorage.CloudAIServiceManagerImpl
import app.cloudstorage.CloudNotificationManager
import app.cloudstorage.CloudServiceRepository
import app.cloudstorage.CloudStorageOrderManager
import app.cloudstorage.CloudStorageServiceManagerImpl
import app.cloudstorage.CompanyShareServiceManager
import app.cloudstorage.PaidShareServiceManagerImpl
import app.coupon.CouponManager
import app.velnodor.SourceType as CloudShopPickMode
import app.velnodor.PageType
import app.velnodor.EntryType as ServiceBanner
import app.velnodor.UsageState
import servicetype.CloudServiceType as ServiceType
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.log.TPLog
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.AIAnalysisGrayBoxConfig
import com.jaltatia.tplibcomm.bean.CloudDetInfoBean
import com.jaltatia.tplibcomm.bean.CloudShopPageConfig
import com.jaltatia.tplibcomm.bean.FlowCardShopConfig
import com.jaltatia.tplibcomm.bean.SmartCloudStorageConfig
import com.jaltatia.tplibcomm.bean.SupportDiscountConfig
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.CloudAccountDimensionPushBean
import com.jaltatia.tpserviceexportmodule.bean.CloudNotificationServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.CloudPushMobileBean
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBeanWithDevID
import com.jaltatia.tpserviceexportmodule.bean.FlowCardRemainStatusBean
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpserviceimplmodule.cloudai.CloudAIServiceActivity
import com.jaltatia.tpserviceimplmodule.cloudnotification.CloudReminderServiceActivity
import com.jaltatia.tpserviceimplmodule.dalrania.DalraNiaServiceActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity
import com.jaltatia.tpserviceimplmodule.coupon.CloudStorageCouponActivity
import com.jaltatia.tpserviceimplmodule.flowcard.FlowCardServiceActivity
import com.jaltatia.tpserviceimplmodule.flowcard.FlowCardStatusListActivity
import com.jaltatia.tpserviceimplmodule.order.OrderActivity
import com.jaltatia.tpserviceimplmodule.order.VideoUploadSettingActivity
import com.jaltatia.tpserviceimplmodule.share.ShareServiceActivity
import flowcard.FlowCardManager
import flowcard.cloudBatchReqGetFlowCardInfos
import flowcard.cloudReqGetFlowCardInfo
import flowcard.findFlowCardByUseStatus
import flowcard.getFlowSizePrefix
import flowcard.getFlowSizeSuffix
import flowcard.showFlowCardTipsIfNeeded
import flowcard2.FlowCardInfoViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import org.json.JSONObject
import tracelog.MethodTrace

/**
 * 云服务模块对外提供的服务实现
 */
@Route(path = "/Service/ServiceService")
class ServiceServiceImpl : ServiceService {

    /**
     * Passes the caller's two-value callback straight to the repository, so type and totalGb
     * arrive exactly as the repository reports them; the scope given decides how long the request
     * may live.
     */
    override fun queryCloudStorageCount(scope: CoroutineScope, callback: ((type: Int, totalGb: Long) -> Unit)){
        // Each traced method passes the same number to enter and exit so the two calls pair up;
        // methods that return a value keep it in a local first so that exit runs before the
        // return.
        MethodTrace.enter(78667)
        CloudServiceRepository.requestToBeClearedRemainDay(scope, callback)
        MethodTrace.exit(78667)
    }

    /**
     * Both the fragment and its host activity go to MealSelectActivity, which starts the flow card
     * screen from the fragment rather than from the activity.
     */
    override fun startCloudServiceFragment(fragment:Fragment, activity:Activity, deviceID:String, channelId:Int, iccID: String, supplierType: String){
        MethodTrace.enter(78561)
        MealSelectActivity.startFlowCardFromFragment(fragment, activity, deviceID, channelId, iccID, supplierType)
        MethodTrace.exit(78561)
    }

    override fun requestCloudStorageInfo(coroutineScope: CoroutineScope, deviceID:String, channelId:Int, tryForced:Boolean, callback: ResponseCallback<CloudStorageServiceInfo>) {
        MethodTrace.enter(78498)
        // The manager may answer with null data on failure; acceptingNull turns that into an empty
        // CloudStorageServiceInfo so the caller's non-null callback still fires, and the caller
        // must read errorCode to tell a real answer from the default.
        CloudStorageServiceManagerImpl.fetchServiceInfoJob(coroutineScope, deviceID, channelId, tryForced, callback.acceptingNull { CloudStorageServiceInfo() })
        MethodTrace.exit(78498)
    }

    override fun openCloudServiceListPage(activity:Activity){
        MethodTrace.enter(78658)
        MealSelectActivity.startWithDevice(activity, "", -1, 7)
        MethodTrace.exit(78658)
    }

    /**
     * Same adaptation as requestCloudStorageInfo, but through createCloudRequest and with no force
     * flag, so the manager decides on its own whether a fresh request is needed.
     */
    override fun requestCloudStorageServiceInfo(coroutineScope: CoroutineScope, deviceID: String, channelId: Int, callback: ResponseCallback<CloudStorageServiceInfo>) {
        MethodTrace.enter(78495)
        CloudStorageServiceManagerImpl.createCloudRequest(coroutineScope, deviceID, channelId, callback.acceptingNull { CloudStorageServiceInfo() })
        MethodTrace.exit(78495)
    }

    /**
     * Returns the flow card manager's hasNoValidPackages answer for this device unchanged; nothing
     * in this method inverts or combines it.
     */
    override fun isCloudServiceSupported(cloudDeviceID: String): Boolean {
        MethodTrace.enter(78598)
        var supported = FlowCardManager.getInstance().hasNoValidPackages(cloudDeviceID)
        MethodTrace.exit(78598)
        return supported
    }

    override fun openCloudServiceHome(activity: Activity) {
        MethodTrace.enter(78670)
        CloudReminderServiceActivity.launchFromActivity(activity)
        MethodTrace.exit(78670)
    }

    /**
     * Takes no scope and no callback, so the caller cannot cancel or observe this refresh; results
     * are only visible through later reads from PaidShareServiceManagerImpl.
     */
    override fun refreshCloudServices() {
        MethodTrace.enter(78443)
        PaidShareServiceManagerImpl.requestAllServiceInfos()
        MethodTrace.exit(78443)
    }

    override fun requestCloudPushSetting(
        scope: CoroutineScope,
        serviceID: String,
        cloudDeviceID: String,
        id: Int,
        arg1: Boolean?,
        arg2: Boolean?,
        arg3: List<String>,
        arg4: JSONObject?,
        callback: ResponseCallback<String>
    ) {
        // All nine arguments are forwarded in the same order, nullable flags and the JSON object
        // included, so a null here reaches the manager as null rather than as a default.
        MethodTrace.enter(78728)
        AiAnalysisServiceManagerImpl.cloudReqChangeAiAnalysisConfig(scope, serviceID, cloudDeviceID, id, arg1, arg2, arg3, arg4, callback)
        MethodTrace.exit(78728)
    }

    override fun requestCloudDeviceIds(scope: CoroutineScope, callback: ResponseCallback<ArrayList<String>>) {
        MethodTrace.enter(78386)
        // A null list from the manager becomes a new empty ArrayList, so the callback never has to
        // test the list for null.
        CloudAIServiceManagerImpl.fetchDeviceIdList(scope, callback.acceptingNull { ArrayList() })
        MethodTrace.exit(78386)
    }

    /**
     * A synchronous cache read from CloudAIServiceManagerImpl with no network request; the result
     * may be null and is returned as is.
     */
    override fun getCloudStorageServiceInfo(deviceID: String, channelId: Int): CloudStorageServiceInfo? {
        MethodTrace.enter(78422)
        val result = CloudAIServiceManagerImpl.getCloudStorageServiceInfo(deviceID, channelId)
        MethodTrace.exit(78422)
        return result
    }

    override fun startCloudAIServiceActivity(activity: Activity, fragment: Fragment, deviceID: String, channelId: Int, enableShare: Boolean, isStorage: Boolean) {
        MethodTrace.enter(78338)
        // Launches for a result from the fragment, so the outcome is delivered to that fragment;
        // enableShare and isStorage are passed through unchanged.
        CloudAIServiceActivity.launchForResultFromFragment(activity, fragment, deviceID, channelId, enableShare, isStorage)
        MethodTrace.exit(78338)
    }

    override fun openAiAnalysisPage(activity: Activity, fragment: Fragment, deviceID:String, channelId:Int, enableShare:Boolean) {
        MethodTrace.enter(78317)
        // The launcher takes an Int, so true becomes 1 and false becomes 0.
        CloudServiceActivity.openAiAnalysisFromFragment(activity, fragment, deviceID, channelId, if (enableShare) 1 else 0)
        MethodTrace.exit(78317)
    }

    override fun openCloudDetailFragment(fragment:Fragment, deviceID:String, channelId:Int, entryType: String){
        MethodTrace.enter(78686)
        // Passes the fixed entry value 11 together with the caller's entryType string to the pay
        // entry screen started from the fragment.
        MealSelectActivity.startForPayEntryFromFragment(fragment, deviceID, channelId, 11, entryType)
        MethodTrace.exit(78686)
    }

    override fun openCloudUpgradePage(activity: Activity, deviceID:String, channelId:Int, enableShare:Boolean) {
        MethodTrace.enter(78316)
        // Same Boolean-to-Int mapping as openAiAnalysisPage: enableShare true becomes 1, false
        // becomes 0.
        CloudServiceActivity.openUpgrade(activity, deviceID, channelId, if (enableShare) 1 else 0)
        MethodTrace.exit(78316)
    }

    override fun findFlowCardInfo(infoList:ArrayList<FlowCardInfoBean>, useStatus:String): FlowCardInfoBean? {
        MethodTrace.enter(78572)
        // A pure lookup over the list the caller supplies; no cached or remote data is consulted.
        val result = findFlowCardByUseStatus(infoList, useStatus)
        MethodTrace.exit(78572)
        return result
    }

    override fun requestCloudDeviceBindStatus(scope:CoroutineScope, cloudDeviceID:String, callback: ResponseCallback<Boolean>){
        MethodTrace.enter(78729)
        AiAnalysisServiceManagerImpl.cloudReqGetIsAiDoorbellLogExist(scope, cloudDeviceID, callback)
        MethodTrace.exit(78729)
    }

    override fun requestFlowCardInfo(coroutineScope: CoroutineScope, cloudDeviceID:String, complete: ((errorCode: Int, infoList: ArrayList<FlowCardInfoBean>)-> Unit)?){
        MethodTrace.enter(78569)
        // cloudReqGetFlowCardInfo is an extension on the scope, so the request runs in the
        // caller's scope; complete may be null, and then no result is delivered.
        coroutineScope.cloudReqGetFlowCardInfo(cloudDeviceID, complete)
        MethodTrace.exit(78569)
    }

    override fun getCurrentCloudStorageInfo(): CloudStorageServiceInfo? {
        MethodTrace.enter(78432)
        // Takes no device or channel, so the answer is whatever single service bean
        // CompanyShareServiceManager currently holds.
        val result = CompanyShareServiceManager.getCurrentServiceBean()
        MethodTrace.exit(78432)
        return result
    }

    override fun requestCloudServiceId(scope: CoroutineScope, pushMobile: String, channelId: Int, callback: ResponseCallback<String>) {
        MethodTrace.enter(78383)
        CloudAIServiceManagerImpl.requestMobileVerification(scope, pushMobile, channelId, callback)
        MethodTrace.exit(78383)
    }

    override fun openCloudServiceWebPage(activity: Activity, deviceID: String, channelId: Int, iccID: String, supportFlow: Boolean, supplierType: String) {
        MethodTrace.enter(78544)
        MealSelectActivity.startFlowCardShowIgnore(activity, deviceID, channelId, iccID, supportFlow, supplierType)
        MethodTrace.exit(78544)
    }

    override fun setAiAnalysisServiceTypes(scope: CoroutineScope, deviceID: String, channelId: Int, serviceID:String, supportFlow:Boolean, serviceTypes:List<ServiceType>, callback: ((errorCode: Int)-> Unit)) {
        MethodTrace.enter(78522)
        // The callback only receives an error code; callers wanting the new service state have to
        // request it again afterwards.
        CloudStorageServiceManagerImpl.changeServiceTypes(scope, deviceID, channelId, serviceID, supportFlow, serviceTypes, callback)
        MethodTrace.exit(78522)
    }

    override fun isCloudStorageValidAt(cloudDeviceID: String, channelId: Int, lateVersion:Int, lastTime:Long): Boolean {
        MethodTrace.enter(78788)
        // Returns the manager's comparison of lateVersion and lastTime against the stored record
        // for this device and channel.
        val result = CloudStorageServiceManagerImpl.isNewerThanLastRecord(cloudDeviceID, channelId, lateVersion, lastTime)
        MethodTrace.exit(78788)
        return result
    }

    override fun setFlowCardShopConfig(config: FlowCardShopConfig) {
        MethodTrace.enter(78634)
        val instance = ServiceContext
        // Only the two known page types get an index: a pageType equal to VERSION_0's value gives
        // 0, VERSION_1's value gives 1, and any other value gives -1.
        instance.selectedIndex = when(config.pageType){
            PageType.VERSION_0.value -> 0
            PageType.VERSION_1.value -> 1
            else -> -1
        }
        // Order matters here: the default URL lambda reads selectedIndex, which the previous
        // statement has just set. For example, a VERSION_1 page with an empty shopUrl yields the
        // security URL plus "/flowcard/rechargelistv4", while index 0 or -1 yields the
        // "/flowcard/rechargelistv3" path; a non-empty shopUrl is used as given.
        instance.rechargeListUrl = resolveUrl(config.shopUrl,{
            CloudServiceHelper.getSecurityUrl() + if (ServiceContext.selectedIndex == 1) "/flowcard/rechargelistv4" else "/flowcard/rechargelistv3"
        })
        MethodTrace.exit(78634)
    }

    override fun openFlowCardShop(activity: Activity, fromCloudFlow: Boolean, cloudDeviceID: String) {
        MethodTrace.enter(78407)
        // Opens the flow card status list directly; fromCloudFlow and cloudDeviceID are handed to
        // the activity unchanged.
        FlowCardStatusListActivity.start(activity, fromCloudFlow, cloudDeviceID)
        MethodTrace.exit(78407)
    }

    override fun queryCloudPushMode(scope: CoroutineScope, cloudDeviceID:String, channelId:Int, callback:((accountId:Int)-> Unit)){
        MethodTrace.enter(78705)
        // The callback receives a single Int from the manager's probation-service request.
        AiAnalysisServiceManagerImpl.cloudReqOpenProbationService(scope, cloudDeviceID, channelId, callback)
        MethodTrace.exit(78705)
    }

    override fun openCloudPlanPage(activity: Activity, deviceID:String, channelId:Int) {
        MethodTrace.enter(78323)
        CloudServiceActivity.openPlan(activity, deviceID, channelId)
        MethodTrace.exit(78323)
    }

    /**
     * Each pair in deviceInfoList is a device ID with a channel number; the list goes to
     * refreshServices unchanged and the callback receives one Int.
     */
    override fun queryCloudPlanCounts(scope: CoroutineScope, deviceInfoList:MutableList<Pair<String, Int>>, callback: ResponseCallback<Int>) {
        MethodTrace.enter(78420)
        CloudAIServiceManagerImpl.refreshServices(scope, deviceInfoList, callback)
        MethodTrace.exit(78420)
    }

    override fun aiAnalysisGrayBoxConfig(aiAnalysisGrayBoxConfig: AIAnalysisGrayBoxConfig){
        MethodTrace.enter(78624)
        val instance = ServiceContext
        // The flag is stored per account, keyed by the account that is current at call time;
        // isAiAnalysisSupport equal to 1 means true and any other value false. isCloudServiceReady
        // reads the same map, so after switching accounts it answers false until this runs again.
        instance.onlineStatusMap[instance.accountService.getCurrentAccount()] = aiAnalysisGrayBoxConfig.isSupportAiAnalysis == 1
        MethodTrace.exit(78624)
    }

    override fun requestCloudStorageInfoAsync(
        coroutineScope: CoroutineScope,
        deviceID: String,
        channelId: Int,
        callback: ResponseCallback<CloudStorageServiceInfo>?
    ): Job {
        MethodTrace.enter(78798)
        // Returns the Job from launchCloudStorageRequest so the caller can cancel the request; a
        // null callback is allowed and then no result is delivered.
        var result = launchCloudStorageRequest(coroutineScope, deviceID, channelId, callback)
        MethodTrace.exit(78798)
        return result
    }

    override fun getCloudStorageCode(id:Int, deviceId:String, feeType:Int?): Int {
        MethodTrace.enter(78609)
        // A null feeType is replaced by -1 before the coupon manager sums discounts for this id
        // and device.
        val result = CouponManager.getInstance().sumDiscountAmount(id, deviceId, feeType ?: -1)
        MethodTrace.exit(78609)
        return result
    }

    override fun openCloudServiceDetailPage(activity: Activity, deviceID:String, channelId:Int, iccID: String) {
        MethodTrace.enter(78565)
        MealSelectActivity.startFlowCard(activity, deviceID, channelId, iccID)
        MethodTrace.exit(78565)
    }

    /**
     * 多传感器设备检查所有通道，否则只检查设备本身的通道
     */
    override fun isAiAnalysisSupported(cloudDeviceID: String): Boolean {
        MethodTrace.enter(78461)
        // The device is looked up with channel -1 and list type 0, which here stands for the
        // device as a whole rather than one channel.
        val deviceInfo = ServiceContext.devInfoService.getDevice(cloudDeviceID, -1, 0)
        // Channel IDs below zero are clamped to 0 in both branches, so a device reporting channel
        // -1 is checked as channel 0. A multi-sensor device with channels 1 and 2 yields [1, 2];
        // null channel entries are dropped, and a null channel list gives an empty list.
        val channelIdList:List<Int> = if (deviceInfo.isMultiSensorStrictIPC()){
            deviceInfo.getChannelList().orEmpty().filterNotNull().map { it.channelID.coerceAtLeast(0) }
        }else{
            listOf(deviceInfo.getChannelID().coerceAtLeast(0))
        }
        // With an empty channel list, isAiAnalysisChannelListSupported returns false without
        // reading any cache.
        val result = isAiAnalysisChannelListSupported(cloudDeviceID, channelIdList)
        MethodTrace.exit(78461)
        return result
    }

    override fun queryCloudAccountDimension(scope:CoroutineScope, callback:((errorCode:Int, arg:CloudAccountDimensionPushBean?)-> Unit)){
        MethodTrace.enter(78680)
        CloudAIServiceManagerImpl.fetchAccountDimensionPush(scope, callback)
        MethodTrace.exit(78680)
    }

    override fun openCloudDevicePage(activity: Activity, deviceID:String, channelId:Int) {
        MethodTrace.enter(78691)
        // Opens the pay entry screen with the fixed entry value 12 and the doorbell log banner's
        // value as the entry type.
        MealSelectActivity.startForPayEntry(activity, deviceID, channelId, 12, ServiceBanner.DOORBELL_LOG_BANNER.value())
        MethodTrace.exit(78691)
    }

    override fun openCloudPaymentPage(activity: Activity, deviceID: String, channelId: Int, cloudDeviceID: String, needLogin: Boolean) {
        MethodTrace.enter(78531)
        // Starts the flow card service screen without an ICCID; needLogin is passed on as given.
        FlowCardServiceActivity.startWithoutIccId(activity, deviceID, channelId, cloudDeviceID, needLogin)
        MethodTrace.exit(78531)
    }

    override fun requestAiAnalysisEventCount(scope: CoroutineScope, deviceId: String, channelId: Int, startTime: Long, endTime: Long, callback: ResponseCallback<Int>) {
        MethodTrace.enter(78755)
        // The time range is forwarded untouched; the callback receives the count the manager
        // reports.
        CloudStorageServiceManagerImpl.requestPetHighlightCount(scope, deviceId, channelId, startTime, endTime, callback)
        MethodTrace.exit(78755)
    }

    override fun openCloudServiceSettings(activity:Activity, deviceID:String, channelId: Int, entrance:Int, mix: Boolean){
        MethodTrace.enter(78683)
        // entrance and mix are forwarded unchanged so the screen can decide how it finishes.
        MealSelectActivity.startAutoFinish(activity, deviceID, channelId, entrance, mix)
        MethodTrace.exit(78683)
    }

    override fun requestCloudEventList(scope:CoroutineScope, cloudDeviceID:String, channelId:Int, feedbackType: String, msgID: String, period: Long,
                                            duration: Long, totalCount: Int, msgSubType: List<Int>, callback: ResponseCallback<String>) {
        MethodTrace.enter(78743)
        // All feedback fields, including the message subtypes list, are forwarded in order to the
        // manager.
        AiAnalysisServiceManagerImpl.cloudReqFeedbackMsgAIText(scope, cloudDeviceID, channelId, feedbackType, msgID, period, duration, totalCount, msgSubType, callback)
        MethodTrace.exit(78743)
    }

    override fun getAiAnalysisInfo(cloudDeviceID: String, channelId: Int): AiAnalysisServiceInfo?{
        MethodTrace.enter(78724)
        // Cache read only; returns null when the manager holds nothing for this device and
        // channel.
        val result = AiAnalysisServiceManagerImpl.getCachedServiceInfo(cloudDeviceID, channelId)
        MethodTrace.exit(78724)
        return result
    }

    override fun openAiAnalysisSettings(activity:Activity, deviceID: String, channelId: Int, entrance: Int, fromNotification:Boolean) {
        MethodTrace.enter(78398)
        ShareServiceActivity.launchForDevice(activity, deviceID, channelId, entrance, fromNotification)
        MethodTrace.exit(78398)
    }

    override fun requestFlowCardStatus(scope: CoroutineScope, type: Int, callback: ((errorCode: Int)-> Unit)){
        MethodTrace.enter(78599)
        // Requests coupons of the given type inside the caller's scope; the callback reports only
        // an error code.
        CouponManager.getInstance().requestCouponsByTypeInScope(scope, type, callback)
        MethodTrace.exit(78599)
    }

    override fun requestCloudPushTimes(scope: CoroutineScope, cloudDeviceID: String, channelId: Int, searchText: String, videoType: String, feedbackSrc:String, timestampList: MutableList<Long>, callback: ResponseCallback<String>) {
        MethodTrace.enter(78747)
        // Forwards the search text, video type, feedback source and timestamps unchanged; the
        // callback receives the manager's String answer.
        AiAnalysisServiceManagerImpl.cloudReqFeedbackVideoAIText(scope, cloudDeviceID, channelId, searchText, videoType, feedbackSrc, timestampList, callback)
        MethodTrace.exit(78747)
    }

    override fun openCloudTrialPage(activity:Activity, type:Int, deviceId:String, channelId:Int){
        MethodTrace.enter(78343)
        // Opens the coupon screen for this type, device and channel.
        CloudStorageCouponActivity.start(activity, type, deviceId, channelId)
        MethodTrace.exit(78343)
    }

    override fun requestCloudVideoQuota(deviceID: String, channelId: Int, serviceID: String, isShare: Boolean, callback: ResponseCallback<Int>, tag: String) {
        MethodTrace.enter(78520)
        // Forwards the device, channel, service ID, callback and tag to
        // requestServiceStatusChange; isShare is not among the forwarded values.
        CloudStorageServiceManagerImpl.requestServiceStatusChange(deviceID, channelId, serviceID, callback, tag)
        MethodTrace.exit(78520)
    }

    override fun isCloudStorageEnabled(cloudDeviceID: String, channelId: Int): Boolean {
        MethodTrace.enter(78749)
        // Returns CloudServiceHelper's support answer for this device and channel unchanged.
        val result = CloudServiceHelper.isServiceSupported(cloudDeviceID, channelId)
        MethodTrace.exit(78749)
        return result
    }

    /**
     * Public but not part of the interface; isUsingSharedCloudService answers through it.
     */
    fun isCloudPlanActive(deviceId: String, channelId: Int): Boolean {
        MethodTrace.enter(78431)
        // Asks CompanyShareServiceManager whether this device and channel is among its valid
        // devices.
        val isValid = CompanyShareServiceManager.isValidDevice(deviceId, channelId)
        MethodTrace.exit(78431)
        return isValid
    }

    override fun requestCloudEventCount(scope: CoroutineScope, deviceId: String, channelId: Int, startTime: Long, endTime: Long, callback: ResponseCallback<Int>) {
        MethodTrace.enter(78757)
        // Same shape as requestAiAnalysisEventCount but through requestTimeMiniatureCount.
        CloudStorageServiceManagerImpl.requestTimeMiniatureCount(scope, deviceId, channelId, startTime, endTime, callback)
        MethodTrace.exit(78757)
    }

    override fun openCloudStorageDetail(activity: Activity, deviceID: String, channelId: Int, serviceInfo: CloudStorageServiceInfo) {
        MethodTrace.enter(78349)
        // The caller's service info object is handed to the upload settings screen along with
        // device and channel.
        VideoUploadSettingActivity.launch(activity, deviceID, channelId, serviceInfo)
        MethodTrace.exit(78349)
    }

    override fun requestAiAnalysisCounts(scope: CoroutineScope, deviceList:MutableList<Pair<String, Int>>, usagePeriod:Boolean, callback: ((errorCode: Int, aiAnalysisInfoList: MutableMap<Pair<String, Int>, AiAnalysisServiceInfo?>) -> Unit)){
        MethodTrace.enter(78722)
        // The manager's map is copied into a new HashMap before the callback, so the caller
        // receives its own map and changes to it do not touch the manager's map.
        AiAnalysisServiceManagerImpl.cloudReqGetServiceInfoByDeviceList(scope, deviceList, usagePeriod) { code, infoMap -> callback(code, HashMap<Pair<String, Int>, AiAnalysisServiceInfo?>(infoMap)) }
        MethodTrace.exit(78722)
    }

    /**
     * 任一通道的云存储服务状态为1时返回true
     */
    override fun isAiAnalysisChannelListSupported(cloudDeviceID:String, channelIDList:List<Int>) : Boolean{
        MethodTrace.enter(78468)
        // The loop stops at the first channel whose cached CloudStorageServiceInfo has state 1.
        // For channels [0, 1, 2] where only channel 1 has state 1, channel 2 is never read; a
        // channel with no cached info counts as not matching.
        var result = false
        if (channelIDList.isNotEmpty()){
            for (channelId in channelIDList){
                val info = CloudStorageServiceManagerImpl.getCloudStorageServiceInfo(cloudDeviceID, channelId)
                if (info?.state == 1){
                    result = true
                    break
                }
            }
        }
        MethodTrace.exit(78468)
        return result
    }

    override fun formatStoragePrice(price:Double): String{
        MethodTrace.enter(78765)
        // Joins the prefix and suffix the flow card helpers derive from the same price value into
        // one display string.
        val result = getFlowSizePrefix(price) + getFlowSizeSuffix(price)
        MethodTrace.exit(78765)
        return result
    }

    override fun requestCloudDeviceStatus(
        cloudDeviceID: String,
        channelId: Int,
        pushMobile: String,
        enableId: Int,
        callback: ResponseCallback<String>,
        tag: String
    ) {
        MethodTrace.enter(78378)
        // All arguments, including enableId and tag, are forwarded in order to bindPushMobile.
        CloudAIServiceManagerImpl.bindPushMobile(cloudDeviceID, channelId, pushMobile, enableId, callback, tag)
        MethodTrace.exit(78378)
    }

    override fun setCloudShopPageConfig(cloudShopPageConfig:CloudShopPageConfig){
        MethodTrace.enter(78621)
        val instance = ServiceContext
        // Both flags are true only when the config value is exactly 1; any other value, 0
        // included, sets false.
        instance.isCloudEnabled = cloudShopPageConfig.supportAI == 1
        instance.isTrackingEnabled = cloudShopPageConfig.supportAnnualSubscription == 1
        // The set is cleared first, so a config with a null removeProductIds list leaves it empty
        // instead of keeping IDs from an earlier config.
        instance.sessionIds.clear()
        cloudShopPageConfig.removeProductIds?.let{
            for (productId in it) {
                // Only converted IDs greater than zero are kept; for entries "12", "0" and "7" the
                // set ends up holding 12 and 7.
                val id = productId.toIntSafe()
                if (id > 0) {
                    ServiceContext.sessionIds.add(id)
                }
            }
        }
        MethodTrace.exit(78621)
    }

    override fun getCloudStorageOrder(): CloudStorageOrderBean? {
        MethodTrace.enter(78594)
        // Returns the order CloudStorageOrderManager currently holds, which may be null.
        val result = CloudStorageOrderManager.getCurrentOrder()
        MethodTrace.exit(78594)
        return result
    }

    override fun clearCloudCache(cloudDeviceID: String, channelNo: Int, quota: Int) {
        MethodTrace.enter(78785)
        // The quota argument is passed as the third value of updateLatestPlayTime for this device
        // and channel.
        CloudStorageServiceManagerImpl.updateLatestPlayTime(cloudDeviceID, channelNo, quota)
        MethodTrace.exit(78785)
    }

    override fun requestCloudDetailInfo(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        callback: ResponseCallback<CloudDetInfoBean>
    ) {
        MethodTrace.enter(78751)
        // Forwards to fetchPetDetectInfo; the callback receives CloudDetInfoBean data without
        // acceptingNull adaptation.
        CloudStorageServiceManagerImpl.fetchPetDetectInfo(scope, deviceId, channelId, callback)
        MethodTrace.exit(78751)
    }

    override fun isCloudServiceReady(): Boolean {
        MethodTrace.enter(78625)
        val instance = ServiceContext
        // Reads the flag that aiAnalysisGrayBoxConfig stored for the current account; an account
        // with no stored entry yields false.
        val result = instance.onlineStatusMap.getOrDefault(instance.accountService.getCurrentAccount(), false)
        MethodTrace.exit(78625)
        return result
    }

    override fun getCloudStorageTimestamp(channelId:Int, deviceId: String, expireType:Int?): Long {
        MethodTrace.enter(78613)
        // A null expireType becomes -1 before the coupon manager computes the time to the earliest
        // expiry.
        val result = CouponManager.getInstance().getMillisUntilEarliestExpire(channelId, deviceId, expireType ?: -1)
        MethodTrace.exit(78613)
        return result
    }

    override fun setCloudServiceEnabled(status: Boolean) {
        MethodTrace.enter(78627)
        // Stores the value in ServiceContext.isLocked for other code to read.
        ServiceContext.isLocked = status
        MethodTrace.exit(78627)
    }

    override fun requestCloudStorageStatus(coroutineScope:CoroutineScope, deviceID:String, channelId:Int, callback: ResponseCallback<CloudStorageServiceInfo>) {
        MethodTrace.enter(78414)
        // Same adaptation as requestCloudStorageInfo but through CloudAIServiceManagerImpl;
        // queryCloudServiceState builds on this method.
        CloudAIServiceManagerImpl.createCloudRequest(coroutineScope, deviceID, channelId, callback.acceptingNull { CloudStorageServiceInfo() })
        MethodTrace.exit(78414)
    }

    override fun getCloudServiceName(deviceId: String, channelId:Int, listType: Int): String {
        MethodTrace.enter(78648)
        // Unlike the channel checks, this looks the device up with the caller's channel and list
        // type before asking for the channel's display name.
        val deviceInfo = ServiceContext.devInfoService.getDevice(deviceId, channelId, listType)
        val result = CloudServiceHelper.getChannelDisplayName(deviceInfo, channelId)
        MethodTrace.exit(78648)
        return result
    }

    override fun requestCloudPushPairs(scope: CoroutineScope, deviceInfoList: ArrayList<Pair<String, Int>>, pushMobile: String, verificationCode: String, callback: ResponseCallback<String>) {
        MethodTrace.enter(78373)
        // Sends the device pairs, phone number and verification code together as one batch
        // request.
        CloudAIServiceManagerImpl.submitBatchVerification(scope, deviceInfoList, pushMobile, verificationCode, callback)
        MethodTrace.exit(78373)
    }

    /**
     * 地址为空时使用默认地址
     * @param url 配置的地址
     * @param defaultUrlCreator 默认地址的生成函数
     */
    fun resolveUrl(url:String?, defaultUrlCreator:() -> String): String {
        MethodTrace.enter(78797)
        // defaultUrlCreator runs only when url is null or empty, so anything it reads, such as
        // selectedIndex in setFlowCardShopConfig, is read at that moment and not earlier.
        val result = if (url.isNullOrEmpty()) defaultUrlCreator() else url
        MethodTrace.exit(78797)
        return result
    }

    override fun requestCloudEventTotal(
        deviceID: String,
        channelId: Int,
        storageQuota: Int,
        callback: ResponseCallback<Int>,
        tag: String
    ) {
        MethodTrace.enter(78527)
        // storageQuota is forwarded as the third value of cloudReqOpenProbationService along with
        // callback and tag.
        CloudStorageServiceManagerImpl.cloudReqOpenProbationService(deviceID, channelId, storageQuota, callback, tag)
        MethodTrace.exit(78527)
    }

    override fun getCloudNotificationInfo(): CloudNotificationServiceInfo? {
        MethodTrace.enter(78682)
        // Cache read only; no request is made here, and the result may be null.
        val result = CloudNotificationManager.getCachedServiceInfo()
        MethodTrace.exit(78682)
        return result
    }

    fun launchCloudStorageRequest(coroutineScope: CoroutineScope, deviceID: String, channelId: Int, callback: ResponseCallback<CloudStorageServiceInfo>?): Job {
        MethodTrace.enter(78441)
        // With a null callback, the safe call passes null to the manager so no result is
        // delivered; otherwise null data is replaced by an empty CloudStorageServiceInfo. The
        // returned Job lets the caller cancel the request.
        val result = PaidShareServiceManagerImpl.createCloudRequest(coroutineScope, deviceID, channelId, callback?.acceptingNull { CloudStorageServiceInfo() })
        MethodTrace.exit(78441)
        return result
    }

    override fun openCloudNotificationPage(activity: Activity, deviceID: String, channelId: Int, entrance: Int, quota: Boolean) {
        MethodTrace.enter(78404)
        // Launches the share service screen for a result; quota is passed as the last flag.
        ShareServiceActivity.launchForDeviceResult(activity, deviceID, channelId, entrance, quota)
        MethodTrace.exit(78404)
    }

    override fun requestCloudServiceName(
        scope: CoroutineScope,
        pushMobile: String,
        verificationCode: String,
        type: Int,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(78369)
        // Forwards the phone number, verification code and type to linkService in the caller's
        // scope.
        CloudAIServiceManagerImpl.linkService(scope, pushMobile, verificationCode, type, callback)
        MethodTrace.exit(78369)
    }

    /**
     * 多传感器设备检查所有通道，否则只检查设备本身的通道
     */
    override fun isCloudPushEnabled(cloudDeviceID:String) : Boolean{
        MethodTrace.enter(78486)
        // Uses the same channel list building as isAiAnalysisSupported, with channels below zero
        // clamped to 0 and null entries dropped.
        val deviceInfo = ServiceContext.devInfoService.getDevice(cloudDeviceID, -1, 0)
        val channelIdList:List<Int> = if (deviceInfo.isMultiSensorStrictIPC()){
            deviceInfo.getChannelList().orEmpty().filterNotNull().map { it.channelID.coerceAtLeast(0) }
        }else{
            listOf(deviceInfo.getChannelID().coerceAtLeast(0))
        }
        // The list is converted with toMutableList because isChannelListSupported takes a
        // MutableList; unlike isAiAnalysisSupported, the check here reads AI analysis usage state
        // rather than cloud storage state.
        val tf = isChannelListSupported(cloudDeviceID, channelIdList.toMutableList())
        MethodTrace.exit(78486)
        return tf
    }

    override fun getCachedCloudStorageInfo(deviceID: String, channelId: Int): CloudStorageServiceInfo? {
        MethodTrace.enter(78451)
        // Cache read from CloudStorageServiceManagerImpl; getCloudStorageInfo and the channel
        // checks rely on this same cache.
        val result = CloudStorageServiceManagerImpl.getCloudStorageServiceInfo(deviceID, channelId)
        MethodTrace.exit(78451)
        return result
    }

    override fun requestAiAnalysisInfo(scope: CoroutineScope, cloudDeviceID:String, channelId:Int, flag:Boolean, isUpgrade:Boolean, callback:ResponseCallback<AiAnalysisServiceInfo>){
        MethodTrace.enter(78710)
        // flag and isUpgrade are forwarded unchanged; requestAiAnalysisInfoList calls the same
        // manager method once per channel.
        AiAnalysisServiceManagerImpl.cloudReqGetServiceInfo(scope, cloudDeviceID, channelId, flag, isUpgrade, callback)
        MethodTrace.exit(78710)
    }

    override fun setSupportDiscountConfig(config: SupportDiscountConfig) {
        MethodTrace.enter(78640)
        val instance = ServiceContext
        // As with the other setters, only a value of exactly 1 turns either flag on.
        instance.isPendingRefresh = config.holidayEnable == 1
        instance.isCrashReportEnabled = config.purchaseEnable == 1
        MethodTrace.exit(78640)
    }

    override fun openCloudAccountPage(activity: Activity, deviceID: String, channelId:Int){
        MethodTrace.enter(78314)
        CloudServiceActivity.openAccount(activity, deviceID, channelId)
        MethodTrace.exit(78314)
    }

    override fun openFlowCardListPage(activity: Activity) {
        MethodTrace.enter(78652)
        // Starts the screen with its default arguments, while openCloudHelpPage starts the same
        // activity with true.
        DalraNiaServiceActivity.start(activity)
        MethodTrace.exit(78652)
    }

    override fun refreshFlowCardStatus() {
        MethodTrace.enter(78438)
        // 请求一次有效设备列表
        CompanyShareServiceManager.reqGetValidDevices(object : ResponseCallback<Int> {
            override fun callback(errorCode: Int, res: Int, error: String) {
                MethodTrace.enter(78161)
                // An errorCode of 0 counts as success; any other code is turned into readable text
                // by TPNetworkContext for the log.
                if (errorCode == 0) {
                    TPLog.d(ServiceService.TAG, "Company share request valid devices successfully")
                } else {
                    TPLog.d(ServiceService.TAG, "Company share request valid devices fail: " + TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(78161)
            }
        })
        MethodTrace.exit(78438)
    }

    override fun getFlowCardRemainStatus(infoBean: FlowCardInfoBean): FlowCardRemainStatusBean {
        MethodTrace.enter(78590)
        // Derives the remaining status from the given bean alone, with no request.
        val result = FlowCardInfoViewModel.getRemainStatus(infoBean)
        MethodTrace.exit(78590)
        return result
    }

    override fun requestFlowCardInfoList(scope: CoroutineScope, cloudDeviceIDList: ArrayList<String>, callback: ((errorCode: Int, infoList: ArrayList<FlowCardInfoBeanWithDevID>?)-> Unit)) {
        MethodTrace.enter(78409)
        // Sends all device IDs in one batch request; the callback's list may be null.
        cloudBatchReqGetFlowCardInfos(scope, cloudDeviceIDList, callback)
        MethodTrace.exit(78409)
    }

    override fun startCloudStorageFragment(fragment:Fragment, activity:Activity, deviceID: String, channelId:Int, iccID: String, supportFlow:Boolean, supplierType:String) {
        MethodTrace.enter(78550)
        // Forwards the ICCID, flow support flag and supplier type to the fragment-started meal
        // selection screen.
        MealSelectActivity.startFlowCardShowIgnoreFromFragment(fragment, activity, deviceID, channelId, iccID, supportFlow, supplierType)
        MethodTrace.exit(78550)
    }

    override fun requestCloudAccountList(scope: CoroutineScope, cloudDeviceIDList: List<String>) {
        MethodTrace.enter(78736)
        // Takes no callback, so the caller sees results only through later reads of the AI
        // analysis manager's data.
        AiAnalysisServiceManagerImpl.cloudReqGetIsSupportAIAnalysis(scope, cloudDeviceIDList)
        MethodTrace.exit(78736)
    }

    override fun init(context: Context) {

    }

    override fun openCloudDeviceSettings(activity: Activity, deviceID: String, channelId: Int, iccID: String, supplierType:String) {
        MethodTrace.enter(78554)
        MealSelectActivity.startFlowCardWithSupplier(activity, deviceID, channelId, iccID, supplierType)
        MethodTrace.exit(78554)
    }

    override fun requestCloudDeviceStatusBySpec(deviceID: String, channelId: Int, mixType: Int, callback: ResponseCallback<CloudStorageServiceInfo>, tag: String) {
        MethodTrace.enter(78525)
        // Null probation info from the manager becomes an empty CloudStorageServiceInfo before it
        // reaches the caller.
        CloudStorageServiceManagerImpl.fetchProbationServiceInfo(deviceID, channelId, mixType, callback.acceptingNull { CloudStorageServiceInfo() }, tag)
        MethodTrace.exit(78525)
    }

    override fun requestCloudChannelCounts(scope: CoroutineScope, deviceInfoList: List<Pair<String, Int>>, callback: ResponseCallback<Int>) {
        MethodTrace.enter(78514)
        // 拆分为设备ID列表和通道数组后批量请求
        deviceInfoList.let { deviceList ->
            val idList = ArrayList<String>(deviceList.size)
            val typeList = IntArray(deviceList.size)
            deviceList.forEachIndexed { index, pair ->
                idList.add(pair.first)
                typeList[index] = pair.second
            }
            CloudStorageServiceManagerImpl.startDeviceSupportQuery(scope, idList, typeList, callback)
        }
        MethodTrace.exit(78514)
    }

    override fun openCloudFragment(activity:Activity, fragment: Fragment){
        MethodTrace.enter(78672)
        // Opens the reminder service screen started from the fragment so that it is tied to that
        // fragment.
        CloudReminderServiceActivity.startFromFragment(activity, fragment)
        MethodTrace.exit(78672)
    }

    override fun setCloudAutoRenew(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelId: Int,
        flag: Boolean,
        isAutoRenew: Boolean
    ) {
        MethodTrace.enter(78706)
        // Issues the same service-info request as requestAiAnalysisInfo, with isAutoRenew in the
        // position of the upgrade flag; its callback only records trace entries.
        AiAnalysisServiceManagerImpl.cloudReqGetServiceInfo(scope, cloudDeviceID, channelId, flag, isAutoRenew, object : ResponseCallback<AiAnalysisServiceInfo> {
            override fun callback(errorCode: Int, res: AiAnalysisServiceInfo, error: String) {
                MethodTrace.enter(77974)
                MethodTrace.exit(77974)
            }
        })
        MethodTrace.exit(78706)
    }

    override fun openCloudPlanFragment(activity: Activity, fragment: Fragment, deviceID:String, channelId:Int, entrance:Int, quota:Boolean) {
        MethodTrace.enter(78695)
        // Fragment-started counterpart of openCloudServiceSettings; entrance and quota are passed
        // on unchanged.
        MealSelectActivity.startAutoFinishFromFragment(activity, fragment, deviceID, channelId, entrance, quota)
        MethodTrace.exit(78695)
    }

    override fun openCloudHelpPage(activity: Activity) {
        MethodTrace.enter(78655)
        // The true argument selects a different start of the same activity than
        // openFlowCardListPage uses.
        DalraNiaServiceActivity.start(activity, true)
        MethodTrace.exit(78655)
    }

    override fun queryCloudPlanStatus(scope: CoroutineScope, callback:(Int, String, Boolean) -> Unit){
        MethodTrace.enter(78696)
        // The callback receives an Int, a String and a Boolean exactly as fetchSupportStatus
        // supplies them.
        CloudStorageServiceManagerImpl.fetchSupportStatus(scope, callback)
        MethodTrace.exit(78696)
    }

    override fun openCalreRioPage(activity: Activity, channelId: Int){
        MethodTrace.enter(78388)
        ShareServiceActivity.launchWithServiceType(activity, channelId)
        MethodTrace.exit(78388)
    }

    override fun openCloudMessagePage(activity: Activity, channelId:Int){
        MethodTrace.enter(78402)
        ShareServiceActivity.launchForResult(activity, channelId)
        MethodTrace.exit(78402)
    }

    override fun requestCloudPushPermission(deviceID: String, channelId: Int, isDisableExisting: Boolean, enableAll: Boolean, callback: ResponseCallback<Pair<Boolean, Boolean>>, tag: String) {
        MethodTrace.enter(78429)
        // A null answer becomes Pair(false, false), so a failed request reads as both switches off
        // unless the caller checks errorCode.
        CloudAIServiceManagerImpl.updatePushSwitches(deviceID, channelId, isDisableExisting, enableAll, callback.acceptingNull { Pair(false, false) }, tag)
        MethodTrace.exit(78429)
    }

    override fun requestCloudChannelState(scope: CoroutineScope, cloudDeviceID: String, channelId:Int, recordType: Int, callback: ((stopped: Boolean, timestamp: Int)-> Unit)) {
        MethodTrace.enter(78781)
        // The callback's stopped flag and timestamp come straight from fetchCollectionCount.
        CloudStorageServiceManagerImpl.fetchCollectionCount(scope, cloudDeviceID, channelId, recordType, callback)
        MethodTrace.exit(78781)
    }

    override fun openCloudSharePage(activity:Activity, deviceID: String, channelId:Int, cloudDeviceID: String, iccID:String, supportFlow:Boolean) {
        MethodTrace.enter(78534)
        FlowCardServiceActivity.start(activity, deviceID, channelId, cloudDeviceID, iccID, supportFlow)
        MethodTrace.exit(78534)
    }

    override fun getFlowCardInfo(cloudDeviceID: String): FlowCardInfoBean? {
        MethodTrace.enter(78583)
        // Returns the card the flow card manager reports as in use for this device, or null.
        val result = FlowCardManager.getInstance().getInUseCard(cloudDeviceID)
        MethodTrace.exit(78583)
        return result
    }

    override fun cloudAIReqGetPushEnableStatus(deviceID: String, channelId: Int, callback: ResponseCallback<Pair<Boolean, Boolean>>, tag: String) {
        MethodTrace.enter(78425)
        // Same Pair(false, false) default as requestCloudPushPermission, applied to the read of
        // the push switches.
        CloudAIServiceManagerImpl.fetchPushSwitches(deviceID, channelId, callback.acceptingNull { Pair(false, false) }, tag)
        MethodTrace.exit(78425)
    }

    override fun openCloudSupportPage(activity: Activity){
        MethodTrace.enter(78677)
        // Like openCloudServiceListPage, this opens with no device and channel -1, with a
        // different entry mode value.
        MealSelectActivity.startWithDevice(activity, "", -1, 16)
        MethodTrace.exit(78677)
    }

    /**
     * Thin alias of isCloudPlanActive, without its own trace entry.
     */
    override fun isUsingSharedCloudService(deviceID: String, channelID: Int): Boolean = isCloudPlanActive(deviceID, channelID)

    override fun getCloudStorageInfoByDevice(deviceID: String, channelId: Int): CloudStorageServiceInfo? {
        MethodTrace.enter(78447)
        // Reads the PaidShareServiceManagerImpl cache, which is separate from the
        // CloudStorageServiceManagerImpl cache read by getCachedCloudStorageInfo.
        val result = PaidShareServiceManagerImpl.getCloudStorageServiceInfo(deviceID, channelId)
        MethodTrace.exit(78447)
        return result
    }

    override fun requestCloudVideoPlayback(cloudDeviceID: String, channelId: Int, pushMobile: String, verificationCode: String, isShare: Int, callback: ResponseCallback<String>, tag: String) {
        MethodTrace.enter(78365)
        // Forwards isShare as an Int together with the phone number and verification code.
        CloudAIServiceManagerImpl.verifyPushMobile(cloudDeviceID, channelId, pushMobile, verificationCode, isShare, callback, tag)
        MethodTrace.exit(78365)
    }

    override fun startFlowCardServiceActivity(fragment:Fragment, deviceID: String, channelId:Int, cloudDeviceID: String, supportFlow:Boolean, needLogin:Boolean) {
        MethodTrace.enter(78537)
        FlowCardServiceActivity.startFromFragment(fragment, deviceID, channelId, cloudDeviceID, supportFlow, needLogin)
        MethodTrace.exit(78537)
    }

    override fun requestCloudStorageSwitch(scope: CoroutineScope, cloudDeviceID: String, channelId: Int, supportFlow:Boolean, needLogin: Boolean, callback: ResponseCallback<Boolean>) {
        MethodTrace.enter(78732)
        // supportFlow and needLogin are forwarded to the event-exists request unchanged.
        AiAnalysisServiceManagerImpl.cloudReqGetIsAIEventExist(scope, cloudDeviceID, channelId, supportFlow, needLogin, callback)
        MethodTrace.exit(78732)
    }

    override fun queryCloudServiceList(scope: CoroutineScope, callback: ((errorCode: Int)-> Unit)){
        MethodTrace.enter(78678)
        // The callback reports only an error code; the fetched info is later read through
        // getCloudNotificationInfo.
        CloudNotificationManager.requestServiceInfo(scope, callback)
        MethodTrace.exit(78678)
    }

    override fun getFlowCardTimestamp(id:Int, deviceId:String, mixType: Int?): Long {
        MethodTrace.enter(78611)
        // A null mixType is replaced by -1 before the day count to the earliest expiry is
        // computed.
        val result = CouponManager.getInstance().getDaysUntilEarliestExpire(id, deviceId, mixType ?: -1)
        MethodTrace.exit(78611)
        return result
    }

    override fun openFlowCardDetail(activity: Activity, deviceID: String, channelId: Int){
        MethodTrace.enter(78332)
        CloudServiceActivity.openDetail(activity, deviceID, channelId)
        MethodTrace.exit(78332)
    }

    override fun openCloudServiceDetail(activity:Activity, deviceId: String, channelId: Int, supportFlow: Boolean) {
        MethodTrace.enter(78791)
        // The meal selection screen is opened by the storage manager rather than by an Activity
        // launcher.
        CloudStorageServiceManagerImpl.openMealSelect(activity, deviceId, channelId, supportFlow)
        MethodTrace.exit(78791)
    }

    override fun openCloudTrialSettings(activity:Activity, deviceID: String, channelId:Int, enableShare: Boolean){
        MethodTrace.enter(78352)
        CloudAIServiceActivity.launchForResult(activity, deviceID, channelId, enableShare)
        MethodTrace.exit(78352)
    }

    /**
     * 任一通道的视觉分析服务处于使用中时返回true
     */
    override fun isChannelListSupported(cloudDeviceID:String, channelIDList:MutableList<Int>) : Boolean{
        MethodTrace.enter(78491)
        var result = false
        if (channelIDList.isNotEmpty()){
            for (channelId in channelIDList){
                // The loop ends at the first channel whose cached AI analysis info is in the USING
                // state; a channel with no cached info counts as not using, and an empty list
                // returns false.
                val info = AiAnalysisServiceManagerImpl.getCachedServiceInfo(cloudDeviceID, channelId)
                if (info?.state == UsageState.USING.value){
                    result = true
                    break
                }
            }
        }
        MethodTrace.exit(78491)
        return result
    }

    override fun isCloudPermissionGranted(context: Context, cloudDeviceID: String, fragmentManager: FragmentManager): Boolean {
        MethodTrace.enter(78642)
        // Returns whatever showFlowCardTipsIfNeeded reports for this device; context and
        // fragmentManager are handed over for that helper to use.
        val result = showFlowCardTipsIfNeeded(context, cloudDeviceID, fragmentManager)
        MethodTrace.exit(78642)
        return result
    }

    override fun startCloudServiceActivity(activity: Activity, fragment: Fragment, deviceID: String, channelId: Int, enableShare: Boolean, isStorage: Boolean) {
        MethodTrace.enter(78319)
        // Starts the cloud service screen for a result from the fragment with the share and
        // storage flags as given.
        CloudServiceActivity.startForResult(activity, fragment, deviceID, channelId, enableShare, isStorage)
        MethodTrace.exit(78319)
    }

    override fun queryCloudStorageList(scope: CoroutineScope, callback: ((errorCode: Int, info: CloudStorageServiceInfo?) -> Unit)) {
        MethodTrace.enter(78664)
        // The callback receives nullable info, so no acceptingNull adaptation is applied here.
        CloudServiceRepository.requestServiceInfo(scope, callback)
        MethodTrace.exit(78664)
    }

    override fun requestCloudStorageByName(scope: CoroutineScope, callback: ResponseCallback<CloudStorageServiceInfo>, tag: String) {
        MethodTrace.enter(78435)
        // A null current service becomes an empty CloudStorageServiceInfo before it reaches the
        // caller.
        CompanyShareServiceManager.reqGetCurService(scope, callback.acceptingNull { CloudStorageServiceInfo() }, tag)
        MethodTrace.exit(78435)
    }

    override fun openCloudSettingsFragment(activity: Activity, fragment: Fragment, deviceID: String, channelId: Int) {
        MethodTrace.enter(78336)
        CloudServiceActivity.openFromFragment(activity, fragment, deviceID, channelId)
        MethodTrace.exit(78336)
    }

    /**
     * 支持云存储的多传感器设备逐个通道请求云存储服务信息
     */
    override fun requestCloudStorageDetail(coroutineScope: CoroutineScope, deviceID: String, listType: Int, callback: ResponseCallback<CloudStorageServiceInfo>) {
        MethodTrace.enter(78517)
        // The device is looked up with channel -1 and the caller's list type.
        val deviceInfo = ServiceContext.devInfoService.getDevice(deviceID, -1, listType)
        // Only devices that support both cloud storage and multiple sensors are queried; for any
        // other device no request is made and the callback is never called.
        if (deviceInfo.isSupportCloudStorage() && deviceInfo.isSupportMultiSensor()) {
            // One request is made per non-null channel, so the callback may fire once per channel,
            // using the device's cloud device ID rather than the deviceID argument.
            for (channel in deviceInfo.getChannelList().orEmpty().filterNotNull()) {
                requestCloudStorageServiceInfo(coroutineScope, deviceInfo.getCloudDeviceID().orEmpty(), channel.channelID, callback)
            }
        }
        MethodTrace.exit(78517)
    }

    override fun openCloudEventPage(activity: Activity, deviceID: String, channelId: Int, enableShare: Boolean) {
        MethodTrace.enter(78311)
        // Opens the cloud service screen with enableShare as a Boolean, unlike the upgrade and AI
        // analysis pages that take 1 or 0.
        CloudServiceActivity.open(activity, deviceID, channelId, enableShare)
        MethodTrace.exit(78311)
    }

    override fun requestCloudEventTotalByTime(scope: CoroutineScope, deviceId: String, channelId: Int, startTime: Long, endTime: Long, callback: ResponseCallback<Int>) {
        MethodTrace.enter(78761)
        // Same shape as the other count requests, through requestHumanHighlightCount.
        CloudStorageServiceManagerImpl.requestHumanHighlightCount(scope, deviceId, channelId, startTime, endTime, callback)
        MethodTrace.exit(78761)
    }

    override fun clearCloudSession() {
        MethodTrace.enter(78596)
        // Drops the flow card manager's shared instance, so a later getInstance call in this class
        // works on a fresh one.
        FlowCardManager.clearInstance()
        MethodTrace.exit(78596)
    }

    override fun isFlowCardEnabled(cloudDeviceID: String, flag: Boolean): Boolean {
        MethodTrace.enter(78593)
        // Returns the manager's usable-flow answer for this device and flag.
        val result = FlowCardManager.getInstance().hasUsableFlow(cloudDeviceID, flag)
        MethodTrace.exit(78593)
        return result
    }

    override fun requestCloudPushMobile(cloudDeviceID: String, channelId: Int, callback: ResponseCallback<CloudPushMobileBean>, tag: String) {
        MethodTrace.enter(78360)
        // A null phone number answer becomes an empty CloudPushMobileBean.
        CloudAIServiceManagerImpl.fetchPushMobile(cloudDeviceID, channelId, callback.acceptingNull { CloudPushMobileBean() }, tag)
        MethodTrace.exit(78360)
    }

    override fun openCloudChannelPage(activity: Activity, type: Int, entrance: Int) {
        MethodTrace.enter(78340)
        // Opens the order screen with the type and entrance values as given.
        OrderActivity.startOrder(activity, type, entrance)
        MethodTrace.exit(78340)
    }

    override fun setSmartCloudStorageConfig(config: SmartCloudStorageConfig) {
        MethodTrace.enter(78629)
        val instance = ServiceContext
        // A pickIndex of 1 selects SMART; any other value, including 0, selects COMMON.
        instance.sourceType = if (config.pickIndex == 1) CloudShopPickMode.SMART else CloudShopPickMode.COMMON
        MethodTrace.exit(78629)
    }

    /**
     * 并发请求各通道的视觉分析服务信息，全部成功时回调0，否则回调最后一个错误码
     */
    override fun requestAiAnalysisInfoList(
        scope: CoroutineScope,
        cloudDeviceID: String,
        cloudChannelIDs: List<Int>,
        flag: Boolean,
        isUpgrade: Boolean,
        callback: ((errorCode: Int, infoList: List<AiAnalysisServiceInfo>) -> Unit)
    ) {
        MethodTrace.enter(78718)
        // The work runs on the IO dispatcher inside the caller's scope, so cancelling that scope
        // also drops the final callback.
        scope.launch(Dispatchers.IO) {
            val infoList = ArrayList<AiAnalysisServiceInfo>()
            // Stays -1 unless a failing callback overwrites it; with several failures the last one
            // to arrive wins.
            var resultCode = -1
            // supervisorScope returns only after every child coroutine started in it has finished,
            // so requests the manager launches into this scope complete before the result is
            // built, and one failing child does not cancel the others.
            supervisorScope {
                for (channelId in cloudChannelIDs) {
                    AiAnalysisServiceManagerImpl.cloudReqGetServiceInfo(this, cloudDeviceID, channelId, flag, isUpgrade, object : ResponseCallback<AiAnalysisServiceInfo> {
                        override fun callback(errorCode: Int, res: AiAnalysisServiceInfo, error: String) {
                            MethodTrace.enter(77993)
                            // Successes are collected in arrival order, which need not match the
                            // order of cloudChannelIDs.
                            if (errorCode == 0) {
                                infoList.add(res)
                            } else {
                                resultCode = errorCode
                            }
                            MethodTrace.exit(77993)
                        }
                    })
                }
            }
            withContext(Dispatchers.Main) {
                // Switches to the main thread for the callback. With three channels where two
                // succeed and one fails with -5, the size is 2 not 3, so the callback gets -5 and
                // two infos; if a channel never answers, the code stays -1. An empty channel list
                // gives 0 and an empty list.
                callback(if (infoList.size == cloudChannelIDs.size) 0 else resultCode, infoList)
            }
        }
        MethodTrace.exit(78718)
    }

    override fun getFlowCardPriceInfo(infoBean: FlowCardInfoBean): Pair<Int, String> {
        MethodTrace.enter(78587)
        // Computes the remain status and then turns it into a code and text pair using the
        // application context.
        val result = FlowCardInfoViewModel.getRemainStatusText(BaseApplication.getApplication(), FlowCardInfoViewModel.getRemainStatus(infoBean))
        MethodTrace.exit(78587)
        return result
    }

    override fun openCloudOrderPage(activity: Activity, deviceID: String, channelId: Int, fromNotification: Boolean) {
        MethodTrace.enter(78393)
        // Launches the share service screen for a device without a service type argument.
        ShareServiceActivity.launchForDeviceNoType(activity, deviceID, channelId, fromNotification)
        MethodTrace.exit(78393)
    }

    override fun openCloudStorageInfo(activity: Activity, info: CloudStorageServiceInfo) {
        MethodTrace.enter(78660)
        // The given service info is passed straight to the meal selection screen.
        MealSelectActivity.startWithServiceInfo(activity, info)
        MethodTrace.exit(78660)
    }

    override fun requestCloudStorageDeviceName(scope:CoroutineScope, iccId: String, deviceId: String, deviceName: String, callback: ((errorCode: Int) -> Unit)){
        MethodTrace.enter(78581)
        // Forwards the ICCID, device ID and new name; the callback reports only an error code.
        CloudStorageOrderManager.requestCloudStorageDeviceName(scope, iccId, deviceId, deviceName, callback)
        MethodTrace.exit(78581)
    }

    override fun requestCloudServiceSession(scope: CoroutineScope) {
        MethodTrace.enter(78436)
        // Fire and forget like refreshFlowCardStatus: the result data is not passed on, only the
        // outcome is logged.
        CompanyShareServiceManager.reqGetCurService(scope, object : ResponseCallback<CloudStorageServiceInfo?> {
            override fun callback(errorCode: Int, res: CloudStorageServiceInfo?, error: String) {
                MethodTrace.enter(78140)
                // Error code 0 logs success; any other code is logged with the message
                // TPNetworkContext derives from it.
                if (errorCode == 0) {
                    TPLog.d(ServiceService.TAG, "Company share request current service info successfully")
                } else {
                    TPLog.d(ServiceService.TAG, "Company share request current service info fail: " + TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(78140)
            }
        })
        MethodTrace.exit(78436)
    }

    override fun queryCloudServiceState(coroutineScope: CoroutineScope, cloudDeviceID: String, channelID: Int, callback: (errorCode: Int) -> Unit) {
        // Narrows the storage-status answer to its error code; since requestCloudStorageStatus
        // applies acceptingNull, the data here is never null.
        requestCloudStorageStatus(coroutineScope, cloudDeviceID, channelID, object : ResponseCallback<CloudStorageServiceInfo> {
            override fun callback(errorCode: Int, data: CloudStorageServiceInfo, error: String) = callback.invoke(errorCode)
        })
    }

    /**
     * Never returns null: a cache miss yields a new empty CloudStorageServiceInfo, so callers
     * cannot tell a miss from a real entry by nullness alone.
     */
    override fun getCloudStorageInfo(deviceID: String, channelID: Int): CloudStorageServiceInfo =
        getCachedCloudStorageInfo(deviceID, channelID) ?: CloudStorageServiceInfo()

    /**
     * A null flowCardId is replaced through orEmpty before the scope-based request is made.
     */
    override fun cloudReqGetFlowCardInfo(context: CoroutineScope, flowCardId: String?, callback: ((serviceSize: Int, flowCardInfoList: ArrayList<FlowCardInfoBean>?) -> Unit)?) =
        context.cloudReqGetFlowCardInfo(flowCardId.orEmpty(), callback)

    /**
     * Single-channel form of isChannelListSupported: true only when cached info exists and its
     * state equals USING.
     */
    override fun isAiAnalysisEnabled(deviceID: String, channelID: Int): Boolean =
        AiAnalysisServiceManagerImpl.getCachedServiceInfo(deviceID, channelID)?.state == UsageState.USING.value

    /**
     * Alias of isCloudPushEnabled.
     */
    override fun isCloudPush(deviceID: String): Boolean = isCloudPushEnabled(deviceID)

    /**
     * Scans the card list the flow card manager holds for any card whose cloudDeviceId equals
     * deviceID; an empty list gives false.
     */
    override fun isFlowCardDevice(deviceID: String): Boolean =
        FlowCardManager.getInstance().getCardInfoList().any { it.cloudDeviceId == deviceID }
}

/** Hands a manager's answer, null on failure, to a callback whose data is not null: null becomes [empty]'s value. */
private fun <T : Any> ResponseCallback<T>.acceptingNull(empty: () -> T): ResponseCallback<T?> = object : ResponseCallback<T?> {
    // Forwarding onRequest keeps the caller's pre-request hook firing even though the manager only
    // sees the wrapper.
    override fun onRequest() = this@acceptingNull.onRequest()

    // empty() runs only when data is null, so each failure gets a fresh default object; errorCode
    // and error pass through unchanged for the caller to check.
    override fun callback(errorCode: Int, data: T?, error: String) = this@acceptingNull.callback(errorCode, data ?: empty(), error)
}
