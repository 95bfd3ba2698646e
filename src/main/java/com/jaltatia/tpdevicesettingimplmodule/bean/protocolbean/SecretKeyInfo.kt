/*
 * Groups a decryptKey, a type code and AesExtInfo extras, and its init block only records trace
 * entry and exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class SecretKeyInfo(
    val decryptKey: String,
    val type: Int,
    val extraParams: AesExtInfo
) {
    init {
        MethodTrace.enter(73198)
        MethodTrace.exit(73198)
    }
}
