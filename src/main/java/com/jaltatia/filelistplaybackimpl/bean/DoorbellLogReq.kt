/*
 * Declares event-type and call-status string constants, the application context used for text
 * lookups, and a mapper from a raw event type string to a DoorbellLogEventType.
 * DoorbellLogEventBean compares its eventType and callStatus against these constants and reads its
 * strings through context.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.app.BaseApplication

/**
 * These values must match the eventType strings received in log data exactly, since every
 * comparison is by string equality.
 */
internal const val EVENT_TYPE_DOORBELL_VIDEO = "DOORBELL_VIDEO"
internal const val EVENT_TYPE_VISITOR_SHOW_UP = "VISITOR_SHOW_UP"
internal const val EVENT_TYPE_ACQUAINTANCE_VISIT = "ACQUAINTANCE_VISIT"
internal const val EVENT_TYPE_STRANGER_VISIT = "STRANGER_VISIT"
internal const val EVENT_TYPE_VOICE_MESSAGE = "VOICE_MESSAGE"
const val EVENT_TYPE_EXPRESS_ARRIVAL = "EXPRESS_ARRIVAL"
const val EVENT_TYPE_EXPRESS_PICKED_UP = "EXPRESS_PICKED_UP"
const val EVENT_TYPE_EXPRESS_MOVE = "EXPRESS_MOVE"
internal const val EVENT_TYPE_DOORBELL_CALL = "DOORBELL_CALL"
internal const val EVENT_TYPE_FORCE_DEMOLITION_ALARM = "FORCE_DEMOLITION_ALARM"
private const val TODAY_LOG_TIME_FORMAT = "HH:mm"
private const val YESTERDAY_LOG_TIME_FORMAT = "昨天 HH:mm"
private const val TWO_DAYS_AGO_LOG_TIME_FORMAT = "yy-MM-dd"

/**
 * getCallStatusStr compares callStatus against these three values only.
 */
internal const val CALL_STATUS_ANSWERED = "ANSWERED"
internal const val CALL_STATUS_NOT_ANSWERED = "NOT_ANSWERED"
internal const val CALL_STATUS_REFUSED = "REFUSED"
/**
 * As a top-level property, this is read from BaseApplication.app when the file's class first
 * initializes, so app must already be set by then.
 */
internal val context: BaseApplication = BaseApplication.app

/**
 * Every string not matched, including the three EXPRESS_* event types, maps to ALL_EVENTS unless
 * EXPRESS_ARRIVAL_AND_TAKE's type string matches it.
 */
fun getDoorbellLogEventType(eventType: String): DoorbellLogEventType {
    // The when branches are compared in order with equals, and the first match wins.
    return when (eventType) {
        DoorbellLogEventType.VISITOR_SHOW_UP.type -> DoorbellLogEventType.VISITOR_SHOW_UP
        DoorbellLogEventType.ACQUAINTANCE_VISIT.type -> DoorbellLogEventType.ACQUAINTANCE_VISIT
        DoorbellLogEventType.STRANGER_VISIT.type -> DoorbellLogEventType.STRANGER_VISIT
        DoorbellLogEventType.DOORBELL_CALL.type -> DoorbellLogEventType.DOORBELL_CALL
        DoorbellLogEventType.EXPRESS_ARRIVAL_AND_TAKE.type -> DoorbellLogEventType.EXPRESS_ARRIVAL_AND_TAKE
        DoorbellLogEventType.FORCE_DEMOLITION_ALARM.type -> DoorbellLogEventType.FORCE_DEMOLITION_ALARM
        DoorbellLogEventType.DOORBELL_VIDEO.type -> DoorbellLogEventType.DOORBELL_VIDEO
        else -> DoorbellLogEventType.ALL_EVENTS
    }
}
