/*
 * Wraps another DevResponseCallback for one device channel. From a successful response it caches
 * whether message push is enabled in SettingManagerContext's detection notify map, under a key
 * built from the device, channel, subchannel and type 31. The response is always forwarded
 * afterwards.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DetectionCommInfos
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

internal class NotifyListCallback(private val callback: DevResponseCallback,
    private val deviceId: String,
    private val channelId: Int,
    private val subChannelId: Int) : DevResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(94158)
        callback.onLoading()
        MethodTrace.exit(94158)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(94160)
        if (response.error == 0) {
            // Reads the "notify_list" entry from the packageDetection map; a failed parse or an
            // absent map yields null.
            val notifyList = TPGson.fromJson(
                response.data,
                DetectionCommInfos::class.java
            )
                ?.packageDetection
                ?.get("notify_list")
            // The cached entry is only replaced when the response carries a notify list
            if (notifyList != null) {
                // The map entry becomes a SmartNotifyListBean by writing it back to JSON and
                // parsing that text.
                val notifyListBean = TPGson.fromJson(TPGson.toJson(notifyList), SmartNotifyListBean::class.java)
                // A msgPushEnabled of "on" stores true, while any other value or a null bean
                // stores false. A null map stores nothing.
                SettingManagerContext.getDetectionNotifyMap()?.put(
                    SettingMsgDetectionImp.getDetectionKey(deviceId,
                        channelId,
                        subChannelId,
                        31),
                    DetectionNotifyListBean(notifyListBean?.msgPushEnabled == "on")
                )
            }
        }
        callback.onResponse(response)
        MethodTrace.exit(94160)
    }
}
