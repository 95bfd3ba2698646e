package com.jaltatia.tpshareimplmodule.core

import com.jaltatia.tplibcomm.bean.SharePeriodBean
import com.jaltatia.tplibcomm.bean.ShareContactsBean
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean

/**
 * The share of the device (its channel when it names one) with this contact, as the share screens
 * build one: default periods and weekdays, the device's permissions. Its ID is the device, channel
 * and contact, so a batch holds each pair once; it carries a copy of the device's share group.
 */
fun ShareContactsBean.makeShareBaseInfo(device: DeviceForShare): ShareInfoDeviceBean {
    val shareDevice = device.getChannelList()?.firstOrNull { it.getChannelID() == device.channelID }
        ?.let { ShareDeviceBean.buildFrom(it, device) }
        ?: ShareDeviceBean.buildFrom(device)
    val shareInfo = ShareInfoDeviceBean.buildLocalBean(shareDevice, this, SharePeriodBean.getDefaultSharePeriodList(),
        ShareInfoDeviceBean.getDefaultWeekday(), shareDevice.permissions)
    shareInfo.shareInfoID = "${device.cloudDeviceID}_${device.channelID}_${getTPLinkID()}"
    shareInfo.shareGroupInfo = device.shareGroupInfo.copy()
    return shareInfo
}
