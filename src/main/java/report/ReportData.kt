/*
 * Immutable record of one measured span: its cost, stack key, message, start and end times, and an
 * optional method stack and raw data.
 */
package report

import tracestack.MethodStackItem

data class ReportData(
    val cost: Long,
    val stackKey: String,
    val message: String,
    val startTime: Long,
    val endTime: Long,
    val methodStack: List<MethodStackItem>? = null,
    val methodRawData: LongArray? = null,
)
