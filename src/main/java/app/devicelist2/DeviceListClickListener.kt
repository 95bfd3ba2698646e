/*
 * Declares the callbacks a device list fires when the user taps a device row or one of its
 * controls. Each callback receives the DeviceForList of that row, and the interface also inherits
 * the channel callbacks of ChannelClickListener.
 */
package app.devicelist2

import app.devicelist2.DeviceChannelAdapter.ChannelClickListener
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.bean.LightSceneBean

interface DeviceListClickListener : ChannelClickListener{
    fun onDeviceSwitchClicked(deviceForList: DeviceForList)
    fun onCloudStorageStatusClicked(deviceForList: DeviceForList, errorCode: Int)
    fun onReonboardClicked(deviceForList: DeviceForList)
    fun onBindClicked(deviceForList: DeviceForList)
    fun onBluetoothClicked(deviceForList: DeviceForList)
    fun onDeviceVideoCallClicked(deviceForList: DeviceForList)
    fun onQuickEntryClicked(deviceForList: DeviceForList, quickEntryPostion: Int)
    /**
     * listType and errorCode are plain ints whose meaning is not fixed here, so implementers must
     * interpret them consistently with the caller.
     */
    fun onShareClicked(deviceForList: DeviceForList, listType: Int, errorCode: Int)
    fun onStorageClicked(deviceForList: DeviceForList)
    fun onRecordClicked(deviceForList: DeviceForList, listType: Int)
    fun onCloudStorageClicked(deviceForList: DeviceForList, listType: Int)
    fun onSettingClicked(deviceForList: DeviceForList, settingType: Int)
    fun onAlarmClicked(deviceForList: DeviceForList, listType: Int)
    fun onAccessDeviceClicked(deviceForList: DeviceForList)
    fun onCreateLightGroupClicked(deviceForList: DeviceForList)
    fun onGotoBraneBexClicked(deviceForList: DeviceForList)
    fun onGotoBatteryDoorbellConfigClicked(deviceForList: DeviceForList)
    fun onLocalModeClicked(deviceForList: DeviceForList)
    fun onLightSceneClicked(deviceForList: DeviceForList, lightSceneBean: LightSceneBean)
    fun onShowFirmwareUpgradeClicked(deviceForList: DeviceForList)
    fun onUpgradeClicked(deviceForList: DeviceForList)
    fun onCoverClicked(deviceForList: DeviceForList)
    fun onAudioLibraryClicked(deviceForList: DeviceForList)
    fun onSyncPreviewClicked(deviceForList: DeviceForList)
    fun onOfflineHelpClicked(deviceForList: DeviceForList)
    /**
     * This is the only callback that returns a value, so the implementer decides what result the
     * list receives for a long press.
     */
    fun onBeanLongClicked(deviceForList: DeviceForList): Boolean
    fun onBeanClicked(deviceForList: DeviceForList)
    /**
     * This is the only member with a default body, which does nothing, so implementers may skip
     * it.
     */
    fun checkBean(bean: DeviceForList) {}
}
