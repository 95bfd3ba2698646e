/*
 * Runnable that passes the state from a transfer-family response to a string callback, with empty
 * data and message strings.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.devicelistmanagerexport.bean.TransferFamilyResponse

private class CloudTransferStateCallback(private val response: TransferFamilyResponse, private val callback: ResponseCallback<String>) : Runnable {
    override fun run() {
        callback.callback(response.state, "", "")
    }
}
