/*
 * Handles the result code for one window's password step. Loading progress is shown first. A code
 * of 0 continues to authentication with the same password and remember flag; any other code shows
 * the network error text as a toast and sets the password-check live value to true.
 */
package com.jaltatia.tpplayimplement.ui

import com.jaltatia.tpnetworkutil.TPNetworkContext

import app.event.Callback2

import tracelog.MethodTrace

private class ResultCallback internal constructor(
    private val viewModel: VideoViewModel, private val index: Int,
    private val password: String, private val remember: Boolean
) : Callback2 {
    override fun onCallback(errorCode: Int) {
        MethodTrace.enter(25045)
        viewModel.setLoadingStatus(progress = true)
        if (errorCode == 0) {
            viewModel.requestAuthenticate(index, password, remember)
        } else {
            viewModel.setLoadingStatus(
                toast = TPNetworkContext.getErrorMessage(errorCode)
            )
            viewModel.passwordCheckLiveOf().value = true
        }
        MethodTrace.exit(25045)
    }
}
