/*
 * A "set" request whose greeter is a caller-built map of keys to GreeterRawBean entries.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class ReqGreeterRaw(
    val greeter: Map<String, GreeterRawBean>,
    val method: String = "set"
) {

    init {
        MethodTrace.enter(69084)
        MethodTrace.exit(69084)
    }
}
