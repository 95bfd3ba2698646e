package com.jaltatia.tpmsgimplmodule.ui

import app.devmsg.ops.ServiceLocator
import com.jaltatia.tpmsgexport.DevInfoServiceForMsg
import tracelog.MethodTrace

/**
 * Returns the message module's device info service from ServiceLocator on each call, with nothing
 * cached here.
 */
private object DevInfoServiceProvider : () -> DevInfoServiceForMsg {
    override operator fun invoke(): DevInfoServiceForMsg {
        MethodTrace.v(33300)
        val devInfoService = getDevInfoService()
        MethodTrace.y(33300)
        return devInfoService
    }

    private fun getDevInfoService(): DevInfoServiceForMsg {
        MethodTrace.v(33296)
        val devInfoService = ServiceLocator.getDevInfoForMsg()
        MethodTrace.y(33296)
        return devInfoService
    }
}
