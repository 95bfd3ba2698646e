/*
 * Adapts a native smart-data queue to the TPSmartDataQueue interface: each method passes its
 * arguments, plus the native pointer given at construction, to a matching external function. Each
 * call is wrapped in MethodTrace enter/exit, and results come back from native code unchanged.
 */
package com.jaltatia.media.jni

import com.jaltatia.media.common.SmartData

import java.util.ArrayList

import tracelog.MethodTrace

/**
 * The pointer is never read or changed on the Kotlin side; it only reaches native code as the last
 * argument of each external call.
 */
internal class JNISmartDataQueue(val nativePointerOfSmartDataQueue: Long): TPSmartDataQueue {

    override fun getSmartDataList(currentTimestamp: Long): ArrayList<SmartData>? {
        MethodTrace.enter(55064)
        // A null result from native code is returned as is, which the nullable return type allows.
        val result = getSmartDataListNative(currentTimestamp, nativePointerOfSmartDataQueue)
        MethodTrace.exit(55064)
        return result
    }

    override fun clearSmartDataList() {
        MethodTrace.enter(55069)
        clearSmartDataListNative(nativePointerOfSmartDataQueue)
        MethodTrace.exit(55069)
    }

    override fun dropSmartData(timestamp: Long, reason: Int) {
        MethodTrace.enter(55070)
        dropSmartDataNative(timestamp, reason, nativePointerOfSmartDataQueue)
        MethodTrace.exit(55070)
    }

    private external fun getSmartDataListNative(currentTimestamp: Long, nativePointerOfSmartDataQueue: Long): ArrayList<SmartData>?

    private external fun clearSmartDataListNative(nativePointerOfSmartDataQueue: Long)

    private external fun dropSmartDataNative(timestamp: Long, reason: Int, nativePointerOfSmartDataQueue: Long)
}
