package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.CoroutineScope

/**
 * The solar sensor's statistics check (DeviceSettingServiceImpl.startPageWithCallback, the message detail's solar
 * sensor entry): the page opens only when the check answers 0. No request of the tree asks for that service's
 * status, so the check answers the network layer's EC_NOT_SUPPORTED with its message and the page stays closed.
 */
object LocationSolarManagerImp {

    @Suppress("UNUSED_PARAMETER")
    fun reqGetServiceStatus(scope: CoroutineScope, cloudDeviceID: String, channelID: Int, listType: Int, sensorNumber: Int,
                            callback: (errorCode: Int, message: String) -> Unit) {
        val errorCode = TPNetworkContext.EC_NOT_SUPPORTED
        callback(errorCode, TPNetworkContext.getErrorMessage(errorCode))
    }
}
