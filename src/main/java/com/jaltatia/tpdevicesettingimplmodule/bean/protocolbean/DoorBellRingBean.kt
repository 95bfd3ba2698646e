/*
 * Holds the doorbell_ring payload that DoorBellRingSet and DoorBellRingDo wrap, with Gson's
 * SerializedName mapping snake_case JSON keys onto the Kotlin properties.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a caller fills in only the sections it
 * needs; ring and ringOutdoor share the DoorBellRingInfo shape, while hangup is a bare string.
 */
data class DoorBellRingBean(val ring: DoorBellRingInfo? = null,
                            @SerializedName("ring_schedule")
                            val ringSchedule: DoorBellRingSchedule? = null,
                            @SerializedName("doorbell_status")
                            val doorbellStatus: DoorBellStatusBean? = null,
                            @SerializedName("ring_outdoor")
                            val ringOutdoor: DoorBellRingInfo? = null,
                            @SerializedName("msg_notify_switch")
                            val msgNotifySwitch: DoorbellMsgNotifySwitch? = null,
                            val hangup: String? = null,
                            @SerializedName("essential_initialize")
                            val essentialInitialize: EssentialInitializeInfo? = null,
                            @SerializedName("voice_message")
                            val voiceMessage: VoiceMessageBean? = null)
