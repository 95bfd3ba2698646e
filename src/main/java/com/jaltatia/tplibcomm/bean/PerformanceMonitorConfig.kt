/*
 * Holds performance-monitor settings: indicator names, collect and upload strategies and raw JSON
 * custom data, each nullable and null by default.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.JsonElement

import java.util.ArrayList

data class PerformanceMonitorConfig(
    val indicators: ArrayList<String>? = null,
    val collect: PerformanceMonitorStrategy? = null,
    val upload: PerformanceMonitorStrategy? = null,
    val customData: JsonElement? = null
)
