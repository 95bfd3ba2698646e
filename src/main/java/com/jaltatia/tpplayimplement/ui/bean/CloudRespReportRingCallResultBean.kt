/*
 * Result holder whose fields map to JSON keys by their own names: a string timestamp and extra
 * parameters.
 */
package com.jaltatia.tpplayimplement.ui.bean

data class CloudRespReportRingCallResultBean(
    val timestamp: String? = null,
    val extraParams: ReportRingResultExtraParams? = null
)
