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
suspend fun ToggleServiceCall(enable: Boolean, json: JSONObject): Pair<Int, String> {
        MethodTrace.enter(71028)
        // The enableService and disableService endpoints share the service path and domain, so
        // only the method name changes.
        val response = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/tcss/service/v1/",
            if (enable) "enableService" else "disableService",
            json.toString(),
            "service.bizCloud",
        )
        MethodTrace.exit(71028)
        return response
    }
