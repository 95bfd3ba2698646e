/*
 * Builds a callback that turns a raw share-period result (code, JSON body) into one integer for
 * the caller. A nonzero code is passed through unchanged. Otherwise the parsed response status
 * chooses between -82423 and 0.
 */
package app.torbetix

import com.google.gson.GsonBuilder
import com.jaltatia.tpplayexport.bean.CheckSharePeriodResponse
import tracelog.MethodTrace

fun BaseTorbeTixViewModel.CheckSharePeriodCallback(callback: (Int) -> Unit) : (Pair<Int,String>) -> Unit {
    val checkSharePeriodCallback : (Pair<Int,String>)->Unit = {result ->
        MethodTrace.enter(12898)
        if (result.first != 0) {
            // Every nonzero code is forwarded as is, so the caller gets transport errors and
            // -82423 through the same channel.
            when (result.first) {
                else -> callback(result.first)
            }
        } else {
            // The body is parsed only when the code is 0. Malformed JSON makes Gson throw inside
            // this callback.
            val sharePeriodResp = GsonBuilder().create().fromJson(result.second, CheckSharePeriodResponse::class.java)
            when (sharePeriodResp.status) {
                // status 0 is passed on as error code -82423
                0 -> callback(-82423)
                else -> callback(0)
            }
        }
        MethodTrace.exit(12898)
    }
    return checkSharePeriodCallback
}
