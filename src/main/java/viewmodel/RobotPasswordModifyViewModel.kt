package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.robot.RobotControlManager
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.DeviceForRobot

/**
 * The robot password change screen's view model (RobotPasswordModifyActivity): the change goes to
 * the device store through RobotControlManager.changeDevicePassword.
 */
class RobotPasswordModifyViewModel : BaseUiViewModel() {
    private var deviceId = ""
    private var channelId = -1
    private var listType = -1
    private var device: DeviceForRobot? = null
    private var requesting = false
    private var reconnecting = false
    private val modifyResult = MutableLiveData<Int>()
    private val dialogType = MutableLiveData<Int>()
    private val pageType = MutableLiveData<Int>()

    fun getDeviceId(): String = deviceId
    fun setDeviceId(id: String?) { deviceId = id ?: "" }
    fun getChannelId(): Int = channelId
    fun setChannelId(id: Int) { channelId = id }
    fun getListType(): Int = listType
    fun setListType(type: Int) { listType = type }
    fun getDevice(): DeviceForRobot? = device
    fun isRequesting(): Boolean = requesting
    fun setRequesting(value: Boolean) { requesting = value }
    fun setReconnecting(value: Boolean) { reconnecting = value }

    /** 0: changed; 1: the robot refused the old password. */
    fun getModifyResult(): LiveData<Int> = modifyResult
    /** 0: the exit dialog, 1: the privacy dialog, 2: close the shown dialog. */
    fun getDialogType(): LiveData<Int> = dialogType
    /** 0/3: the robot's detail page, 1: password validation, 2: password setting. */
    fun getPageType(): LiveData<Int> = pageType

    fun loadDevice() {
        device = RobotControlManager.loadRobot(deviceId, channelId, listType)
    }

    fun refreshDevice() {
        device = RobotControlManager.getCurrentRobot() ?: device
    }

    fun modifyPassword(oldPwd: String, newPwd: String) {
        requesting = true
        RobotControlManager.changeDevicePassword(viewModelScope, deviceId, channelId, oldPwd, newPwd, object : RobotControlCallback {
            override fun onRequest() {
                updateBaseUIState("")
            }

            override fun onFinish(err: Int) {
                requesting = false
                if (err == 0) {
                    updateBaseUIState(dismissLoading = true)
                    modifyResult.value = 0
                } else {
                    updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(err))
                    modifyResult.value = 1
                }
            }
        })
    }

    /** The exit dialog's cancel: the change is dropped and the robot's detail page opens (guess). */
    fun cancelModify() {
        dialogType.value = 2
        pageType.value = 0
    }

    fun dismissDialog() {
        dialogType.value = -1
    }

    /** The privacy dialog's agree: the dialog closes and [nextPage] opens. */
    fun agreePrivacyPolicy(nextPage: Int) {
        dialogType.value = 2
        pageType.value = nextPage
    }
}
