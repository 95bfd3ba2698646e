/*
 * Forwards a result code and an optional timestamp to onResult, with the null timestamp passed
 * through as is.
 */
package com.jaltatia.filelistplaybackimpl

import tracelog.MethodTrace

internal class IntLongLambda(private val onResult: (Int, Long?) -> Unit) : (Int, Long?) -> Unit {

    override fun invoke(i: Int, stamp: Long?) {
        MethodTrace.enter(9229)
        this.onResult(i, stamp)
        MethodTrace.exit(9229)
    }
}
