/*
 * Describes a get request naming the tour table; every field has a default, so ReqGetPTZTour()
 * needs no arguments.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import tracelog.MethodTrace

data class ReqGetPTZTour(
    val tour: Table = Table(),
    val method: String = "get"
){ data class Table(val table: String = "tour") {
        init {
            MethodTrace.enter(43916)
            MethodTrace.exit(43916)
        }
    }

    init {
        MethodTrace.enter(43956)
        MethodTrace.exit(43956)
    }
}
