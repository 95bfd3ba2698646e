/*
 * Wraps a DevResponseCallback so that OSD capabilities are stored before the response is passed
 * on. On error 0 it decodes the response data as UTF-8 and parses it as an OSDCapabilityResponse.
 * It then builds one DeviceVideoOSDCapability for each id in idList that has an entry, keeping
 * idList's order. The list is stored, and each item is then merged in turn into the single stored
 * capability. Loading events are always forwarded, and the response is forwarded after any storage
 * updates.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoOSDCapability
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDCapabilityResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlin.math.max
import tracelog.MethodTrace

internal class OsdCapabilityCallback2(
    private val callback: DevResponseCallback, private val idList: ArrayList<String>
) : DevResponseCallback {

    override fun onLoading() {
        MethodTrace.begin(89940)
        callback.onLoading()
        MethodTrace.end(89940)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.begin(89944)
        if (response.error == 0) {
            // Arrays may arrive quoted as strings; strip the surrounding quotes
            val data =
                response.data.decodeToUTF8().replace("\"[", "[").replace("]\"", "]")
            val capabilityResponse =
                TPGson.fromJson(data, OSDCapabilityResponse::class.java)
            val channelInfoList = ArrayList<DeviceVideoOSDCapability>()
            for (id in idList) {
                val deviceVideoOSDCapabilityBean =
                    capabilityResponse?.osdCapability?.get(id)
                if (deviceVideoOSDCapabilityBean != null) {
                    // labelInfoNum is raised to at least 1, so a value of 0 or less becomes 1;
                    // each int flag counts as true only when it equals 1.
                    channelInfoList.add(
                        DeviceVideoOSDCapability(
                            max(
                                deviceVideoOSDCapabilityBean.labelInfoNum,
                                1
                            ),
                            deviceVideoOSDCapabilityBean.customLabelMaxLengthList,
                            deviceVideoOSDCapabilityBean.positionLock == 1,
                            deviceVideoOSDCapabilityBean.dateSupport == 1,
                            deviceVideoOSDCapabilityBean.weekSupport == 1,
                            DeviceSettingManagerImpl.relayCountChannels(
                                deviceVideoOSDCapabilityBean.displayMode
                            ),
                            deviceVideoOSDCapabilityBean.linkChnToDevSupport == 1
                        )
                    )
                }
            }
            SettingManagerContext.setVideoOsdCapabilities(channelInfoList)
            for (capa in channelInfoList) {
                // With nothing stored, the item itself is stored; otherwise the stored value is
                // replaced by its unionBean with the item, so each item builds on the previous
                // result.
                val result = SettingManagerContext.getVideoOsdCapability()?.unionBean(capa)
                SettingManagerContext.setVideoOsdCapability(result ?: capa)
            }
        }
        callback.onResponse(response)
        MethodTrace.end(89944)
    }
}
