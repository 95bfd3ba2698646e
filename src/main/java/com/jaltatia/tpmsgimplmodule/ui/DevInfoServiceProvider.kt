/*
 * Singleton function object that returns the DevInfoServiceForMsg obtained from ServiceLocator,
 * wrapping the lookup in method tracing.
 */
package com.jaltatia.tpmsgimplmodule.ui

import app.devmsg.ops.ServiceLocator
import com.jaltatia.tpmsgexport.DevInfoServiceForMsg
import tracelog.MethodTrace

private object DevInfoServiceProvider : () -> DevInfoServiceForMsg {
    override operator fun invoke(): DevInfoServiceForMsg {
        MethodTrace.enter(33300)
        val devInfoService = getDevInfoService()
        MethodTrace.exit(33300)
        return devInfoService
    }

    private fun getDevInfoService(): DevInfoServiceForMsg {
        MethodTrace.enter(33296)
        // The lookup is repeated on every invocation because this object caches nothing.
        val devInfoService = ServiceLocator.getDevInfoForMsg()
        MethodTrace.exit(33296)
        return devInfoService
    }
}
