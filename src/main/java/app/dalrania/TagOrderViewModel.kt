/*
 * Sends a reordered tag list to DalraNiaManager and signals completion through a Boolean LiveData.
 * orderResultLiveData is only ever set to true here, and failures are reported solely through
 * showState with the message for the error code.
 */
package app.dalrania

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import com.jaltatia.filelistplaybackimpl.bean.TagOrderBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace
import briviza.DalraNiaManager

class TagOrderViewModel : BaseUiViewModel() {

    private val orderResultLiveData = MutableLiveData<Boolean>()
    fun getOrderLiveData(): LiveData<Boolean> {
        return orderResultLiveData
    }

    fun updateTagOrder(tagOrderList: ArrayList<TagOrderBean>) {
        MethodTrace.enter(66049)
        showState("")
        DalraNiaManager.reqUpdateTagOrder(viewModelScope, tagOrderList) { errorCode: Int ->
            MethodTrace.enter(66029)
            showState(null, true)
            if (errorCode == 0) {
                // setValue requires this callback to run on the main thread.
                orderResultLiveData.value = true
            } else {
                showState(null, false, TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.exit(66029)
        }
        MethodTrace.exit(66049)
    }
}
