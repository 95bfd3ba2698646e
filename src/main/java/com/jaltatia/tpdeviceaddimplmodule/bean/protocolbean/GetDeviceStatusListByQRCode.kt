/*
 * Pairs an optional list of device status entries with an optional pair ID.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import java.util.ArrayList

data class GetDeviceStatusListByQRCode(
    val deviceList: ArrayList<DeviceStatusInfoBean>? = null,
    val pairId: String? = null
)
