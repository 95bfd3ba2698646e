/*
 * Requests a mobile verification code for adding an email, sending the mobile number under
 * /biz/v1/. It returns the code and response pair.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudMobileBean
import tracelog.MethodTrace

class GetMobileVcForEmailRequest(
        private val mobile : String
){
    suspend operator fun invoke() : Pair<Int, String> {
        MethodTrace.begin(7863)

        val resultPair = TPNetworkContext.submitCloudReqWithSubUrl(
                "/biz/v1/",
                "getMobileVC4EmailAdd",
                CloudMobileBean(mobile)
        )

        MethodTrace.end(7863)

        return resultPair
    }
}
