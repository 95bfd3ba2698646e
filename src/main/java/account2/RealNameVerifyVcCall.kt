/*
 * Sends the account, country code, mobile number and code to the "getMobileVC4RealNameVerify"
 * action under "/biz/v1/" and returns the network result pair.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudVeriCodeCheckBean
import tracelog.MethodTrace

suspend fun realNameVerifyVcCall(account: String, countryCode: String, mobile: String, code: String, token: String): Pair<Int, String?> {
    MethodTrace.enter(8003)
    val result = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/v1/",
        "getMobileVC4RealNameVerify",
        CloudVeriCodeCheckBean(null, null, account, countryCode, mobile, code),
        accountToken = token
    )
    MethodTrace.exit(8003)
    return result
}
