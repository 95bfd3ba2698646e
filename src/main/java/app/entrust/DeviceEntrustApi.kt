/*
 * Handles a web bridge request for entrust details. It parses the request string into a map and
 * looks up the own deposit device for cloudDeviceID. It returns a JSON string with error_code,
 * plus result when a device was found.
 */
package app.entrust

import app.res.attr.DepositManagerImpl
import com.jaltatia.superapp.bridge.entrust.DeviceEntrustInfo4Web
import com.jaltatia.tpbridge.utils.parseMap
import com.jaltatia.tpbridge.utils.toJsonString
import tracelog.MethodTrace

/**
 * H 5 JS 转发托管信息函数
 */
object DeviceEntrustApi {

    /**
     * 获取托管详情
     */
    @JvmStatic
    fun getEntrustInfoAsTrustee(requestParams: String): String {
        MethodTrace.enter(51139)
        val result: MutableMap<String, Any> = HashMap()
        val params = parseMap(requestParams)
        val cloudDeviceID = params["cloudDeviceID"] as? String
        if (cloudDeviceID.isNullOrEmpty()) {
            result["error_code"] = -601701
        } else {
            // A device that is not found still reports error_code 0; only the result key is left
            // out.
            DepositManagerImpl.getOwnDepositDevice(cloudDeviceID)?.let {
                result["result"] = DeviceEntrustInfo4Web.fromDepositDeviceBean(it)
            }
            result["error_code"] = 0
        }
        MethodTrace.exit(51139)
        return result.toJsonString()
    }

}
