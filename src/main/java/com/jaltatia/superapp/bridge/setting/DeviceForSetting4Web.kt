package com.jaltatia.superapp.bridge.setting

import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BluetoothCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PanelConfigCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PanelLightOffModeListBean

/**
 * The device a setting page works on, as the web layer reads it: the device's identity from its
 * DeviceForSetting, the channel and list type of the request, and the lamp, panel and Bluetooth
 * capabilities the bridge adds. The devID is the device's mac, the key the setting caches use.
 */
class DeviceForSetting4Web(device: DeviceForSetting, private val listType: Int) {
    private val devID: String = device.getMac()
    private val mac: String = device.getMac()
    private val deviceID: Long = device.getDeviceID()
    private val deviceModel: String = device.getModel()
    private var channelID: Int = -1
    private var lampCapability: LampCapability4Web? = null
    private var panelConfigCapability: PanelConfigCapabilityBean? = null
    private var panelLightOffModeList: PanelLightOffModeListBean? = null
    private var bluetoothCapability: BluetoothCapabilityBean? = null

    fun getDevID(): String = devID

    fun setChannelID(channelID: Int) {
        this.channelID = channelID
    }

    fun setLampCapability(capability: LampCapability4Web?) {
        lampCapability = capability
    }

    fun setPanelConfigCapability(capability: PanelConfigCapabilityBean?) {
        panelConfigCapability = capability
    }

    fun setPanelLightOffModeList(list: PanelLightOffModeListBean?) {
        panelLightOffModeList = list
    }

    fun setBluetoothCapability(capability: BluetoothCapabilityBean?) {
        bluetoothCapability = capability
    }
}
