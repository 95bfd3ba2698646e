/*
 * Copies a DepositDeviceBean's entrust details into a mutable data class, inside a MethodTrace
 * begin/end pair. The owner account and deposit code become empty strings when null.
 */
package com.jaltatia.superapp.bridge.entrust

import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import tracelog.MethodTrace

data class DeviceEntrustInfo4Web(
    var owner: String = "",
    var permissions: Int = 0,
    var durationTime: Long = 0,
    var remainTime: Long = 0,
    var entrustCode: String = ""
) {
    companion object {
        fun fromDepositDeviceBean(depositDeviceBean: DepositDeviceBean): DeviceEntrustInfo4Web {
            MethodTrace.begin(51159)
            // The arguments are positional. durationTime and remainTime are both Long, so swapping
            // them would compile unnoticed.
            val deviceEntrustInfo4Web = DeviceEntrustInfo4Web(
                depositDeviceBean.ownerAccount ?: "",
                depositDeviceBean.permission,
                depositDeviceBean.durationTime,
                depositDeviceBean.remainTime,
                depositDeviceBean.depositCode ?: ""
            )
            MethodTrace.end(51159)
            return deviceEntrustInfo4Web
        }
    }
}
