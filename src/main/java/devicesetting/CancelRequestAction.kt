/*
 * Wraps a native cancelable request as a no-argument function that releases it when invoked.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.CancelableRequestJni

internal class CancelRequestAction(private val jni: CancelableRequestJni) : () -> Unit {
    override fun invoke() {
        cancel()
    }

    fun cancel() {
        jni.release()
    }
}
