/*
 * Builds a flat snapshot of one share channel for the web layer. It copies the alias, channel ID
 * and cover, and looks up two live values: the intimate share count from the share manager and the
 * device-share permission from the device-info share service. Trace calls with id 55007 bracket
 * the whole conversion.
 */
package com.jaltatia.superapp.bridge.share

import app.res.ids3.ServiceLocator
import com.jaltatia.tpshareexportmodule.bean.ChannelForShare
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl
import tracelog.MethodTrace

data class ChannelForShare4Web(
    val name: String = "",
    val channelID: Int = -1,
    val coverUri: String = "",
    val sharingNumber: Int = 0,
    val supportPermission: Int = 0
) {
    companion object {
        fun fromChannelForShare(channelForShare: ChannelForShare): ChannelForShare4Web {
            MethodTrace.enter(55007)
            // Arguments are positional, and a null cover URI becomes an empty string, matching the
            // field default.
            return ChannelForShare4Web(
                channelForShare.getAlias(),
                channelForShare.getChannelID(),
                channelForShare.getCoverUri() ?: "",
                ShareManagerImpl.getInstance().getIntimateShareCountByDeviceID(
                    channelForShare.getDeviceCloudID(),
                    channelForShare.getChannelID()
                ),
                ServiceLocator.getDevInfoShareService()
                    .getShareDeviceByChannel(channelForShare.getDeviceCloudID(), 0, channelForShare.getChannelID())
                    .getDeviceShare()
            ).also {
                // Exit is logged only once construction has finished, using the same id as enter.
                MethodTrace.exit(55007)
            }
        }
    }
}
