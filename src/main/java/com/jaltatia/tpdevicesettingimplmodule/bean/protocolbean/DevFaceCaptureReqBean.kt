/*
 * Holds one item of a request section; Gson maps the two snake_case keys, and every field defaults
 * to null when unset.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DevFaceCaptureReqBean(
    val name: String? = null,
    @SerializedName("stranger_notify")
    val strangerNotify: DevFaceStrangerAlarmResp? = null,
    val table: String? = null,
    val para: DevFacePushPlanBean? = null,
    @SerializedName("sound_alarm_info")
    val soundAlarmInfo: DevFaceSoundAlarm? = null
)
