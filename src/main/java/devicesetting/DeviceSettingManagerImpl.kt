package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.DeviceBatchSetPwdResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AddVisitorListIntoComparisonResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.FormatStatusBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * 统一管理DeviceSetting的通信请求
 */
object DeviceSettingManagerImpl {
    /**
     * 设置是否隐藏未使用的通道
     */
    suspend fun hideInactiveChannelsTask(
        devID: String,
        channelID: Int,
        isChecked: Boolean,
        responseCallback: ResponseCallback
    ) {
        MethodTrace.v(91578)
        val result = SettingManagerContext.setIsHideChannel(devID, channelID, -1, isChecked)
        // The result is always delivered on the main thread, whatever the outcome.
        withContext(Dispatchers.Main) {
            responseCallback.onResponse(DevResponse(result))
        }
        MethodTrace.y(91578)
    }

    suspend fun lteStatusRequestTask(
        devID: String,
        channelID: Int,
        feature: Int,
        responseCallback: ResponseCallback
    ) {
        MethodTrace.v(91774)
        val pair = DeviceLteInfoMapper.queryLteStatusInfo(devID, channelID, feature)
        withContext(Dispatchers.Main) {
            MethodTrace.v(91770)
            // LTE info is stored only on error code 0. It is stored on Main before the callback,
            // so the callback already sees the new state.
            if (pair.first == 0) {
                SettingManagerContext.setDeviceLteStatusInfo(pair.second)
            }
            responseCallback.onResponse(DevResponse(pair.first))
            MethodTrace.y(91770)
        }
        MethodTrace.y(91774)
    }

    fun formatStatusProgressTask(
        formatter: HardDiskFormatter,
        formatBean: FormatStatusBean
    ) {
        MethodTrace.v(89773)
        formatter.onErrorCode(formatBean.percent)
        MethodTrace.y(89773)
    }

    /**
     * 批量设置设备密码
     */
    suspend fun batchSetPwdRequestTask(
        devInfoList: ArrayList<Long>,
        reuseTp9Password: String,
        password: String,
        callback: (DeviceBatchSetPwdResponse) -> Unit
    ) {
        MethodTrace.v(89328)
        val result = TPDeviceInfoStorageContext.batchSetPwdByVeriCode(
            devInfoList, reuseTp9Password, password
        )
        withContext(Dispatchers.Main) {
            MethodTrace.v(89315)
            callback(result)
            MethodTrace.y(89315)
        }
        MethodTrace.y(89328)
    }

    /**
     * 请求获取视频设置能力集
     * @param supportedChannels 请求的通道
     * @param devID 设备ID
     * @param channelID 通道号
     * @param scope 发起请求的协程作用域
     * @param responseCallback 该方法完成后获取的回调结果
     */
    fun videoCapabilityRequestTask(
        supportedChannels: IntArray,
        devID: String,
        channelID: Int,
        scope: CoroutineScope,
        responseCallback: ResponseCallback
    ) {
        MethodTrace.v(90087)
        // A single requested channel is sent as its own number; any other count, including an
        // empty array, sends -1. For example, [3] sends 3 and [1, 2] sends -1.
        val requestID = if (supportedChannels.size == 1) supportedChannels[0] else -1
        var devResponse: DevResponse
        val isIPC = getDeviceSettingByName(devID, requestID, channelID).isIPC()
        if (isIPC) {
            // 首个请求失败时改用第二个请求，成功后再继续请求
            devResponse = relayLoadStorageInfo(scope, devID, channelID, requestID)
            // The record plan request runs only when the storage info request fails. Its result
            // then replaces the storage result.
            if (devResponse.error != 0) {
                devResponse = relayLoadRecordPlan(scope, devID, channelID, requestID)
            }
            // The motion plan request runs only when the last request above succeeded. The
            // reported response is always from the last request that ran.
            if (devResponse.error == 0) {
                devResponse = relayLoadMotionPlan(scope, devID, channelID, requestID)
            }
        } else {
            // 依次发出全部请求，只回调最后一次的结果
            relayLoadChannelOptions(scope, devID, channelID, supportedChannels, 0)
            relayLoadChannelOptions(scope, devID, channelID, supportedChannels, 1)
            relayLoadChannelSelection(scope, devID, channelID, supportedChannels, 0)
            devResponse = relayLoadChannelSelection(scope, devID, channelID, supportedChannels, 1)
        }
        // The method is not suspending, so it may return before the callback runs on Main. If the
        // scope is cancelled first, the callback never runs.
        scope.launch(Dispatchers.Main) {
            MethodTrace.v(90079)
            responseCallback.onResponse(devResponse)
            MethodTrace.y(90079)
        }
        MethodTrace.y(90087)
    }

    /**
     * 处理添加来访记录发送Response的结果
     * @param callback 业务层的回调函数，告知最终处理结果
     */
    class VisitorAddResultHandler(private val callback: (errorCode: Int, capacity: Int?) -> Unit) : ((Pair<Int, String?>) -> Unit) {
        override fun invoke(result: Pair<Int, String?>) {
            MethodTrace.v(88958)
            var capacity: Int? = null
            // On success the first entry with a nonzero code becomes the result. If every entry
            // succeeded, or the list or body is null, the result stays 0.
            val errorCode: Int = if (result.first == 0) {
                val responseData = TPGson.fromJson(result.second, AddVisitorListIntoComparisonResponse::class.java)
                // Capacity stays null when the request failed or the body did not parse.
                capacity = responseData?.maxAddedNum
                // 取第一个未成功添加的记录的错误码
                responseData?.addResultList?.firstOrNull { visitor ->
                    visitor.errorCode != 0
                }?.errorCode ?: result.first
            } else {
                result.first
            }
            callback.invoke(errorCode, capacity)
            MethodTrace.y(88958)
        }
    }
}
