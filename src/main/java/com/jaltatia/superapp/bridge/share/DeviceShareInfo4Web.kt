/*
 * Converts a ShareInfoDeviceBean into the flat DeviceShareInfo4Web sent to the web side. Missing
 * nested objects become empty strings, 0 or -1. Each share period goes through
 * SharePeriod4Web.fromPeriodBean. The conversion sits between MethodTrace enter and exit calls
 * that use the same id.
 */
package com.jaltatia.superapp.bridge.share

import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean
import tracelog.MethodTrace

/**
 * @Description tp share device info for Web
 */
internal data class DeviceShareInfo4Web(
    val cloudDeviceID: String = "",
    val channelID: Int = 0,
    val alias: String = "",
    val sharer: String = "",
    val owner: String = "",
    val permissions: Int = 0,
    var periods: List<SharePeriod4Web> = listOf(),
    val shareID: String = ""
) {
    companion object {
        fun fromShareInfoBean(shareInfoDeviceBean: ShareInfoDeviceBean): DeviceShareInfo4Web {
            MethodTrace.enter(55254)
            val cloudDeviceID = shareInfoDeviceBean.shareDevice?.cloudDeviceID ?: ""
            // A missing shareDevice gives -1 here, not the constructor default of 0.
            val channelID = shareInfoDeviceBean.shareDevice?.channelID ?: -1
            // Prefer the contact name, fall back to the sharer's account id
            val alias = shareInfoDeviceBean.sharer?.let {
                // An empty contactName counts as missing, so contactName "" with tpLinkID "abc"
                // gives "abc". With no sharer, or a null tpLinkID, the alias is "".
                if (it.contactName.isNullOrEmpty()) it.tpLinkID ?: "" else it.contactName
            } ?: ""
            val sharer = shareInfoDeviceBean.sharer?.tpLinkID ?: ""
            val permissions = shareInfoDeviceBean.shareDevice?.permissions ?: 0
            val periods = shareInfoDeviceBean.periods.map {
                // Every period receives the bean's single weekdays value, so all converted periods
                // carry the same weekDays.
                SharePeriod4Web.fromPeriodBean(it, shareInfoDeviceBean.weekdays)
            }
            return DeviceShareInfo4Web(
                cloudDeviceID, channelID, alias, sharer,
                shareInfoDeviceBean.ownerTPLinkID, permissions, periods, shareInfoDeviceBean.shareInfoID
            ).also {
                MethodTrace.exit(55254)
            }
        }
    }
}
