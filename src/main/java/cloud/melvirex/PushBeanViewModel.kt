/*
 * Loads and saves an account's dimension push settings through CloudAIServiceManagerImpl and
 * publishes them as LiveData. fetchPushBean posts the bean and then chains into
 * fetchDimensionList. On that success path, dismissLoading is requested only in the device id list
 * callback. savePushBean republishes the bean it sent once the server returns errorCode 0. Every
 * failure is turned into a toast message via TPNetworkContext.getErrorMessage and the base view
 * model's UI state.
 */
package cloud.melvirex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.cloudstorage.CloudAIServiceManagerImpl
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudAccountDimensionPushBean

class PushBeanViewModel : BaseUiViewModel() {
    private val _dimensionList = MutableLiveData<ArrayList<String>>()
    val dimensionList: LiveData<ArrayList<String>>
        get() = _dimensionList

    private val _pushBeanLive = MutableLiveData<CloudAccountDimensionPushBean>()
    val pushBeanLive: LiveData<CloudAccountDimensionPushBean>
        get() = _pushBeanLive

    fun fetchPushBean() {
        updateBaseUIState("")
        CloudAIServiceManagerImpl.fetchAccountDimensionPush(viewModelScope) { errorCode, info ->
            if (errorCode == 0) {
                _pushBeanLive.postValue(info)
                // Loading is not dismissed here. fetchDimensionList's callback dismisses it on
                // both success and failure.
                fetchDimensionList()
            } else {
                updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
        }
    }

    fun savePushBean(info: CloudAccountDimensionPushBean) {
        updateBaseUIState("")
        CloudAIServiceManagerImpl.updateAccountDimensionPush(viewModelScope, info) { errorCode ->
            updateBaseUIState(dismissLoading = true)
            if (errorCode == 0) {
                // Publishes the info that was sent, so observers see the edited settings after a
                // successful save.
                _pushBeanLive.postValue(info)
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
        }
    }

    private fun fetchDimensionList() {
        CloudAIServiceManagerImpl.fetchDeviceIdList(
            viewModelScope,
            object : ResponseCallback<ArrayList<String>?> {
                override fun onRequest() {
                }

                override fun callback(errorCode: Int, data: ArrayList<String>?, error: String) {
                    updateBaseUIState(dismissLoading = true)
                    if (errorCode == 0) {
                        // A null list on success posts nothing, so dimensionList keeps its
                        // previous value.
                        data?.let {
                            _dimensionList.postValue(it)
                        }
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                }
            }
        )
    }

    /**
     * Posts the bean locally with no request, so observers update without anything being saved.
     */
    fun updatePushBean(pushBean: CloudAccountDimensionPushBean) {
        _pushBeanLive.postValue(pushBean)
    }
}
