package com.jaltatia.tpdeviceaddimplmodule

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import tracelog.MethodTrace

/**
 * Wraps a SmartConfigCallback so each result is posted through DevAddContext.mainHandler and the
 * wrapped callback runs on that handler's thread, not the caller's.
 */
internal class SmartConfigMainThreadCallback(private val callback: SmartConfigCallback): SmartConfigCallback {
    companion object {
        fun postOnvifResult(callback: SmartConfigCallback, errorCode: Int, onvif: DeviceBeanFromOnvif?) {
            MethodTrace.enter(4325)
            callback.callback(errorCode, onvif)
            MethodTrace.exit(4325)
        }
    }

    override fun callback(errorCode: Int, onvif: DeviceBeanFromOnvif?) {
        MethodTrace.enter(4324)
        DevAddContext.mainHandler.post {
            postOnvifResult(callback, errorCode, onvif)
        }
        MethodTrace.exit(4324)
    }
}
