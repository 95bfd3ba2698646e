package app.devicelist2

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList

/** What a device's menu popup (DeviceMenuPopup) hands its two items to. */
interface DeviceMenuListener {
    fun onNotifySettingClicked(device: DeviceForList)

    fun onDeleteClicked(device: DeviceForList)
}
