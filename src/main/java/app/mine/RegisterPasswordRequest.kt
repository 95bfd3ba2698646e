/*
 * Suspending call that wraps the account fields under the "register" method name and submits them
 * to the "service.findPwdCloud" sub-URL. It returns the network layer's pair unchanged.
 */
package app.mine

import tracelog.MethodTrace
import com.jaltatia.tplibcomm.bean.AccountRegisterBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudReqCommonBean

suspend fun registerPasswordRequest(
    countryCode: String,
    smsCode: String,
    alias: String,
    newPassword: String,
    oldPassword: String
): Pair<Int, String> {
    MethodTrace.enter(19055)

    val bean = CloudReqCommonBean(
        "register",
        AccountRegisterBean(
            countryCode, smsCode, alias, newPassword, oldPassword
        )
    )

    val result = TPNetworkContext.submitCloudReqWithSubUrl(
        "",
        "",
        bean,
        "service.findPwdCloud"
    )

    MethodTrace.exit(19055)
    return result
}
