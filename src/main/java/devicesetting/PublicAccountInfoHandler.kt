/*
 * Handles a (code, JSON) result from a public account info query. On code 0 it parses the JSON and
 * copies the account name, QR code URL and head image URL into the channel's WeChat push bean in
 * SettingManagerContext. Every code is then reported to the callback with an empty value and the
 * network layer's message for that code.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.GetPublicAccountInfoResBean
import tracelog.MethodTrace

class PublicAccountInfoHandler(
    private val channelIndex: Int,
    private val callback: ResponseCallback<String>
) : (Pair<Int, String>) -> Unit {
    override operator fun invoke(value: Pair<Int, String>) {
        MethodTrace.enter(95044)
        if (value.first == 0) {
            val getPublicAccountInfoResBean =
                TPGson.fromJson(value.second, GetPublicAccountInfoResBean::class.java)
            SettingManagerContext.getWeChatPushBean(channelIndex)
                .publicAccountName = getPublicAccountInfoResBean?.publicAccountName
            SettingManagerContext.getWeChatPushBean(channelIndex).publicAccountUrl =
                getPublicAccountInfoResBean?.publicAccountQrcodeUrl
            SettingManagerContext.getWeChatPushBean(channelIndex).publicAccountHeadImgUrl =
                getPublicAccountInfoResBean?.publicAccountHeadImgUrl
        }
        callback.callback(
            value.first,
            "",
            TPNetworkContext.getErrorMessage(value.first)
        )
        MethodTrace.exit(95044)
    }
}
