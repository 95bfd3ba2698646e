/*
 * Maps a (code, body) pair onto cb: code 0 reports success with an empty message. Any other code
 * is sent as both codes, with its looked-up message.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext

class DetSupportResultCallback(
    private val cb: ResponseCallback<Int>
) : Function1<Pair<Int, String?>, Unit> {
    override fun invoke(result: Pair<Int, String?>) {
        if (result.first == 0) {
            cb.callback(0, 0, "")
        } else {
            cb.callback(result.first, result.first, TPNetworkContext.getErrorMessage(result.first))
        }
    }
}
