/*
 * Sends a getOfficialVoiceNumbers cloud request under /biz/v1/ with an empty JSON object as the
 * body. It returns the network layer's code and response text unchanged.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class OfficialVoiceNumbersCoroutine : suspend () -> Pair<Int, String> {
    override suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(67802)
        val result = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "getOfficialVoiceNumbers",
            "{}"
        )
        MethodTrace.exit(67802)
        return result
    }
}
