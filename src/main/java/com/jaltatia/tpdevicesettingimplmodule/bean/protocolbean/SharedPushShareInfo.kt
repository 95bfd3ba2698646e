/*
 * Pairs a share id with a sub-device string, and both must be supplied when it is constructed.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class SharedPushShareInfo(
    val shareId: String,
    val subDevice: String,
) {
    init {
        MethodTrace.enter(74685)
        MethodTrace.exit(74685)
    }
}
