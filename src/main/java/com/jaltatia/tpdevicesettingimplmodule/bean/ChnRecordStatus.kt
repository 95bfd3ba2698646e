/*
 * Wraps an overWrite flag and a mutable ArrayList of per-channel ChnRecordPlanStatus entries.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class ChnRecordStatus(val overWrite: Boolean, val recordPlanStatusList: ArrayList<ChnRecordPlanStatus>) {

    init {
        MethodTrace.enter(16213)
        MethodTrace.exit(16213)
    }
}
