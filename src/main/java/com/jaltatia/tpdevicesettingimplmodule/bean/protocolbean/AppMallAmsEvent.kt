package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Sent as a "set" request; the alarm settings go under the "ams_event" key.
 */
data class AppMallAmsEvent(
    @c_2("ams_event")
    val amsEvent: AppMallSmartSoundAlarmSet? = null
): Method("set")
