package devicesetting

import android.text.TextUtils
import app.callback3.ResultCallback
import app.res.StringRes
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SwitchMutexConfigBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushLimitConfig
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushOnOffReqBean
import com.jaltatia.tpnetworkutil.bean.CloudMsgUnpushEventTypeList
import com.jaltatia.text.string.toIntSafe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object SettingMsgDetectionImp {


    private fun MutexConfigCallback.handleMutexResult(
        code: Int,
        index: String?,
        error: String
    ) {
        MethodTrace.v(94942)
        // A non-zero request code skips lookup entirely and passes the network error message
        // through with no data.
        if (code != 0) {
            resultCallback.callback(code, null, TPNetworkContext.getErrorMessage(code))
            MethodTrace.y(94942)
            return
        }
        val manager = SettingManagerContext
        // index is 1-based
        val detail =
            index?.let { manager.mutexConfigDetails?.get(it.toIntSafe() - 1) }
        val supportList = detail?.supportList
        // A null index, a missing entry or an entry without a supportList are all reported to the
        // caller as code -1.
        if (detail == null || supportList == null) {
            resultCallback.callback(-1, null, TPNetworkContext.getErrorMessage(-1))
            MethodTrace.y(94942)
            return
        }
        val mutexType = switchType
        var existMutexId = ""
        // When the selected config already supports this switch type, existMutexId stays empty and
        // the result is success.
        if (!supportList.contains(mutexType)) {
            existMutexId = manager.mutexConfigDetails?.find {
                it.supportList?.contains(mutexType) == true
            }?.id.orEmpty()

            // No config supports the switch type; if one explicitly lists it as unsupported, the
            // caller gets -1 with that config's supportList still attached.
            if (TextUtils.isEmpty(existMutexId)) {
                val unExistMutexConfig =
                    manager.mutexConfigDetails?.find {
                        it.unsupportList?.contains(mutexType) == true
                    }

                if (unExistMutexConfig != null) {
                    resultCallback.callback(
                        -1,
                        SwitchMutexConfigBean(
                            existMutexId, detail.supportList
                        ),
                        BaseApplication.instance.getString(StringRes.mutex_not_found_error)
                    )
                    MethodTrace.y(94942)
                    return
                }
            }
        }
        // Success carries the id of another config that supports the switch type, or an empty id
        // when none does or the current config supports it.
        resultCallback.callback(
            0, SwitchMutexConfigBean(
                existMutexId = existMutexId,
                currentMutexConfig = detail.supportList
            ), ""
        )
        MethodTrace.y(94942)
    }

    class MutexConfigCallback(
        val resultCallback: ResultCallback<SwitchMutexConfigBean>,
        val switchType: Int
    ) : ResultCallback<String> {
        override fun onRequest() {
            MethodTrace.v(94943)
            super.onRequest()
            MethodTrace.y(94943)
        }

        /**
         * The String result is the 1-based index of the active mutex config and is resolved
         * against the local config list before the outer callback runs.
         */
        override fun callback(code: Int, data: String?, error: String) {
            MethodTrace.v(94944)
            handleMutexResult(code, data, error)
            MethodTrace.y(94944)
        }
    }

    /**
     * 设置事件消息推送开关
     */
    suspend fun setMsgPushOnOff(
        unpushEventTypes: ArrayList<Int>,  // 黑名单列表
        deviceId: String,                  // 设备ID
        channelId: Int,                    // 通道ID
        status: Boolean,                   // 推送开关状态
        cloudMsgPushLimitConfig: CloudMsgPushLimitConfig?  // 云消息推送限制配置
    ): Pair<Int, String> {
        MethodTrace.v(95110)

        val pushTypePair = SettingUtil.splitPushEventTypes(unpushEventTypes)

        val requestBody = CloudMsgPushOnOffReqBean(
            deviceId = deviceId,
            channelId = if (channelId >= 0) (channelId + 1).toString() else null,
            status = status,
            unpushEventTypeList = listOf(
                CloudMsgUnpushEventTypeList(1, pushTypePair.first),
                CloudMsgUnpushEventTypeList(12, pushTypePair.second)
            ),
            cloudMsgPushLimitConfig = cloudMsgPushLimitConfig
        )

        val result = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/", "setDeviceMsgOnOff", requestBody, "service.cloud"
        )
        MethodTrace.y(95110)
        return result
    }

    private suspend fun CoroutineScope.fetchAllChannelsMsgPush(
        deviceId: String,
        channels: List<Int>,
        channelTypes: Int,
        callback: DevResponseCallback,
    ) {
        MethodTrace.v(95351)
        // Both region requests finish before any channel fetch is launched; only negative errors
        // are forwarded to the callback.
        applyRegionIdsSuspend(deviceId, channels.toIntArray(), channelTypes) {
            MethodTrace.v(95310)
            if (it.error < 0) callback.onResponse(it)
            MethodTrace.y(95310)
        }
        applyRegionIdsSuspend2(deviceId, channels.toIntArray(), channelTypes) {
            MethodTrace.v(95314)
            if (it.error < 0) callback.onResponse(it)
            MethodTrace.y(95314)
        }
        // Each channel starts two child coroutines in this scope, so the function returns before
        // they complete.
        for (it in channels) {
            launch {
                fetchChannelMsgPush(deviceId, it, callback)
            }

            launch {
                fetchChannelMsgPush2(deviceId, it, callback)
            }
        }
        MethodTrace.y(95351)
    }

    private suspend fun fetchChannelMsgPush(
        deviceId: String,
        channelId: Int,
        callback: DevResponseCallback,
    ) {
        MethodTrace.v(95329)
        val result =
            fetchDeviceSettingSuspend(deviceId, channelId)
        // Only failures reach the callback, delivered on the main thread; successful results are
        // not reported here.
        if (result.error < 0)
            withContext(Dispatchers.Main) {
                MethodTrace.v(95316)
                callback.onResponse(result)
                MethodTrace.y(95316)
            }

        MethodTrace.y(95329)
    }

    private suspend fun fetchChannelMsgPush2(
        deviceId: String,
        channelId: Int,
        callback: DevResponseCallback,
    ) {
        MethodTrace.v(95344)
        val result = loadSuspendSettings(deviceId, channelId)
        if (result.error < 0)
            withContext(Dispatchers.Main) {
                MethodTrace.v(95337)
                callback.onResponse(result)
                MethodTrace.y(95337)
            }

        MethodTrace.y(95344)
    }

}
