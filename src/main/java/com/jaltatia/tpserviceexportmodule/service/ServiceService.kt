/*
 * Defines the ARouter provider contract that other modules use to reach cloud storage, AI
 * analysis, cloud push and flow card features without depending on the implementation. The members
 * fall into four groups: synchronous getters and checks that answer at once; asynchronous requests
 * that answer through a ResponseCallback or a Kotlin lambda; page openers that need an Activity or
 * Fragment; and setters that take configuration beans. The only member with a body,
 * getChannelDeviceName, fetches the DeviceInfoServiceForCloudStorage provider from ARouter and
 * reads the channel name from it. That provider must therefore be registered before the call is
 * made. No state is declared here.
 */
package com.jaltatia.tpserviceexportmodule.service

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tplibcomm.bean.AIAnalysisGrayBoxConfig
import com.jaltatia.tplibcomm.bean.CloudDetInfoBean
import com.jaltatia.tplibcomm.bean.CloudShopPageConfig
import com.jaltatia.tplibcomm.bean.FlowCardShopConfig
import com.jaltatia.tplibcomm.bean.SmartCloudStorageConfig
import com.jaltatia.tplibcomm.bean.SupportDiscountConfig
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.CloudAccountDimensionPushBean
import com.jaltatia.tpserviceexportmodule.bean.CloudNotificationServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.CloudPushMobileBean
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBeanWithDevID
import com.jaltatia.tpserviceexportmodule.bean.FlowCardRemainStatusBean
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import app.async.ResponseCallback
import servicetype.CloudServiceType as AiAnalysisType

/**
 * Extending IProvider lets ARouter build and hand out the implementation by route. Default
 * argument values declared on these methods apply to every caller that uses the interface type.
 * Kotlin does not let an overriding implementation redeclare them.
 */
interface ServiceService : IProvider {

    companion object {
        /**
         * Holds "ServiceService", the simple name of this interface's class, computed once when
         * the companion is first touched. cloudAIReqGetPushEnableStatus uses it as its default
         * eventId.
         */
        val TAG: String = ServiceService::class.java.simpleName
    }

    fun clearCloudSession()
    /**
     * The caller supplies the CoroutineScope, so the provider does not declare a scope of its own.
     */
    fun requestCloudServiceSession(coroutineScope: CoroutineScope)
    fun openCloudFragment(activity: Activity, fragment : Fragment)
    fun openCloudSettingsFragment(activity: Activity,fragment : Fragment,deviceID: String,channelID: Int)

    fun isCloudStorageEnabled(deviceID: String,channelID: Int) : Boolean

    /**
     * Takes only a device ID, while isCloudStorageEnabled also needs a channel.
     */
    fun isAiAnalysisSupported(deviceID: String): Boolean

    fun isCloudServiceReady() : Boolean

    /**
     * The return type is non-null, unlike getCloudStorageServiceInfo, getCachedCloudStorageInfo
     * and getCurrentCloudStorageInfo, so callers need no null check here.
     */
    fun getCloudStorageInfo(deviceID: String, channelID: Int) : CloudStorageServiceInfo

    /**
     * The first parameter is named fragment but its type is CoroutineScope. The result reaches the
     * caller only through the callback.
     */
    fun requestAiAnalysisInfo(
        fragment : CoroutineScope,deviceID: String, channelID: Int, isSupport: Boolean, isExpiredGetNext: Boolean,callback: ResponseCallback<AiAnalysisServiceInfo>
    )

