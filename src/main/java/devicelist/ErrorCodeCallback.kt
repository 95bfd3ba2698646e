/*
 * Adapts a response whose result is numeric to the String callback it wraps, and forwards only
 * failures to it.
 */
package devicelist

import com.jaltatia.tpnetworkutil.TPNetworkContext

import app.async.ResponseCallback

import tracelog.MethodTrace

/**
 * @ClassName: ErrorCodeCallback
 * @Description: error code callback
 *
 */
internal class ErrorCodeCallback(private val callback: ResponseCallback<String>) :
    ResponseCallback<Any?> {
    override fun onRequest() {
        MethodTrace.enter(8631)
        super.onRequest()
        MethodTrace.exit(8631)
    }

    /**
     * Forwards when errorCode is nonzero or result is 1, always with an empty result and the
     * message looked up for errorCode, and failMessage is not passed on. When errorCode is 0 and
     * result is 0, nothing is reported.
     */
    private fun handleError(errorCode: Int, result: Int, failMessage: String) {
        MethodTrace.enter(8629)
        if (errorCode != 0 || result == 1) {
            callback.callback(
                errorCode,
                "",
                TPNetworkContext.getErrorMessage(errorCode)
            )
        }
        MethodTrace.exit(8629)
    }

    override fun callback(errorCode: Int, result: Any?, failMessage: String) {
        MethodTrace.enter(8635)
        // result must be a Number or the cast throws; a value of 1.0 becomes 1.
        handleError(errorCode, (result as Number).toInt(), failMessage)
        MethodTrace.exit(8635)
    }

}
