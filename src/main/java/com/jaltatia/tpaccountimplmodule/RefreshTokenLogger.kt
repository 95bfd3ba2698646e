/*
 * Logs a fixed refresh-token failure message under CloudLoginContext.TAG each time it is invoked
 * with a Throwable.
 */
package com.jaltatia.tpaccountimplmodule

import com.jaltatia.log.TPLog
import tracelog.MethodTrace

internal object RefreshTokenLogger {
    init {
        MethodTrace.enter(12918)
        MethodTrace.exit(12918)
    }
    operator fun invoke(it: Throwable) {
        MethodTrace.enter(12912)

        TPLog.e(
            CloudLoginContext.TAG,
            "more than 15 days to refresh token fail"
        )

        MethodTrace.exit(12912)
    }
}
