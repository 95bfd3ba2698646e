/*
 * Pairs an error code with a string payload; errcode stays -1 when absent.
 */
package com.jaltatia.tpplayimplement.ui.bean

data class VideoCallTpdsResponse(
    val errcode: Int = -1,
    val data: String? = null
)
