/*
 * Backs the screen of this account's own deposit devices. The device list, a loading flag for pull
 * refreshes, a refresh state for other refreshes and a verify-code flag are each held in LiveData
 * for the view. A refresh asks DepositManagerImpl for the deposit total on the view model's scope
 * and keeps the newest request in refreshJob. On a zero result it reloads the list from the
 * manager and then asks the manager to refresh its devices. Non-zero codes are shown as toasts.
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

class DepositMyDeviceViewModel : BaseUiViewModel() {
    private val deviceList = MutableLiveData<List<DepositDeviceBean>>()
    fun getDeviceList(): LiveData<List<DepositDeviceBean>> = deviceList

    private val loading = MutableLiveData(false)
    val isLoading = loading

    private val verifyCodeSent = MutableLiveData(false)
    fun getVerifyCodeSent() = verifyCodeSent

    /**
     * Holds 0 while a non-pull refresh runs, 1 after it succeeds and 2 after it fails. Pull
     * refreshes leave it untouched.
     */
    private val refreshState = MutableLiveData<Int>()
    fun getRefreshState() = refreshState

    // 获取存放列表设备数目
    fun getDepositCount(): Int {
        MethodTrace.enter(22696)
        val result = DepositManagerImpl.getDepositDeviceCount()
        MethodTrace.exit(22696)
        return result
    }

    /**
     * Kept so that the next refresh can cancel this one before starting its own.
     */
    private var refreshJob: Job? = null

    // 加载设备列表
    private fun loadDeviceList() {
        MethodTrace.enter(22687)
        val depositDevices = DepositManagerImpl.fetchMyDepositDevices()

        // Replaces the whole list with the manager's current result. Assigning value is setValue,
        // which must run on the main thread.
        deviceList.value = depositDevices
        MethodTrace.exit(22687)
    }

    // 请求设备验证码
    fun requestVerifyCode() {
        MethodTrace.enter(22694)
        updateBaseUIState(loadingMessage = "")

        RequestExecutor.executeSingleRequestWithScope<Int>(
            RequestExecutor.javaClass.simpleName,
            viewModelScope,
            {
                MethodTrace.enter(22573)
                val result = DepositManagerImpl.getDepositCountForAccount()
                MethodTrace.exit(22573)
                result
            },
            { errorCode ->
                MethodTrace.enter(22607)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    verifyCodeSent.value = true
                } else {
                    val errorMsg = TPNetworkContext.getErrorMessage(errorCode)
                    updateBaseUIState(toastMessage = errorMsg)
                }
                MethodTrace.exit(22607)
            })
        MethodTrace.exit(22694)
    }

    // 刷新我的存放
    fun refreshMyDeposits(isPullRefresh: Boolean) {
        MethodTrace.enter(22686)
        // For example, refreshMyDeposits(false) posts loading false and state 0. A zero result
        // then sets state 1 and reloads the list, while a non-zero one sets state 2 and shows the
        // mapped message.
        if (isPullRefresh) {
            loading.postValue(true)
        } else {
            // Any pull refresh still running is cancelled below and can no longer clear its spinner.
            loading.postValue(false)
            refreshState.postValue(0)
        }

        // 取消之前的请求
        refreshJob?.cancel()

        refreshJob = RequestExecutor.executeSingleRequestWithScope<Int>(
            RequestExecutor.javaClass.simpleName,
            viewModelScope,
            {
                MethodTrace.enter(22632)
                val result = DepositManagerImpl.getDepositTotal()
                MethodTrace.exit(22632)
                result
            },
            { errorCode ->
                MethodTrace.enter(22660)
                if (errorCode == 0) {
                    if (isPullRefresh) {
                        loading.value = false
                    } else {
                        refreshState.value = 1
                    }
                    // The list is read from the manager only after the total request succeeds, and
                    // only then is the manager asked to refresh its devices.
                    loadDeviceList()
                    DepositManagerImpl.refreshMyDevices()
                } else {
                    if (isPullRefresh) {
                        loading.value = false
                    } else {
                        refreshState.value = 2
                    }
                    val errorMsg = TPNetworkContext.getErrorMessage(errorCode)
                    updateBaseUIState(toastMessage = errorMsg)
                }
                MethodTrace.exit(22660)
            }
        )
        MethodTrace.exit(22686)
    }

    companion object
}
