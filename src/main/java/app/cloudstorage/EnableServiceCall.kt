package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

/**
 * Enables or disables a service, depending on [enable].
 *
 * @param enable true to enable the service, false to disable it
 * @param json request body
 */
suspend fun EnableServiceCall(enable: Boolean, json: JSONObject): Pair<Int, String> {
        MethodTrace.enter(70988)
        // The request body is the same for both directions; only the method name chosen from
        // enable decides whether the service is turned on or off.
        val response = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/tcss/service/v1/",
            if (enable) "enableService" else "disableService",
            json.toString(),
            "service.bizCloud"
        )
        MethodTrace.exit(70988)
        return response
    }
