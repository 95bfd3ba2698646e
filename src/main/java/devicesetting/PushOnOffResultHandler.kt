/*
 * Handles a (code, message) pair, such as the pair UnbindWeChatCoroutine returns, as a function
 * value. On code 0 it clears the channel's WeChat push state, then always forwards the code to the
 * callback.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class PushOnOffResultHandler(private val channelId: Int,private val callback:ResponseCallback<String>) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(95174)
        // Code 0 counts as success, so both the push and the auth flags of that channel's WeChat
        // bean are reset.
        if (result.first == 0) {
            SettingManagerContext.getWeChatPushBean(channelId).isPushOn = false
            SettingManagerContext.getWeChatPushBean(channelId).isAuth = false
        }
        // The data argument is always an empty string, and the pair's message is never passed on.
        callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
        MethodTrace.exit(95174)
    }
}
