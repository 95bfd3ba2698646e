package com.jaltatia.tpserviceexportmodule.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService

/**
 * ARouter provider that looks up devices in the form DeviceForService. The device list can be
 * null, so callers must handle a missing list.
 */
interface DevInfoServiceForService : IProvider{
    /**
     * A device is selected by id, channel and device type together. The store's wrapper is
     * returned even when nothing matches, so the device is never null.
     */
    fun getDevice(deviceID:String,channelID:Int,deviceType:Int): DeviceForService
    fun getDeviceList(cloudDeviceType :Int): List<DeviceForService>?
}
