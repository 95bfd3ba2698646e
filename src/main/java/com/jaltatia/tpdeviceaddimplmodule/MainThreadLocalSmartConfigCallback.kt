package com.jaltatia.tpdeviceaddimplmodule

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import tracelog.MethodTrace

/**
 * Posts local onvif results through DevAddContext.mainHandler, so the wrapped callback runs on the
 * handler's thread in the order the results were posted.
 */
internal class MainThreadLocalSmartConfigCallback(private val callback: SmartConfigCallback): SmartConfigCallback {
    companion object {
        fun postLocalOnvifResult(callback: SmartConfigCallback, errorCode: Int, onvif: DeviceBeanFromOnvif?) {
            MethodTrace.enter(4385)
            callback.callback(errorCode, onvif)
            MethodTrace.exit(4385)
        }
    }

    override fun callback(errorCode: Int, onvif: DeviceBeanFromOnvif?) {
        MethodTrace.enter(4379)
        DevAddContext.mainHandler.post { postLocalOnvifResult(callback, errorCode, onvif) }
        MethodTrace.exit(4379)
    }
}
