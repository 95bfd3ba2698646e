/*
 * Reports a successful alarm update as code 0 with empty data and message.
 */
package devicelist

import app.async.ResponseCallback

fun cloudUpdateAlarmSuccessCallback(callback: ResponseCallback<String>) {
    callback.callback(0, "", "")
}
