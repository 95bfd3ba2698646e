/*
 * Holds an optional channel String, which Gson maps under the "channel" key.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import tracelog.MethodTrace

data class ManualCali(
    val channel: String? = null
) {
    init {
        MethodTrace.enter(40382)
        MethodTrace.exit(40382)
    }
}
