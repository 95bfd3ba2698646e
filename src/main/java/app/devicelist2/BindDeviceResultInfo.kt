/*
 * Immutable holder that pairs an error code with a device and an optional
 * DeviceBindAccountTypeBean. Construction does nothing beyond a trace enter and exit.
 */
package app.devicelist2

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBindAccountTypeBean
import tracelog.MethodTrace

data class BindDeviceResultInfo(
    val err: Int,
    val deviceBean: DeviceForList,
    val bindAccountType: DeviceBindAccountTypeBean?
) {
    init {
        MethodTrace.enter(45458)
        MethodTrace.exit(45458)
    }
}
