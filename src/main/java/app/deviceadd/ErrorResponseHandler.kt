/*
 * Adapts a Throwable handler to DeviceInfoCallback, reporting code -1 with empty data and ignoring
 * the throwable.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevResponse

internal class ErrorResponseHandler(callback: DeviceInfoCallback) : (Throwable) -> Unit {
    private val mCallback = callback
    override fun invoke(t: Throwable) {
        mCallback.onSuccess(DevResponse(-1, ""))
    }

}
