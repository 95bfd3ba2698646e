package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both flags are kept as strings; only scheduleEnable is renamed, to "schedule_enabled".
 */
data class LensMaskStatusInfo(val enabled:String? = null,@c_2("schedule_enabled")val scheduleEnable: String? = null)
