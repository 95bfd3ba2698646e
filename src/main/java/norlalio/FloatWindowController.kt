/*
 * Holds the parameters for one floating window and the window currently in use. Callers fill
 * deviceInfo, windowType, channelId, times, displayMode, extras and videoView, then call
 * showWindow, which creates a window through the subclass only when none exists and always runs
 * prepareWindow to read these fields. The window's shown event is forwarded to closeListener and
 * its hidden event drops floatWindow, and the window's onClose calls reset, so fields must be set
 * again before each show.
 */
package norlalio

import android.os.Bundle
import android.text.TextUtils
import app.device.DeviceInfo2
import com.jaltatia.media.TPTextureGLRenderView
import tracelog.MethodTrace

abstract class FloatWindowController {

    var floatWindow: BaseNorlaLioWindow? = null

    var windowType: Int = -1
    /**
     * device info
     *
     */
    var deviceInfo: DeviceInfo2? = null
    /**
     * Read by the window as its streamType.
     */
    var channelId: String? = null
    var startTime: Long? = null
    var endTime: Long? = null
    var displayMode: Int? = null
    var extras: Bundle? = null

    var videoView: TPTextureGLRenderView? = null

    fun closeIfShowing() {
        if (isWindowShowing()) {
            closeWindow()
        }
    }

    fun closeIfMatches(deviceID: String, channelID: Int) {
        // Both ID and channel must match the stored deviceInfo; with no deviceInfo nothing
        // matches.
        if (isWindowShowing() && TextUtils.equals(deviceInfo?.devID, deviceID) && deviceInfo?.channelID == channelID) {
            closeWindow()
        }
    }

    /**
     * Leaves floatWindow and closeListener as they are.
     */
    fun reset() {
        deviceInfo  = null
        windowType = -1
        channelId = null
        startTime = null
        videoView = null
        endTime = null
        displayMode = null
        extras = null
    }

    fun closeWindow() {
        floatWindow?.close()
        floatWindow = null
    }

    fun showWindow() {
        if (floatWindow == null) {
            createFloatWindow()
            floatWindow?.windowListener = object: BaseNorlaLioWindow.WindowListener {
                override fun onWindowShown() {
                    MethodTrace.enter(52023)
                    // The shown event is forwarded to closeListener as onWindowClosed.
                    closeListener?.onWindowClosed()
                    MethodTrace.exit(52023)
                }

                override fun onWindowHidden() {
                    MethodTrace.enter(52024)
                    // Clearing the reference lets the next showWindow create a new window.
                    floatWindow = null
                    MethodTrace.exit(52024)
                }

            }
        }
        floatWindow?.prepareWindow()
    }

    var closeListener: CloseListener? = null

    fun isWindowShowing() = floatWindow?.isShowing() ?: false

    abstract fun createFloatWindow()

    interface CloseListener {
        fun onWindowClosed()
    }
}
