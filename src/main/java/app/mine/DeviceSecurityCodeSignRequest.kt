/*
 * Suspends while the cloud signs a device security code under /biz/v1/ from the four arguments,
 * passed unchanged, and returns the result code and raw JSON body unparsed.
 */
package app.mine

import com.jaltatia.tpmineimplmodule.bean.GetDeviceSecurityCodeSignReqBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal suspend fun DeviceSecurityCodeSignRequest(deviceID: String, timestamp: String, appID: String, deviceHardwareID: String): Pair<Int, String> {
    MethodTrace.enter(18700)
    return TPNetworkContext.submitCloudReqWithSubUrl("/biz/v1/", "getDeviceSecurityCodeSign", GetDeviceSecurityCodeSignReqBean(deviceID, timestamp, appID, deviceHardwareID)).also {
        MethodTrace.exit(18700)
    }
}
