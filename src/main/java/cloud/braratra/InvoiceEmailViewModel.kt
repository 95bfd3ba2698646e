/*
 * Tracks sending an order invoice to an email address: sendInvoiceEmail starts the request through
 * CloudStorageOrderManager in viewModelScope, and its callback publishes progress on
 * sendStatusLiveData, 0 when the request starts and 1 after success. A failure is reported only
 * through updateBaseUIState with the server message, leaving the status at 0.
 */
package cloud.braratra

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.async.ResponseCallback
import app.cloudstorage.CloudStorageOrderManager
import com.jaltatia.tpserviceimplmodule.order.OrderInvoiceSendToEmailActivity
import tracelog.MethodTrace

class InvoiceEmailViewModel : BaseUiViewModel() {
    private val sendStatus = MutableLiveData<Int>()

    var email: String = ""

    val sendStatusLiveData: LiveData<Int>
        get() = sendStatus

    /**
     * Hands the manager the stored email property and then the argument, in that order; the
     * property stays empty unless it is set before this call.
     */
    fun sendInvoiceEmail(email: String) {
        MethodTrace.enter(80174)
        CloudStorageOrderManager.sendInvoiceEmail(
            viewModelScope,
            this.email,
            email,
            object : ResponseCallback<String> {
                override fun onRequest() {
                    MethodTrace.enter(80153)
                    setSendState(0)
                    MethodTrace.exit(80153)
                }

                override fun callback(errorCode: Int, data: String, message: String) {
                    MethodTrace.enter(80156)
                    if (errorCode != 0) {
                        updateBaseUIState(null, true, message)
                    } else {
                        updateBaseUIState(null, true)
                        setSendState(1)
                    }
                    MethodTrace.exit(80156)
                }
            },
            OrderInvoiceSendToEmailActivity.REQUEST_TAG
        )
        MethodTrace.exit(80174)
    }

    /**
     * Uses postValue, so it may be called off the main thread; if 0 and 1 are both posted before
     * the main thread runs, observers may see only 1.
     */
    fun setSendState(status: Int) {
        MethodTrace.enter(80172)
        sendStatus.postValue(status)
        MethodTrace.exit(80172)
    }

    companion object
}
