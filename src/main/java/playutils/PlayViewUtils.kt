package playutils

import android.text.TextUtils
import norlalio.StartPage

/** View helpers of the player screens. */
object PlayViewUtils {
    /**
     * A screen's window of a device (its devID and cloud id) plays muted while the app's float
     * window plays that device: the float window keeps the device's sound.
     */
    @JvmStatic
    fun isMuteRequired(devID: String, cloudDeviceID: String): Boolean {
        val page = StartPage.getInstance()
        val device = page.deviceInfo ?: return false
        return page.isWindowShowing() && (TextUtils.equals(device.devID, devID) || TextUtils.equals(device.cloudDeviceID, cloudDeviceID))
    }
}
