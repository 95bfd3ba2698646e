/*
 * Reports a fixed failure code of -1 to the given callback when invoked, and does nothing else.
 */
package com.jaltatia.tpmsgimplmodule

import tracelog.MethodTrace

internal class DevMediaEncryptFailureCoroutine(
    private val onResult: (Int) -> Unit,
) {
    internal operator fun invoke() {
        MethodTrace.enter(4031)
        onResult(-1)
        MethodTrace.exit(4031)
    }
}
