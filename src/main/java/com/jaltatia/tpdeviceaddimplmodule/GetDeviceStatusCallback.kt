/*
 * Declares a one-method listener that receives a status code together with a device add status.
 */
package com.jaltatia.tpdeviceaddimplmodule

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus

interface GetDeviceStatusCallback {
    fun callback(status: Int, deviceAddStatus: DeviceAddStatus)
}
