/*
 * Asks the cloud for a flow card's usage by date, passing the card number, and returns the
 * request's Int and nullable String pair unchanged.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import tracelog.MethodTrace

internal class QueryCardFlowUsageJob(private val cardNo: String) {
    suspend fun execute(): Pair<Int, String?> {
        MethodTrace.enter(91694)
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/fcms/flowCardManage/v1/",
            "queryCardFlowUsageByDate",
            cardNo,
            "service.bizCloud"
        )
        MethodTrace.exit(91694)
        return result
    }
}
