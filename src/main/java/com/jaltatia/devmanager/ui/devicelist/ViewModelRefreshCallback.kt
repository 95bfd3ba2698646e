/*
 * On every response, whatever the error code, hides the fragment's loading indicator. It then
 * passes the view model's current display list back into setDisplayList.
 */
package com.jaltatia.devmanager.ui.devicelist

import app.async.ResponseCallback
import tracelog.MethodTrace

internal class ViewModelRefreshCallback(
    private val fragment: DeviceListAllFragment,
) :
    ResponseCallback<Any?> {

    override fun onRequest() {
        MethodTrace.enter(46878)
        super.onRequest()
        MethodTrace.exit(46878)
    }

    override fun callback(errCode: Int, result: Any?, msg: String) {
        MethodTrace.enter(46881)
        // A null or non-String result becomes an empty string here instead of failing the cast.
        onResult(errCode, result as? String ?: "", msg)
        MethodTrace.exit(46881)
    }

    private fun onResult(errCode: Int, res: String, error: String) {
        MethodTrace.enter(46876)
        fragment.dismissLoading()
        fragment.viewModel.setDisplayList(fragment.viewModel.getDisplayList())
        MethodTrace.exit(46876)
    }

}
