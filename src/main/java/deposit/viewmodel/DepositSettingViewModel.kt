/*
 * Backs a deposit settings screen: it loads a deposit device record, creates or cancels a deposit,
 * toggles playback and voice permissions, and streams a countdown. Most requests run through
 * RequestExecutor on viewModelScope and return an Int code, where 0 means success and anything
 * else becomes a toast. Results reach the UI only through LiveData flags, and each flag is reset
 * to false before its request starts. deviceId must be set before fetch, cancel or permission
 * calls, or they silently do nothing. The permission toggles and loadDepositTime also need
 * depositDevice to have been loaded by reqGetDepositDeviceInfo.
 */
package deposit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.RequestExecutor
import app.base.BaseUiViewModel
import app.callback4.TickListener
import app.res.attr.DepositManagerImpl
import com.jaltatia.tpdepositimplmodule.GetNewDepositResultCallBack
import com.jaltatia.tpdepositimplmodule.bean.DepositErrorBean
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DepositSettingViewModel : BaseUiViewModel() {

    var deviceId: String? = null

    /**
     * Filled only when a fetch returns code 0, so a failed fetch leaves any earlier bean in place.
     */
    val depositDevice = MutableLiveData<DepositDeviceBean>()

    val deviceInfoFailed = MutableLiveData(false)

    val settingUpdated = MutableLiveData(false)

    val cancelSucceeded = MutableLiveData(false)

    val createSucceeded = MutableLiveData(false)

    val depositTime = MutableLiveData<Long>()

    /**
     * isShared picks which DepositManagerImpl pair is used: the amount call with the shared
     * device, or the remainder call with the own device.
     */
    fun reqGetDepositDeviceInfo(isShared: Boolean = true) {
        val devId = deviceId
        if(devId != null) {
            deviceInfoFailed.value = false
            updateBaseUIState(loadingMessage = "")
            RequestExecutor.executeSingleRequestWithScope<Int>(RequestExecutor.javaClass.simpleName, viewModelScope,  {
                if (isShared) DepositManagerImpl.getDepositAmount(devId) else DepositManagerImpl.getDepositRemainder(devId)
            }, {
                updateBaseUIState(dismissLoading = true)
                if (it == 0) {
                    // The bean is read from DepositManagerImpl after the request succeeds, not
                    // taken from the request's result, which is only a status code.
                    val deviceBean = if (isShared) DepositManagerImpl.getSharedDepositDevice(devId) else DepositManagerImpl.getOwnDepositDevice(devId)
                    depositDevice.value = deviceBean
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(it))
                    deviceInfoFailed.value = true
                }
            })
        }
    }

    fun clearDepositData() {
        DepositManagerImpl.clearCurrentDevice()
    }

    /**
     * Unlike the other requests, this does not use deviceId; the target comes from the passed
     * bean.
     */
    fun reqCreateDeposit(depositDeviceBean : DepositDeviceBean) {
        createSucceeded.value = false
        updateBaseUIState(loadingMessage = "")
        viewModelScope.launch(Dispatchers.IO) {
            DepositManagerImpl.queryNewDepositResult(arrayListOf(depositDeviceBean), object: GetNewDepositResultCallBack {
                override fun onGetNewDepositResult(
                    code: Int,
                    result: ArrayList<DepositErrorBean>?
                ) {
                    // The callback is not tied to the main thread, so it switches to
                    // Dispatchers.Main before setting LiveData.value, which must be set on the
                    // main thread.
                    viewModelScope.launch(Dispatchers.Main) {
                        updateBaseUIState(dismissLoading = true)
                        if (code == 0) {
                            // A toast is shown even on code 0, built from the error list. For
                            // example, code 0 with one DepositErrorBean shows that message, but
                            // createSucceeded stays false.
                            updateBaseUIState(toastMessage = DepositManagerImpl.getErrorMessage(1, result ?: ArrayList()))
                            if (result.isNullOrEmpty()) {
                                createSucceeded.value = true
                                DepositManagerImpl.updateDepositInfo(true)
                            }
                        } else {
                            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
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
            updateBaseUIState(loadingMessage = "")
            RequestExecutor.executeSingleRequestWithScope<Int>(RequestExecutor.javaClass.simpleName, viewModelScope,  {
                // Cancellation counts as done only when this call returns 0; no local state is
                // cleared here.
                DepositManagerImpl.getDepositDeviceState(devId, true)
            }, {
                updateBaseUIState(dismissLoading = true)
                if (it == 0) {
                    cancelSucceeded.value = true
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(it))
                }
            })
        }
    }

    fun reqUpdatePlaybackPermission(isOpen : Boolean) {
        val devId = deviceId
        if(devId != null) {
            // This local shadows the LiveData field, and the bean is changed in place without
            // reposting, so observers of depositDevice are not notified.
            val depositDevice = depositDevice.value
            if(depositDevice != null) {
                depositDevice.setSupportPlayback(isOpen)
                settingUpdated.value = false
                updateBaseUIState(loadingMessage = "")
                RequestExecutor.executeSingleRequestWithScope<Int>(RequestExecutor.javaClass.simpleName, viewModelScope, {
                    // permission is read inside the request block, after setSupportPlayback, so
                    // the server gets the new value.
                    DepositManagerImpl.getDepositStatus(devId, depositDevice.permission)
                }, {
                    updateBaseUIState(dismissLoading = true)
                    if (it == 0) {
                        settingUpdated.value = true
                    } else {
                        // roll back the local change when the request fails
                        depositDevice.setSupportPlayback(!isOpen)
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(it))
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
                // This follows the same optimistic pattern as the playback toggle: change locally,
                // send the permission, and revert the flag on a nonzero code.
                depositDevice.setSupportVoice(isOpen)
                settingUpdated.value = false
                updateBaseUIState(loadingMessage = "")
                RequestExecutor.executeSingleRequestWithScope<Int>(RequestExecutor.javaClass.simpleName, viewModelScope, {
                    DepositManagerImpl.getDepositStatus(devId, depositDevice.permission)
                }, {
                    updateBaseUIState(dismissLoading = true)
                    if (it == 0) {
                        settingUpdated.value = true
                    } else {
                        // roll back the local change when the request fails
                        depositDevice.setSupportVoice(!isOpen)
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(it))
                    }
                })
            }
        }
    }

    fun loadDepositTime() {
        if(depositDevice.value != null) {
            // deviceId is passed even when it is null; only depositDevice is checked.
            DepositManagerImpl.setCurrentDevice(deviceId, object : TickListener {
                override fun onTick(millisUntilFinish: Long) {
                    // postValue is used because the ticks can arrive off the main thread.
                    depositTime.postValue(millisUntilFinish)
                }
            })
        }
    }
}
