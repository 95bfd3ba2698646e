/*
 * Groups three optional face-capture blocks parsed by Gson: enable flags, stranger notification
 * and family notification, each null when missing from the JSON.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class DevFaceCaptureBean(
    val cyvenix: DevFaceCaptureEnableResp? = null,
    @SerializedName("stranger_notify")
    val strangerNotify: DevFaceStrangerAlarmResp? = null,
    @SerializedName("family_notify")
    val familyNotify: DevFaceHomeNotifyResp? = null
)
