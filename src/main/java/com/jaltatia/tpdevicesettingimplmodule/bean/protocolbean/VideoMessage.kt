/*
 * Holds the enabled and duration settings of a video message, both as optional strings.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class VideoMessage(
    val enabled: String? = null,
    val duration: String? = null
)
