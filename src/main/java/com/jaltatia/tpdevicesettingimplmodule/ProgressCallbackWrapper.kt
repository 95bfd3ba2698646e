/*
 * Relays setting-state events to an extended callback, keeping loading, progress and success as
 * they are but renaming two: failure becomes onError and finish becomes onCancel.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.ExtendedCallback
import devicesetting.SettingStateListener
import tracelog.MethodTrace

class ProgressCallbackWrapper(private val callback: ExtendedCallback) : SettingStateListener {
    override fun onLoading() {
        MethodTrace.enter(7563)
        callback.onLoading()
        MethodTrace.exit(7563)
    }

    override fun onProgress(prog: Int, errorCode: Int) {
        MethodTrace.enter(7567)
        // Progress and error code are forwarded in the same order, without checks.
        callback.onProgress(prog, errorCode)
        MethodTrace.exit(7567)
    }

    override fun onSuccess() {
        MethodTrace.enter(7569)
        callback.onSuccess()
        MethodTrace.exit(7569)
    }

    override fun onFailure(errorCode: Int) {
        MethodTrace.enter(7571)
        callback.onError(errorCode)
        MethodTrace.exit(7571)
    }

    override fun onFinish() {
        MethodTrace.enter(7565)
        // Every finish notice reaches the callback as onCancel, whatever came before it.
        callback.onCancel()
        MethodTrace.exit(7565)
    }
}
