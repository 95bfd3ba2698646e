/*
 * Finishes a pair device list refresh for one home. It logs the request and the result. On error
 * code 0 with a non-empty result, it reloads the local device list and then asks the fragment to
 * clear the pair timestamp for that home, passing the result along.
 */
package com.jaltatia.devmanager.ui.devicelist

import app.async.ResponseCallback
import com.jaltatia.log.TPLog
import devicelist.DeviceListManagerProvider
import tracelog.MethodTrace

internal class RefreshPairDeviceListCallback(
    private val homeId: String,
    private val fragment: DeviceListAllFragment
) : ResponseCallback<Any?> {

    override fun onRequest() {
        MethodTrace.enter(46835)
        TPLog.d("DeviceList", "refreshPairDeviceList onRequest")
        MethodTrace.exit(46835)
    }

    override fun callback(errorCode: Int, result: Any?, msg: String) {
        MethodTrace.enter(46855)
        onResult(errorCode, result as String, msg)
        MethodTrace.exit(46855)
    }

    private fun onResult(errorCode: Int, res: String, error: String) {
        MethodTrace.enter(46846)
        TPLog.d("DeviceList", "refreshPairDeviceList result: $res")
        // An empty result counts as nothing to do even on success, so neither the reload nor the
        // timestamp clear runs.
        if (errorCode == 0 && res.isNotEmpty()) {
            // 刷新本地设备列表
            DeviceListManagerProvider.getDeviceListManager().reloadDeviceList(false, null)
            fragment.clearPairDeviceListTimestamp(homeId, res)
        }
        MethodTrace.exit(46846)
    }
}
