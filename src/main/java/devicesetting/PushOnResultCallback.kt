/*
 * Applies the result of a push on/off cloud call to the cached per-channel push bean, then reports
 * the code and its error message to the caller.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.async.ResponseCallback

internal class PushOnResultCallback(
    private val channelID: Int,
    private val pushOn: Boolean,
    private val callback: ResponseCallback<String>,
) : (Pair<Int, String>) -> Unit {
    override fun invoke(resp: Pair<Int, String>) {
        when (resp.first) {
            0 -> {
                SettingManagerContext.getWeChatPushBean(channelID).isPushOn = pushOn
            }
            -81202 -> {
                SettingManagerContext.getWeChatPushBean(channelID).isPushOn = false
                SettingManagerContext.getWeChatPushBean(channelID).isAuth = false
            }
        }
        callback.callback(
            resp.first,
            "",
            TPNetworkContext.getErrorMessage(resp.first)
        )
    }
}
