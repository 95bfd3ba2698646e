/*
 * Posts the caller's JSON unchanged to the "getServiceTransferableDeviceListByPage" endpoint.
 * Returns the raw code and body pair, so any paging fields must already be in the JSON.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

suspend fun GetTransferDevicesRequest(jsonObject: JSONObject): Pair<Int,String?> {
    MethodTrace.enter(68620)
    val result = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/taas/service/v1/",
        "getServiceTransferableDeviceListByPage",
        jsonObject.toString(),
        "service.bizCloud"
    )
    MethodTrace.exit(68620)
    return result
}
