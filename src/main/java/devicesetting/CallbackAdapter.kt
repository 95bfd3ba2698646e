/*
 * Adapts a string ResponseCallback to a DevResponseCallback: onRequest becomes onLoading, and
 * callback forwards its code and body as a DevResponse through handleResult.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

class CallbackAdapter(private val responseCallback: DevResponseCallback) :
    ResponseCallback<String> {

    /**
     * The error text is dropped; only code and res reach the DevResponse.
     */
    fun handleResult(code: Int, res: String, error: String) {
        MethodTrace.enter(89143)
        responseCallback.onResponse(DevResponse(code, res))
        MethodTrace.exit(89143)
    }

    override fun onRequest() {
        MethodTrace.enter(89140)
        responseCallback.onLoading()
        MethodTrace.exit(89140)
    }

    override fun callback(code: Int, res: String, error: String) {
        MethodTrace.enter(89146)
        handleResult(code, res, error)
        MethodTrace.exit(89146)
    }
}
