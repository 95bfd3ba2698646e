/*
 * Keeps the setting of one device channel for screens that react to wake-up changes. Callers set
 * devId, channelIndex and subIndex first, then getSetting loads the setting once through
 * settingSource and reuses it.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.MutableLiveData
import app.event.DeviceWakeUpViewModel
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import devicesetting.DeviceSettingApi2
import devicesetting.DeviceSettingManagerImpl
import tracelog.MethodTrace

open class DeviceSettingViewModel2 : DeviceWakeUpViewModel() {

    val settingSource: DeviceSettingApi2 = DeviceSettingManagerImpl
    var devId: Long
    var subIndex: Int
    var channelIndex: Int

    @JvmField protected var setting: DeviceForSetting? = null

    val loadingLiveData = MutableLiveData(false)
    val wakeUpLiveData = MutableLiveData(false)

    /**
     * All three indices start at -1, so a fetch made before callers assign them queries with -1.
     */
    init {
        MethodTrace.enter(108139)
        devId = -1
        subIndex = -1
        channelIndex = -1
        MethodTrace.exit(108139)
    }

    override fun onWakeUpStateChanged(sleep: Boolean) {
        MethodTrace.enter(108148)
        // Wake-up is requested only when the device allows it, and sleep is passed on unchanged.
        if (getSetting().isDeviceWakeUpEnable()) {
            requestWakeUp(getSetting(), channelIndex, sleep)
        }
        MethodTrace.exit(108148)
    }

    fun getSetting(): DeviceForSetting {
        MethodTrace.enter(108142)
        // Once a setting is cached, changed indices are not picked up. Only a direct
        // fetchDeviceSetting call reloads it.
        val result = setting ?: fetchDeviceSetting()
        MethodTrace.exit(108142)
        return result
    }

    open fun fetchDeviceSetting(): DeviceForSetting {
        MethodTrace.enter(108147)
        val result = settingSource.findDeviceForSetting(devId, channelIndex, subIndex)
        setting = result
        MethodTrace.exit(108147)
        return result
    }
}
