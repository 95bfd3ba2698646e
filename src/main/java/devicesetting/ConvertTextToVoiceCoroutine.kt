/*
 * Converts text to speech in the cloud in two stages. It first submits the text with speaker and
 * audio settings to get a fileId, then polls once a second for the conversion result until a voice
 * URL appears or a poll reports an error. The result is returned with its error code, or null when
 * submitting or parsing fails. Every return path closes the trace opened at entry.
 */
package devicesetting

import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.CloudVoiceConfigBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqCloudVoiceWord2Voice
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespCloudVoiceTransResult
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespCloudVoiceWord2Voice
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.delay
import tracelog.MethodTrace

/**
 * Coroutine to convert text to voice.
 */
internal class ConvertTextToVoiceCoroutine(
    private val text: String,
    private val speaker: String,
    private val config: CloudVoiceConfigBean,
    private val sourceName: String,
    private val sourceId: String,
    private val duration: Int
) {
    suspend operator fun invoke(): Pair<Int, RespCloudVoiceTransResult?> {
        MethodTrace.enter(92789)
        val reqBean = ReqCloudVoiceWord2Voice(
            text,
            ReqCloudVoiceWord2Voice.AudioInfo(
                speaker,
                config.usage,
                config.format,
                config.sampleRate,
                sourceName,
                sourceId,
                duration,
                config.bitWidth,
                config.channel,
                100
            )
        )

        // Submit cloud request
        val wordToVoiceDataResp = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/customVoice/v1/",
            "words2voice",
            reqBean,
            "service.bizCloud"
        )
        val error = wordToVoiceDataResp.first
        if (error != 0) {
            MethodTrace.exit(92789)
            return Pair(error, null)
        }

        // Parse fileId from response
        val gson = TPGson.fromJson(wordToVoiceDataResp.second, RespCloudVoiceWord2Voice::class.java)
        // A null parse or a missing fileId ends the call early. The error is still 0 at this
        // point, so the caller gets code 0 with a null result.
        val fileId = gson?.fileId ?: run {
            MethodTrace.exit(92789)
            return Pair(error, null)
        }

        // Polling for conversion result with retry logic
        var retryTimes = 1
        var transResultPair = SettingAudioManagerImp.reqGetTransResult(fileId, retryTimes)
        // Polling goes on only while the last poll succeeded and its voiceUrl is null or empty. A
        // non-zero error or a non-empty URL ends the loop, and that last pair is returned as it
        // is.
        while (transResultPair.first == 0
                && (transResultPair.second?.voiceUrl == null || transResultPair.second?.voiceUrl!!.isEmpty())
        ) {
            // Wait a second before asking for the result again
            delay(1000L)
            // The next poll sends the retryTimes from the last result when present, else this
            // counter. For example, the first poll sends 1, and if it returned no retryTimes the
            // second sends 2.
            retryTimes++
            transResultPair = SettingAudioManagerImp.reqGetTransResult(
                fileId,
                transResultPair.second?.retryTimes ?: retryTimes
            )
        }

        MethodTrace.exit(92789)
        return transResultPair
    }
}
