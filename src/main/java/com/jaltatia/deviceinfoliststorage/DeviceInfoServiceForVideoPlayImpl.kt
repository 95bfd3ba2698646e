/*
 * Serves device lookup and account details to the video-play module as an ARouter service, backed
 * by TPDeviceInfoStorageContext and AccountManager.
 */
package com.jaltatia.deviceinfoliststorage

import android.content.Context

import app.channel.DeviceChannelInfo as ChannelDeviceInfo

import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.videoplayexportmodule.router.DeviceInfoServiceForVideoPlay

import app.device.DeviceInfo2
import app.looper.callback.EventCallback
import account2.AccountManager

import tracelog.MethodTrace

@Route(path = "/DevInfoManager/DevInfoForVideoPlay")
class DeviceInfoServiceForVideoPlayImpl : DeviceInfoServiceForVideoPlay {

    private val storageContext: TPDeviceInfoStorageContext = TPDeviceInfoStorageContext

    /**
     * Nothing is set up and the Context is ignored, so the other methods need no prior call.
     */
    override fun init(context: Context?) {}

    override fun getDeviceInfo(deviceID: String, type: Int, channelID: Int): DeviceInfo2 {
        MethodTrace.begin(43149)
        // The stored bean is looked up by cloud id, type and channel, then wrapped with that same
        // type and channel as a channel-level DeviceInfo2.
        val channelDeviceInfo = ChannelDeviceInfo(storageContext.getDeviceBeanByCloudId(deviceID, type, channelID), type, channelID)
        MethodTrace.end(43149)
        return channelDeviceInfo
    }

    override fun addLoginListener(listener: EventCallback) {
        AccountManager.addLoginStatusChangeCallback(listener)
    }

    override fun getCloudUsername(): String = AccountManager.getCloudUserName()
}
