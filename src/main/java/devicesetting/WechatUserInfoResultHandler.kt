/*
 * Applies the WeChat user info result to the cached push bean of the channel, then reports the
 * code to the callback. Code 0 parses the body and stores the nickname and head image URL, code
 * -81202 turns push and auth off, and any other code changes nothing.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CommonWechatReqBean
import tracelog.MethodTrace

class WechatUserInfoResultHandler(
    private val channel: Int,
    private val callback: ResponseCallback<String>
) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(95064)
        when (result.first) {
            0 -> {
                // If the parse returns null, both fields are set to null.
                val getWechatUserInfoResBean =
                    TPGson.fromJson(result.second, CommonWechatReqBean::class.java)
                SettingManagerContext.getWeChatPushBean(channel).weChatNickName =
                    getWechatUserInfoResBean?.nickname
                SettingManagerContext.getWeChatPushBean(channel).weChatHeadImgUrl =
                    getWechatUserInfoResBean?.headImgUrl
            }
            -81202 -> {
                SettingManagerContext.getWeChatPushBean(channel).isPushOn = false
                SettingManagerContext.getWeChatPushBean(channel).isAuth = false
            }
        }

        // The callback always gets an empty body string, with the message looked up from the
        // result code.
        callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
        MethodTrace.exit(95064)
    }
}
