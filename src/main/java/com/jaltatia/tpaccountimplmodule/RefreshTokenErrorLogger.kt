/*
 * Logs a fixed refresh-token failure message under CloudLoginContext.TAG when invoked with a
 * Throwable.
 */
package com.jaltatia.tpaccountimplmodule

import com.jaltatia.log.TPLog
import tracelog.MethodTrace

internal object RefreshTokenErrorLogger {
    init {
        MethodTrace.enter(12959)
        MethodTrace.exit(12959)
    }
    /**
     * Being an operator invoke, the object itself can be passed or called as an error handler.
     */
    operator fun invoke(it: Throwable) {
        MethodTrace.enter(12952)

        TPLog.e(
            CloudLoginContext.TAG,
            "more than 15 days to refresh token fail"
        )

        MethodTrace.exit(12952)
    }
}
