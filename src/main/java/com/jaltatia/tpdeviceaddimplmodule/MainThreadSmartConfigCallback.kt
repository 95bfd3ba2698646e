/*
 * Wraps another smart config listener so that each result reaches it through a post to the
 * module's main handler, not on the thread that reported it.
 */
package com.jaltatia.tpdeviceaddimplmodule

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import tracelog.MethodTrace

// Forwards smart config results to the wrapped callback on the main thread.
class MainThreadSmartConfigCallback(private val callback: SmartConfigCallback) : SmartConfigCallback {

    override fun callback(status: Int, deviceBeanFromOnvif: DeviceBeanFromOnvif?) {
        MethodTrace.enter(4618)
        // The post returns at once, so this method finishes before the wrapped callback runs;
        // status and bean are captured as given, and a null bean stays null.
        DevAddContext.mainHandler.post {
            invokeCallback(callback, status, deviceBeanFromOnvif)
        }
        MethodTrace.exit(4618)
    }

    companion object {
        private fun invokeCallback(callback: SmartConfigCallback, status: Int, deviceBeanFromOnvif: DeviceBeanFromOnvif?) {
            MethodTrace.enter(4619)
            callback.callback(status, deviceBeanFromOnvif)
            MethodTrace.exit(4619)
        }
    }
}
