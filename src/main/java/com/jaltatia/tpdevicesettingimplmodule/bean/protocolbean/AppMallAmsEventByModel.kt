/*
 * Maps string keys to AppMallSoundAlarmInfo entries under the key ams_event and passes "set" to
 * Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class AppMallAmsEventByModel(
    @SerializedName("ams_event")
    val amsEvent: MutableMap<String, AppMallSoundAlarmInfo>? = null
) : Method("set")
