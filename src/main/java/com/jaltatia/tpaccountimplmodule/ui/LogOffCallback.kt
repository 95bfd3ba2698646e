/*
 * Reports a log-off request back to AccountLogOffActivity: a loading indicator while it runs, then
 * on error code 0 navigation to the main tab and clearing of the login state, otherwise the error
 * text as a toast.
 */
package com.jaltatia.tpaccountimplmodule.ui

import app.async.ResponseCallback
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

/**
 * Callback invoked after an account log-off request completes.
 */
internal class LogOffCallback(
    /** The hosting account log-off activity. */
    private val activity: AccountLogOffActivity
) : ResponseCallback<String> {

    override fun onRequest() {
        MethodTrace.enter(21132)
        activity.showLoading(null)
        MethodTrace.exit(21132)
    }

    override fun callback(errorCode: Int, res: String, error: String) {
        MethodTrace.enter(21147)
        activity.dismissLoading()
        if (errorCode == 0) {
            activity.logOffHandler?.navigateToMainTab(activity)
            BaseApplication.getInstance().clearLoginState()
        } else {
            activity.showToast(error)
        }
        MethodTrace.exit(21147)
    }
}
