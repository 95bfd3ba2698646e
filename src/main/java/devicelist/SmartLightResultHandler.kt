/*
 * Applies the result of a light-scene request to the cached state held in
 * DeviceListManagerImplement and then reports it. The error code is read from the parsed response
 * body, not from the pair's first value, and becomes -1 when the body or its code is null.
 */
package devicelist

import com.jaltatia.devicelistmanagerexport.bean.TpdsResponseBean
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext

import app.async.ResponseCallback

import tracelog.MethodTrace

/**
 * 处理灯效设置结果（同步服务端灯效状态）
 *
 */
internal class SmartLightResultHandler(
    private val callback: ResponseCallback<String>?,
    private val deviceListManager: DeviceListManagerImplement,
    private val deviceUuid: String,
    private val sceneId: String
) : (Pair<Int, String?>) -> Unit {
    override fun invoke(resultPair: Pair<Int, String?>) {
        MethodTrace.enter(15411)
        run {
            val errorCode = TPGson.fromJson<TpdsResponseBean>(resultPair.second, TpdsResponseBean::class.java)?.errorCode ?: -1

            when (errorCode) {
                -21215 -> {
                    // 清除列表中的情景
                    deviceListManager.deviceListsByGroup[deviceListManager.currentGroupId]?.firstOrNull { it.deviceUuid == deviceUuid }?.takeIf { it.isSmartLightGroup }?.let {
                        // Only a device in the current group's list that is flagged
                        // isSmartLightGroup is affected. Its scene list is replaced by a copy
                        // without sceneId, and nothing changes if the device has no scene list.
                        deviceListManager.lightScenesById[deviceUuid]?.filter { lightSceneBean -> lightSceneBean.sceneId != sceneId }?.toMutableList()?.run { deviceListManager.lightScenesById[deviceUuid] = this }
                    }
                }
                0 -> {
                    // 更新情景缓存
                    deviceListManager.smartLightCache[deviceUuid] = sceneId
                    // The status flag is set only on the device entry in the current group, while
                    // the scene cache above is updated even if the device is not listed there.
                    deviceListManager.deviceListsByGroup[deviceListManager.currentGroupId]?.firstOrNull { it.deviceUuid == deviceUuid }?.apply {
                        smartLightStatus = true
                    }
                }
            }

            // Every error code, including codes with no case above, is reported with the raw
            // response text; a null callback skips reporting.
            callback?.callback(errorCode, resultPair.second, TPNetworkContext.getErrorMessage(errorCode))
        }
        MethodTrace.exit(15411)
    }
}
