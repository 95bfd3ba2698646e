package com.jaltatia.tpmsgimplmodule.bean

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName annotation maps stopAlarm to the key "stop_alarm".
 */
data class DisassembleDetection(@SerializedName("stop_alarm") val stopAlarm:String? = null)
