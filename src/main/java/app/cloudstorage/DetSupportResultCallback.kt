package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext

class DetSupportResultCallback(
    private val cb: ResponseCallback<Int>
) : Function1<Pair<Int, String?>, Unit> {
    /**
     * Success reports 0 with an empty message; otherwise the error code fills both code slots with
     * its looked-up message.
     */
    override fun invoke(p1: Pair<Int, String?>) {
        if (p1.first == 0) {
            cb.callback(0, 0, "")
        } else {
            cb.callback(p1.first, p1.first, TPNetworkContext.getErrorMessage(p1.first))
        }
    }
}
