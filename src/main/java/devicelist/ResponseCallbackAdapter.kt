/*
 * Adapts a code-and-text result to a string callback, passing the code, the returned text and the
 * error message looked up for that code.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class ResponseCallbackAdapter(private val callback: ResponseCallback<String>):Function1<Pair<Int, String>, Unit>{

    override fun invoke(result: Pair<Int, String> ) {
        MethodTrace.enter(7672)
        callback.callback(result.first, result.second, TPNetworkContext.getErrorMessage(result.first))
        MethodTrace.exit(7672)
    }

}
