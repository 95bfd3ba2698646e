/*
 * Extracts the WeChat nickname from a response and passes it to the callback as the result, along
 * with the code and its mapped message.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpaccountimplmodule.bean.WechatUserInfoResponseBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class WechatNicknameHandler(
    private val callback: ResponseCallback<String>
) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.begin(8673)
        // The body is parsed only for a zero code, so a failed request never reaches the JSON
        // parser.
        val bean = if (result.first == 0)
            TPGson.fromJson(
                result.second,
                WechatUserInfoResponseBean::class.java
            ) else null
        callback.callback(
            result.first,
            bean?.nickname ?: "",
            TPNetworkContext.getErrorMessage(result.first)
        )
        MethodTrace.end(8673)
    }
}
