/*
 * Nullable settings for one module: an enabled flag, two sample filters and a list of configs.
 */
package com.jaltatia.tplibcomm.bean

data class PerformanceMonitorModule (
    val module: String? = null,

    val enabled: Boolean? = null,

    val sampleWL: PerformanceMonitorSample? = null,

    val sampleBL: PerformanceMonitorSample? = null,

    val configs: ArrayList<PerformanceMonitorConfig>? = null
)
