/*
 * Turns a cloud reply of a code and JSON into a list of voice detail beans for the callback. On
 * code 0 the text is parsed, and an empty response is used if parsing gives null. On any other
 * code an empty response is used. Each entry is copied into a detail bean, and the message is
 * looked up from the final code.
 */
package devicesetting

import app.async.ResponseCallback
import com.google.gson.GsonBuilder
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioCloudDetailBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespCloudVoiceFileList
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal class CloudVoiceFileListMapper(private val callback: ResponseCallback<List<AudioCloudDetailBean>>) :
    (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(92853)
        var error = result.first
        val detailList =
            if (error == 0) {
                GsonBuilder().create().fromJson(
                    result.second,
                    RespCloudVoiceFileList::class.java
                )
                    ?: RespCloudVoiceFileList()
            } else {
                RespCloudVoiceFileList()
            }.voiceFileList.map {
                // A failed entry overrides the overall result code
                if (it.errorCode != 0) {
                    // The last failing entry sets the code. With entry codes 0, -5 and -7, the
                    // callback gets -7 even when the overall code was 0.
                    error = it.errorCode
                }
                AudioCloudDetailBean(
                    it.fileId,
                    it.voiceUrl,
                    it.format,
                    it.sampleRate,
                    it.bitWidth,
                    it.channel
                )
            }

        callback.callback(error, detailList, TPNetworkContext.getErrorMessage(error))

        MethodTrace.exit(92853)
    }
}
