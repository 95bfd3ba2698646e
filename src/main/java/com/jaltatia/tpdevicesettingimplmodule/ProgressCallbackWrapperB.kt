/*
 * Passes setting-state events on to an extended callback. Loading, progress and success keep their
 * names, failure arrives as onError and finish as onCancel.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.ExtendedCallback
import devicesetting.SettingStateListener
import tracelog.MethodTrace

class ProgressCallbackWrapperB(private val callback: ExtendedCallback): SettingStateListener {
    override fun onLoading() {
        MethodTrace.enter(7585)
        callback.onLoading()
        MethodTrace.exit(7585)
    }

    override fun onProgress(prog: Int, errorCode: Int) {
        MethodTrace.enter(7592)
        // The progress value and error code are handed over unchanged and unchecked.
        callback.onProgress(prog,errorCode)
        MethodTrace.exit(7592)
    }

    override fun onSuccess() {
        MethodTrace.enter(7594)
        callback.onSuccess()
        MethodTrace.exit(7594)
    }

    override fun onFailure(errorCode: Int) {
        MethodTrace.enter(7598)
        callback.onError(errorCode)
        MethodTrace.exit(7598)
    }

    override fun onFinish() {
        MethodTrace.enter(7589)
        // The extended callback hears onCancel for every finish, after a success or a failure
        // alike.
        callback.onCancel()
        MethodTrace.exit(7589)
    }
}
