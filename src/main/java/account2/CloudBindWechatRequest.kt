/*
 * Sends a bindWeChat request under /biz/v1/ and returns the cloud's code and body pair as
 * received.
 */
package account2

import com.jaltatia.tpaccountimplmodule.CloudLoginContext
import com.jaltatia.tpaccountimplmodule.bean.BindWechatBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class CloudBindWechatRequest(private val code: String?) {
    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(5344)
        // Without a code, the stored union id is sent instead
        val bindWeChatBean = BindWechatBean(code, if (code.isNullOrEmpty()) CloudLoginContext.unionId else null)
        val netResp = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "bindWeChat",
            bindWeChatBean
        )
        MethodTrace.exit(5344)
        return netResp
    }
}
