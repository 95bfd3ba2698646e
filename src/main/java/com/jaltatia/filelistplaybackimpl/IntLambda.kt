/*
 * Forwards a single result code to onResult, with method-trace calls around it.
 */
package com.jaltatia.filelistplaybackimpl

import tracelog.MethodTrace

internal class IntLambda(private val onResult: (Int) -> Unit) : (Int) -> Unit {

    override fun invoke(i: Int) {
        MethodTrace.enter(9238)
        this.onResult(i)
        MethodTrace.exit(9238)
    }
}
