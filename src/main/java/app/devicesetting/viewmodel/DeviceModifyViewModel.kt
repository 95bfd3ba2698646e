/*
 * Drives a device-settings screen that verifies the account or the device password, migrates a
 * device to another cloud account and removes linked doorbell mates, and publishes each outcome
 * through LiveData that the view observes. Each public action starts one asynchronous call on a
 * repository, manager or service and turns the result code into a LiveData value, a toast through
 * updateBaseUIState, or both. The device record is loaded lazily from deviceId, streamId and
 * channelId, so any action that reads cachedDeviceSetting needs those set first. The password
 * controller is also created once, lazily, and getModifyPwdController and verifyDevicePassword
 * share it. A successful migrateCloudAccount on a battery doorbell continues into
 * deleteDoorbellMates, which walks the mate list recursively.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.callback2.LoadCallback
import app.devicehelper.AppUtils
import app.res.ServiceLocator
import app.resources.R
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.DeviceModifyPwdController
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.CloudDeviceTransferManager
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl

class DeviceModifyViewModel : BaseViewModel() {

    /**
     * Resolved on first use, so deviceId, streamId and channelId must be set before
     * cachedDeviceSetting is read.
     */
    private val deviceSettingLazy: Lazy<DeviceForSetting> = lazy {
        repository.findDeviceForSetting(deviceId, streamId, channelId)
    }

    /**
     * Creates DeviceModifyPwdController through ARouter
     */
    private val modifyPwdControllerLazy: Lazy<DeviceModifyPwdController> =
        lazy(ModifyPwdControllerFactory)

    /**
     * Kotlin's lazy takes a () -> T initializer, so this object can be passed straight to lazy.
     * The cast of the navigation result throws if the route returns null or another type.
     */
    private object ModifyPwdControllerFactory :
        () -> DeviceModifyPwdController {
        override fun invoke(): DeviceModifyPwdController = createController()

        private fun createController(): DeviceModifyPwdController {
            return ARouter.getInstance().build("/DeviceSetting/ModifyPwdController")
                .navigation() as DeviceModifyPwdController
        }
    }

    private val bindState = MutableLiveData<AccessState>()

    private val deviceNotFound = MutableLiveData<Boolean>()

    private val pwdVerified = MutableLiveData<Boolean>()

    private val verifyStep = MutableLiveData<VerifyStep>()

    private val userNameVerified = MutableLiveData<Boolean>()

    private val deleteResult = MutableLiveData<DeleteState>()

    /**
     * Starts at -1, and loadDeviceStatus restores -1 before each query; a response then sets 1 for
     * online or 0 for offline.
     */
    private val deviceStatus = MutableLiveData<Int>(-1)

    private val needVerify = MutableLiveData<Boolean>()

    val cachedDeviceSetting: DeviceForSetting get() = deviceSettingLazy.value

    fun getDeviceNotFound(): LiveData<Boolean> = deviceNotFound

    fun getDeviceStatus(): LiveData<Int> = deviceStatus

    fun getVerifyStep(): LiveData<VerifyStep> = verifyStep

    fun getBindState(): LiveData<AccessState> = bindState

    fun getModifyPwdController(): DeviceModifyPwdController = modifyPwdControllerLazy.value

    fun getNeedVerify(): LiveData<Boolean> = needVerify

    fun getPwdVerified(): LiveData<Boolean> = pwdVerified

    fun getDeleteResult(): LiveData<DeleteState> = deleteResult

    fun getUserNameVerified(): LiveData<Boolean> = userNameVerified

    fun unbindDevice() {
        // Calls setDeviceLanguage for the cached cloud device ID with an empty string and false.
        // deviceNotFound becomes false for codes 0 and -40407 and true for -40401. Any other code
        // raises needVerify when AppUtils.isDoorbellOrLockError matches the device subType, and
        // otherwise shows the network error message.
        repository.setDeviceLanguage(cachedDeviceSetting.cloudDeviceID, channelId, streamId, "", false, object : DevResponseCallback {
            override fun onLoading() {}

            override fun onResponse(response: DevResponse) {
                updateBaseUIState(dismissLoading = true)
                if (response.error == 0 || response.error == -40407) {
                    deviceNotFound.value = false
                }
                else if (response.error == -40401) {
                    deviceNotFound.value = true
                }
                else {
                    if (AppUtils.isDoorbellOrLockError(response.error, cachedDeviceSetting.subType)) needVerify.value = true
                    else updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                }
            }
        })
    }

    // Deletes the given mates one after another, starting with the first one
    fun deleteDoorbellMates(needDeleteDoorbellMateList: List<DeviceForList>) {
        // The empty list is the base case of the recursion, so migrating a battery doorbell that
        // has no mates ends here at once with SUCCESS.
        if (needDeleteDoorbellMateList.isEmpty()) {
            updateBaseUIState(dismissLoading = true, toastMessage = appContext.getString(R.string.transfer_device_success))
            deleteResult.value = DeleteState.SUCCESS
        } else {
            // Only the head of the list is sent, with 0 and streamId. Each success recurses on
            // drop(1), so three mates make three calls in order, each one waiting for the previous
            // callback.
            DeviceSettingManagerImpl.upgradeChannel(viewModelScope, needDeleteDoorbellMateList[0].devID, streamId, 0,
                object : LoadCallback {
                    override fun onLoading() {}

                    override fun onFinish(errorCode: Int) {
                        if (0 == errorCode) {
                            deleteDoorbellMates(needDeleteDoorbellMateList.drop(1))
                        }
                        else {
                            // A non-zero code ends the chain without touching the remaining mates
                            // and posts the same SUCCESS state and toast as the empty-list case.
                            updateBaseUIState(dismissLoading = true, toastMessage = appContext.getString(R.string.transfer_device_success))
                            deleteResult.value = DeleteState.SUCCESS
                        }
                    }

                })
        }
    }

    fun checkAccountStatus() {
        val accountService = ServiceLocator.getAccountService()
        val device = ServiceLocator.getDeviceListService().getDeviceByGroup(deviceId, streamId, channelId)
        // The server-side account check runs when the user is logged out, when streamId is not 0,
        // or when the device lacks isSupportVerificationChangePwd; a null device counts as lacking
        // it. Only a logged-in user on stream 0 with a supporting device goes straight to
        // VERIFY_CODE.
        if (!accountService.isLoggedIn() || streamId != 0 || device?.isSupportVerificationChangePwd != true) {
            BaseApplication.getInstance().requestDeviceState(accountService.getAccountName(), object : ResponseCallback<Int> {
                override fun onRequest() = updateBaseUIState("")

                override fun callback(seq: Int, data: Int, info: String) {
                    onResult(seq, data, info)
                }

                fun onResult(seq: Int, result: Int, error: String?) {
                    updateBaseUIState(dismissLoading = true)
                    // Here seq is the transport result and result is the account state code.
                    // Unknown states show the message for the returned state code.
                    if (seq == 0) {
                        // For example, result -13 maps to LOGIN_TIMEOUT just as -8 does. A result
                        // of 5 sets no step and only shows a toast, so observers of verifyStep see
                        // no change.
                        when (result) {
                            0 -> verifyStep.value = VerifyStep.NORMAL
                            -7 -> verifyStep.value = VerifyStep.ACCOUNT_NOT_EXIST
                            -8 -> verifyStep.value = VerifyStep.LOGIN_TIMEOUT
                            -13 -> verifyStep.value = VerifyStep.LOGIN_TIMEOUT
                            else -> updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(result))
                        }
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(seq))
                    }
                }
            })
        } else {
            verifyStep.value = VerifyStep.VERIFY_CODE
        }
    }

    fun checkTpLinkId(TPLinkID: String) {
        ServiceLocator.getAccountService().checkAccountExists(TPLinkID, object : ResponseCallback<Int> {
            override fun callback(seq: Int, data: Int, info: String) {
                onResult(seq, data, info)
            }

            override fun onRequest() = updateBaseUIState("")

            fun onResult(seq: Int, result: Int, error: String?) {
                updateBaseUIState(dismissLoading = true)
                // seq and the error text are never checked, so bindState depends on data alone: 0
                // gives UNREGISTERED, 1 gives NORMAL, 2 gives LOCKED and any other value gives
                // FAIL.
                when (result) {
                    0 -> bindState.value = AccessState.UNREGISTERED
                    1 -> bindState.value = AccessState.NORMAL
                    2 -> bindState.value = AccessState.LOCKED
                    else -> bindState.value = AccessState.FAIL
                }
            }
        })
    }

    fun loadDeviceStatus(deviceID: String) {
        deviceStatus.value = -1
        TPDeviceInfoStorageContext.cloudGetDeviceOnlineStatus(viewModelScope,
            deviceID, object : ResponseCallback<Boolean> {
                override fun onRequest() = updateBaseUIState("")

                override fun callback(seq: Int, data: Boolean, info: String) {
                    onResult(seq, data, info)
                }

                fun onResult(seq: Int, isOnline: Boolean, error: String?) {
                    updateBaseUIState(dismissLoading = true)

                    // seq is ignored here as well, so any response ends in 0 or 1; -1 only marks
                    // the time between the reset and the response.
                    deviceStatus.value = if (isOnline) 1 else 0
                }
            })
    }

    fun loadCloudAccountState() {
        // Unlike the other requests, this one never updates the loading state. On a non-zero seq
        // it both shows the returned error text and sets userNameVerified to false.
        CloudDeviceTransferManager.requestVerifyCode(object: ResponseCallback<String?> {
            override fun onRequest() {}

            override fun callback(seq: Int, data: String?, info: String) {
                onResult(seq, data, info)
            }

            fun onResult(seq: Int, res: String?, error: String?) {
                if (seq == 0) {
                    userNameVerified.value = true
                } else {
                    updateBaseUIState(toastMessage = error)
                    userNameVerified.value = false
                }
            }
        })
    }

    fun migrateCloudAccount(verifyCode: String, deviceID: String, newCloudUserName: String, localUserName: String, localPassword: String) {
        CloudDeviceTransferManager.transferDevice(verifyCode, deviceID, newCloudUserName, localUserName, localPassword,
            object: ResponseCallback<String?> {
                override fun onRequest() = updateBaseUIState("")

                override fun callback(seq: Int, data: String?, info: String) = onResult(seq, data, info)

                fun onResult(seq: Int, res: String?, error: String?) {
                    // Codes -20573 and -20571 are both reported as DEVICE_OFFLINE without a toast.
                    // On the battery-doorbell path, loading is dismissed only when
                    // deleteDoorbellMates finishes its chain.
                    if (seq == -20573 || seq == -20571) {
                        updateBaseUIState(dismissLoading = true)
                        deleteResult.value = DeleteState.DEVICE_OFFLINE
                    }
                    else if (seq == 0) {
                        if (cachedDeviceSetting.isBatteryDoorbell) {
                            // The mates found for this setting and stream are deleted before
                            // SUCCESS is posted.
                            val deleteList = DeviceSettingManagerImpl.findDevicesBySetting(cachedDeviceSetting, streamId)
                            deleteDoorbellMates(deleteList)
                        } else {
                            updateBaseUIState(dismissLoading = true, toastMessage = appContext.getString(R.string.transfer_device_success))
                            deleteResult.value = DeleteState.SUCCESS
                        }
                    }
                    else {
                        updateBaseUIState(dismissLoading = true, toastMessage = error)
                        deleteResult.value = DeleteState.GENERAL_FAIL
                    }
                }
            })
    }

    fun verifyDevicePassword(pwd: String) {
        // The first call here triggers the ARouter lookup through the lazy controller. seq 0 means
        // verified and -40401 shows the verify-failure string. Other codes follow the same
        // doorbell-or-lock rule as unbindDevice, and every non-zero code sets pwdVerified to
        // false.
        modifyPwdControllerLazy.value.fetchVerifyCode(cachedDeviceSetting.devID, channelId, streamId, pwd,
        object : ResponseCallback<String> {
            override fun onRequest() = updateBaseUIState("")

            override fun callback(seq: Int, data: String, info: String) = onResult(seq, data, info)

            fun onResult(seq: Int, res: String?, error: String?) {
                updateBaseUIState(dismissLoading = true)
                when (seq) {
                    0 -> pwdVerified.value = true
                    -40401 -> {
                        pwdVerified.value = false
                        updateBaseUIState(toastMessage = appContext.getString(R.string.verify_password_fail))
                    }
                    else -> {
                        pwdVerified.value = false
                        if (AppUtils.isDoorbellOrLockError(seq, cachedDeviceSetting.subType)) needVerify.value = true
                        else updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(seq))
                    }
                }
            }
         })
    }
}
