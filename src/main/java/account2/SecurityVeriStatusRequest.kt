/*
 * Fetches the security verification status for this device and hands the parsed result to a
 * callback. invoke gets or creates the terminal UUID from the context, posts it to
 * getSecurityVeriStatus under /biz/v1/, then switches to Dispatchers.Main to parse the body and
 * call back. The caller stays suspended until the callback returns.
 */
package account2

import android.content.Context
import app.devicehelper.UiHelper
import com.jaltatia.gson.TPGson
import com.jaltatia.tpaccountexportmodule.bean.SecurityVeriStatusResponseBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.SecurityVeriStatusReqBean
import kotlin.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class SecurityVeriStatusRequest(
    private val context: Context,
    private val callback: (Int, SecurityVeriStatusResponseBean) -> Unit
) {

    suspend operator fun invoke() {
        MethodTrace.enter(8459)
        val terminalUuid = UiHelper.getOrCreateUuid(context)
        val bean = SecurityVeriStatusReqBean(0, terminalUuid)
        val (errCode, cloudRet) = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "getSecurityVeriStatus",
            bean
        )

        // Deliver the parsed result on the main thread
        withContext(Dispatchers.Main) {
            MethodTrace.enter(8421)
            val resBean =
                TPGson.fromJson(cloudRet, SecurityVeriStatusResponseBean::class.java)
            // A null parse result is replaced by a default bean, so the callback always gets a
            // non-null bean, even for failure codes.
            callback(errCode, resBean ?: SecurityVeriStatusResponseBean())
            MethodTrace.exit(8421)
        }
        MethodTrace.exit(8459)
    }
}
