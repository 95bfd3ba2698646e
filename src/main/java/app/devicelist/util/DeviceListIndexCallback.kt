/*
 * Callback that receives a loaded device list together with an integer index.
 */
package app.devicelist.util

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList

interface DeviceListIndexCallback {
    fun onDevicesLoaded(devices: List<DeviceForList>, index: Int)
}
