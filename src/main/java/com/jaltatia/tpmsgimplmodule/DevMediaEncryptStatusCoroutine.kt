/*
 * Forwards the error field of an already-received device response to a callback, unchanged,
 * between trace marks.
 */
package com.jaltatia.tpmsgimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

internal class DevMediaEncryptStatusCoroutine(
    private val onResult: (Int) -> Unit,
    private val response: DevResponse,
) {
    internal operator fun invoke() {
        MethodTrace.enter(4050)
        onResult(response.error)
        MethodTrace.exit(4050)
    }
}
