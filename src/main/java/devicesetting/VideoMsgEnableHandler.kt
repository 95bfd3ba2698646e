/*
 * Parses a video message reply and, on success, records the audio-online flag and push retry count
 * in the setting manager before passing the unchanged response to the callback.
 */
package devicesetting

import android.text.TextUtils
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoMessageGetResp
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext

class VideoMsgEnableHandler(private val response: DevResponse, private val callback: ResponseCallback) {
    fun handle() {
        // A negative error skips parsing, but the callback below still fires.
        if (response.error >= 0) {
            val resp = TPGson.fromJson(response.data, VideoMessageGetResp::class.java)
            if (resp != null && resp.errorCode == 0) {
                val videoMessageBean = resp.videoMessage
                val videoMessage = videoMessageBean?.get("video_message")
                // False when the video_message entry or its enabled field is missing, or is
                // anything other than "on".
                SettingManagerContext.setAudioOnline(videoMessage?.enabled == "on")
                videoMessage?.duration?.let {
                    // Non-numeric durations are skipped; a duration of "3" stores a retry count of
                    // 3.
                    if (TextUtils.isDigitsOnly(it)) SettingManagerContext.setPushRetryCount(it.toInt())
                }
            }
        }
        callback.onResponse(response)
    }
}
