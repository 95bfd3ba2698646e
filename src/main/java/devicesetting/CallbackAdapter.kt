package devicesetting

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

/**
 * Adapts a string ResponseCallback to a DevResponseCallback; the error text is dropped and only
 * code and body reach DevResponse.
 */
class CallbackAdapter(private val responseCallback: DevResponseCallback) :
    ResponseCallback<String> {

    fun handleResult(code: Int, res: String, error: String) {
        MethodTrace.v(89143)
        responseCallback.onResponse(DevResponse(code, res))
        MethodTrace.y(89143)
    }

    override fun onRequest() {
        MethodTrace.v(89140)
        responseCallback.onLoading()
        MethodTrace.y(89140)
    }

    override fun callback(code: Int, res: String, error: String) {
        MethodTrace.v(89146)
        handleResult(code, res, error)
        MethodTrace.y(89146)
    }
}
