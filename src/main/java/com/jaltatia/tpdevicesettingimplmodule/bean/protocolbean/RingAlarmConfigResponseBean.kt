/*
 * Alarm config reply in which the enabled flag is a String, and activeComparisonType is null
 * unless it is passed.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

internal data class RingAlarmConfigResponseBean(val isEnabled: String,
                                                val activeComparisonType: Int? = null){
    init {
        MethodTrace.enter(72115)
        MethodTrace.exit(72115)
    }
}
