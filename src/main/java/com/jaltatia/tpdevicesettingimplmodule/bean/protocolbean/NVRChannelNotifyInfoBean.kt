/*
 * Carries one NVR channel's notification and alarm-linkage switches, which Gson maps to snake_case
 * JSON keys. Each switch is a nullable string that starts as "off". recordUnion starts as the
 * string "[]". channel has no SerializedName, so its own name is its key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class NVRChannelNotifyInfoBean(
    @SerializedName("client_enabled")
    var clientEnable: String? = "off",
    @SerializedName("app_enabled")
    var appEnabled: String? = "off",
    @SerializedName("msg_push_enabled")
    var msgPushEnabled: String? = "off",
    @SerializedName("sound_alarm_enabled")
    var soundAlarmEnabled: String? = "off",
    @SerializedName("light_alarm_enabled")
    var lightAlarmEnabled: String? = "off",
    @SerializedName("union_enabled")
    var unionEnabled: String? = "off",
    @SerializedName("target_track_enabled")
    var targetTrackEnabled: String? = "off",
    @SerializedName("screenshot_enabled")
    var screenShotEnabled: String? = "off",
    @SerializedName("buzzer_enabled")
    var buzzerEnabled: String? = "off",
    @SerializedName("screenwarn_enabled")
    var screenWarnEnabled: String? = "off",
    @SerializedName("popupwin_enabled")
    var popupWinEnabled: String? = "off",
    @SerializedName("record_union")
    var recordUnion: String? = "[]",
    var channel: Int? = null
) {
    /**
     * Runs on every construction, copy() included; the enter and exit calls share one id, and
     * nothing runs between them.
     */
    init {
        MethodTrace.enter(61694)
        MethodTrace.exit(61694)
    }
}
