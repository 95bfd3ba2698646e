/*
 * Wraps a native request handle as a Cancellable. cancel() passes the handle to
 * DeviceInfoStorageNative whenever it is nonzero. release() does the same and then sets the handle
 * to 0, so any later cancel or release call does nothing.
 */
package com.jaltatia.deviceinfoliststorage

import app.async.Cancellable
import tracelog.MethodTrace

class CancelableRequestJni(
    nativeHandle: Long
) : Cancellable {

    var nativeHandle: Long = nativeHandle
        private set

    override fun cancel() {
        MethodTrace.enter(21266)
        if (nativeHandle != 0L) {
            cancelNative(nativeHandle)
        }
        MethodTrace.exit(21266)
    }

    fun release() {
        MethodTrace.enter(21267)
        if (nativeHandle != 0L) {
            releaseNative(nativeHandle)
            // Only release() clears the handle, and the setter is private, so callers cannot reset
            // it from outside.
            nativeHandle = 0
        }
        MethodTrace.exit(21267)
    }

    private fun cancelNative(nativeHandle: Long) = DeviceInfoStorageNative.cancelRequest(nativeHandle)
    private fun releaseNative(nativeHandle: Long) = DeviceInfoStorageNative.cancelRequest(nativeHandle)

}
