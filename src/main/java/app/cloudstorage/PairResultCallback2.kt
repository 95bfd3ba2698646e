/*
 * Maps a network code and body pair onto a String callback. Success becomes code 0 with an empty
 * result and message.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class PairResultCallback2(val resultCallback: ResponseCallback<String>): (Pair<Int,String>)->Unit{

    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(67572)
        if(result.first == 0) {
            resultCallback.callback(0, "", "")
        } else {
            // On failure, the response body is forwarded as the result, and the message is looked
            // up from the code.
            resultCallback.callback(
                result.first,
                result.second,
                TPNetworkContext.getErrorMessage(result.first)
            )
        }
        MethodTrace.exit(67572)
    }

}
