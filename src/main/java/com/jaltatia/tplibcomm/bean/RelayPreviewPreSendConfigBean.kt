/*
 * Holds one optional flag whose null default keeps "not set" apart from false.
 */
package com.jaltatia.tplibcomm.bean

data class RelayPreviewPreSendConfigBean(
    val relayPreviewPreSendAllowed: Boolean? = null,
)
