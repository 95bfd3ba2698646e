package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

/**
 * Requests the devices a single service can be transferred to.
 *
 * @param json request body
 */
suspend fun TransferableDeviceCall(json: JSONObject): Pair<Int, String> {
        MethodTrace.enter(72939)
        // The request body is sent as the JSON's string form; the returned pair is the result code
        // and the raw response body.
        val response = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/tcss/service/v1/",
            "getSingleServiceTransferableDeviceInfo",
            json.toString(),
            "service.bizCloud",
        )
        MethodTrace.exit(72939)
        return response
    }
