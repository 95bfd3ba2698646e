package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext

/**
 * Confirms binding this terminal to the account with its password; isBindMobile says whether the
 * account confirms through its mobile.
 */
class SetPwdRequest(private val isBindMobile: Boolean, private val cloudUserName: String, private val cloudPassword: String) {
    suspend operator fun invoke(): Pair<Int, String> =
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "confirmTerminalBind",
            mapOf(
                "cloudUserName" to cloudUserName,
                "cloudPassword" to cloudPassword,
                "terminalUUID" to TPNetworkContext.clientInfo.terminalId,
                "bindMobile" to isBindMobile
            )
        )
}
