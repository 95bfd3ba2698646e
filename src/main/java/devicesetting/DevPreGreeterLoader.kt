/*
 * Fetches the device's preset greeter audio list and merges it into the configBean of the
 * GreeterConfig singleton, then returns the device error code. The flag picks one of two request
 * and response shapes. The audio-library path sends ReqDevPreList and parses
 * RespAudioDevPreListBean; the other path sends ReqGreeterDevPre and parses RespGreeterDevPre.
 * Both paths turn each response item into at most one GreeterFile of type 3, then call
 * initDirectionList after the files are in place.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingexportmodule.bean.GreeterFile
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqDevPreList
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGreeterDevPre
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespAudioDevPreListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespGreeterDevPre

/**
 *  加载预设音频数据
 *
 *  @param useAudioLib 是否使用音频库
 *  @param deviceId 设备id
 *  @param channelIndex 通道id
 *  @param subType 子设备类型
 *
 * */
suspend fun loadDevPreGreeter(
    useAudioLib: Boolean,
    deviceId: String,
    channelIndex: Int,
    subType: Int
): Int {
    if (useAudioLib) {
        val greeterDevPreReq = ReqDevPreList()
        val greeterDevPreResp: DevResponse = TPDeviceInfoStorageContext.sendRequest(
            deviceId, channelIndex, subType,
            greeterDevPreReq, true
        )
        // Parsing happens only when error is 0; any other code skips it and is returned unchanged.
        // A null parse result or a missing nested list adds nothing but still returns 0.
        if (greeterDevPreResp.error == 0) {
            val greeterDevPreData = TPGson.fromJson<RespAudioDevPreListBean>(
                greeterDevPreResp.data,
                RespAudioDevPreListBean::class.java
            )
            greeterDevPreData?.apply {
                audioLib?.audioLibDevPre?.let {
                    val systemGreeterFileList = arrayListOf<GreeterFile>()
                    // Each item is a map, and only its first key starting with "file_" is used,
                    // because the break below ends the scan after that key whether or not it
                    // parsed.
                    it.forEach() { item ->
                        for (item1 in item.entries) {
                            if (item1.key.startsWith("file_")) {
                                try {
                                    // 校验文件序号为数字
                                    item1.key.substring(5).toInt()
                                    // Type 3 marks preset files, where the user-defined loader
                                    // uses 2. A missing dir falls back to 1, and a missing id or
                                    // name falls back to an empty string after decodeToUTF8. For
                                    // example, an item keyed "file_12" yields one file, while
                                    // "file_x" yields none.
                                    systemGreeterFileList.add(
                                        GreeterFile(
                                            3,
                                            item1.value.dir?.toInt() ?: 1,
                                            item1.value.id?.decodeToUTF8() ?: "",
                                            item1.value.name?.decodeToUTF8() ?: "",
                                        )
                                    )
                                } catch (e: NumberFormatException) {
                                    // Any NumberFormatException inside the try is only logged, so
                                    // one bad entry drops its own item without failing the whole
                                    // load.
                                    e.printStackTrace()
                                }
                                break
                            }
                        }
                    }
                    // The list is appended even when empty, and initDirectionList is called only
                    // after the new files are in the shared list.
                    GreeterConfig.getInstance().configBean.addGreeterFiles(systemGreeterFileList)
                    GreeterConfig.getInstance().configBean.initDirectionList()
                }
            }
        }
        return greeterDevPreResp.error
    } else {
        // In this branch the config's newGreeterFiles are added and the directions initialised
        // before the request, so they are present even if the request fails.
        GreeterConfig.getInstance().let { config ->
            config.configBean.addGreeterFiles(config.newGreeterFiles)
            config.configBean.initDirectionList()
        }
        val greeterDevPreReq = ReqGreeterDevPre(ReqGreeterDevPre.Greeter())
        val greeterDevPreResp: DevResponse = TPDeviceInfoStorageContext.sendRequest(
            deviceId, channelIndex, subType,
            greeterDevPreReq, true
        )
        if (greeterDevPreResp.error == 0) {
            val greeterDevPreData = TPGson.fromJson<RespGreeterDevPre>(
                greeterDevPreResp.data,
                RespGreeterDevPre::class.java
            )
            // Same per-item parsing as the audio-library branch, but reading
            // greeter.greeterDevPre.
            greeterDevPreData?.apply {
                greeter?.greeterDevPre?.let {
                    val systemGreeterFileList = arrayListOf<GreeterFile>()
                    it.forEach() { item ->
                        for (item1 in item.entries) {
                            if (item1.key.startsWith("file_")) {
                                try {
                                    // 校验文件序号为数字
                                    item1.key.substring(5).toInt()
                                    systemGreeterFileList.add(
                                        GreeterFile(
                                            3,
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
                    GreeterConfig.getInstance().let { config ->
                        with(config.configBean) {
                            // Preset files are inserted at index 0, ahead of the newGreeterFiles
                            // added above and anything else already in the list, instead of being
                            // appended.
                            getAllGreeterFiles().addAll(0, systemGreeterFileList)
                            initDirectionList()
                        }
                    }
                }
            }
        }
        return greeterDevPreResp.error
    }
}
