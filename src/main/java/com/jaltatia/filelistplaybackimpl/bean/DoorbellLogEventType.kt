/*
 * Doorbell log event kinds, each carrying a type string spelled exactly as its own name, so
 * valueOf(type) returns the same constant.
 */
package com.jaltatia.filelistplaybackimpl.bean

enum class DoorbellLogEventType(val type: String) {
    ALL_EVENTS("ALL_EVENTS"),
    VISITOR_SHOW_UP("VISITOR_SHOW_UP"),
    ACQUAINTANCE_VISIT("ACQUAINTANCE_VISIT"),
    STRANGER_VISIT("STRANGER_VISIT"),
    DOORBELL_CALL("DOORBELL_CALL"),
    EXPRESS_ARRIVAL_AND_TAKE("EXPRESS_ARRIVAL_AND_TAKE"),
    FORCE_DEMOLITION_ALARM("FORCE_DEMOLITION_ALARM"),
    DOORBELL_VIDEO("DOORBELL_VIDEO")
}
