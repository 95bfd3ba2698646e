/*
 * Wraps a device list in a usage of device request and submits it, returning the network layer's
 * (code, body) pair unchanged for a response handler to parse.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.GetDalraNiaUsageDevice
import com.jaltatia.filelistplaybackimpl.bean.GetDalraNiaUsageOfDeviceReq
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun usageOfDeviceListCoroutine(usageDevices: ArrayList<GetDalraNiaUsageDevice>): Pair<Int, String> {
    MethodTrace.enter(90519)
    val request = GetDalraNiaUsageOfDeviceReq(usageDevices)
    // Same service as the snapshot call but under the collection sub-url, not dalrania.
    val resp = TPNetworkContext.submitCloudReqWithSubUrl<GetDalraNiaUsageOfDeviceReq>(
        "/tcss/collection/v1/",
        "getDalraNiaUsageOfDevice",
        request,
        "service.bizCloud"
    )
    MethodTrace.exit(90519)
    return resp
}
