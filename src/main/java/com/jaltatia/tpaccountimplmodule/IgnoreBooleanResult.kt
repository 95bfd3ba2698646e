/*
 * A callback sink whose onResult takes a nullable Boolean and does nothing with it.
 */
package com.jaltatia.tpaccountimplmodule

import tracelog.MethodTrace

internal object IgnoreBooleanResult {
    init {
        MethodTrace.enter(12905)
        MethodTrace.exit(12905)
    }

    fun onResult(result: Boolean?) {

    }
}
