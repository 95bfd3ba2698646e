/*
 * Delivers an ntpTime lookup to an optional ResponseCallback. When a response exists, it sends
 * code 0 with the timestamp. Otherwise it sends code -1 with its mapped error message. With a null
 * callback, nothing is delivered.
 */
package com.jaltatia.tpmsgimplmodule

import app.async.ResponseCallback
import com.jaltatia.tpmsgimplmodule.bean.GetNtpTimeResponse
import com.jaltatia.tpnetworkutil.TPNetworkContext

internal class NtpTimeDelivery(
    private val response: GetNtpTimeResponse?,
    private val callback: ResponseCallback<Long>?
) {
    suspend fun run() {
        if (response != null && callback != null) {
            // A response without ntpTime still reports code 0, with -1 as the timestamp.
            val timeStamp = response.ntpTime ?: -1L
            callback.callback(
                0,
                timeStamp,
                ""
            )
        } else if (callback != null) {
            callback.callback(
                -1,
                -1L,
                TPNetworkContext.getErrorMessage(-1)
            )
        }
    }
}
