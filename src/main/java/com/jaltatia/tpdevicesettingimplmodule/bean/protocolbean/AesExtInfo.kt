package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

/**
 * The iv field is non-null, so an instance cannot be built without it.
 */
data class AesExtInfo(
    val iv: String
) {
    init {
        MethodTrace.v(32359)
        MethodTrace.y(32359)
    }
}
