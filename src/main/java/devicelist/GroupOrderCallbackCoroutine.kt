/*
 * Reports a numeric error code to the optional callback with an empty response and that code's
 * looked-up message; a null callback does nothing.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class GroupOrderCallbackCoroutine(private val callback: ResponseCallback<String>?, private val errorCode: Int) {

    fun run() {
        MethodTrace.begin(14899)
        callback?.callback(errorCode, "",
                TPNetworkContext.getErrorMessage(errorCode))
        MethodTrace.end(14899)
    }
}
