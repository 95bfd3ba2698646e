package app.devicelist2

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBindAccountTypeBean

/**
 * The outcome of binding one local device to the account: the bind's error code (0 bound), the
 * device, and the account type the device reported, if any.
 */
data class DeviceBindResult(val result: Int, val device: DeviceForList, val bindType: DeviceBindAccountTypeBean? = null)
