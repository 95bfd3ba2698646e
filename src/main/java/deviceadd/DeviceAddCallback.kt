/*
 * Single-method callback receiving an error code and a device-add status.
 */
package deviceadd

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus

fun interface DeviceAddCallback {
    fun callback(
        errorCode: Int,
        status: DeviceAddStatus
    )
}
