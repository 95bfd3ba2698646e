/*
 * Callbacks an item raises when delete or notification settings is picked for a device.
 */
package app.devicelist2

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList

interface DeviceActionListener2 {
    fun onDeleteClicked(deviceBean: DeviceForList)
    fun onNotifySettingClicked(deviceBean: DeviceForList)
}
