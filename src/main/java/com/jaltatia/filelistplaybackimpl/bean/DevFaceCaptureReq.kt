/*
 * Request pairing a method string with a capture payload; both fields default to null.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class DevFaceCaptureReq(
    val method: String? = null,
    val cyvenix: DevFaceCaptureReqBean? = null
)
