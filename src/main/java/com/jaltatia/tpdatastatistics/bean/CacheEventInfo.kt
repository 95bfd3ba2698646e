/*
 * Holds one recorded event's type, id, path and optional string parameters; every field defaults
 * to an invalid, empty event.
 */
package com.jaltatia.tpdatastatistics.bean

import tracelog.MethodTrace

data class CacheEventInfo (
    val type: RecordEventType = RecordEventType.Invalid,
    val eventId: String = "",
    val path: String = "",
    val params: Map<String, String>? = null
) {

    init {
        MethodTrace.enter(45320)
        MethodTrace.exit(45320)
    }
}
