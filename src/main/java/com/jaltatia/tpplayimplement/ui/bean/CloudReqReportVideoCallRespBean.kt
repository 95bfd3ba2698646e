/*
 * Reply to a video-call report; the timestamp defaults to null.
 */
package com.jaltatia.tpplayimplement.ui.bean

data class CloudReqReportVideoCallRespBean(
    val timestamp: String? = null
)
