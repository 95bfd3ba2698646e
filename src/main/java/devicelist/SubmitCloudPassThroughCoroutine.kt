/*
 * Posts the given body to the /biz/v1/passthrough cloud path with an empty sub-URL and returns the
 * code and body pair.
 */
package devicelist

import com.jaltatia.tpnetworkutil.TPNetworkContext

internal class SubmitCloudPassThroughCoroutine(private val requestBody: String) {
    suspend operator fun invoke(): Pair<Int, String> {
        return TPNetworkContext.submitCloudRequestWithSubUrl("/biz/v1/passthrough", "", requestBody)
    }
}
