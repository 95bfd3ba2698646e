/*
 * Holds one ring duration, which defaults to zero when not given.
 */
package com.jaltatia.superapp.bean

data class RingMsgDataAttachmentsExtraParams(
    val ringDuration: Int = 0,
)
