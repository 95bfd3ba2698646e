package deposit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.RequestExecutor
import app.base.BaseUiViewModel
import app.res.attr.DepositManagerImpl
import com.jaltatia.tpdepositimplmodule.GetNewDepositResultCallBack
import com.jaltatia.tpdepositimplmodule.bean.DepositErrorBean
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each request method first resets its result LiveData to false, then sets it true only on a zero
 * result code, so observers see a fresh true for every success.
 */
class DepositSettingViewModel : BaseUiViewModel() {

    var deviceId: String? = null

    val depositDevice = MutableLiveData<DepositDeviceBean>()

    val deviceInfoFailed = MutableLiveData(false)

    val settingUpdated = MutableLiveData(false)

    val cancelSucceeded = MutableLiveData(false)

    val createSucceeded = MutableLiveData(false)

    val depositTime = MutableLiveData<Long>()

    /**
     * isShared picks the shared lookup pair (getDepositAmount, getSharedDepositDevice); false
     * picks the own-device pair. The fetch and read must use the same side.
     */
    fun reqGetDepositDeviceInfo(isShared: Boolean = true) {
        // With no deviceId, the request methods do nothing and no LiveData changes.
        val devId = deviceId
        if(devId != null) {
            deviceInfoFailed.value = false
            updateLoadingStatus(loadingText = "")
            RequestExecutor.instance.executeRequest(viewModelScope = viewModelScope, reqAction =  {
                if (isShared) DepositManagerImpl.instance.getDepositAmount(devId) else DepositManagerImpl.instance.getDepositRemainder(devId)
            }, doOnResp = {
                updateLoadingStatus(dismissLoading = true)
                if (it == 0) {
                    // The bean is read from the manager only after a zero result code, so it
                    // reflects the response that has just arrived.
                    val deviceBean = if (isShared) DepositManagerImpl.instance.getSharedDepositDevice(devId) else DepositManagerImpl.instance.getOwnDepositDevice(devId)
                    depositDevice.value = deviceBean
                } else {
                    updateLoadingStatus(toastText = TPNetworkContext.getErrorMessage(it))
                    // Failure is reported both as a toast and through deviceInfoFailed, which was
                    // cleared before the request started.
                    deviceInfoFailed.value = true
                }
            })
        }
    }

    fun clearDepositData() {
        DepositManagerImpl.instance.clearCurrentDevice()
    }

    fun reqCreateDeposit(depositDeviceBean : DepositDeviceBean) {
        createSucceeded.value = false
        updateLoadingStatus(loadingText = "")
        viewModelScope.launch(Dispatchers.IO) {
            // The callback runs off the main thread, so it switches back to Dispatchers.Main
            // before touching LiveData or the loading state.
            DepositManagerImpl.instance.queryNewDepositResult(arrayListOf(depositDeviceBean), object: GetNewDepositResultCallBack {
                override fun onGetNewDepositResult(
                    code: Int,
                    result: ArrayList<DepositErrorBean>
                ) {
                    viewModelScope.launch(Dispatchers.Main) {
                        updateLoadingStatus(dismissLoading = true)
                        if (code == 0) {
                            // A zero code only means the request went through; the toast text is
                            // built from the returned error list, and creation counts as done only
                            // when that list is empty.
                            updateLoadingStatus(toastText = DepositManagerImpl.instance.getErrorMessage(1, result))
                            if (result.size == 0) {
                                createSucceeded.value = true
                                DepositManagerImpl.instance.updateDepositInfo(true)
                            }
                        } else {
                            updateLoadingStatus(toastText = TPNetworkContext.getErrorMessage(code))
                        }
                    }
                }
            })
        }
    }

    fun reqCancelDeposit() {
        val devId = deviceId
        if(devId != null) {
            cancelSucceeded.value = false
            updateLoadingStatus(loadingText = "")
            RequestExecutor.instance.executeRequest(viewModelScope = viewModelScope, reqAction =  {
                DepositManagerImpl.instance.getDepositState(devId, true)
            }, doOnResp = {
                updateLoadingStatus(dismissLoading = true)
                if (it == 0) {
                    cancelSucceeded.value = true
                } else {
                    updateLoadingStatus(toastText = TPNetworkContext.getErrorMessage(it))
                }
            })
        }
    }

    fun reqUpdatePlaybackPermission(isOpen : Boolean) {
        val devId = deviceId
        if(devId != null) {
            val depositDevice = depositDevice.value
            if(depositDevice != null) {
                // The cached bean is changed before the request so that its permission value, read
                // in the request, already holds the new flag; a failed request flips the flag
                // back.
                depositDevice.supportPlayback = isOpen
                settingUpdated.value = false
                updateLoadingStatus(loadingText = "")
                RequestExecutor.instance.executeRequest(viewModelScope = viewModelScope, reqAction = {
                    DepositManagerImpl.instance.getDepositStatus(devId, depositDevice.permission)
                }, doOnResp = {
                    updateLoadingStatus(dismissLoading = true)
                    if (it == 0) {
                        settingUpdated.value = true
                    } else {
                        // roll back the local change when the request fails
                        depositDevice.supportPlayback = !isOpen
                        updateLoadingStatus(toastText = TPNetworkContext.getErrorMessage(it))
                    }
                })
            }
        }
    }

    fun reqUpdateVoicePermission(isOpen : Boolean) {
        val devId = deviceId
        if(devId != null) {
            val depositDevice = depositDevice.value
            if(depositDevice != null) {
                // Same optimistic pattern as the playback setting: the new flag is written first
                // so permission reflects it, then reverted if the code is non-zero.
                depositDevice.supportVoice = isOpen
                settingUpdated.value = false
                updateLoadingStatus(loadingText = "")
                RequestExecutor.instance.executeRequest(viewModelScope = viewModelScope, reqAction = {
                    DepositManagerImpl.instance.getDepositStatus(devId, depositDevice.permission)
                }, doOnResp = {
                    updateLoadingStatus(dismissLoading = true)
                    if (it == 0) {
                        settingUpdated.value = true
                    } else {
                        // roll back the local change when the request fails
                        depositDevice.supportVoice = !isOpen
                        updateLoadingStatus(toastText = TPNetworkContext.getErrorMessage(it))
                    }
                })
            }
        }
    }

    fun loadDepositTime() {
        // Nothing is loaded until device info has been fetched into depositDevice.
        if(depositDevice.value != null) {
            DepositManagerImpl.instance.setCurrentDevice(deviceId) {
                // postValue is used because the callback thread is not known to be main.
                depositTime.postValue(it)
            }
        }
    }
}
