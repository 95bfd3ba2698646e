/*
 * Turns the getPushOnOff response into an (isShortMsgPushOn, isPhoneRemindOn) pair for a
 * ResponseCallback when the code is 0; otherwise it reports the code with null data and its error
 * message.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace
import org.json.JSONObject
import app.async.ResponseCallback

/**
 * @param callback receives the parsed push status
 * @return get push status (isShortMsgPushOn, isPhoneRemindOn) request interface
 */
class PushStatusParseCallback(private val callback: ResponseCallback<Pair<Boolean,Boolean>?>) : (Pair<Int, String>) -> Unit {

    override fun invoke(pair: Pair<Int, String>) {
        MethodTrace.enter(67930)
        when(pair.first) {
            0 -> {
                // optBoolean gives false when the key is absent, so a body of {} reports (false,
                // false).
                val isShortMsgPushOn = JSONObject(pair.second).optBoolean("isShortMsgPushOn")
                val isPhoneRemindOn = JSONObject(pair.second).optBoolean("isPhoneRemindOn")
                callback.callback(
                    0,
                   Pair<Boolean,Boolean>(isShortMsgPushOn,isPhoneRemindOn),
                    ""
                )
            }
            else -> {
                // Null data marks the failure, and the message is looked up from the code.
                callback.callback(
                    pair.first,
                     null,
                    TPNetworkContext.getErrorMessage(pair.first)
                )
            }
        }
        MethodTrace.exit(67930)
    }
}
