/*
 * Sends one wakeupUnbindDevice cloud request for the given device under /biz/v1/ and returns the
 * pair from TPNetworkContext.submitCloudReqWithSubUrl without reading it.
 */
package app.deviceadd

import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.WakeupUnbindDeviceBean
import com.jaltatia.tpnetworkutil.TPNetworkContext

internal class WakeupUnbindRequestTask(
    private val deviceId: String
) {

    suspend fun run(): Pair<Int, String> {
        val requestBean = WakeupUnbindDeviceBean(deviceId)
        return TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "wakeupUnbindDevice",
            requestBean
        )
    }

}
