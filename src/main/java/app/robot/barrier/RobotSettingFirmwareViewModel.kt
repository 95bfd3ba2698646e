/*
 * Backs a robot firmware settings screen by exposing read-only LiveData for the firmware version,
 * upgrade availability, release notes, device state, scheduled-upgrade settings and upgrade
 * progress. The data comes from the device object and from RobotControlManager requests that run
 * in viewModelScope. Each request reports through a RobotControlCallback: onRequest shows loading,
 * and onFinish hides it, then either fills LiveData or shows an error toast. reload runs the full
 * refresh in order: refresh the device, load basic state, copy device fields into LiveData, then
 * fetch the scheduled-upgrade settings. Upgrade progress arrives through upgradeListener, which
 * turns service error and step codes into loadingState, errorCode and progressValue.
 */
package app.robot.barrier

import app.robot.RobotStatus
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.callback3.ExtendedCallback
import app.resid.ResourceIds
import app.resid.ServiceRegistry
import app.robot.RobotControlManager
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import com.jaltatia.tprobotimplmodule.bean.RobotTimingUpgradeBean

class RobotSettingFirmwareViewModel : BaseRobotViewModel() {
    /**
     * Only loadBasicState replaces this snapshot, and updateDeviceState reads it, so until
     * loadBasicState has stored a state the device state comes from a default bean.
     */
    var basicState = RobotBasicStateBean()
        private set

    private val timingUpgrade = MutableLiveData<RobotTimingUpgradeBean>()
    private val firmwareVersion = MutableLiveData<String>()
    private val needUpgrade = MutableLiveData<Boolean>()
    private val newFirmwareVersion = MutableLiveData<String>()
    private val releaseLog = MutableLiveData<String>()

    /**
     * Holds one of the DEVICE_STATE_* codes, set only by updateDeviceState.
     */
    private val deviceState = MutableLiveData<Int>()

    /**
     * loadingState holds CALLBACK_* codes written by upgradeListener, while errorCode receives
     * only the three service codes passed on for the screen to handle.
     */
    private val loadingState = MutableLiveData<Int>()
    private val errorCode = MutableLiveData<Int>()
    private val progressValue = MutableLiveData<Int>()

    private val timingUpgradeState = MutableLiveData<Int>() // 定时升级设置结果：0 成功，1 失败

    fun getFirmwareVersion(): LiveData<String> = firmwareVersion
    fun getNeedUpgrade(): LiveData<Boolean> = needUpgrade
    fun getNewFirmwareVersion(): LiveData<String> = newFirmwareVersion
    fun getReleaseLog(): LiveData<String> = releaseLog
    fun getDeviceState(): LiveData<Int> = deviceState
    fun getTimingUpgradeState(): LiveData<Int> = timingUpgradeState
    fun getTimingUpgrade(): LiveData<RobotTimingUpgradeBean> = timingUpgrade
    fun getErrorCode(): LiveData<Int> = errorCode
    fun getProgressValue(): LiveData<Int> = progressValue
    fun getLoadingState(): LiveData<Int> = loadingState

    fun getControlCapability(): RobotControlCapability {
        return RobotControlManager.getRobotCapability()
    }

    /**
     * With ota true, which is the default, a mainState of -1 sends the request through
     * startFirmwareUpgrade. Its success path calls back here with ota false, so the second pass
     * reads the state directly and cannot start another request. On the request path, basicState
     * keeps its old value until that callback finishes.
     */
    fun loadBasicState(devId: String, ota: Boolean = true) {
        val basicObj = RobotControlManager.getBasicStateFor(devId)
        // mainState 为 -1 时先向设备请求一次，完成后再重新读取
        if (ota && basicObj.mainState == -0x01) {
            startFirmwareUpgrade()
        } else {
            basicState = RobotControlManager.getBasicStateFor(devId)
        }
    }

    fun updateFirmwareVersion() {
        firmwareVersion.value = device.firmwareVersion
    }

    /**
     * Copies four device fields into LiveData without refreshing the device itself, so call
     * refreshDevice first to see current values, as reload does.
     */
    fun refreshAll() {
        updateFirmwareVersion()
        updateNeedUpgrade()
        updateNewFirmwareVersion()
        updateReleaseLog()
    }

    fun updateNeedUpgrade() {
        needUpgrade.value = device.needUpgrade()
    }

    fun updateReleaseLog() {
        releaseLog.value = device.releaseLog
    }

    fun updateNewFirmwareVersion() {
        newFirmwareVersion.value = device.newFirmwareVersion
    }

