/*
 * Posts a QR code to the cloud getRouterRoleByQRCode endpoint and returns the network layer's Int
 * and String pair unchanged.
 */
package app.deviceadd

import com.jaltatia.gson.TPGson
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqRouterRoleByQrcode
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun routerRoleByQrcodeCoroutine(qrcode: String): Pair<Int, String> {
    MethodTrace.enter(11055)
    val response = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/biz/v1/",
        "getRouterRoleByQRCode",
        TPGson.toJson(ReqRouterRoleByQrcode(qrcode)) ?: ""
    )
    MethodTrace.exit(11055)
    return response
}
