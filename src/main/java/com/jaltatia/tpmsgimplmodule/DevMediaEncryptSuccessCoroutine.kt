/*
 * Passes the error field of a stored device response to a callback; only the trace id differs from
 * the status variant.
 */
package com.jaltatia.tpmsgimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

internal class DevMediaEncryptSuccessCoroutine(
    private val onResult: (Int) -> Unit,
    private val response: DevResponse,
) {
    internal operator fun invoke() {
        MethodTrace.enter(4007)
        onResult(response.error)
        MethodTrace.exit(4007)
    }
}
