/*
 * Posts the QR code as a JSON body to the cloud activation-status endpoint and returns the
 * request's result.
 */
package app.deviceadd

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject

suspend fun deviceActivateStatus(qrCode: String) = run {
    val json = JSONObject().apply { put("qrCode", qrCode) }.toString()
    TPNetworkContext.submitCloudRequestWithSubUrl(
        "/biz/v1/",
        "getDeviceActivateStatus",
        json
    )
}
