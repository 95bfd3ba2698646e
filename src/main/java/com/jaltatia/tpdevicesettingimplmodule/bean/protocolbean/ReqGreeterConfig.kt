/*
 * Builds the greeter get request body from a list of names.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class ReqGreeterConfig(
    val greeter: Greeter,
    val method: String = "get"
){
    init {
        MethodTrace.enter(68801)
    }

    data class Greeter(
        val name: List<String>
    ){
        init {
            MethodTrace.enter(68765)
            MethodTrace.exit(68765)
        }
    }
    /**
     * This init runs after the one at the top, so 68801 is exited only after all properties are
     * set; Greeter's own trace finishes earlier, while its argument is built.
     */
    init {
        MethodTrace.exit(68801)
    }
}
