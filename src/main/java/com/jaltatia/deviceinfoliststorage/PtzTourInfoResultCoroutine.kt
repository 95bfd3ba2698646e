/*
 * Passes an already computed integer result to a callback, without switching dispatcher.
 */
package com.jaltatia.deviceinfoliststorage

import tracelog.MethodTrace

class PtzTourInfoResultCoroutine internal constructor(
    private val callback: (Int) -> Unit,
    private val result: Int
) {
    suspend fun invokeSuspend(): Unit {
        MethodTrace.enter(40935)
        callback(result)
        MethodTrace.exit(40935)
    }
}
