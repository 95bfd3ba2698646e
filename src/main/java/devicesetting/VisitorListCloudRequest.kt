/*
 * Fetches a page of the comparison visitor list from the cloud.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject

class VisitorListCloudRequest(
    private val isVisitor: Boolean,
    private val requestBody: JSONObject,
) {
    suspend operator fun invoke(): Pair<Int, String?> {
        var baseUrl = "/tcss/"
        // isVisitor true gives /tcss/visitor/v1/; false gives /tcss/face/v1/.
        baseUrl += if (isVisitor) "visitor/v1/" else "face/v1/"
        return TPNetworkContext.submitCloudRequestWithSubUrl(
            baseUrl,
            "getVisitorListOfComparisonByPage",
            requestBody.toString(),
            "service.bizCloud"
        )
    }
}
