/*
 * Nullable strategy names, a threshold, an interval and cache names, all defaulting to null.
 */
package com.jaltatia.tplibcomm.bean

data class PerformanceMonitorStrategy (

    val strategy: ArrayList<String>? = null,

    val threshold: Int? = null,

    val interval: Int? = null,

    val cache: ArrayList<String>? = null
)
