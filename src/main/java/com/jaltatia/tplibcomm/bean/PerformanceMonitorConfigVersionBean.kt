/*
 * Holds an enabled flag, a minimum app version and a module list, all nullable and null by
 * default.
 */
package com.jaltatia.tplibcomm.bean

import java.util.ArrayList

data class PerformanceMonitorConfigVersionBean(
    val enabled: Boolean? = null,
    val minAppVersion: Int? = null,
    val modules: ArrayList<PerformanceMonitorModule>? = null
)
