/*
 * Turns a ChannelForList into a web-facing value object. All of its fields have defaults, so it
 * can also be built empty. The companion factory reads each property of the source channel once
 * and builds the copy between a MethodTrace begin/end pair. Only the cover URI is replaced with an
 * empty string when it is null.
 */
package com.jaltatia.superapp.bridge.deviceList

import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import tracelog.MethodTrace

data class ChannelForList4Web(
    val channelID: Int = -1,
    val alias: String = "",
    val name: String = "",
    val mac: String = "",
    val ip: String = "",
    val coverUri: String = "",
    val firmwareVersion: String = "",
    val newVersion: String = "",
    val isActive: Boolean = false,
    val isOnline: Boolean = false,
    val isSupportFishEye: Boolean = false,
    val isSupportMessagePush: Boolean = false,
    val isDualStitching: Boolean = false
) {
    companion object {
        fun fromChannelForList(channelForService: ChannelForList): ChannelForList4Web {
            MethodTrace.begin(51012)
            // The arguments are positional, so their order must follow the constructor.
            // Neighbouring parameters share types, such as the run of Strings and the trailing
            // Booleans, so a swap would still compile but fill the wrong fields.
            val bean = ChannelForList4Web(
                channelForService.getChannelID(),
                channelForService.getAlias(),
                channelForService.name,
                channelForService.mac,
                channelForService.getIP(),
                channelForService.getCoverUri() ?: "",
                channelForService.firmwareVersion,
                channelForService.newVersion,
                channelForService.isActive(),
                channelForService.isOnline(),
                channelForService.isSupportFishEye(),
                channelForService.isSupportMessagePush,
                channelForService.isDualStitching()
            )
            MethodTrace.end(51012)
            return bean
        }
    }
}
