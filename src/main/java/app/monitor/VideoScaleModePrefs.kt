/*
 * Stores a boolean scale-mode flag per device and channel in shared preferences.
 * getScaleModeForChannel reads it as 1 or 0 and can remember the device and channel.
 * toggleScaleMode then flips that flag, saves it and pushes it to the button and the video view.
 */
package app.monitor

import android.text.TextUtils
import com.jaltatia.manager.BaseSingletonCompanion
import com.jaltatia.media.common.TPTextureVideoView
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.view.VideoScaleModeButton

class VideoScaleModePrefs {
    private var deviceId: String = ""
    private var channel: Int = -1

    companion object : BaseSingletonCompanion<VideoScaleModePrefs>() {
        override fun constructInstance(): VideoScaleModePrefs {
            return VideoScaleModePrefs()
        }
    }

    private val context = BaseApplication.getInstance().baseContext

    private fun readFlag(key: String): Boolean {
        return SPUtils.getBoolean(context, key, true)
    }

    fun getScaleModeForChannel(deviceId: String, channelNum: Int, remember: Boolean = false): Int {
        if (remember) {
            this.deviceId = deviceId
            channel = channelNum
        }
        // A flag that was never written reads as true, so a device and channel seen for the first
        // time give 1.
        val key = "deviceId%s_channel%d_video_display_scale_mode_original".format(deviceId, channelNum)
        return if (readFlag(key)) 1 else 0
    }

    fun toggleScaleMode(
        button: VideoScaleModeButton?,
        videoView: TPTextureVideoView?,
    ) {
        // Does nothing until getScaleModeForChannel has been called with remember set, since
        // deviceId starts empty.
        if (TextUtils.isEmpty(deviceId)) {
            return
        }
        val key = "deviceId%s_channel%d_video_display_scale_mode_original".format(deviceId, channel)
        val targetStatus = !readFlag(key)
        SPUtils.putBoolean(context, key, targetStatus)
        button?.updateMode(targetStatus)
        videoView?.apply {
            setScaleMode(if (targetStatus) 1 else 0)
            requestRender()
        }
    }
}