    /**
     * Checks run in priority order: a working state wins over fault, and fault wins over recharge.
     * For example, a state that is both working and faulted reports DEVICE_STATE_WORK. A state
     * matching none of the three reports DEVICE_STATE_UNKNOWN.
     */
    fun updateDeviceState() {
        if (basicState.isWorking) {
            deviceState.value = DEVICE_STATE_WORK
        } else if (basicState.isMainStateFault) {
            deviceState.value = DEVICE_STATE_FAULT
        } else if (basicState.isMainStateRecharge) {
            deviceState.value = DEVICE_STATE_CHARGE
        } else {
            deviceState.value = DEVICE_STATE_UNKNOWN
        }
    }

    /**
     * refreshDevice must run before refreshAll, because refreshAll only copies fields from the
     * device object.
     */
    fun reload() {
        refreshDevice()
        loadBasicState(deviceId)
        refreshAll()
        fetchTimingUpgrade()
    }

    /**
     * Passes the same upgradeListener instance that addUpgradeListener registers.
     */
    fun removeUpgradeListener() {
        ServiceRegistry.deviceSettingService!!.devFetchByLongAsync(device.deviceID, channelId, upgradeListener)
    }

    /**
     * With silent true, only setLoading is toggled instead of showing the checking-upgrade
     * message; UpgradeCallback handles the result.
     */
    fun checkForUpgrade(silent: Boolean = false) {
        RobotControlManager.robotCheckUpgrade(viewModelScope, UpgradeCallback(this, silent))
    }

