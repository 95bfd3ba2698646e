package account2

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.jvm.internal.Lambda

/**
 * Forwards only the result code; the response body in the pair's second element is dropped.
 */
internal class CloudPairResultHandler(val callback: ResponseCallback<String>) : Lambda<Unit>(1), (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        lc.a_2.v(9132)
        // The message comes from the code, so callers get the shared error text.
        callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
        lc.a_2.y(9132)
    }
}
