/*
 * One list entry that pairs "chn_id" with "volume", both sent as strings.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

class ReqSetNetworkSpeakerVolumeInfo(
    @SerializedName("chn_id")
    val chnId: String? = null,
    val volume: String? = null,
)
