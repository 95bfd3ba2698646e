/*
 * Carries a single event type string used as one filter option.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class DoorbellLogFilterOrBean(
    val eventType: String
)
