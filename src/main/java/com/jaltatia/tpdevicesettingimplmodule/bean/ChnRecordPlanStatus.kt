/*
 * Channel id, ip and name with two integer status codes; ChnRecordStatus holds a list of these.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class ChnRecordPlanStatus(val chnID: Int, val ip: String, val name: String, val recordStatus: Int, val recordPlanStatus: Int) {

    init {
        MethodTrace.enter(16149)
        MethodTrace.exit(16149)
    }
}
