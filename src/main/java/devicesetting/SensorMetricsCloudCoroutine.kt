/*
 * Suspends on a cloud call for aggregated metric values with the given query string, returning the
 * status code and raw body as received.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun sensorMetricsCloudCoroutine(queryBean: String): Pair<Int,String?> {
    MethodTrace.enter(96262)
    val pair = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/biz/v1/",
        "getAggregatedMetricValue",
        queryBean,
        "service.cloud",
    )
    MethodTrace.exit(96262)
    return pair
}
