/*
 * Declares the callbacks through which the device list reports a user's action on one device
 * entry; every callback takes a nullable DeviceForList, so implementers must handle null.
 */
package app.devicelist2

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList

interface DeviceActionListener{
    /**
     * Unlike the other callbacks, this one also passes a name, which may be null.
     */
    fun onRouterTerminalClick(deviceForList: DeviceForList?, name: String?)
    fun onRouterTerminalListClick(deviceForList: DeviceForList?)

    fun onDeleteDeviceClick(deviceForList: DeviceForList?)

    fun onRouterFwUpdateClicked(deviceForList: DeviceForList?)
    fun onRouterQuickEntryClick(deviceForList: DeviceForList?)
    fun onRouterMessageClicked(deviceForList: DeviceForList?)
    fun onAddMeshClicked(deviceForList: DeviceForList?)
    fun onBindRouterClicked(deviceForList: DeviceForList?)
    fun onContinueConfigClick(deviceForList: DeviceForList?)
    fun onRouterMoreSettingClicked(deviceForList: DeviceForList?)
}
