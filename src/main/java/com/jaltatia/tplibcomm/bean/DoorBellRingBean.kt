/*
 * Gson-mapped doorbell payload in which every section is nullable and defaults to null. The keys
 * ring and hangup map by their property names, and the other keys map through their SerializedName
 * annotations.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName

data class DoorBellRingBean(
    val ring: DoorBellRingInfo? = null,
    @SerializedName("ring_schedule")
    val ringSchedule: DoorBellRingSchedule? = null,
    @SerializedName("doorbell_status")
    val doorbellStatus: DoorBellStatusBean? = null,
    @SerializedName("ring_outdoor")
    val ringOutdoor: DoorBellRingInfo? = null,
    @SerializedName("msg_notify_switch")
    val msgNotifySwitch: DoorbellMsgNotifySwitch? = null,
    val hangup: String? = null
)
