/*
 * Wraps a named RawAudioAlarmPlan for adding, with table defaulting to "plan".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class AddAudioAlarmClockInfo(
    val table: String = "plan",
    val name: String,
    val para: RawAudioAlarmPlan
) {
    /**
     * The init block only records trace entry and exit under 32101.
     */
    init {
        MethodTrace.enter(32101)
        MethodTrace.exit(32101)
    }
}
