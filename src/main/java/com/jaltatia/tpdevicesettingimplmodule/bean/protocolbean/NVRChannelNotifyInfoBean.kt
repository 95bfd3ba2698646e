package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * Every flag is a nullable string, not a boolean, and defaults to "off", so a bean built without
 * arguments sends all notifications disabled. recordUnion holds a JSON array as text, defaulting
 * to "[]". channel has no JSON key name and defaults to null.
 */
data class NVRChannelNotifyInfoBean(
    @JsonKeyName("client_enabled")
    var clientEnable: String? = "off",
    @JsonKeyName("app_enabled")
    var appEnabled: String? = "off",
    @JsonKeyName("msg_push_enabled")
    var msgPushEnabled: String? = "off",
    @JsonKeyName("sound_alarm_enabled")
    var soundAlarmEnabled: String? = "off",
    @JsonKeyName("light_alarm_enabled")
    var lightAlarmEnabled: String? = "off",
    @JsonKeyName("union_enabled")
    var unionEnabled: String? = "off",
    @JsonKeyName("target_track_enabled")
    var targetTrackEnabled: String? = "off",
    @JsonKeyName("screenshot_enabled")
    var screenShotEnabled: String? = "off",
    @JsonKeyName("buzzer_enabled")
    var buzzerEnabled: String? = "off",
    @JsonKeyName("screenwarn_enabled")
    var screenWarnEnabled: String? = "off",
    @JsonKeyName("popupwin_enabled")
    var popupWinEnabled: String? = "off",
    @JsonKeyName("record_union")
    var recordUnion: String? = "[]",
    var channel: Int? = null
) {
    /**
     * Both trace calls use the same id, 61694.
     */
    init {
        MethodTrace.enter(61694)
        MethodTrace.exit(61694)
    }
}
