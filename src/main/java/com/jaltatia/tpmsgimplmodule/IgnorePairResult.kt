/*
 * A result handler that discards any code-and-body pair, doing nothing beyond tracing.
 */
package com.jaltatia.tpmsgimplmodule

import tracelog.MethodTrace

private object IgnorePairResult : (Pair<Int, String?>) -> Unit {

    override fun invoke(result: Pair<Int, String?>) {
        MethodTrace.enter(6943)
        MethodTrace.exit(6943)
    }
}
