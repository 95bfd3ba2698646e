package devicelist

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext

/**
 * Passes the error code of the result pair and its error message to the callback.
 * 将结果中的错误码及其错误信息回调出去。
 */
internal class PairResultCallbackFunction(private val callback: ResponseCallback<String>) : Function1<Pair<Int, String>, Unit> {
    /**
     * Only the first element, the error code, is used; the string element is ignored.
     */
    override fun invoke(result: Pair<Int, String>) {
        callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
    }
}
