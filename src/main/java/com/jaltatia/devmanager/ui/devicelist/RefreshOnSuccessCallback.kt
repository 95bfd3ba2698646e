/*
 * Reloads the fragment's devices through the view model only when a request reports error code 0.
 * onRequest keeps ResponseCallback's default behaviour, and other codes are ignored without any
 * message.
 */
package com.jaltatia.devmanager.ui.devicelist

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class RefreshOnSuccessCallback(
    private val fragment: DeviceListAllFragment,
) : ResponseCallback<Any?> {

    override fun onRequest() {
        MethodTrace.enter(47013)
        super.onRequest()
        MethodTrace.exit(47013)
    }

    override fun callback(errCode: Int, result: Any?, msg: String) {
        MethodTrace.enter(47021)
        onResult(errCode, result as String, msg)
        MethodTrace.exit(47021)
    }

    private fun onResult(errCode: Int, res: String, error: String) {
        MethodTrace.enter(47008)
        if (errCode == 0) {
            fragment.viewModel.reloadDevices()
        }
        MethodTrace.exit(47008)
    }

}
