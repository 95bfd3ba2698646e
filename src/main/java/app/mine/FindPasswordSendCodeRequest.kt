/*
 * Asks service.findPwdCloud to send an SMS for the account through a sendSMS call in the common
 * envelope, returning the result code and raw JSON body unparsed.
 */
package app.mine

import com.jaltatia.tplibcomm.bean.SendSMSBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudReqCommonBean
import tracelog.MethodTrace

internal suspend fun FindPasswordSendCodeRequest(account: String): Pair<Int, String>{
    MethodTrace.enter(19200)
    return TPNetworkContext.submitCloudReqWithSubUrl("", "", CloudReqCommonBean("sendSMS", SendSMSBean(account)), "service.findPwdCloud").also {
        MethodTrace.exit(19200)
    }
}
