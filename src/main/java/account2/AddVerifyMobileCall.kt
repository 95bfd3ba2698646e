/*
 * Sends the account, country code, mobile number and code to the "addAccountVerifyMobile" action
 * under "/biz/v1/" and returns the network layer's result pair as is.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudVeriCodeCheckBean
import tracelog.MethodTrace

suspend fun addVerifyMobileCall(account: String, countryCode: String, mobile: String, code: String, token: String): Pair<Int, String?> {
    MethodTrace.enter(5280)
    val result = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/v1/",
        "addAccountVerifyMobile",
        CloudVeriCodeCheckBean(null, null, account, countryCode, mobile, code),
        accountToken = token
    )
    MethodTrace.exit(5280)
    return result
}
