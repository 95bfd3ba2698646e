/*
 * Serves the device list to a web bridge as a JSON string. Devices of type 0 are mapped to their
 * web form and wrapped with an error code.
 */
package app.devicelist4

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.superapp.bridge.deviceList.DeviceForList4Web
import com.jaltatia.tpbridge.utils.toJsonString
import devicelist.DeviceListManagerProvider
import tracelog.MethodTrace

object DeviceListBridge {
    @JvmStatic
    fun getDeviceList(requestParams: String): String {
        MethodTrace.enter(50999)
        // Each device is mapped one-to-one to DeviceForList4Web, so an empty list from the manager
        // gives an empty "result" array.
        val deviceList = DeviceListManagerProvider.getDeviceListManager().getDevicesByType(0).map { device: DeviceForList ->
            DeviceForList4Web.fromDeviceForList(device)
        }
        val result = HashMap<String, Any>()
        result.put("result", deviceList)
        // The code here has no failure branch, so error_code is always 0.
        result.put("error_code", 0)

        val jsonString = toJsonString(result)
        MethodTrace.exit(50999)
        return jsonString
    }
}
