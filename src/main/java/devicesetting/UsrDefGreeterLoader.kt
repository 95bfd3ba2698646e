/*
 * Fetches the device's user-defined greeter audio list, appends it to the configBean of the
 * GreeterConfig singleton, and returns the device error code. The flag selects the request and
 * response shape. The audio-library path uses ReqUsrDefList parsed as RespAudioUsrDefListBean; the
 * other path uses ReqGreeterUsrDef parsed as RespGreeterUsrDef. Both paths reduce each response
 * item to at most one GreeterFile of type 2, append the list, then call initDirectionList. Unlike
 * the preset loader, neither path adds newGreeterFiles or inserts at the front.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingexportmodule.bean.GreeterFile
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGreeterUsrDef
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqUsrDefList
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespAudioUsrDefListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespGreeterUsrDef

/**
 *
 *  加载用户自定义音频数据
 *
 *  @param useAudioLib 是否使用音频库
 *  @param deviceId 设备id
 *  @param channelIndex 通道id
 *  @param subType 子设备类型
 *
 * */
suspend fun loadUsrDefGreeter(
    useAudioLib: Boolean,
    deviceId: String,
    channelIndex: Int,
    subType: Int
): Int {
    if (useAudioLib) {
        val greeterUsrDefReq = ReqUsrDefList()
        val greeterUsrDefResp: DevResponse = TPDeviceInfoStorageContext.sendRequest(
            deviceId, channelIndex, subType,
            greeterUsrDefReq, true
        )
        // Parsing happens only when error is 0. A null parse result or an absent audioLibUsrDef
        // list adds nothing yet still returns 0.
        if (greeterUsrDefResp.error == 0) {
            val greeterUsrDefData = TPGson.fromJson<RespAudioUsrDefListBean>(
                greeterUsrDefResp.data,
                RespAudioUsrDefListBean::class.java
            )
            greeterUsrDefData?.apply {
                audioLib?.audioLibUsrDef?.let {
                    val systemGreeterFileList = arrayListOf<GreeterFile>()
                    // Only the first "file_" key of each item map is examined; the break after the
                    // try stops the scan whether or not the suffix parsed.
                    it.forEach { item ->
                        for (item1 in item.entries) {
                            if (item1.key.startsWith("file_")) {
                                try {
                                    // 校验文件序号为数字
                                    item1.key.substring(5).toInt()
                                    // Type 2 tags user-defined files. dir defaults to 1, and id
                                    // and name default to an empty string after decodeToUTF8. For
                                    // example, key "file_3" yields one file, while "file_a" yields
                                    // none.
                                    systemGreeterFileList.add(
                                        GreeterFile(
                                            2,
                                            item1.value.dir?.toInt() ?: 1,
                                            item1.value.id?.decodeToUTF8() ?: "",
                                            item1.value.name?.decodeToUTF8() ?: "",
                                        )
                                    )
                                } catch (e: NumberFormatException) {
                                    // Any NumberFormatException inside the try is logged and
                                    // swallowed, dropping only that item.
                                    e.printStackTrace()
                                }
                                break
                            }
                        }
                    }
                    // The list is appended even when empty, and initDirectionList runs after the
                    // files are in place.
                    GreeterConfig.getInstance().configBean.addGreeterFiles(systemGreeterFileList)
                    GreeterConfig.getInstance().configBean.initDirectionList()
                }
            }
        }
        return greeterUsrDefResp.error
    } else {
        // Same flow as the audio-library branch, but reading greeter.greeterUsrDef instead of
        // audioLib.audioLibUsrDef.
        val greeterUsrDefReq = ReqGreeterUsrDef(ReqGreeterUsrDef.Greeter())
        val greeterUsrDefResp: DevResponse = TPDeviceInfoStorageContext.sendRequest(
            deviceId, channelIndex, subType,
            greeterUsrDefReq, true
        )
        // A non-zero error skips parsing and is returned unchanged, so nothing is added for a
        // failed request.
        if (greeterUsrDefResp.error == 0) {
            val greeterUsrDefData = TPGson.fromJson<RespGreeterUsrDef>(
                greeterUsrDefResp.data,
                RespGreeterUsrDef::class.java
            )
            greeterUsrDefData?.apply {
                greeter?.greeterUsrDef?.let {
                    val systemGreeterFileList = arrayListOf<GreeterFile>()
                    it.forEach { item ->
                        for (item1 in item.entries) {
                            if (item1.key.startsWith("file_")) {
                                try {
                                    // 校验文件序号为数字
                                    item1.key.substring(5).toInt()
                                    systemGreeterFileList.add(
                                        GreeterFile(
                                            2,
                                            item1.value.dir?.toInt() ?: 1,
                                            item1.value.id?.decodeToUTF8() ?: "",
                                            item1.value.name?.decodeToUTF8() ?: "",
                                        )
                                    )
                                } catch (e: NumberFormatException) {
                                    e.printStackTrace()
                                }
                                break
                            }
                        }
                    }
                    // Appended at the end of the current list, unlike the preset loader, which
                    // inserts at index 0.
                    GreeterConfig.getInstance().configBean.addGreeterFiles(systemGreeterFileList)
                    GreeterConfig.getInstance().configBean.initDirectionList()
                }
            }
        }
        return greeterUsrDefResp.error
    }
}