    /**
     * baseUnit also appears on clearCloudCache, getCloudStorageCode and getCloudStorageTimestamp.
     */
    fun getCloudServiceName(deviceID: String, channelID: Int, baseUnit: Int): String
    /**
     * As in requestAiAnalysisInfo, the scope parameter is named fragment. The service ID comes
     * back as a String.
     */
    fun requestCloudServiceId(fragment:CoroutineScope, deviceID: String, channelID: Int, callback: ResponseCallback<String>)
    /**
     * The nullable counterpart of getCloudStorageInfo, with the same parameters.
     */
    fun getCloudStorageServiceInfo(deviceID: String, channelID: Int) : CloudStorageServiceInfo?
    fun formatStoragePrice(price:Double): String
    fun openCloudServiceHome(activity: Activity)
    /**
     * isNeedCloseCurrent defaults to false. Because the default is declared in the interface,
     * callers that omit it get false whatever the implementation is.
     */
    fun startCloudServiceActivity(activity: Activity,fragment : Fragment ,deviceID: String,channelID: Int,isAutoStartDevice:Boolean,isNeedCloseCurrent:Boolean = false)
    fun openCloudDetailFragment(fragment: Fragment, deviceID: String, channelID: Int, nickname: String)
    /**
     * needRequestCloudInfo is a String here but a Boolean in startCloudStorageFragment, so a value
     * cannot be passed from one to the other without conversion.
     */
    fun openCloudDeviceSettings(activity: Activity,deviceID: String,channelID: Int,nickname: String,needRequestCloudInfo: String)
    /**
     * Needs both the Fragment and the Activity. eventDid is a String separate from deviceID.
     */
    fun startCloudStorageFragment(
        fragment: Fragment,
        activity: Activity,
        deviceID: String,
        channelID: Int,
        cloudStorageNickname: String,
        needRequestCloudInfo: Boolean,
        eventDid: String
    )
    fun requestCloudStorageDetail(coroutineScope: CoroutineScope,deviceID: String,channelID: Int,callback: ResponseCallback<CloudStorageServiceInfo>)
    fun openAiAnalysisSettings(activity: Activity,devID:String,channelID: Int,aiFunctionType:Int,isFormDeviceSetting:Boolean)
    fun clearCloudCache(deviceID: String, channelID: Int, baseUnit: Int)
    /**
     * The lambda receives only serviceSize, an Int; no list is handed back.
     */
    fun queryCloudServiceList(context: CoroutineScope,callback:((serviceSize:Int) -> Unit))
    fun requestCloudDeviceIds(fragment:CoroutineScope,callback: ResponseCallback<ArrayList<String>>)
    fun requestCloudServiceName(coroutineScope: CoroutineScope,cidOrDevId : String,defaultNickName : String,channelId: Int,callback: ResponseCallback<String>)
    fun requestCloudStorageDeviceName(coroutineScope: CoroutineScope,deviceID: String,defaultNickName : String,inputCid : String,onResult:((errorCode:Int) -> Unit))
    /**
     * Unlike the other requests, the callback is nullable and the method also returns Any?. A
     * caller that wants a typed result from the return value must cast it.
     */
    fun requestCloudStorageInfoAsync(coroutineScope: CoroutineScope, deviceID: String, channelID: Int, callback: ResponseCallback<CloudStorageServiceInfo>?): Any?
    fun openCloudUpgradePage(activity: Activity,deviceID: String,channelID: Int,needCloseCurrentPage:Boolean)
    fun openCloudDevicePage(activity: Activity,deviceID: String,channelID: Int)
    fun openAiAnalysisPage(activity: Activity,fragment : Fragment,deviceID: String,channelID: Int,isFormDeviceSetting:Boolean)
    fun openCloudServiceWebPage(activity: Activity,deviceID: String,channelID: Int, noLoginUrl: String, autoCloseCurrent: Boolean, title: String)
    fun openCloudServiceDetail(activity: Activity,deviceID: String,channelID: Int,isAutoStartDevice : Boolean)
    fun openCloudAccountPage(activity: Activity,deviceID: String,channelID: Int)
    /**
     * The lambda receives the count together with remainDay as a Long.
     */
    fun queryCloudStorageCount(context: CoroutineScope,callback:((serviceSize:Int,remainDay:Long) -> Unit))
    /**
     * The info argument of the lambda is nullable, so it must be checked on its own, apart from
     * serviceSize.
     */
    fun queryCloudStorageList(context: CoroutineScope,callback:((serviceSize:Int, cloudStorageServiceInfo : CloudStorageServiceInfo?) -> Unit))
    fun queryCloudAccountDimension(context: CoroutineScope,callback: ((code:Int, cloudAccountDimensionBean: CloudAccountDimensionPushBean?) -> Unit))
    /**
     * The push state arrives as an Int, pushOnValue, not as a Boolean.
     */
    fun queryCloudPushMode(context: CoroutineScope,deviceID: String,channelID: Int,callback:((pushOnValue:Int) -> Unit))
    fun queryCloudPlanStatus(context: CoroutineScope,callback:((currentPlan : Int,cloudServiceOrder: String, isShowInfoArrow: Boolean) -> Unit))
    /**
     * Takes a MutableList of (String, Int) pairs, while requestCloudChannelCounts takes a
     * read-only List of the same pair type. Both report an Int through ResponseCallback.
     */
    fun queryCloudPlanCounts(context: CoroutineScope,deviceIdList : MutableList<Pair<String,Int>>,callback: ResponseCallback<Int>)
    fun isCloudPush(deviceID: String) : Boolean
    /**
     * channelID is a nullable Int here and in getCloudStorageTimestamp, while most members take a
     * non-null Int.
     */
    fun getCloudStorageCode(baseUnit: Int,deviceID: String, channelID: Int?): Int
    fun getCloudStorageTimestamp(baseUnit: Int,deviceID: String, channelID: Int?): Long
    fun getCloudStorageOrder(): CloudStorageOrderBean?
    fun requestCloudChannelCounts(coroutineScope: CoroutineScope,cloudDevicesInfoPairList : List<Pair<String,Int>>,callback: ResponseCallback<Int>)
    fun requestCloudChannelState(coroutineScope: CoroutineScope,deviceID: String,cloudDetChannelId:Int,storageExpireStatus:Int,callback:((isShowState:Boolean,currentPlan:Int) -> Unit))
    fun openCloudOrderPage(activity: Activity,deviceID: String,channelID: Int,needCloseSelf:Boolean)
    fun requestCloudAccountList(coroutineScope: CoroutineScope,deviceIDList:List<String>)
    /**
     * Has no CoroutineScope parameter, like requestCloudPushMobile, requestCloudDeviceStatus,
     * requestCloudVideoQuota and requestCloudVideoPlayback. eventId comes after callback here, so
     * argument order matters for positional calls.
     */
    fun requestCloudEventTotal(deviceID: String, channelID: Int,storageExpireStatus:Int,callback: ResponseCallback<Int>,eventId:String)
    /**
     * startTime and endTime are Long here and in requestCloudEventCount, but Strings in
     * requestCloudPushTimes.
     */
    fun requestCloudEventTotalByTime(coroutineScope: CoroutineScope,deviceID: String, channelID: Int,startTime:Long,endTime:Long,callback: ResponseCallback<Int>)
    fun requestCloudEventCount(coroutineScope: CoroutineScope,deviceID: String, channelID: Int,startTime:Long,endTime:Long,callback: ResponseCallback<Int>)
    fun openCloudEventPage(activity: Activity,deviceID: String,channelID: Int, isCloudSafeLockDevice:Boolean)
    fun openCloudNotificationPage(activity: Activity, deviceID: String, channelID: Int, cloudServiceType: Int, fromDevSettings: Boolean)
    fun openCloudStorageInfo(context: Activity,cloudStorageServiceInfo: CloudStorageServiceInfo)
    fun getCloudNotificationInfo(): CloudNotificationServiceInfo?
    fun openCloudSupportPage(activity: Activity)
    fun openCloudSharePage(activity: Activity, deviceId: String, chId: Int, deviceName: String, chName: String, isDevice :Boolean)
    fun requestCloudPushMobile(
        deviceID: String, channelID: Int,
        callback: ResponseCallback<CloudPushMobileBean>,eventId:String
    )
    /**
     * eventID and eventId are two separate parameters that differ only in case. Kotlin names are
     * case-sensitive, so a named-argument call must spell each one exactly.
     */
    fun requestCloudDeviceStatus(
        deviceID: String, channelID: Int, eventID: String, storageExpireStatus:Int,callback: ResponseCallback<String>,eventId:String
    )
    /**
     * eventId defaults to TAG. The result is a pair of Booleans, the same callback type that
     * requestCloudPushPermission uses.
     */
    fun cloudAIReqGetPushEnableStatus(deviceID: String, channelID: Int,callback: ResponseCallback<Pair<Boolean,Boolean>>,eventId:String=TAG)
    /**
     * Adds isStorageExpired and requestMark to the inputs of cloudAIReqGetPushEnableStatus, and
     * eventId has no default here.
     */
    fun requestCloudPushPermission(deviceID: String, channelID: Int,isStorageExpired:Boolean,requestMark:Boolean,callback: ResponseCallback<Pair<Boolean,Boolean>>,eventId:String)
    /**
     * Takes a mutable ArrayList of (String, Int) pairs and reports a single String for the whole
     * list.
     */
    fun requestCloudPushPairs(coroutineScope: CoroutineScope,list: ArrayList<Pair<String, Int>>,defaultExtraInfo:String,eventId:String,callback: ResponseCallback<String>)
    fun requestCloudDeviceStatusBySpec(deviceID: String, channelID: Int,storageExpireStatus:Int,callback: ResponseCallback<CloudStorageServiceInfo>,eventId:String)
    fun requestCloudStorageSwitch(coroutineScope: CoroutineScope,deviceID: String, channelID: Int,switchStatus:Boolean,scanQR: Boolean,callback: ResponseCallback<Boolean>)
    fun requestCloudStorageStatus(coroutineScope: CoroutineScope,deviceID: String, channelID: Int,callback: ResponseCallback<CloudStorageServiceInfo>)
    /**
     * Has no callback, so no result or error is returned to the caller through this interface.
     */
    fun setCloudAutoRenew(coroutineScope: CoroutineScope,deviceID: String, channelID: Int,isAutoRenew:Boolean,isUnbind: Boolean)
    fun refreshCloudServices()
    fun requestCloudStorageByName(coroutineScope: CoroutineScope,callback: ResponseCallback<CloudStorageServiceInfo>,cloudStorageNickname : String)
    /**
     * Takes both needRequestCloudInfo as a Boolean and needRequestCloudInfoExt as a String.
     */
    fun requestCloudVideoQuota(deviceID: String, channelID: Int,eventId: String,needRequestCloudInfo: Boolean,callback: ResponseCallback<Int>,needRequestCloudInfoExt: String)
    fun requestCloudVideoPlayback(
        deviceID: String, channelID: Int,eventId: String,extraInfo: String,videoType: Int,callback: ResponseCallback<String>,needRequestCloudInfoExt: String
    )
    fun requestCloudDetailInfo(coroutineScope: CoroutineScope,deviceID: String, channelID: Int,callback: ResponseCallback<CloudDetInfoBean>)
    /**
     * The time bounds are Strings and videoType is a MutableList<Long>, unlike the Long bounds of
     * requestCloudEventList.
     */
    fun requestCloudPushTimes(coroutineScope: CoroutineScope,
        deviceID: String, channelID: Int, eventId: String, startTime:String,endTime:String,videoType:MutableList<Long>,callback: ResponseCallback<String>)
    fun openCloudPaymentPage(context: Activity, deviceID: String,
                             channelID: Int, cloudProductOrderInfo: String, needCloseSelf: Boolean)
    fun openCloudTrialSettings(activity: Activity, deviceID: String, channelID: Int,
                               isHasStartedCloudService: Boolean)
    fun setCloudServiceEnabled(isEnable:Boolean)

