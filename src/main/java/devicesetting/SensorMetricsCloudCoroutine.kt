package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * Returns the cloud call's (error code, body) pair unchanged; parsing is left to the caller.
 */
suspend fun sensorMetricsCloudCoroutine(queryBean: String): Pair<Int,String?> {
    MethodTrace.v(96262)
    val pair = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/biz/v1/",
        "getAggregatedMetricValue",
        queryBean,
        "service.cloud",
    )
    MethodTrace.y(96262)
    return pair
}
