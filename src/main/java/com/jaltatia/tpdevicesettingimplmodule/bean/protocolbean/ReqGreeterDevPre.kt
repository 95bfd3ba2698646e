/*
 * Describes a "get" request whose greeter part names the tables to read, by default only
 * greeter_dev_pre.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class ReqGreeterDevPre(
    val greeter: Greeter,
    val method: String = "get"
) {

    init {
        MethodTrace.enter(68970)
    }

    data class Greeter(
        val table: List<String> = mutableListOf("greeter_dev_pre")
    ) {

        init {
            MethodTrace.enter(68934)
            MethodTrace.exit(68934)
        }
    }

    init {
        MethodTrace.exit(68970)
    }
}
