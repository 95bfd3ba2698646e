/*
 * Builds an immutable snapshot of a device for playback from a DeviceInfo2 record. The companion
 * factory copies identity, channel, sharing and search-capability fields, and converts each
 * channel through ChannelForPlayback4Web.fromChannelBean. It also asks a routed settings service
 * whether package detection is supported. The conversion is wrapped in a MethodTrace enter/exit
 * pair.
 */
package com.jaltatia.superapp.bridge.playback

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tplibcomm.bean.PlaybackImageSearchCapability
import com.jaltatia.tplibcomm.bean.PlaybackTextSearchCapability
import app.device.DeviceInfo2
import tracelog.MethodTrace

/**
 * Every field has a default (empty strings, channelID -1, false flags, empty lists, default
 * capability objects), so an instance can be built with no arguments.
 */
data class DeviceForPlayback4Web(
    val cloudDeviceID: String = "",
    val mac: String = "",
    val channelID: Int = -1,
    val listType: Int = 0,
    val type: Int = 0,
    val subType: Int = 0,
    val channelList: List<ChannelForPlayback4Web> = listOf(),
    val smartSearchPluginEnabledChannelIDs: List<Int> = listOf(),
    val alias: String = "",
    val isOnline: Boolean = false,
    val isOthers: Boolean = false,
    val isShareFromOthers: Boolean = false,
    val isDepositFromOthers: Boolean = false,
    val isSupportPackageDetection: Boolean = false,
    val isSupportMultiSensor: Boolean = false,
    val isDoorbellDualDevice: Boolean = false,
    val model: String = "",
    val factoryDeviceModel: String = "",
    val coverUri: String = "",
    val supportPlaybackImageSearch: Boolean = false,
    val supportPlaybackTextSearch : Boolean = false,
    val playbackImageSearchCapability: PlaybackImageSearchCapability = PlaybackImageSearchCapability(),
    val playbackTextSearchCapability: PlaybackTextSearchCapability = PlaybackTextSearchCapability(),
) {
    companion object {
        fun fromDeviceForPlay(deviceForPlay: DeviceInfo2): DeviceForPlayback4Web {
            MethodTrace.enter(52069)
            // navigation() gives back an untyped object that may be null; the safe cast below
            // turns a null or a differently typed result into null, so the lookup is skipped.
            val deviceService = ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation()
            // Arguments are positional and must follow the constructor's field order. Many
            // neighbours share a type (a run of Booleans, a run of Strings), so reordering fields
            // would still compile but silently swap values.
            val it = DeviceForPlayback4Web(
                deviceForPlay.cloudDeviceID,
                deviceForPlay.mac,
                deviceForPlay.channelID,
                deviceForPlay.listType,
                deviceForPlay.type,
                deviceForPlay.subType,
                deviceForPlay.channelList.map { ChannelForPlayback4Web.fromChannelBean(it) },
                deviceForPlay.getAllChannelIdList(),
                deviceForPlay.deviceAlias,
                deviceForPlay.isOnline,
                deviceForPlay.isOthers,
                deviceForPlay.isShareFromOthers,
                deviceForPlay.isEntrustDevice,
                // Falls back to false when the settings service is unavailable
                (deviceService as? DeviceSettingService)?.devGetDeviceForSetting(deviceForPlay.cloudDeviceID, deviceForPlay.channelID, deviceForPlay.listType)?.isSupportPackageDetectionFromCloud() ?: false,
                deviceForPlay.isSupportMultiSensor,
                deviceForPlay.isDoorbellDualDevice,
                deviceForPlay.deviceModel,
                deviceForPlay.factoryDeviceModel,
                deviceForPlay.coverUri,
                deviceForPlay.isSupportPlaybackImageSearch,
                deviceForPlay.isSupportPlaybackTextSearch,
                deviceForPlay.playbackImageSearchCapability,
                deviceForPlay.textSearchCapability
            )
            // Uses the same trace id as the enter call at the top of the method, pairing the two
            // events.
            MethodTrace.exit(52069)
            return it
        }
    }
}
