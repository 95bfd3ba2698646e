/*
 * Sends sound alarm settings under "ams_event", passing "set" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class AppMallAmsEvent(
    @SerializedName("ams_event")
    val amsEvent: AppMallSmartSoundAlarmSet? = null
): Method("set")
