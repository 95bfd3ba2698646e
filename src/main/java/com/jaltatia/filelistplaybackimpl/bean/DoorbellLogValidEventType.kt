package com.jaltatia.filelistplaybackimpl.bean

/**
 * The doorbell log event types the log list shows (DoorbellLogEventBean keeps these and shows any other type
 * as a doorbell video), by the type strings the cloud sends.
 */
enum class DoorbellLogValidEventType(private val type: String) {
    VISITOR_SHOW_UP(EVENT_TYPE_VISITOR_SHOW_UP),
    ACQUAINTANCE_VISIT(EVENT_TYPE_ACQUAINTANCE_VISIT),
    STRANGER_VISIT(EVENT_TYPE_STRANGER_VISIT),
    VOICE_MESSAGE(EVENT_TYPE_VOICE_MESSAGE),
    DOORBELL_VIDEO(EVENT_TYPE_DOORBELL_VIDEO),
    DOORBELL_CALL(EVENT_TYPE_DOORBELL_CALL),
    FORCE_DEMOLITION_ALARM(EVENT_TYPE_FORCE_DEMOLITION_ALARM),
    EXPRESS_ARRIVAL(EVENT_TYPE_EXPRESS_ARRIVAL),
    EXPRESS_PICKED_UP(EVENT_TYPE_EXPRESS_PICKED_UP),
    EXPRESS_MOVE(EVENT_TYPE_EXPRESS_MOVE);

    fun getType(): String = type
}
