package com.jaltatia.videoplayexportmodule.router

import com.alibaba.android.arouter.facade.template.IProvider
import app.device.DeviceInfo2
import app.looper.callback.EventCallback

/**
 * 查询设备信息
 */
interface DeviceInfoServiceForVideoPlay : IProvider {

    /**
     * Returns a non-null DeviceInfo2 for the given device, channel and list type.
     */
    fun getDeviceInfo(deviceID: String, channelID: Int, listType: Int): DeviceInfo2

    /** A device with a single stream has no fluent (sub) stream to switch to. */
    fun isDisableFluency(deviceID: String, channelID: Int, listType: Int): Boolean =
        getDeviceInfo(deviceID, channelID, listType).isSupportSingleStream

    /** Registers a callback told of each login and logout of the cloud account. */
    fun addLoginListener(listener: EventCallback)

    /** The signed-in cloud account's user name. */
    fun getCloudUsername(): String

    /** The cloud's services (such as a device password reset) are there: a cloud account is signed in. */
    fun isCloudSupported(): Boolean = getCloudUsername().isNotEmpty()
}
