/*
 * Passes the plain Int result straight to onResult between trace calls.
 */
package com.jaltatia.deviceinfoliststorage

import tracelog.MethodTrace

internal suspend fun enablePtzTourStartResultCoroutine(onResult: ((Int) -> Unit), result: Int) {
    MethodTrace.enter(39445)
    onResult(result)
    MethodTrace.exit(39445)
}
