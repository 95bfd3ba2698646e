/*
 * Reads lens mask state as two nullable strings; the JSON key "schedule_enabled" fills
 * scheduleEnable.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LensMaskStatusInfo(val enabled:String? = null,@SerializedName("schedule_enabled")val scheduleEnable: String? = null)
