package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each flag is kept as a raw string; elsewhere here "on" marks enabled.
 */
data class DevFaceStrangerAlarmResp(var enabled: String? = null,
                                    @c_2("msg_push_enabled") var msgPushEnabled: String? = null,
                                    @c_2("sound_alarm_enabled") var soundAlarmEnabled: String? = null,
                                    @c_2("light_alarm_enabled") var lightAlarmEnabled: String? = null)
