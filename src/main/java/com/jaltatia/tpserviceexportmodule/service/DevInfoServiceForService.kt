package com.jaltatia.tpserviceexportmodule.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService

/**
 * ARouter provider that looks up devices in the form DeviceForService. Both lookups can return
 * null, so callers must handle a missing device or list.
 */
interface DevInfoServiceForService : IProvider{
    /**
     * A device is selected by id, channel and device type together. It returns null when nothing
     * matches.
     */
    fun getDevice(deviceID:String,channelID:Int,deviceType:Int): DeviceForService?
    fun getDeviceList(cloudDeviceType :Int): List<DeviceForService>?
}
