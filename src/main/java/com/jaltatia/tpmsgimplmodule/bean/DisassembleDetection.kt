package com.jaltatia.tpmsgimplmodule.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * The JsonKeyName annotation maps stopAlarm to the key "stop_alarm".
 */
data class DisassembleDetection(@JsonKeyName("stop_alarm") val stopAlarm:String? = null)
