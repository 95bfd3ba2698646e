/*
 * Takes over a device by its deposit code. The code is sent through DepositManagerImpl on the view
 * model's scope, and the returned Int is read as an error code. Zero raises addSuccess and
 * refreshes the deposit info. Any other code is turned into a toast message by TPNetworkContext.
 */
package deposit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.RequestExecutor
import app.base.BaseUiViewModel
import app.res.attr.DepositManagerImpl
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class DepositInputCodeViewModel : BaseUiViewModel() {
    val addSuccess = MutableLiveData(false)

    fun addDeviceByDepositCode(depositCode: String) {
        MethodTrace.enter(22558)
        // Loading is shown before the request starts and is closed first thing in the callback,
        // whatever the outcome.
        updateBaseUIState(loadingMessage = "")
        RequestExecutor.executeSingleRequestWithScope<Int>(
            RequestExecutor.javaClass.simpleName,
            viewModelScope,
            {
                MethodTrace.enter(22494)
                val result = DepositManagerImpl.getEntrustStatus(depositCode)
                MethodTrace.exit(22494)
                result
            },
            { errorCode ->
                MethodTrace.enter(22527)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    addSuccess.value = true
                    // The taken-over device is one entrusted to this account: the manager reloads
                    // those, along with the addSuccess event for this screen.
                    DepositManagerImpl.updateDepositInfo(true)
                } else {
                    // The text for a non-zero code comes from the network error table, not from
                    // local string resources.
                    val errorMsg = TPNetworkContext.getErrorMessage(errorCode)
                    updateBaseUIState(toastMessage = errorMsg)
                }
                MethodTrace.exit(22527)
            })
        MethodTrace.exit(22558)
    }
}
