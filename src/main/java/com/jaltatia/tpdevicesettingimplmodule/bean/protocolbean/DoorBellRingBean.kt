package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Payload under the "doorbell_ring" key for both set and do requests. Every section defaults to
 * null, so a request can carry only the sections it changes; ring and ring_outdoor share one
 * shape.
 */
data class DoorBellRingBean(val ring: DoorBellRingInfo? = null,
                            @JsonKeyName("ring_schedule")
                            val ringSchedule: DoorBellRingSchedule? = null,
                            @JsonKeyName("doorbell_status")
                            val doorbellStatus: DoorBellStatusBean? = null,
                            @JsonKeyName("ring_outdoor")
                            val ringOutdoor: DoorBellRingInfo? = null,
                            @JsonKeyName("msg_notify_switch")
                            val msgNotifySwitch: DoorbellMsgNotifySwitch? = null,
                            val hangup: String? = null,
                            @JsonKeyName("essential_initialize")
                            val essentialInitialize: EssentialInitializeInfo? = null,
                            @JsonKeyName("voice_message")
                            val voiceMessage: VoiceMessageBean? = null)
