/*
 * Fetches a device's LTE status and LTE base info off the main thread and publishes each result to
 * its own LiveData. A shared counter keeps one loading indicator up while either request is
 * pending. Each request raises the counter and shows loading before launching, then lowers it on
 * the main dispatcher. On success it dismisses loading only when the counter reaches zero and
 * posts the bean; on failure it shows a toast for the error code instead.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceLTEBaseInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceLTEStatusInfoBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.queryLteBaseInfo
import devicesetting.queryLteStatusInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class FlowCardInfoDetailViewModel : BaseUiViewModel() {

    init {
        MethodTrace.enter(108279)
    }

    private val lteStatusLiveData = MutableLiveData<DeviceLTEStatusInfoBean>()

    private val lteBaseInfoLiveData = MutableLiveData<DeviceLTEBaseInfoBean>()

    init {
        MethodTrace.exit(108279)
    }

    // Number of requests still running; loading ends once it drops back to zero.
    var loadingCount = 0

    fun getStatusLiveData(): MutableLiveData<DeviceLTEStatusInfoBean> {
        return lteStatusLiveData
    }

    fun getBaseInfoLiveData(): MutableLiveData<DeviceLTEBaseInfoBean> {
        return lteBaseInfoLiveData
    }

    fun requestDeviceLTEStatusBean(devID: String, channelId: Int, stackId: Int) {
        MethodTrace.enter(108280)
        // With both requests started, the count goes 0 to 1 to 2; the first reply drops it to 1
        // and keeps loading shown, and the second drops it to 0 and dismisses it.
        loadingCount++
        setLoading("")
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(108275)
            val result = queryLteStatusInfo(devID, channelId, stackId)
            // Switching to Main keeps the LiveData value setter and the counter decrement on the
            // main thread.
            withContext(Dispatchers.Main) {
                MethodTrace.enter(108271)
                loadingCount--
                if (result.first == 0) {
                    setLoading(isDismiss = (loadingCount == 0))
                    lteStatusLiveData.value = result.second
                } else {
                    updateBaseUIState(
                        dismissLoading = (loadingCount == 0),
                        toastMessage = TPNetworkContext.getErrorMessage(result.first)
                    )
                }
                MethodTrace.exit(108271)
            }
            MethodTrace.exit(108275)
        }
        MethodTrace.exit(108280)
    }

    /**
     * Same counter, loading and error flow as the status request, but it posts to the base-info
     * LiveData.
     */
    fun requestDeviceLTEInfoBean(devID: String, channelId: Int, stackId: Int) {
        MethodTrace.enter(108281)
        loadingCount++
        setLoading("")
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(108267)
            val result = queryLteBaseInfo(devID, channelId, stackId)
            withContext(Dispatchers.Main) {
                MethodTrace.enter(108263)
                loadingCount--
                if (result.first == 0) {
                    setLoading(isDismiss = (loadingCount == 0))
                    lteBaseInfoLiveData.value = result.second
                } else {
                    updateBaseUIState(
                        dismissLoading = (loadingCount == 0),
                        toastMessage = TPNetworkContext.getErrorMessage(result.first)
                    )
                }
                MethodTrace.exit(108263)
            }
            MethodTrace.exit(108267)
        }
        MethodTrace.exit(108281)
    }
}
