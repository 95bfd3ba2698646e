/*
 * Reports the outcome of an operation to MainViewModel. Loading is dismissed first in every case.
 * A zero result shows a success toast and reloads through loadServiceList, while any other result
 * shows the error text and publishes an empty list.
 */
package app.cloud.storage

import app.async.ResponseCallback
import app.res.StringRes
import tracelog.MethodTrace
import com.jaltatia.tplibcomm.app.BaseApplication
import java.util.ArrayList

internal class ReloadCallback(
    private val viewModel: MainViewModel
) : ResponseCallback<Int> {

    override fun onRequest() {
        MethodTrace.enter(22586)
        // Defers to the default onRequest of ResponseCallback.
        super.onRequest()
        MethodTrace.exit(22586)
    }

    override fun callback(result: Int, business: Int, error: String) {
        MethodTrace.enter(22580)
        viewModel.updateBaseUIState(dismissLoading = true)
        if (result == 0) {
            viewModel.updateBaseUIState(
                toastMessage = BaseApplication.getInstance().getString(StringRes.operationSuccess)
            )
            viewModel.loadServiceList()
        } else {
            viewModel.updateBaseUIState(toastMessage = error)
            viewModel.serviceList.value = ArrayList()
        }
        MethodTrace.exit(22580)
    }
}
