package devicesetting

import com.google.gson.reflect.TypeToken
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.text.string.encodeFromUTF8
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoOSDInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmDeviceInfoSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmInfoSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmSetDeviceInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDFontBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDLabelCoorInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDLabelInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

object DeviceSettingManagerImpl {

    // Gson type of the label list stored under the OSD display key
    private class OsdLabelInfoListType : TypeToken<List<Map<String, OSDLabelInfo>>>()

    // Parses the OSD info of every channel into the setting context before forwarding the response
    private class OsdLabelResponseCallback(
        private val callback: DevResponseCallback,
        private val displayKey: String,
        private val ids: IntArray,
        private val infoKeys: ArrayList<String>,
        private val info1Keys: ArrayList<String>,
        private val fontKeys: ArrayList<String>,
        private val labelNameList: ArrayList<String>
    ) : DevResponseCallback {
        /**
         * The setting context is only updated on error 0, but the callback is always forwarded, so
         * a failed response leaves the previously stored OSD lists in place.
         */
        override fun onResponse(response: DevResponse) {
            if (response.error == 0) {
                val osdInfo = TPGson.fromJson(response.data, OSDInfoResponse::class.java)
                val map = osdInfo?.osd
                val osdLabelInfo = map?.get(displayKey)
                // Round-tripping through JSON turns the untyped value under displayKey into a
                // typed list of label maps; a missing key leaves it null and every channel then
                // gets empty loop label lists.
                val tempOSDLabelInfo = TPGson.fromJson(
                    TPGson.toJson(osdLabelInfo),
                    OsdLabelInfoListType().getType()
                ) as MutableList<MutableMap<String, OSDLabelInfo>>?

                val nvrOSDLabelBeanList = ArrayList<OSDFontBean>()
                val deviceVideoOSDInfoList = ArrayList<DeviceVideoOSDInfo>()
                // ids is used only for its length; infoKeys, info1Keys, fontKeys and labelNameList
                // are indexed by the same position and must hold at least ids.size entries.
                for (index in ids.indices) {
                    // A missing key serializes to "null", so labelInfo is null and its coordinates
                    // fall back to 0 with the label shown as disabled.
                    val labelInfo = TPGson.fromJson(
                        TPGson.toJson(map?.get(infoKeys[index])),
                        OSDLabelCoorInfo::class.java
                    )
                    val labelInfo1 = TPGson.fromJson(
                        TPGson.toJson(map?.get(info1Keys[index])),
                        OSDLabelCoorInfo::class.java
                    )
                    val tempTimeLabelInfo = TPGson.fromJson(
                        TPGson.toJson(map?.get(fontKeys[index])),
                        OSDFontBean::class.java
                    )
                    val tempOSDLabelList = ArrayList<String>()
                    val tempCoorList = ArrayList<VideoOSDLabelInfo>()
                    tempOSDLabelInfo?.forEach {
                        val labelKeys = it.keys
                        labelKeys.forEach { label ->
                            if (label.equals(labelNameList[index], true)) {
                                it[label]?.let { labelInfo ->
                                    val labelStr = labelInfo.text?.let { decodeToUTF8(it) } ?: ""
                                    tempOSDLabelList.add(labelStr)
                                    tempCoorList.add(
                                        VideoOSDLabelInfo(
                                            labelInfo.xCoor ?: 0,
                                            labelInfo.yCoor ?: 0,
                                            labelInfo.enabled == "on"
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // A default font bean keeps nvrOSDLabelBeanList the same length and order as
                    // deviceVideoOSDInfoList when a channel has no font entry.
                    nvrOSDLabelBeanList.add(tempTimeLabelInfo ?: OSDFontBean())
                    val osdInfoBean = DeviceVideoOSDInfo(
                        relayGetChannelIndex(tempTimeLabelInfo?.display),
                        VideoOSDLabelInfo(
                            labelInfo?.xCoor ?: 0, labelInfo?.yCoor ?: 0,
                            labelInfo?.enabled == "on"
                        ),
                        VideoOSDLabelInfo(
                            labelInfo1?.xCoor ?: 0, labelInfo1?.yCoor ?: 0,
                            labelInfo1?.enabled == "on"
                        ),
                        loopOSDLabelBeans = tempOSDLabelList,
                        loopOSDLabelCoorBeans = tempCoorList,
                        accordingChannel = relayGetChannelNumber(
                            tempTimeLabelInfo?.size ?: ""
                        )
                    )
                    deviceVideoOSDInfoList.add(osdInfoBean)
                }
                // Both lists are replaced together and are indexed by the same channel position.
                SettingManagerContext.setVideoOsdInfoList(deviceVideoOSDInfoList)
                SettingManagerContext.setOsdFontBeans(nvrOSDLabelBeanList)
            }
            callback.onResponse(response)
        }
        override fun onLoading() {
            callback.onLoading()
        }
    }

    private suspend fun imageSwitchStateCoroutine(
        nvrChannelIdList: List<Int>, cloudDeviceID: String,
        channelID: Int, mirror: Ref.BooleanRef, deviceForSetting: DeviceForSetting, reverse: Ref.BooleanRef,
        code: Ref.IntRef, tpCallBack: OperationCallback
    ) {
        // The supervisor scope lets a failing child of the loop job not cancel its siblings; the
        // refs hold whatever results were written before completion.
        supervisorScope(
            ImageSwitchStateLoopJob(nvrChannelIdList, cloudDeviceID, channelID, mirror, deviceForSetting, reverse, code)
        )
        // Report the collected result on the main thread
        withContext(Dispatchers.Main) {
            // mirror, reverse and code are read only after the supervisor scope returns, so all
            // child work has finished.
            tpCallBack.onResult(code.element, mirror.element, reverse.element)
        }
    }

    private suspend fun chmDeviceInfoSetCoroutine(
        chmIndex: Int,
        chmType: String,
        chmId: Int,
        macAddress: String?,
        ipAddress: String?,
        netmask: String?,
        gateway: String?,
        chmName: String,
        cloudDeviceID: String,
        channelID: Int,
        callback: DevResponseCallback
    ) {
        // The index is sent one-based while chmIndex stays zero-based for the local store; for
        // example chmIndex 0 is sent as "1".
        val chmSetDeviceInfo = ChmSetDeviceInfo(
            (chmIndex + 1).toString(),
            encodeFromUTF8(chmType),
            chmId.toString(),
            macAddress,
            ipAddress,
            netmask,
            gateway,
            encodeFromUTF8(chmName),
        )

        val chmInfoSet = ChmInfoSet(chmSetDeviceInfo)
        val chmDeviceInfoSet = ChmDeviceInfoSet(chmInfoSet)
        // The request waits up to 15000 ms.
        val result = TPDeviceInfoStorageContext.sendDevRequest(
            cloudDeviceID, -1, channelID,
            chmDeviceInfoSet, false, false,
            timeout = 15000
        )
        // The cached network info is changed only after the device accepts the set, so a failure
        // keeps the old values.
        if (result.error == 0) {
            SettingManagerContext.setChmDeviceInfo(
                    cloudDeviceID, channelID, chmIndex, ipAddress, netmask, gateway
            )
        }
        // The result is delivered on the main thread whether the request succeeded or not.
        withContext(Dispatchers.Main) {
            callback.onResponse(result)
        }
    }

    private suspend fun wlanHost2gSsidResultCoroutine(callback: DevResponseCallback, response: DevResponse) {
        callback.onResponse(response)
    }
}
