package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace
import org.json.JSONObject

/**
 * @param jsonObject get service info request params
 * @return get service info request interface
 */
suspend fun cloudGetServiceInfoCoroutine(jsonObject: JSONObject): Pair<Int,String> {
    MethodTrace.enter(68422)
    // Same endpoint as enable/disable service, using the getServiceInfo method.
    return TPNetworkContext.submitCloudRequestWithSubUrl(
        "/taas/service/v1/",
        "getServiceInfo",
        jsonObject.toString(),
        "service.bizCloud"
    ).let {
        // Traced before the pair returns; a thrown request error skips this exit.
        MethodTrace.exit(68422)
        return it
    }
}
