/*
 * Immutable record pairing an event type and a string-held bitmap with a timestamp.
 */
package com.jaltatia.tplibcomm.bean

data class VideoBitmap(
        val eventType: Int,
        val bitmap: String,
        val timestamp: Long
)
