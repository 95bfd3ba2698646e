/*
 * Sends a start-audition request for a list of audio items to a network speaker and reports the
 * outcome on the main thread. A nonzero send error goes to NetworkSpeakerAuditionCallback.
 * Otherwise the JSON reply is parsed for the duration and per-audio results, and the callback gets
 * a code, the failure count and the duration.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.StartNetworkSpeakerAuditionResponse
import com.jaltatia.devmanager.ui.bean.ReqStartNetworkSpeakerAudition
import com.jaltatia.devmanager.ui.bean.ReqStartNetworkSpeakerAuditionBean
import com.jaltatia.devmanager.ui.bean.ReqStartNetworkSpeakerAuditionWrapper
import com.jaltatia.devmanager.ui.bean.RespStartNetworkSpeakerAudition
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * invoke: Preview audio function of the network speaker device.
 * */
suspend fun speakerAuditionCoroutine(
    audios: List<String>,
    deviceId: String,
    firmwareId: Int,
    callback: ResponseCallback<StartNetworkSpeakerAuditionResponse>
) {
    MethodTrace.enter(14266)
    val req = ReqStartNetworkSpeakerAudition(
        ReqStartNetworkSpeakerAuditionWrapper(
            ReqStartNetworkSpeakerAuditionBean(
                audios
            )
        )
    )
    /* Start network speaker audition */
    val resultPair = TPDeviceInfoStorageContext.sendRequest(
        deviceId,
        -1,
        firmwareId,
        req,
        false
    )

    // Any nonzero error from sendRequest skips parsing, and the whole result is handed over within
    // a main-thread context.
    if (resultPair.error != 0) {
        // callback error code
        withContext(Dispatchers.Main) {
            NetworkSpeakerAuditionCallback(
                callback,
                resultPair,
            ).run()
        }
    } else {
        var failedCount = 0
        // parse response data.
        val resp = TPGson.fromJson(resultPair.data, RespStartNetworkSpeakerAudition::class.java)
        // A null reply or a missing duration falls back to 0.
        val duration = resp?.duration?.toIntSafe() ?: 0

        // per-audio results.
        val errAudios = resp?.result
        // On this branch the error is 0, so the code stays 0 unless the single-audio rule below
        // replaces it.
        var sendErr = resultPair.error
        // Calculate the number of failures.
        errAudios?.apply {
            forEach {
                // A null errorCode also counts as a failure; for example, codes [0, null, 5] give
                // failedCount 2.
                if (it.errorCode != 0 || it.errorCode == null) {
                    failedCount++
                }
            }

            // With exactly one audio, its own errorCode becomes the callback code: [7] gives 7. A
            // null code maps to 0 even though it was counted as a failure.
            if (this.size == 1) {
                sendErr = if (errAudios[0]?.errorCode != null) {
                    errAudios[0]?.errorCode ?: 0
                } else {
                    0
                }
            }
        }
        // callback response data.
        withContext(Dispatchers.Main) {
            // Runs on the main thread; with several audios the code stays 0 and failures show only
            // in failDeviceNum.
            callback.callback(
                sendErr, StartNetworkSpeakerAuditionResponse(
                    failDeviceNum = failedCount,
                    duration = duration
                ), ""
            )
        }
    }
    MethodTrace.exit(14266)
}
