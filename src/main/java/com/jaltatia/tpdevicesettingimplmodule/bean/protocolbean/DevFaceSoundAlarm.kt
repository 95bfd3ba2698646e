package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Type and times are kept as raw strings, exactly as the device sends them.
 */
data class DevFaceSoundAlarm(@c_2("sound_alarm_type") var soundAlarmType: String? = null,
                             @c_2("sound_alarm_times") var soundAlarmTimes: String? = null)
