/*
 * Holds one nullable enable flag; it defaults to false when omitted.
 */
package com.jaltatia.tplibcomm.bean

data class MessageInBackgroundBean(
    var enable: Boolean? = false
)
