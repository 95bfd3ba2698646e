/*
 * Gson-mapped stranger-alarm settings; every flag is a nullable String, so a missing JSON key
 * leaves it null rather than false.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class DevFaceStrangerAlarmResp(
    var enabled: String? = null,   // 开关
    @SerializedName(value = "msg_push_enabled")var msgPushEnabled: String? = null,    //是否推送消息
    @SerializedName(value = "sound_alarm_enabled")var soundAlarmEnabled: String? = null,    //是否开启声音告警
    @SerializedName(value = "light_alarm_enabled") var lightAlarmEnabled: String? = null    //是否开启闪光告警
) {
}
