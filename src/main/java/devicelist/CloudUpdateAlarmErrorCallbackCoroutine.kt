/*
 * Reports a failed alarm update to the callback as the error code plus its looked-up message.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext

fun cloudUpdateAlarmErrorCallback(callback: ResponseCallback<String>, error: Int) {
    callback.callback(error, "", TPNetworkContext.getErrorMessage(error))
}
