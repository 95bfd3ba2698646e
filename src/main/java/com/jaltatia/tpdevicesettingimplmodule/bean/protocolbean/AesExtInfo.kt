/*
 * Carries one iv string; its init block only traces entry and exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class AesExtInfo(
    val iv: String
) {
    init {
        MethodTrace.enter(32359)
        MethodTrace.exit(32359)
    }
}
