/*
 * Serves device data to the settings module through DevInfoServiceForSetting, registered with
 * ARouter under a route path so callers can fetch it by path. Both lookup methods read a
 * DeviceBean from the shared TPDeviceInfoStorageContext, pick a second bean based on
 * isMultiSensorStrictIPC, and wrap the pair with the type in a DeviceSettingAdapter. The update
 * methods pass their arguments unchanged to a single storage setter. Each method except init
 * brackets its work with MethodTrace.enter and exit using the same id.
 */
package com.jaltatia.deviceinfoliststorage

import android.content.Context

import app.channel.DeviceSettingAdapter

import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.service.DevInfoServiceForSetting

import tracelog.MethodTrace

@Route(path = "/DevInfoManager/DevInfoForSetting")
class DevInfoServiceForSettingImpl : DevInfoServiceForSetting {

    /**
     * Refers to the same TPDeviceInfoStorageContext object that DevInfoServiceForShareImpl reads
     * from.
     */
    val deviceInfoStorage = TPDeviceInfoStorageContext

    override fun init(context: Context?) {
    }

    override fun getDeviceForSetting(deviceID: String, channelID: Int, type: Int): DeviceForSetting {
        MethodTrace.enter(25049)
        val currentDevice = deviceInfoStorage.getDeviceBeanByCloudId(deviceID, channelID, type)
        // Example: a multi-sensor strict IPC requested for channel 2 gives the adapter the
        // channel-2 bean plus the bean stored under channel -1. Requested for -1, both arguments
        // are the same bean. Any other device gets a new DeviceBean() as the second argument.
        val deviceForSetting = if (currentDevice.isMultiSensorStrictIPC()) {
            if (channelID != -1) deviceInfoStorage.getDeviceBeanByCloudId(deviceID, -1, type) else currentDevice
        } else {
            DeviceBean()
        }
        val adapter = DeviceSettingAdapter(currentDevice, deviceForSetting, type)
        MethodTrace.exit(25049)
        return adapter
    }

    override fun getDeviceForSettingById(id: Long, channelID: Int, type: Int): DeviceForSetting {
        MethodTrace.enter(25032)
        // The argument order here is id, type, channel, whereas getDeviceBeanByCloudId takes
        // channel before type; the pairing below follows getDeviceForSetting.
        val currentDevice = deviceInfoStorage.getDeviceBeanById(id, type, channelID)
        val deviceForSetting = if (currentDevice.isMultiSensorStrictIPC()) {
            if (channelID != -1) deviceInfoStorage.getDeviceBeanById(id, type, -1) else currentDevice
        } else {
            DeviceBean()
        }
        val adapter = DeviceSettingAdapter(currentDevice, deviceForSetting, type)
        MethodTrace.exit(25032)
        return adapter
    }

    override fun getCurrentDeviceForSetting(): DeviceForSetting {
        MethodTrace.enter(25071)
        val adapter = DeviceSettingAdapter(DeviceBean(),DeviceBean(),-1)
        MethodTrace.exit(25071)
        return adapter
    }

    override fun updateDevInfo(devID: String, channelId: Int, timeZone: String) {
        MethodTrace.enter(25062)
        deviceInfoStorage.setTimeZoneInfo(devID,channelId,timeZone)
        MethodTrace.exit(25062)
    }

    override fun updateDeviceConfig(devID: String, mac: String?, channelId: Int, type: Int, alias: String) {
        MethodTrace.enter(25056)
        deviceInfoStorage.setAlias(devID,mac,channelId,type,alias)
        MethodTrace.exit(25056)
    }

    override fun updateDeviceStatus(devID: String, mac: String?, channelId: Int, type: Int) {
        MethodTrace.enter(25066)
        deviceInfoStorage.writeToDb(devID,mac,channelId,type)
        MethodTrace.exit(25066)
    }

    override fun setDeviceAttributes(devID: String, channelId: Int, modelName: String?, uid: String?, deviceType: String?) {
        MethodTrace.enter(25068)
        deviceInfoStorage.setFromPluginDeviceInfo(devID,channelId,modelName,uid,deviceType)
        MethodTrace.exit(25068)
    }
}
