/*
 * Pairs an integer type with a name, defaulting to -1 and an empty string. Its init only records a
 * trace enter and exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class LightOffModeListItem(
    val type:Int = -1,
    val name: String= ""
){
    init {
        MethodTrace.enter(56880)
        MethodTrace.exit(56880)
    }
}
