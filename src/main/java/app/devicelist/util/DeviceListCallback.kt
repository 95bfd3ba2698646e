/*
 * Callback that receives the current device list each time it is updated.
 */
package app.devicelist.util

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList

interface DeviceListCallback {
    fun onDevicesUpdated(devices: List<DeviceForList>)
}
