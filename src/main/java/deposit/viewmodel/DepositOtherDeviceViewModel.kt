/*
 * Backs the list of other deposit devices. A refresh cancels any earlier one kept in refreshJob
 * and calls refreshDepositTotal(true) on the view model's scope. On a zero result it reloads the
 * list from the manager and then asks the manager to refresh the other devices. Pull refreshes
 * report through the loading flag and other refreshes through refreshState. Non-zero codes become
 * toast messages.
 */
package deposit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.RequestExecutor
import app.base.BaseUiViewModel
import app.res.attr.DepositManagerImpl
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Job
import tracelog.MethodTrace

class DepositOtherDeviceViewModel : BaseUiViewModel() {
    private val deviceList = MutableLiveData<List<DepositDeviceBean>>()
    fun getDeviceList(): LiveData<List<DepositDeviceBean>> = deviceList

    private val loading = MutableLiveData(false)
    val isLoading = loading

    /**
     * Holds 0 while a non-pull refresh runs, 1 after it succeeds and 2 after it fails.
     */
    private val refreshState = MutableLiveData<Int>()
    fun getRefreshState() = refreshState

    private var refreshJob: Job? = null

    // 加载其他设备列表
    private fun loadDeviceList() {
        MethodTrace.enter(22763)
        val otherDevices = DepositManagerImpl.fetchOtherDepositDevices()

        deviceList.setValue(otherDevices)
        MethodTrace.exit(22763)
    }

    // 刷新他人存放
    fun refreshOtherDeposits(isPullRefresh: Boolean) {
        MethodTrace.enter(22762)
        // Every write here uses setValue, which requires the main thread, so this method must be
        // called from it.
        if (isPullRefresh) {
            loading.setValue(true)
        } else {
            refreshState.setValue(0)
            loading.setValue(false)
        }

        // 取消之前的请求
        refreshJob?.cancel()

        refreshJob = RequestExecutor.executeSingleRequestWithScope<Int>(
            RequestExecutor.javaClass.simpleName,
            viewModelScope,
            {
                MethodTrace.enter(22715)
                val result = DepositManagerImpl.refreshDepositTotal(true)
                MethodTrace.exit(22715)
                result
            },
            { errorCode ->
                MethodTrace.enter(22740)
                if (errorCode == 0) {
                    if (isPullRefresh) {
                        loading.setValue(false)
                    } else {
                        refreshState.setValue(1)
                    }
                    // The list is reloaded only on success. A failed refresh keeps the list
                    // already shown.
                    loadDeviceList()
                    DepositManagerImpl.refreshOtherDevices()
                } else {
                    if (isPullRefresh) {
                        loading.setValue(false)
                    } else {
                        refreshState.setValue(2)
                    }
                    val errorMsg = TPNetworkContext.getErrorMessage(errorCode)
                    updateBaseUIState(toastMessage = errorMsg)
                }
                MethodTrace.exit(22740)
            }
        )
        MethodTrace.exit(22762)
    }

    companion object
}
