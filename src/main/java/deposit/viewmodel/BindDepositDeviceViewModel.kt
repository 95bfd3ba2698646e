/*
 * Binds another account to a deposit device. Device ids and input-code checks go to
 * DepositManagerImpl. bindDevice first turns away the current account's own name, then asks the
 * account service whether the target account exists. The asynchronous answer drives a loading
 * indicator and toasts through updateBaseUIState. A confirmed account sets bindSuccess for the
 * screen to observe.
 */
package deposit.viewmodel

import androidx.lifecycle.MutableLiveData
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.res.attr.DepositManagerImpl
import app.res.attr.ServiceLocator
import app.res.attr.StringResources
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

class BindDepositDeviceViewModel : BaseUiViewModel() {
    private val app = BaseApplication.getInstance()
    val bindSuccess = MutableLiveData(false)

    fun getDeviceList(): ArrayList<String> {
        MethodTrace.enter(22455)
        val result = DepositManagerImpl.deviceIds
        MethodTrace.exit(22455)
        return result
    }

    fun checkInputCode(deviceId: String, inputId: String): Boolean {
        MethodTrace.enter(22471)
        val result = DepositManagerImpl.checkInputId(deviceId, inputId)
        MethodTrace.exit(22471)
        return result
    }

    fun bindDevice(inputId: String) {
        MethodTrace.enter(22468)
        // Cleared first so that a success from an earlier attempt is not left showing while this
        // one runs.
        bindSuccess.value = false

        if (inputId == ServiceLocator.getAccountService().getAccountName()) {
            updateBaseUIState(toastMessage = app.getString(StringResources.bindSelfHint))
            MethodTrace.exit(22468)
            return
        }

        ServiceLocator.getAccountService().checkAccountExists(inputId, object : ResponseCallback<Int> {
            override fun onRequest() {
                MethodTrace.enter(22409)
                updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(22409)
            }

            // Only a zero status counts as a delivered answer. Result 1 marks the account as
            // bindable, while 0 and 2 pick different hints. Any other result only closes the
            // loading indicator.
            override fun callback(status: Int, result: Int, error: String) {
                MethodTrace.enter(22423)
                if (status == 0) { // 仅当请求成功时
                    updateBaseUIState(dismissLoading = true)
                    when (result) {
                        1 -> bindSuccess.value = true
                        0 -> updateBaseUIState(toastMessage = app.getString(StringResources.bindUnavailableHint))
                        2 -> updateBaseUIState(toastMessage = app.getString(StringResources.bindRejectedHint))
                    }
                } else {
                    updateBaseUIState(dismissLoading = true, toastMessage = app.getString(StringResources.requestFailedHint))
                }
                MethodTrace.exit(22423)
            }
        })
        MethodTrace.exit(22468)
    }
}
