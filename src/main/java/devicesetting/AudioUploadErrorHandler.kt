/*
 * Turns any upload failure into a result of -1 with no bean, so the cause of the error is not
 * passed on.
 */
package devicesetting

import com.jaltatia.tplibcomm.bean.AudioUploadBean
import tracelog.MethodTrace

internal class AudioUploadErrorHandler(
    private val onResult: (Int, AudioUploadBean?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(92719)
        onResult(-1, null)
        MethodTrace.exit(92719)
    }
}
