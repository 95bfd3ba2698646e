/*
 * Wraps a DevResponseCallback so that an OSD settings reply is parsed before being passed on. On
 * error 0 it reads the label, font, enable and label-list entries from the osd map under the keys
 * given at construction, and stores the font bean and an assembled DeviceVideoOSDInfo in
 * SettingManagerContext. The wrapped callback gets the original response afterwards in every case,
 * so on success the stored values are already set when it runs.
 */
package devicesetting

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoOSDInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonEnableBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDFontBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDLabelCoorInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDLabelInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext

class OsdInfoCallback(
    private val callback: DevResponseCallback,
    private val label1Key: String,
    private val label2Key: String,
    private val fontKey: String,
    private val label3Key: String,
    private val enableKey: String,
    private val labelListKey: String
) :
    DevResponseCallback {
    override fun onLoading() {
        callback.onLoading()
    }

    override fun onResponse(response: DevResponse) {
        if (response.error == 0) {
            val osdResponse = TPGson.fromJson(response.data, OSDInfoResponse::class.java)
            // Each entry is re-serialized and parsed again to turn a loosely typed map value into
            // a bean; missing keys come through the safe calls as null.
            val label1Bean = TPGson.fromJson(TPGson.toJson(osdResponse?.osd?.get(label1Key)), OSDLabelCoorInfo::class.java)
            val label2Bean = TPGson.fromJson(TPGson.toJson(osdResponse?.osd?.get(label2Key)), OSDLabelCoorInfo::class.java)
            val fontBean = TPGson.fromJson(TPGson.toJson(osdResponse?.osd?.get(fontKey)), OSDFontBean::class.java)
            val label3Bean = TPGson.fromJson(TPGson.toJson(osdResponse?.osd?.get(label3Key)), OSDLabelCoorInfo::class.java)
            val label4Bean = TPGson.fromJson(TPGson.toJson(osdResponse?.osd?.get(enableKey)), CommonEnableBean::class.java)
            // A TypeToken keeps the generic type so that Gson builds the nested List of Maps
            // rather than untyped values.
            val labelListBean = TPGson.fromJson<List<Map<String, OSDLabelInfo>>>(
                TPGson.toJson(osdResponse?.osd?.get(labelListKey)),
                object : TypeToken<List<Map<String?, OSDLabelInfo?>?>?>() {}.type
            )
            val labelInfoList = arrayListOf<String>()
            val labelPosList = arrayListOf<VideoOSDLabelInfo>()
            // Each map entry adds one item to both lists, so text and position stay aligned by
            // index; the map keys are dropped.
            labelListBean?.forEach { map ->
                map.forEach { entry ->
                    labelInfoList.add(entry.value.text?.let { it.decodeToUTF8() } ?: "")
                    // A label counts as enabled only when its enabled string is exactly "on"; null
                    // coordinates become 0.
                    labelPosList.add(
                        VideoOSDLabelInfo(
                            entry.value.xCoor ?: 0,
                            entry.value.yCoor ?: 0,
                            entry.value.enabled == "on"
                        )
                    )
                }
            }
            SettingManagerContext.osdFontBean = fontBean
            // The display and size fields become the channel index and number through
            // DeviceSettingManagerImpl; a missing size is passed as "".
            val channelIndex = DeviceSettingManagerImpl.relayGetChannelIndex(fontBean?.display)
            SettingManagerContext.videoOsdInfo = DeviceVideoOSDInfo(
                channelIndex,
                VideoOSDLabelInfo(label1Bean?.xCoor ?: 0, label1Bean?.yCoor ?: 0, label1Bean?.enabled == "on"),
                VideoOSDLabelInfo(label2Bean?.xCoor ?: 0, label2Bean?.yCoor ?: 0, label2Bean?.enabled == "on"),
                VideoOSDLabelInfo(label3Bean?.xCoor ?: 0, label3Bean?.yCoor ?: 0, label3Bean?.enabled == "on"),
                labelInfoList,
                labelPosList,
                DeviceSettingManagerImpl.relayGetChannelNumber(fontBean?.size ?: ""),
                TextUtils.equals(label4Bean?.enabled, "on")
            )
        }
        // Called outside the if, so failed responses reach the caller unchanged and leave the
        // stored OSD values as they were.
        callback.onResponse(response)
    }
}
