/*
 * Error handler for QR-code lookups: it logs the failure under the devicelist_manager tag, then
 * reports code -1 and the exception text.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.log.TPLog
import tracelog.MethodTrace

class QrCodeErrorHandler(private val responseCallback: ResponseCallback<String>) :
    (Throwable) -> Unit {
    override fun invoke(tr: Throwable) {
        MethodTrace.enter(16669)
        TPLog.d("devicelist_manager", "getQRCodeByDeviceId_failed")
        responseCallback.callback(-1, "", tr.toString())
        MethodTrace.exit(16669)
    }
}
