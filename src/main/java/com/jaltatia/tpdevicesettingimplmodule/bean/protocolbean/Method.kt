/*
 * Open base type holding a method name; its init block only records a trace entry and exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

open class Method(val method: String) {
    init {
        MethodTrace.enter(58524)
        MethodTrace.exit(58524)
    }
}
