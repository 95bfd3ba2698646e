/*
 * Holds one doorbell log event as nullable fields and turns it into display text.
 * transToValidEventBean copies every field into a new instance, replacing an eventType not found
 * among DoorbellLogValidEventType's types with the type of DOORBELL_VIDEO. getEventStr and
 * getCallStatusStr look up localized strings through the shared context declared in
 * DoorbellLogReq.kt, choosing them by the event-type and call-status constants from that file.
 */
package com.jaltatia.filelistplaybackimpl.bean

import android.text.TextUtils
import com.jaltatia.filelistplaybackimpl.R

data class DoorbellLogEventBean(
    val eventType: String? = null,
    val eventTime: Long? = null,
    val comment: ArrayList<String>? = null,
    val callStatus: String? = null,
    val voiceStartTime: Int? = null,
    val voiceEndTime: Int? = null,
    val voiceContent: String? = null,
    val msgIndex: Long? = null,
) {
    /**
     * Leaves the receiver unchanged; a null eventType stays null in the copy, and a known type is
     * kept as is.
     */
    fun transToValidEventBean(): DoorbellLogEventBean {
        return DoorbellLogEventBean(
            eventType = getValidEventType(), eventTime = eventTime, comment = comment,
            callStatus = callStatus, voiceStartTime = voiceStartTime, voiceEndTime = voiceEndTime,
            voiceContent = voiceContent, msgIndex = msgIndex
        )
    }

    /**
     * Unknown strings are replaced rather than dropped, so for example an eventType of "FOO"
     * becomes the type of DOORBELL_VIDEO.
     */
    private fun getValidEventType(): String? {
        return if (eventType != null) {
            // The list of valid types is rebuilt on each call, and contains compares by string
            // equality, so matching is case-sensitive.
            if ((DoorbellLogValidEventType.values()).map {
                    it.getType()
                }.contains(eventType)) {
                eventType
            } else {
                DoorbellLogValidEventType.DOORBELL_VIDEO.getType()
            }
        } else null
    }

    /**
     * Always returns a non-null string: a null eventType or a type with no branch below yields the
     * empty string.
     */
    fun getEventStr() : String? {
        var eventStr : String = ""
        // Inside apply, this is the eventType string, and when compares it to each constant with
        // equals.
        eventType?.apply {
            when (this) {

                EVENT_TYPE_VISITOR_SHOW_UP -> {
                    eventStr = context.getString(R.string.ipc_log_doorbell_event_type_visitor_show_up)
                }
                // A null or empty comment list falls back to the generic acquaintance text without
                // names.
                EVENT_TYPE_ACQUAINTANCE_VISIT -> {
                    // Each name is formatted on its own, then all are joined with "、"
                    eventStr = comment?.takeIf { it.isNotEmpty() }?.let { names ->
                        listOf<String>().run {
                            // The run receiver is unused; each plus creates a new list, so
                            // cacheNames keeps names in their original order.
                            var cacheNames = listOf<String>()
                            names.forEach { name ->
                                cacheNames = cacheNames.plus(
                                    context.getString(R.string.ipc_log_doorbell_event_type_acquaintance_visit_with_name, name)
                                )
                            }
                            cacheNames
                        }.foldIndexed("") { index, acc, name ->
                            if (index == 0) {
                                acc.plus(name)
                            } else {
                                acc.plus("、").plus(name)
                            }
                        }
                    } ?: context.getString(R.string.ipc_log_doorbell_event_type_acquaintance_visit)
                }
                EVENT_TYPE_STRANGER_VISIT -> {
                    eventStr = context.getString(R.string.ipc_log_doorbell_event_type_stranger_visit)
                }
                EVENT_TYPE_VOICE_MESSAGE -> {
                    eventStr = context.getString(R.string.ipc_log_history_doorbell_voice_message)
                }
                EVENT_TYPE_DOORBELL_VIDEO -> {
                    eventStr = context.getString(R.string.ipc_log_doorbell_event_type_doorbell_video)
                }
                EVENT_TYPE_DOORBELL_CALL -> {
                    eventStr = context.getString(R.string.ipc_log_doorbell_event_type_doorbell_call)
                }
                EVENT_TYPE_FORCE_DEMOLITION_ALARM -> {
                    eventStr = context.getString(R.string.ipc_log_doorbell_event_type_force_demolition_alarm)
                }
                // The three express event types reuse the package message strings instead of
                // doorbell event strings.
                EVENT_TYPE_EXPRESS_ARRIVAL -> {
                    eventStr = context.getString(R.string.ipc_log_message_type_package_arrive)
                }
                EVENT_TYPE_EXPRESS_PICKED_UP -> {
                    eventStr = context.getString(R.string.ipc_log_message_type_package_take)
                }
                EVENT_TYPE_EXPRESS_MOVE -> {
                    eventStr = context.getString(R.string.ipc_log_message_type_package_move)
                }
            }
        }
        return eventStr
    }

    /**
     * Only DOORBELL_CALL events have a call status; any other event type, or a status outside the
     * three constants, gives null.
     */
    fun getCallStatusStr(): String? {
        return if (TextUtils.equals(this.eventType, EVENT_TYPE_DOORBELL_CALL)) {
            when {
                // TextUtils.equals treats a null callStatus as unequal to these non-null
                // constants, so it falls through to null.
                TextUtils.equals(this.callStatus, CALL_STATUS_ANSWERED) -> {
                    context.getString(R.string.ipc_log_doorbell_call_status_answered)
                }
                TextUtils.equals(this.callStatus, CALL_STATUS_NOT_ANSWERED) -> {
                    context.getString(R.string.ipc_log_doorbell_call_status_not_answered)
                }
                TextUtils.equals(this.callStatus, CALL_STATUS_REFUSED) -> {
                    context.getString(R.string.ipc_log_doorbell_call_status_refused)
                }
                else -> null
            }
        } else null
    }
}
