/*
 * Copies one channel's state into an immutable data class for the web bridge layer, built by a
 * companion factory from a ChannelForService. Being a data class, it gets value-based equals,
 * hashCode and copy from the constructor fields.
 */
package com.jaltatia.superapp.bridge.service

import com.jaltatia.tpserviceexportmodule.bean.ChannelForService

/**
 * Every field has a default, so a no-argument instance has channelID -1, port 0, empty strings and
 * all flags false.
 */
data class ChannelForService4Web(
    val channelID: Int = -1,
    val alias: String = "",
    val name: String = "",
    val mac: String = "",
    val ip: String = "",
    val port: Int = 0,
    val deviceModel: String = "", //设备model

    val isActive: Boolean = false,
    val isOnline: Boolean = false,
    val isOurOwnDevice: Boolean = false,

    val coverUri: String = "",
    val isSupportFishEye: Boolean = false,
    val isSupportTimingReboot: Boolean = false,
    val isHasPwd: Boolean = false,

    val isSupportMessagePush: Boolean = false,
    val channelMessagePushStatus: Boolean = false, //存储通道级别的推送开关

    // 设备升级需要
    val needUpgrade: Boolean = false,
    val firmwareVersion: String = "",
    val newVersion: String = "",
    val releaseLog: String = "",

    // 通道分享需要
    val isSharing: Boolean = false,

    // 双路画面拼接标识
    val isDualStitching: Boolean = false
) {

    companion object {

        /**
         * Arguments are passed by position, so their order must match the constructor's parameter
         * order exactly. Reordering fields or adding one in the middle without updating this list
         * would silently shift values between same-typed fields. needUpgrade is read through a
         * method call, unlike the property reads around it.
         */
        fun fromService(channelForService: ChannelForService): ChannelForService4Web =
            ChannelForService4Web(
                channelForService.channelID,
                channelForService.alias,
                channelForService.name,
                channelForService.mac,
                channelForService.ip,
                channelForService.port,
                channelForService.deviceModel,
                channelForService.isActive,
                channelForService.isOnline,
                channelForService.isOurOwnDevice,
                channelForService.coverUri,
                channelForService.isSupportFishEye,
                channelForService.isSupportTimingReboot,
                channelForService.isHasPwd,
                channelForService.isSupportMessagePush,
                channelForService.channelMessagePushStatus,
                channelForService.needUpgrade(),
                channelForService.firmwareVersion,
                channelForService.newVersion,
                channelForService.releaseLog,
                channelForService.isSharing,
                channelForService.isDualStitching
            )
    }
}
