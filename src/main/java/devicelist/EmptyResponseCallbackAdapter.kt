/*
 * Adapts a code-and-text result to a string callback by forwarding the code and its error message
 * while replacing the text with an empty string.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class EmptyResponseCallbackAdapter(private val callback: ResponseCallback<String>):Function1<Pair<Int, String>, Unit>{

    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(10560)
        callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
        MethodTrace.exit(10560)
    }

}
