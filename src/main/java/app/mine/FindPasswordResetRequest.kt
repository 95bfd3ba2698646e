/*
 * Sends a resetPass call with the reset message and new password in the common envelope for
 * service.findPwdCloud, suspending until the result code and raw JSON body return.
 */
package app.mine

import com.jaltatia.tplibcomm.bean.ResetPassBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudReqCommonBean
import tracelog.MethodTrace

internal suspend fun FindPasswordResetRequest(resetMessage: String, newPassword: String): Pair<Int, String> {
    MethodTrace.enter(19127)
    return TPNetworkContext.submitCloudReqWithSubUrl("", "", CloudReqCommonBean("resetPass", ResetPassBean(resetMessage, newPassword)), "service.findPwdCloud").also {
        MethodTrace.exit(19127)
    }
}
