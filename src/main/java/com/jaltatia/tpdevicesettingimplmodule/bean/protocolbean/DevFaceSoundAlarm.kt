/*
 * Gson-mapped pair of sound alarm settings, type and times, both nullable strings defaulting to
 * null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DevFaceSoundAlarm(@SerializedName("sound_alarm_type") var soundAlarmType: String? = null,
                             @SerializedName("sound_alarm_times") var soundAlarmTimes: String? = null)
