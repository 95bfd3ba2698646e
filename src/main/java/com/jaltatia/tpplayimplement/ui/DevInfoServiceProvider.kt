/*
 * Supplies the play module's device-info service. Each invocation looks up the fixed route through
 * ARouter and casts the result to the service interface.
 */
package com.jaltatia.tpplayimplement.ui

import com.alibaba.android.arouter.launcher.ARouter

import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay

import tracelog.MethodTrace

internal object DevInfoServiceProvider : () -> DeviceInfoServiceForPlay {
    override fun invoke(): DeviceInfoServiceForPlay {
        MethodTrace.enter(25169)
        val service = getDeviceInfoService()
        MethodTrace.exit(25169)
        return service
    }

    private fun getDeviceInfoService(): DeviceInfoServiceForPlay {
        MethodTrace.enter(25167)
        val service = ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay")
                .navigation()
        // If the route resolves to another type, or navigation returns null, the cast throws
        // instead of returning.
        val infoService = service as DeviceInfoServiceForPlay
        MethodTrace.exit(25167)
        return infoService
    }

}
