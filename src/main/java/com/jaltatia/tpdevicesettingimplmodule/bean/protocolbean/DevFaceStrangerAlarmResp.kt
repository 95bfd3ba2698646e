/*
 * Gson-mapped stranger alarm settings: an overall enabled flag plus message push, sound and light
 * alarm switches, all nullable strings. The enabled field keeps its Kotlin name as its JSON key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DevFaceStrangerAlarmResp(var enabled: String? = null,
                                    @SerializedName("msg_push_enabled") var msgPushEnabled: String? = null,
                                    @SerializedName("sound_alarm_enabled") var soundAlarmEnabled: String? = null,
                                    @SerializedName("light_alarm_enabled") var lightAlarmEnabled: String? = null)
