/*
 * Drives a batch device-password change in two steps. sendVerifyCode asks the cloud to send a
 * verification code and posts true or false to verifyResult. modifyPassword then sends the device
 * IDs, the new password and that code through the device setting service, and posts the per-device
 * result list to modifyResults. modifyDevices only holds the list the caller sets, for later
 * reading. Failures go to updateBaseUIState with a message looked up from the error code.
 */
package app.devicelist2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.RequestExecutor
import app.base.BaseUiViewModel
import com.jaltatia.devmanager.ui.bean.ModifyPwdDeviceBean
import com.jaltatia.tplibcomm.bean.DeviceBatchSetPwdResultBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicelist.ServiceLocator
import tracelog.MethodTrace

/**
 * Description: 批量修改设备密码 ViewModel
 */
class BatchModifyPwdViewModel : BaseUiViewModel() {

    /**
     * This enter call and the exit call in the second init block wrap the property initializers
     * between them, because Kotlin runs init blocks and initializers in declaration order.
     */
    init {
        MethodTrace.enter(42510)
    }

    private val verifyResult = MutableLiveData<Boolean>()
    fun getVerifyResult(): LiveData<Boolean> = verifyResult

    private val modifyResults = MutableLiveData<ArrayList<DeviceBatchSetPwdResultBean>>()

    private var modifyDevices = ArrayList<ModifyPwdDeviceBean>()

    init {
        MethodTrace.exit(42510)
    }

    fun getModifyResults(): LiveData<ArrayList<DeviceBatchSetPwdResultBean>> = modifyResults

    fun getModifyDevices() = modifyDevices

    fun setModifyDevices(devices: ArrayList<ModifyPwdDeviceBean>) {
        MethodTrace.enter(42515)
        modifyDevices = devices
        MethodTrace.exit(42515)
    }

    fun sendVerifyCode() {
        MethodTrace.enter(42527)
        RequestExecutor.executeSingleRequestWithScope("", viewModelScope,
            {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/biz/v1/",
                    "getSpecDevConfVC", "{}"
                )
            },
            {
                MethodTrace.enter(42477)
                // A nonzero first element of the response counts as failure, and the same value
                // picks the error message.
                if (it.first != 0) {
                    verifyResult.postValue(false)
                    updateBaseUIState(null, false, TPNetworkContext.getErrorMessage(it.first))
                } else {
                    verifyResult.postValue(true)
                }
                MethodTrace.exit(42477)
            },
            {
                MethodTrace.enter(42493)
                // This failure path has no response code, so -1 is passed to get a message for it.
                verifyResult.postValue(false)
                updateBaseUIState(null, false, TPNetworkContext.getErrorMessage(-1))
                MethodTrace.exit(42493)
            }
        )
        MethodTrace.exit(42527)
    }

    fun modifyPassword(devIDs: ArrayList<Long>, newPwd: String, veriCode: String) {
        MethodTrace.enter(42536)
        updateBaseUIState("")
        ServiceLocator.getDeviceSettingService().devReqSetPwdBatchResponse(viewModelScope, devIDs, newPwd, veriCode) {
            MethodTrace.enter(42405)
            // updateBaseUIState(null, true) runs first on every response, and an error state is
            // applied after it only when errorCode is nonzero.
            updateBaseUIState(null, true)
            if (it.errorCode == 0) {
                modifyResults.postValue(it.resultList)
            } else {
                updateBaseUIState(null, false, TPNetworkContext.getErrorMessage(it.errorCode))
            }
            MethodTrace.exit(42405)
        }
        MethodTrace.exit(42536)
    }
}
