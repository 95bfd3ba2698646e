/*
 * Builds a "get" request whose greeter table list defaults to the single name "greeter_usr_def";
 * both init blocks only trace entry and exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class ReqGreeterUsrDef(
    val greeter: Greeter,
    val method: String = "get"
) {
    init {
        MethodTrace.enter(69256)
        MethodTrace.exit(69256)
    }

    data class Greeter(val table: List<String> = arrayListOf("greeter_usr_def")) {
        init {
            MethodTrace.enter(69223)
            MethodTrace.exit(69223)
        }
    }
}
