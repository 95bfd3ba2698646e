package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Every part is nullable with a null default, so a response may carry any subset of them. ring and
 * ringOutdoor share the DoorBellRingInfo type.
 */
data class DoorBellRingBean(
    val ring: DoorBellRingInfo? = null,
    @JsonKeyName("ring_schedule")
    val ringSchedule: DoorBellRingSchedule? = null,
    @JsonKeyName("doorbell_status")
    val doorbellStatus: DoorBellStatusBean? = null,
    @JsonKeyName("ring_outdoor")
    val ringOutdoor: DoorBellRingInfo? = null,
    @JsonKeyName("msg_notify_switch")
    val msgNotifySwitch: DoorbellMsgNotifySwitch? = null,
    val hangup: String? = null
)
