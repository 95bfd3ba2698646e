/*
 * Pairs a uuid string with a nested ErrorCode holding the response's error_code value.
 */
package com.jaltatia.tppluginmarketexport.bean

import tracelog.MethodTrace

data class PluginErrRespBean(
    val uuid: String,
    val response: ErrorCode
) {
    init {
        MethodTrace.enter(41201)
        MethodTrace.exit(41201)
    }
}
