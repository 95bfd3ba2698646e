/*
 * Loads the cloud storage service lists for a screen. On success, loadServices copies the
 * repository's own and other services into two lists and posts true to successResult. On failure
 * it dismisses loading and shows the error as a toast. Observers read the lists through the
 * getters after successResult fires.
 */
package dalrania

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.cloudstorage.CloudServiceRepository
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import tracelog.MethodTrace

class CloudServiceListViewModel : BaseUiViewModel() {
    /**
     * Init blocks and property initializers run in source order, so this trace entry comes before
     * the field setup and the exit comes after it.
     */
    init {
        MethodTrace.enter(30431)
    }

    private val successResult = MutableLiveData<Boolean>()
    private val serviceInfoList = ArrayList<CloudStorageServiceInfo>()
    private val shareServiceInfoList = ArrayList<CloudStorageServiceInfo>()

    init {
        MethodTrace.exit(30431)
    }

    fun getSuccessResult(): LiveData<Boolean> {
        return successResult
    }

    /**
     * Returns the backing list itself, which loadServices clears and refills on each success.
     */
    fun getShareServiceInfoList(): ArrayList<CloudStorageServiceInfo> {
        return shareServiceInfoList
    }

    fun getServiceInfoList(): ArrayList<CloudStorageServiceInfo> {
        return serviceInfoList
    }


    fun loadServices(fromNetWork: Boolean) {
        MethodTrace.enter(30441)
        if (fromNetWork) {
            updateBaseUIState(loadingMessage = "")
        }
        CloudServiceRepository.requestServiceInfoList(viewModelScope, fromNetWork) { errorCode, cloudType ->
            MethodTrace.enter(30411)
            if (errorCode == 0) {
                if (cloudType == 20) {
                    // A cloudType of 20 repeats the load with fromNetWork false, which shows no
                    // new loading state; the repeated call's result then settles the UI.
                    loadServices(false)
                } else {
                    updateBaseUIState(dismissLoading = true)
                    // The lists are cleared before being filled, so calling this again replaces
                    // their entries.
                    getServiceInfoList().clear()
                    getServiceInfoList().addAll(CloudServiceRepository.copyServiceList())
                    getShareServiceInfoList().clear()
                    getShareServiceInfoList().addAll(CloudServiceRepository.copyOtherServices())
                    successResult.postValue(true)
                }
            } else {
                updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.exit(30411)
        }
        MethodTrace.exit(30441)
    }
}
