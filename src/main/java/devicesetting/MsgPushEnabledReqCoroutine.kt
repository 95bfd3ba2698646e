/*
 * Reads the message-push switch of several channels in one device request, stores each channel's
 * on/off state through SettingManagerContext on the main thread, and then hands the raw response
 * to the callback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SettingInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * 请求通道消息推送并设置
 * deviceId 设备id
 * listType 设备所在组
 * channels 通道
 * callback 请求回调
 * */
suspend fun msgPushEnabledReqCoroutine(deviceId: String, listType: Int, channels: IntArray, callback: (DevResponse) -> Unit) {
    MethodTrace.enter(95732)

    val setting = DeviceSettingManagerImpl.getDeviceSettingByName(deviceId, -1, listType)

    // Holds one sensor name per channel in the same order, so an index into channels also indexes
    // this list.
    val sensorList = ArrayList<String>().apply {
        channels.forEach {
            add(TPDeviceInfoStorageContext.getChannelSensorName(deviceId, it, listType, true, "chn1_msg_push_info"))
        }
    }

    val msgPushGet = MsgPushGet(CommonGetBean(sensorList))
    val response = TPDeviceInfoStorageContext.sendRequest(deviceId, -1, listType, msgPushGet)
    withContext(Dispatchers.Main) {
        MethodTrace.enter(95728)
        // Any non-negative error code is treated as success here.
        if (response.error >= 0) {
            TPGson.fromJson(response.data, SettingInfoBean::class.java)?.let { bean ->
                channels.onEachIndexed { index, channelId ->
                    sensorList.getOrNull(index)?.let { sensorName ->
                        bean.msgPush?.get(sensorName)?.enabled.run {
                            // A missing entry or a null enabled value compares false, so that
                            // channel is stored as disabled, and only the exact string on enables
                            // it.
                            val enabled = this.equals("on")
                            SettingManagerContext.setChannelMsgPush(enabled, devId = deviceId, channelId = channelId, listType = listType)
                        }
                    }
                }
            }
        }
        // Called on the main thread for success and failure alike.
        callback(response)
        MethodTrace.exit(95728)
    }
    MethodTrace.exit(95732)

}
