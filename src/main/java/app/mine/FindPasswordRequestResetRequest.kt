/*
 * Sends a requestReset call for the account, wrapped in the common cloud envelope and routed to
 * service.findPwdCloud, returning the result code and raw JSON body.
 */
package app.mine

import com.jaltatia.tplibcomm.bean.RequestResetBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudReqCommonBean
import tracelog.MethodTrace

internal suspend fun FindPasswordRequestResetRequest(account: String): Pair<Int, String> {
    MethodTrace.enter(19251)
    return TPNetworkContext.submitCloudReqWithSubUrl("", "", CloudReqCommonBean("requestReset", RequestResetBean(account)), "service.findPwdCloud").also {
        MethodTrace.exit(19251)
    }
}
