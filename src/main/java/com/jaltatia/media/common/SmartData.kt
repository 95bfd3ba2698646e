/*
 * Base record for smart data, holding a presentation timestamp, time scale and type.
 */
package com.jaltatia.media.common

import tracelog.MethodTrace

open class SmartData(
    val pts: Long = 0L,
    val timeScale: Int = 0,
    val smartDataType: SmartDataType = SmartDataType.Unknown,
){
    init {
        MethodTrace.enter(51334)
        MethodTrace.exit(51334)
    }
}
