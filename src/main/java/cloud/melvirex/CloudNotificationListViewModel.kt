/*
 * Loads the cloud notification service list for a screen. loadServices shows a loading state and
 * asks CloudNotificationManager for the list. On success it copies the manager's cached list into
 * services before posting the error code, so observers of resultCodeLiveData read services after
 * it is filled.
 */
package cloud.melvirex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.cloudstorage.CloudNotificationManager
import com.jaltatia.tpserviceexportmodule.bean.CloudNotificationServiceInfo
import tracelog.MethodTrace

/**
 * 类说明：云提醒服务列表 viewmodel
 */
class CloudNotificationListViewModel : BaseUiViewModel() {

    val services = ArrayList<CloudNotificationServiceInfo>()
    private val _resultCodeLiveData = MutableLiveData<Int>()
    val resultCodeLiveData: LiveData<Int>
        get() = _resultCodeLiveData

    fun loadServices() {
        MethodTrace.enter(27376)
        updateBaseUIState(loadingMessage = "")

        CloudNotificationManager.requestServiceList(viewModelScope, 0) { errorCode ->
            MethodTrace.enter(27355)
            updateBaseUIState(dismissLoading = true)
            // On failure, services keeps its previous entries and only the code is posted.
            if (errorCode == 0) {
                services.run {
                    clear()
                    addAll(CloudNotificationManager.getCachedServiceList())
                }
            }
            _resultCodeLiveData.value = errorCode
            MethodTrace.exit(27355)
        }
        MethodTrace.exit(27376)
    }

}
