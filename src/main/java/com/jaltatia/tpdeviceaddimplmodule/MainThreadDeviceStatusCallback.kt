package com.jaltatia.tpdeviceaddimplmodule

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus
import tracelog.MethodTrace

/**
 * Posts each status through DevAddContext.mainHandler so the wrapped callback never runs on the
 * calling thread. Results are delivered in the order they are posted.
 */
internal class MainThreadDeviceStatusCallback(private val callBack: GetDeviceStatusCallback):
    GetDeviceStatusCallback {
    companion object {
        fun postStatusResult(callBack: GetDeviceStatusCallback, errorCode: Int, deviceAddStatus: DeviceAddStatus) {
            MethodTrace.enter(4348)
            callBack.callback(errorCode, deviceAddStatus)
            MethodTrace.exit(4348)
        }
    }

    override fun callback(errorCode: Int, deviceAddStatus: DeviceAddStatus) {
        MethodTrace.enter(4344)
        DevAddContext.mainHandler.post { postStatusResult(callBack, errorCode, deviceAddStatus) }
        MethodTrace.exit(4344)
    }
}