    /**
     * onFinish always dismisses loading first. On success it re-reads the basic state with ota
     * false; on failure it shows the network error message.
     */
    fun startFirmwareUpgrade() {
        RobotControlManager.startFirmwareUpgrade(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {
                updateBaseUIState("")
            }

            override fun onFinish(errorCode: Int) {
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    loadBasicState(deviceId, false)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
            }
        })
    }

    /**
     * The result reaches timingUpgrade through TimingCallback. silent works the same way as in
     * checkForUpgrade.
     */
    fun fetchTimingUpgrade(silent: Boolean = false) {
        RobotControlManager.fetchTimingUpgrade(viewModelScope, TimingCallback(this, silent))
    }

    /**
     * No loading is shown because onRequest is empty, and success changes no LiveData; only a
     * non-zero error code produces a toast.
     */
    fun setUpgradeMode(enabled: Int) {
        RobotControlManager.setTimingUpgradeEnable(viewModelScope, enabled, object : RobotControlCallback {
            override fun onRequest() {
            }

            override fun onFinish(errorCode: Int) {
                if (errorCode != 0) {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
            }
        })
    }

    /**
     * On success it sets timingUpgradeState to 0 and fetches again, so timingUpgrade reflects the
     * saved values. On failure it sets timingUpgradeState to 1 and shows a toast.
     */
    fun saveTimingUpgrade(info: RobotTimingUpgradeBean) {
        RobotControlManager.saveTimingUpgrade(viewModelScope, info, object : RobotControlCallback {
            override fun onRequest() {
                updateBaseUIState("")
            }

            override fun onFinish(errorCode: Int) {
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    timingUpgradeState.value = 0
                    fetchTimingUpgrade()
                } else {
                    timingUpgradeState.value = 1
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
            }
        })
    }

    fun requestUpgradeInfo() {
        ServiceRegistry.deviceSettingService!!.devSetLongIntString(device.deviceID, devType, channelId, "RobotSettingFirmwareViewModel")
    }

    /**
     * A single listener object shared by addUpgradeListener and removeUpgradeListener.
     */
    private val upgradeListener = object : ExtendedCallback {
        override fun onLoading() {
            loadingState.value = CALLBACK_LOADING
        }

        override fun onSuccess() {
            loadingState.value = CALLBACK_SUCCESS
        }

        // Three codes go to errorCode for the screen to handle, three others show the matching
        // detection string, and anything else shows the network error message. Every branch then
        // sets loadingState to CALLBACK_FAIL.
        override fun onError(error: Int) {
            when (error) {
                -69446 -> errorCode.value = -69446
                -69440 -> errorCode.value = -69440
                -69436 -> errorCode.value = -69436
                -0x70 -> updateBaseUIState(toastMessage = context.getString(ResourceIds.insertLeftDetect3times))
                -0x6f -> updateBaseUIState(toastMessage = context.getString(ResourceIds.flipOverDetect3times))
                -0x6e -> updateBaseUIState(toastMessage = context.getString(ResourceIds.collisionDetect3times))
                else -> updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(error))
            }
            loadingState.value = CALLBACK_FAIL
        }

        // For example, onProgress(111, 40) sets loadingState to CALLBACK_DOWNLOADING and
        // progressValue to 40. Step 112 changes only the state, step 113 stores the final value,
        // and any other step is ignored.
        override fun onProgress(step: Int, value: Int) {
            when (step) {
                111 -> {
                    loadingState.value = CALLBACK_DOWNLOADING
                    progressValue.value = value
                }
                112 -> loadingState.value = CALLBACK_UPGRADING
                113 -> {
                    loadingState.value = CALLBACK_UP_SUCCESS
                    progressValue.value = value
                }
            }
        }

        override fun onCancel() {
            loadingState.value = CALLBACK_CANCELED
        }
    }

    fun addUpgradeListener() {
        ServiceRegistry.deviceSettingService!!.devFetchByIdAsync(device.deviceID, channelId, upgradeListener)
    }

    /**
     * Keeps a reference to the view model until the request finishes. On success it reads the
     * result from RobotStatus.instance.timingUpgrade instead of receiving it from the callback.
     */
    internal class TimingCallback(vm: RobotSettingFirmwareViewModel, val silent: Boolean) : RobotControlCallback {
        private val viewModel: RobotSettingFirmwareViewModel = vm
        override fun onRequest() {
            if (silent) viewModel.setLoading(true) else viewModel.updateBaseUIState("")
        }

        override fun onFinish(errorCode: Int) {
            if (silent) viewModel.setLoading(false) else viewModel.updateBaseUIState(dismissLoading = true)
            if (errorCode == 0) {
                viewModel.timingUpgrade.value = RobotStatus.instance.timingUpgrade
            } else {
                viewModel.updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
        }
    }

    internal class UpgradeCallback(vm: RobotSettingFirmwareViewModel, val silent: Boolean) : RobotControlCallback {
        private val viewModel: RobotSettingFirmwareViewModel = vm
        override fun onRequest() {
            if (silent) viewModel.setLoading(true) else viewModel.updateBaseUIState(viewModel.context.getString(ResourceIds.checkingUpgrade))
        }

        override fun onFinish(errorCode: Int) {
            if (silent) viewModel.setLoading(false) else viewModel.updateBaseUIState(dismissLoading = true)
            // Any negative code clears needUpgrade and shows the network error message. Code 5
            // clears needUpgrade and shows upgradeCheckUnavailable. Any other value, including 0,
            // refreshes the device and re-reads the version and upgrade flag.
            when (errorCode) {
                in Int.MIN_VALUE..-1 -> {
                    viewModel.needUpgrade.value = false
                    viewModel.updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                5 -> {
                    viewModel.needUpgrade.value = false
                    viewModel.updateBaseUIState(toastMessage = viewModel.context.getString(ResourceIds.upgradeCheckUnavailable))
                }
                else -> {
                    viewModel.refreshDevice()
                    viewModel.updateFirmwareVersion()
                    viewModel.updateNeedUpgrade()
                    // updateNeedUpgrade sets the value directly just above, so this check reads
                    // the fresh flag. The new version and release log load only when an upgrade
                    // exists; otherwise the already-latest toast is shown.
                    if (viewModel.needUpgrade.value == true) {
                        viewModel.updateNewFirmwareVersion()
                        viewModel.updateReleaseLog()
                    } else {
                        viewModel.updateBaseUIState(toastMessage = viewModel.context.getString(ResourceIds.alreadyLatestVersion))
                    }
                }
            }
        }
    }

    /**
     * Observers of deviceState and loadingState receive these numbers: DEVICE_STATE_* goes to
     * deviceState and CALLBACK_* goes to loadingState.
     */
    companion object {
        private const val DEVICE_STATE_WORK = 0
        private const val DEVICE_STATE_CHARGE = 1
        private const val DEVICE_STATE_FAULT = 2
        private const val DEVICE_STATE_UNKNOWN = 3

        private const val CALLBACK_LOADING = 0
        private const val CALLBACK_CANCELED = 1
        private const val CALLBACK_DOWNLOADING = 2
        private const val CALLBACK_UPGRADING = 3
        private const val CALLBACK_UP_SUCCESS = 4
        private const val CALLBACK_SUCCESS = 5
        private const val CALLBACK_FAIL = 6
    }

}
