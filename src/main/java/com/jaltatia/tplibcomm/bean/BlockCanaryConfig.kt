/*
 * Carries nullable block-detection settings and converts them into the library's
 * BlockCanaryConfig. Each unset numeric value is taken from a freshly built default instance of
 * that class. The caller's callback, typed on ReportData, is passed through unchanged.
 */
package com.jaltatia.tplibcomm.bean

import app.blockcanary.RejectPolicy
import app.blockcanary.BlockCanaryConfig as TPBlockCanaryConfig
import report.ReportData as EvilInfo

data class BlockCanaryConfig(
    var enable: Boolean? = null,
    var evilThreadsholdMs: Int? = null,
    val evilMethodThreadsholdMs: Int? = null,

    var traceInternal: Int? = null,
    var reportFileThreshold: Int? = null,
    val stackSize: Int? = null,
    val filterCycleCount: Int? = null,
    val filterCycleThreadsholdMs: Int? = null,

    val rejectPolicy: Int? = null,
    var cachePolicy: List<String>? = null,
    val ifUploadBackgroundBlock: Boolean? = null
) {
    // Values left unset fall back to the library defaults
    fun toTPBlockCanaryConfig(evilCallback: (EvilInfo) -> Unit): TPBlockCanaryConfig {
        // This default instance supplies the fallback for each null threshold, interval, size and
        // count passed below.
        val defaultConfig = TPBlockCanaryConfig()
        // Monitoring is on only when enable is exactly true, so null means disabled. rejectPolicy
        // 0 gives NONE, and null or any other value gives FALLBACK; for example, 2 gives FALLBACK.
        val tpBlockCanaryConfig = TPBlockCanaryConfig(
            enable == true,
            evilThreadsholdMs ?: defaultConfig.evilThresholdMs,
            evilMethodThreadsholdMs ?: defaultConfig.evilMethodThresholdMs,
            traceInternal ?: defaultConfig.traceInternal,
            stackSize ?: defaultConfig.stackSize,
            filterCycleCount ?: defaultConfig.filterCycleCount,
            filterCycleThreadsholdMs ?: defaultConfig.filterCycleThresholdMs,
            if (rejectPolicy == null || rejectPolicy != 0) RejectPolicy.FALLBACK else RejectPolicy.NONE,
            evilCallback,
            true
        )
        return tpBlockCanaryConfig
    }
}
