package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * JSON body of the cyvenix section; either field stays null when the device omits it.
 */
data class DevFaceCaptureBean(
    @SerializedName("stranger_notify")
    val strangerNotify: DevFaceStrangerAlarmResp? = null,
    @SerializedName("sound_alarm_info")
    val soundAlarmInfo: DevFaceSoundAlarm? = null
)
