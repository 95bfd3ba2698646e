/*
 * Adapts a firmware batch list callback to one expecting UpgradeDeviceInfo items. It forwards
 * onRequest as is, converts each FwListBatchInfoBean, and passes the error code and message
 * through unchanged.
 */
package app.mine

import app.async.ResponseCallback
import com.jaltatia.devicelistmanagerexport.bean.FwListBatchInfoBean
import com.jaltatia.tpmineimplmodule.mine.manager.UpgradeDeviceInfo
import tracelog.MethodTrace

internal class UpgradeDeviceListCallback(
    private val responseCallback: ResponseCallback<List<UpgradeDeviceInfo>?>
) : ResponseCallback<List<FwListBatchInfoBean>?> {
    override fun onRequest() {
        MethodTrace.enter(18819)
        this.responseCallback.onRequest()
        MethodTrace.exit(18819)
    }

    override fun callback(errorCode: Int, data: List<FwListBatchInfoBean>?, errorMsg: String) {
        MethodTrace.enter(18849)
        // Entries that cannot be converted are skipped
        this.responseCallback.callback(
            errorCode,
            data?.mapNotNull { it.toUpgradeDeviceInfo() },
            errorMsg
        )
        MethodTrace.exit(18849)
    }
}
