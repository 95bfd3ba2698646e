/*
 * Holds smart detection settings. @JvmOverloads gives Java callers constructors that omit trailing
 * parameters, which then take the defaults shown.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class SmartDetectionBean @JvmOverloads constructor(
        var enabled: Boolean = false,
        var sensibility: Any = 0,
        var digitalSensibility: Int = 0,
        var type: String = "",
        var percentage: Int = 0// 变焦追踪时画面占比%
) {
    init {
        MethodTrace.enter(24264)
        MethodTrace.exit(24264)
    }
}
