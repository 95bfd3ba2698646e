/*
 * Asks the cloud, through the passthrough endpoint under /biz/v1/, for a device's rtsp_info
 * user-management data and returns the call's result pair unchanged.
 */
package app.deviceadd

import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.RequestPassThrough
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.UserManagementGet
import com.jaltatia.tpnetworkutil.TPNetworkContext

internal class RtspInfoRequestTask(
    private val deviceId: String
) {

    suspend fun run(): Pair<Int, String> {
        // The map's name entry selects what is requested, and deviceId selects the device it
        // concerns.
        val requestPassThrough = RequestPassThrough(
            deviceId,
            UserManagementGet(
                mapOf(
                    "name" to "rtsp_info"
                )
            )
        )
        return TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/", "passthrough", requestPassThrough
        )
    }

}
