/*
 * Nests the imported NetworkSpeakerInfoBean under the JSON key "chm_set_device_info", so it is
 * sent as the device info to set.
 */
package com.jaltatia.devmanager.ui.bean

import com.jaltatia.devicelistmanagerexport.bean.NetworkSpeakerInfoBean
import com.google.gson.annotations.SerializedName

class ReqSetNetworkSpeakerNameWrapper(
    @SerializedName("chm_set_device_info") val setDeviceInfo: NetworkSpeakerInfoBean? = null
)
