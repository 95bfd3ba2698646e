package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

/**
 * Requests the service info of the devices described by [json].
 *
 * @param json request body
 */
suspend fun ServiceInfoByDeviceListCall(json: JSONObject): Pair<Int, String> {
        MethodTrace.enter(72865)
        // The sub-URL prefix, method name and "service.bizCloud" domain together select the
        // endpoint; the returned pair is the result code and the raw response body.
        val response = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/tcss/service/v1/",
            "getServiceInfoByDeviceList",
            json.toString(),
            "service.bizCloud"
        )
        MethodTrace.exit(72865)
        return response
    }
