/*
 * WAN status value with the same fields as RouterWanStatusEntity, but with no defaults and no JSON
 * names.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class RouterWanStatus(
    val errorCode: Int,
    val linkStatus: Int,
    val phyStatus: Int,
    val proto: String
)

{
    init {
        MethodTrace.enter(61926)
        MethodTrace.exit(61926)
    }
}
