/*
 * Sends an addEmail cloud request under the /biz/v1/ path, carrying the email, verification code
 * and mobile. It suspends until it gets back the code and response pair.
 */
package account2

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudVeriCodeCheckBean
import tracelog.MethodTrace

class AddEmailRequest(
        private val email : String,
        private val veriCode : String,
        private val mobile : String
) {
    suspend operator fun invoke() : Pair<Int, String> {
        MethodTrace.begin(5062)

        // The values go into the bean in the order email, code, mobile, matching the constructor's
        // positional parameters.
        val resultPair = TPNetworkContext.submitCloudReqWithSubUrl(
                "/biz/v1/",
                "addEmail",
                CloudVeriCodeCheckBean(
                        email,
                        veriCode,
                        mobile
                )
        )

        MethodTrace.end(5062)

        return resultPair
    }
}
