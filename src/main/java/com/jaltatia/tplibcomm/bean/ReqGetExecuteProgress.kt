/*
 * Pairs a uuid with an integer batch type; construction is traced.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class ReqGetExecuteProgress(
    val uuid: String, // 唯一id
    val batchType: Int
) {
    init {
        MethodTrace.enter(60739)
        MethodTrace.exit(60739)
    }
}
