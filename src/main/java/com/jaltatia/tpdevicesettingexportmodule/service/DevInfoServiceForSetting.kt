/*
 * ARouter provider contract through which the settings module reads and updates device records,
 * keyed by device id or numeric id together with a channel and a type.
 */
package com.jaltatia.tpdevicesettingexportmodule.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting

interface DevInfoServiceForSetting : IProvider {

    /**
     * Lookups return a nullable DeviceForSetting, so callers must handle the case where no device
     * comes back.
     */
    fun getDeviceForSetting(devId: String, channelId: Int, type: Int): DeviceForSetting?

    fun getDeviceForSettingById(id: Long, channelId: Int, type: Int): DeviceForSetting?

    fun updateDevInfo(devId: String, channelId: Int, nickname: String)

    fun updateDeviceConfig(devId: String, mac: String?, channelId: Int, type: Int, alias: String)

    fun setDeviceAttributes(devId: String, channelId: Int, modelName: String?, uid: String?, deviceType: String?)

    fun getCurrentDeviceForSetting(): DeviceForSetting?

    fun updateDeviceStatus(devId: String, mac: String?, channelId: Int, type: Int)
}
