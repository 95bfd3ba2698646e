package app.cloudstorage

import app.async.ResponseCallback
import app.cloudservice.AppState
import com.jaltatia.tpfilelistplaybackexport.bean.GetHighlightResponse
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageUpgradeInfoBean
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import org.json.JSONObject
import tracelog.MethodTrace

/**
 * Stateless singleton: each call keeps its results in local variables, so concurrent calls do not
 * share state.
 */
object CloudStorageServiceManagerImpl {

    /**
     * 查询云套餐服务信息：服务ID、下一服务是否存在，支持时开启连续录像计划，结果在主线程回调
     */
    suspend fun reqGetCloudMealServiceInfo(devId: String, channelID: Int, mealInfo: CloudStorageServiceInfo, isPlanOpening: Boolean, callback: ResponseCallback<CloudStorageUpgradeInfoBean>) {
        MethodTrace.enter(72634)
        var serviceID = ""
        var isNextServiceExist = false
        var schedState = 0
        // The literal 0 is passed through as given, both here and in the plan request below.
        val device: DeviceForService = AppState.devInfoService.getDeviceForService(devId, channelID, 0)
        // The plan request needs both an active continuous meal and device support; either one
        // false skips it.
        val isSupportContinuousRecord = mealInfo.isContinuousMealInUse && device.isSupportCloudContinuousRecordUploadPlan
        // supervisorScope returns only after every child started on this scope has finished. So
        // the callback below sees the values the jobs wrote, and one failing child does not cancel
        // its siblings.
        supervisorScope {
            MethodTrace.enter(72569)
            val serviceId = mealInfo.serviceID
            // With no service ID neither query runs, so the result keeps the empty ID, false and
            // code 0.
            if (!serviceId.isNullOrEmpty()) {
                CloudStorageOrderManager.queryServiceById(this, serviceId, object : ResponseCallback<String> {
                    override fun callback(errCode: Int, result: String, msg: String) {
                        // Both this callback and the plan callback write schedState, and whichever
                        // finishes last decides the reported code.
                        schedState = errCode
                        serviceID = result
                    }
                })
                queryServiceState(this, devId, channelID, serviceId, object : ResponseCallback<Boolean> {
                    override fun callback(errCode: Int, result: Boolean, msg: String) {
                        isNextServiceExist = result
                    }
                })
            }
            if (isSupportContinuousRecord && isPlanOpening) {
                AppState.deviceSettingService.reqOpenCloudContinuousRecordPlan(this, devId, channelID, 0, object : ResponseCallback<Int> {
                    override fun callback(errCode: Int, result: Int, msg: String) {
                        schedState = errCode
                    }
                })
            }
            MethodTrace.exit(72569)
        }
        // The caller is always answered on the main thread, after all requests have ended.
        withContext(Dispatchers.Main) {
            MethodTrace.enter(72598)
            // The message is looked up from the final code, so it always matches the reported
            // code.
            callback.callback(schedState, CloudStorageUpgradeInfoBean(isNextServiceExist, serviceID), TPNetworkContext.getErrorMessage(schedState))
            MethodTrace.exit(72598)
        }
        MethodTrace.exit(72634)
    }

    /**
     * Returns the request's code and response body as given, without parsing them.
     */
    private suspend fun requestTransferableDevices(jsonObject: JSONObject): Pair<Int, String> {
        MethodTrace.enter(71546)
        val requestBody = jsonObject.toString()
        val url = "/tcss/service/v1/"
        val deviceParams = "getServiceTransferableDeviceListByPage"
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(url, deviceParams, requestBody, "service.bizCloud")
        MethodTrace.exit(71546)
        return result
    }

    /**
     * Reduces a highlight response to a Long and an Int pair from getLatestEventStats. A null
     * response is passed on as a null event list.
     */
    private class HighlightEventHandler(private val onEventStats: (Long, Int) -> Unit) : (Int, GetHighlightResponse?, String) -> Unit {

        override fun invoke(errorCode:Int, result: GetHighlightResponse?, msg: String) {
            MethodTrace.enter(72729)
            val eventStats = getLatestEventStats(result?.eventList)
            onEventStats(eventStats.first, eventStats.second)
            MethodTrace.exit(72729)
        }
    }
}