    fun setSupportDiscountConfig(config: SupportDiscountConfig)

    fun setCloudShopPageConfig(config : CloudShopPageConfig)

    fun setSmartCloudStorageConfig(config : SmartCloudStorageConfig)

    /**
     * The lookup is keyed only by device ID, with no channel, and may return null.
     */
    fun getFlowCardInfo(deviceID: String): FlowCardInfoBean?

    /**
     * Asks the cloud for the flow cards of one device; [complete] gets the error code (0 on
     * success) and the cards, which getFlowCardInfo answers afterwards.
     */
    fun requestFlowCardInfo(coroutineScope: CoroutineScope, cloudDeviceID: String, complete: ((errorCode: Int, infoList: ArrayList<FlowCardInfoBean>) -> Unit)?)

    /**
     * The name one channel of a device shows ("<device alias> <channel alias>"), from the cloud
     * storage view of that channel.
     */
    fun getChannelDeviceName(cloudDeviceID: String, channelID: Int, listType: Int): String =
        (ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage").navigation() as DeviceInfoServiceForCloudStorage)
            .getCloudStorageDevice(cloudDeviceID, channelID, listType).getChannelName()

    /**
     * Searches the list the caller passes in rather than anything the provider holds. It returns
     * null when nothing is found.
     */
    fun findFlowCardInfo(flowCardList: ArrayList<FlowCardInfoBean>,devID : String): FlowCardInfoBean?

    fun getFlowCardRemainStatus(flowCardInfo: FlowCardInfoBean): FlowCardRemainStatusBean?

    fun getFlowCardTimestamp(
        baseUnit:Int,
        flowCardId: String,
        deviceListType: Int?
    ): Long

    /**
     * Returns a nullable pair, so callers must handle the case where no price pair is given.
     */
    fun getFlowCardPriceInfo(flowCardInfo: FlowCardInfoBean): Pair<Int, String>?

    fun  aiAnalysisGrayBoxConfig(config : AIAnalysisGrayBoxConfig)

    /**
     * callback defaults to null, so the method can be called with no way to receive the result.
     * flowCardId and the list passed to callback are both nullable.
     */
    fun cloudReqGetFlowCardInfo(context: CoroutineScope,flowCardId: String?,
                            callback:((serviceSize:Int, flowCardInfoList : ArrayList<FlowCardInfoBean>?) -> Unit) ?= null)

    fun isFlowCardEnabled(flowCardId: String,isFilterExpiredFlowCard: Boolean): Boolean


    /**
     * Takes a MutableList<Int>, while isAiAnalysisChannelListSupported takes a read-only
     * List<Int>.
     */
    fun isChannelListSupported(deviceID: String, channelIDList: MutableList<Int>): Boolean

    /**
     * The result map uses the same (String, Int) pair type as deviceIDList, so each result can be
     * matched back to its input pair. Its values are nullable, so a key may carry no info.
     */
    fun requestAiAnalysisCounts(coroutineScope: CoroutineScope,
        deviceIDList: MutableList<Pair<String, Int>>,
        isSupport: Boolean,callback: ((serviceSize : Int,infoMap : MutableMap<Pair<String, Int>,AiAnalysisServiceInfo?>) -> Unit))

    /**
     * The lambda parameter is spelled callBack; named-argument calls must use this spelling.
     */
    fun requestFlowCardStatus(coroutineScope: CoroutineScope,deviceListType: Int,callBack:((openStatus:Int) -> Unit))

    /**
     * The result list in the lambda is nullable, separately from serviceSize.
     */
    fun requestFlowCardInfoList(coroutineScope: CoroutineScope,flowCardIdList : ArrayList<String>,onResult:((serviceSize:Int,flowCardServiceInfo: ArrayList<FlowCardInfoBeanWithDevID>?) -> Unit))

    fun refreshFlowCardStatus()

    /**
     * isNeedCloseCurrent and isUpgradeFlow both default to false. needRequestCloudInfo is a
     * String, as in openCloudDeviceSettings.
     */
    fun startFlowCardServiceActivity(fragment : Fragment,deviceID: String,channelID: Int,needRequestCloudInfo: String,isNeedCloseCurrent:Boolean = false,isUpgradeFlow:Boolean = false)

    fun openFlowCardDetail(activity: Activity,deviceID: String,channelID: Int)

    /**
     * The parameter named activity is typed Context, so any Context is accepted. The
     * FragmentManager is passed alongside it, and the answer is returned synchronously.
     */
    fun isCloudPermissionGranted(activity: Context,deviceID: String,fragmentManager: FragmentManager): Boolean

    /**
     * cloudStorageServiceOrder is an Int here and in openCloudChannelPage, not the
     * CloudStorageOrderBean that getCloudStorageOrder returns.
     */
    fun openCloudTrialPage(activity: Activity, cloudStorageServiceOrder: Int,deviceId : String, type:Int)

    fun openCloudChannelPage(activity: Activity, cloudStorageServiceOrder: Int, deviceListType: Int)

    fun openCalreRioPage(activity: Activity, cloudServiceType: Int)

    fun openCloudPlanPage(activity: Activity, devID: String, chID: Int)

    fun setFlowCardShopConfig(config: FlowCardShopConfig)

    fun openFlowCardShop(activity: Activity, isOpenShop: Boolean, flowCardID: String)

    fun openCloudMessagePage(activity: Activity, cloudMessageType: Int)

    fun openCloudHelpPage(activity: Activity)

    /**
     * cloudDetChannelID is a separate Int from chID.
     */
    fun openCloudPlanFragment(activity: Activity, fragment: Fragment, deviceID: String, chID:Int, cloudDetChannelID:Int, isShowBackIcon: Boolean)

    /**
     * isPerm defaults to false. The method needs both the Activity and the Fragment.
     */
    fun startCloudAIServiceActivity(activity: Activity, fragment: Fragment, deviceId:String, channelId:Int, isNeedCloseCurrentPage: Boolean, isPerm: Boolean = false)

    fun startCloudServiceFragment(fragment: Fragment, activity: Activity, deviceID: String, channelID: Int, nickname: String, extraInfo: String)

    /**
     * Differs from requestCloudStorageServiceInfo and requestCloudStorageStatus only by the
     * isRefresh flag.
     */
    fun requestCloudStorageInfo(coroutineScope: CoroutineScope, deviceID: String, channelID: Int, isRefresh: Boolean, callback: ResponseCallback<CloudStorageServiceInfo>)

    fun openCloudServiceListPage(activity: Activity)

    fun openFlowCardListPage(activity: Activity)

    fun requestCloudStorageServiceInfo(coroutineScope: CoroutineScope, deviceID: String, channelID: Int, callback: ResponseCallback<CloudStorageServiceInfo>)

    fun isFlowCardDevice(deviceID: String): Boolean

    /** The device's flow card in use has no usable package yet, only ones not started (FlowCardManager.hasNoValidPackages). */
    fun isCloudServiceSupported(cloudDeviceID: String): Boolean

    /**
     * pushEnable and mobileEnable are nullable, so either flag may be passed as null. phoneList
     * must not be null. extraInfo is a nullable org.json JSONObject.
     */
    fun requestCloudPushSetting(coroutineScope: CoroutineScope, deviceID: String, eventId: String, channelID: Int, pushEnable: Boolean?, mobileEnable: Boolean?, phoneList: List<String>, extraInfo: JSONObject?, callback: ResponseCallback<String>)

    fun getCachedCloudStorageInfo(deviceID: String, channelID: Int): CloudStorageServiceInfo?

    fun requestCloudDeviceBindStatus(coroutineScope: CoroutineScope, deviceID: String, callback: ResponseCallback<Boolean>)

    /**
     * Takes no device or channel, unlike getCachedCloudStorageInfo, which needs both.
     */
    fun getCurrentCloudStorageInfo(): CloudStorageServiceInfo?

    /** The paid share service's info of one channel (its shareUserNum is the share user limit); null before it was loaded. */
    fun getCloudStorageInfoByDevice(deviceID: String, channelId: Int): CloudStorageServiceInfo?

    /** True when the channel is one of the company share service's devices, whose info is the current one. */
    fun isUsingSharedCloudService(deviceID: String, channelID: Int): Boolean

    /**
     * typeList holds AiAnalysisType, an import alias for servicetype.CloudServiceType, so code in
     * other files sees the original name. The outcome arrives as an Int error code.
     */
    fun setAiAnalysisServiceTypes(coroutineScope: CoroutineScope, deviceID: String, channelID: Int, serviceId: String, enable: Boolean, typeList: List<AiAnalysisType>, callback: ((errorCode: Int) -> Unit))

    /**
     * The check is made for a given Long timestamp and Int serviceType, and the answer is returned
     * synchronously.
     */
    fun isCloudStorageValidAt(deviceID: String, channelID: Int, serviceType: Int, timestamp: Long): Boolean

    /**
     * serviceId is a String, the same type that requestCloudServiceId delivers.
     */
    fun openCloudServiceDetailPage(activity: Activity, deviceID: String, channelID: Int, serviceId: String)

    fun requestAiAnalysisEventCount(coroutineScope: CoroutineScope, deviceID: String, channelID: Int, startTime: Long, endTime: Long, callback: ResponseCallback<Int>)

    fun openCloudServiceSettings(activity: Activity, deviceID: String, channelID: Int, serviceType: Int, isFromDeviceSetting: Boolean)

    /**
     * Takes a Long time range, a pageSize and an Int typeList rather than AiAnalysisType values.
     * The page comes back as a String.
     */
    fun requestCloudEventList(coroutineScope: CoroutineScope, deviceID: String, channelID: Int, eventId: String, extraInfo: String, startTime: Long, endTime: Long, pageSize: Int, typeList: List<Int>, callback: ResponseCallback<String>)

    fun getAiAnalysisInfo(deviceID: String, channelID: Int): AiAnalysisServiceInfo?

    fun isAiAnalysisEnabled(deviceID: String, channelID: Int): Boolean

    /**
     * Takes the info bean directly, as openCloudStorageInfo does, instead of having it looked up
     * by device and channel.
     */
    fun openCloudStorageDetail(activity: Activity, deviceID: String, channelID: Int, cloudStorageServiceInfo: CloudStorageServiceInfo)

    fun isAiAnalysisChannelListSupported(deviceID: String, channelIDList: List<Int>): Boolean

    /**
     * The lambda's infoList is a non-null List, so an empty result comes back as an empty list
     * together with its serviceSize.
     */
    fun requestAiAnalysisInfoList(coroutineScope: CoroutineScope, deviceID: String, channelIDList: List<Int>, isSupport: Boolean, isExpiredGetNext: Boolean, callback: ((serviceSize: Int, infoList: List<AiAnalysisServiceInfo>) -> Unit))

    /** Whether cloud push is on for the device (every channel of a multi-sensor device). */
    fun isCloudPushEnabled(cloudDeviceID: String): Boolean

    /** The cloud service state of one device channel: the request's error code. */
    fun queryCloudServiceState(coroutineScope: CoroutineScope, cloudDeviceID: String, channelID: Int, callback: (errorCode: Int) -> Unit)
}
