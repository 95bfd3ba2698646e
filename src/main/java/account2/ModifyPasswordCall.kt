/*
 * Sends the account with the old and new passwords to the "modifyCloudPassword" action under
 * "/biz/v1/" and returns the result pair.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudModifyPwdReqBean
import tracelog.MethodTrace

suspend fun modifyPasswordCall(account: String, oldPassword: String, newPassword: String): Pair<Int, String?> {
    MethodTrace.enter(8758)
    val result = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/v1/",
        "modifyCloudPassword",
        CloudModifyPwdReqBean(account, oldPassword, newPassword)
    )
    MethodTrace.exit(8758)
    return result
}
