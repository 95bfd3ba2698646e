/*
 * Volume reply whose "result" array is read as NetworkSpeakerVolumeBean items.
 */
package com.jaltatia.devmanager.ui.bean

import com.jaltatia.devicelistmanagerexport.bean.NetworkSpeakerVolumeBean

data class RespGetNetworkSpeakerVolumeBean(
    val result: List<NetworkSpeakerVolumeBean>? = null
)
