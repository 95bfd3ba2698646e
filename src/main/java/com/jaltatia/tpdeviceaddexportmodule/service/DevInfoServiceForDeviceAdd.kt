/*
 * Declares the ARouter provider that gives device-add code DeviceForDeviceAdd views: one device by
 * numeric id or uid plus channel and list type, or all devices of a list type, and a count of
 * channels.
 */
package com.jaltatia.tpdeviceaddexportmodule.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tpdeviceaddexportmodule.bean.ChannelForDeviceAdd
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd

interface DevInfoServiceForDeviceAdd : IProvider {

    fun getDeviceForAddByLongId(deviceID: Long, channelID: Int, listType: Int): DeviceForDeviceAdd

    fun getDeviceList(listType: Int): List<DeviceForDeviceAdd>

    /**
     * Looks up by uid instead of numeric id.
     */
    fun getDeviceForAddByDevId(uid: String, channelID: Int, listType: Int): DeviceForDeviceAdd

    fun countChannels(channelList: List<ChannelForDeviceAdd>): Int
}
