/*
 * Drives a robot device through RobotControlManager: starting it, reading and changing its work
 * mode, and sending commands, with results exposed as LiveData. mode is only filled by loadMode
 * and only published by updateStatusResult, so loadMode must run first or statusResult carries the
 * default 0. A successful setRobotMode chains into fetchRobotStatus, so commandResult receives the
 * work mode read after the change. busy and needsRefresh are plain flags the screen reads;
 * needsRefresh is one-shot through consumeRefresh.
 */
package app.robot.barrier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.res.text.StringIds
import app.robot.RobotControlManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

class RobotControlViewModel : BaseRobotViewModel() {
    /**
     * Only loadMode writes this, because the setter is private. It stays 0 until loadMode is
     * called.
     */
    var mode = 0
        private set
    /**
     * Cleared when a command request starts and set only when that command finishes with errorCode
     * 0, so a failed command leaves it false.
     */
    private var busy = false
    /**
     * Set only by updateStatusResult with refreshAfter = true and cleared only by consumeRefresh.
     */
    private var needsRefresh = false
    private val _statusResult = MutableLiveData<Int>()
    private val _commandResult = MutableLiveData<Int>()
    /**
     * Starts at -1. startRobot writes only 0 (success) or 1 (failure), so -1 means no start
     * attempt has finished yet.
     */
    private val _robotStatus = MutableLiveData<Int>(-1)

    val statusResult: LiveData<Int>
        get() = _statusResult
    val commandResult: LiveData<Int>
        get() = _commandResult
    val robotStatus: LiveData<Int>
        get() = _robotStatus

    fun isBusy(): Boolean {
        return this.busy
    }

    /**
     * Reads and resets the flag in one call. For example, after updateStatusResult(refreshAfter =
     * true), the first call returns true and a second call returns false.
     */
    fun consumeRefresh(): Boolean {
        val value = this.needsRefresh
        this.needsRefresh = false
        return value
    }

    fun setBusy(isBusy: Boolean) {
        this.busy = isBusy
    }

    /**
     * refreshAfter only ever raises the flag; passing false never clears a pending refresh.
     */
    fun updateStatusResult(showToast: Boolean = false, refreshAfter: Boolean = false) {
        MethodTrace.enter(81428)
        if (refreshAfter) {
            this.needsRefresh = true
        }
        _statusResult.value = this.mode
        // Reads back the value just assigned, so it always equals mode at this point.
        val it = _statusResult.value
        // The tip toast appears only when mode is 0 and showToast is true. For example, mode 0
        // with showToast = true shows the tip, while mode 1 shows nothing.
        if (it != null && it == 0 && showToast) {
            val id = BaseApplication.getAppContext().getString(StringIds.robotModeTip)
            updateBaseUIState(toastMessage = id)
        }
        MethodTrace.exit(81428)
    }

    fun loadMode() {
        MethodTrace.enter(81426)
        mode = RobotControlManager.getWifiModeValue()
        MethodTrace.exit(81426)
    }

    fun startRobot() {
        MethodTrace.enter(81440)
        RobotControlManager.reqStartRobot(
            viewModelScope,
            this.deviceId,
            this.devType,
            object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(81380)
                    updateBaseUIState("")
                    MethodTrace.exit(81380)
                }

                // refreshDevice runs for every outcome, before robotStatus is set. A failure here
                // produces no toast, only status 1, and the loading UI is dismissed last.
                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(81382)
                    this@RobotControlViewModel.refreshDevice()
                    if (errorCode == 0) {
                        _robotStatus.value = 0
                    } else {
                        _robotStatus.value = 1
                    }
                    updateBaseUIState(dismissLoading = true)
                    MethodTrace.exit(81382)
                }
            },
        )
        MethodTrace.exit(81440)
    }

    fun fetchRobotStatus() {
        MethodTrace.enter(81435)
        RobotControlManager.fetchCleanStatus(
            viewModelScope,
            object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(81391)
                    updateBaseUIState("")
                    MethodTrace.exit(81391)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(81395)
                    updateBaseUIState(dismissLoading = true)
                    // On success, the work mode is read from the manager after the fetch. On
                    // failure, commandResult keeps its previous value, and only a toast is shown.
                    if (errorCode == 0) {
                        _commandResult.value =
                            RobotControlManager.getWorkModeValue()
                    } else {
                        updateBaseUIState(
                            toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                        )
                    }
                    MethodTrace.exit(81395)
                }
            },
        )
        MethodTrace.exit(81435)
    }

    fun setRobotMode(target: Int) {
        MethodTrace.enter(81437)
        RobotControlManager.reqSetRobotMode(
            viewModelScope,
            target,
            object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(81398)
                    updateBaseUIState("")
                    MethodTrace.exit(81398)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(81402)
                    updateBaseUIState(dismissLoading = true)
                    // On success, fetchRobotStatus starts a second request with its own loading
                    // cycle, so the loading UI appears twice for one mode change.
                    if (errorCode == 0) {
                        this@RobotControlViewModel.fetchRobotStatus()
                    } else {
                        updateBaseUIState(
                            toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                        )
                    }
                    MethodTrace.exit(81402)
                }
            },
        )
        MethodTrace.exit(81437)
    }

    fun sendRobotCommand(command: Int) {
        MethodTrace.enter(81433)
        RobotControlManager.reqSendRobotCommand(
            viewModelScope,
            command,
            object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(81406)
                    // busy drops to false as soon as the request starts, so isBusy reports false
                    // while the command is still in flight.
                    this@RobotControlViewModel.setBusy(false)
                    updateBaseUIState("")
                    MethodTrace.exit(81406)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(81414)
                    updateBaseUIState(dismissLoading = true)
                    if (errorCode == 0) {
                        this@RobotControlViewModel.setBusy(true)
                    } else {
                        updateBaseUIState(
                            toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                        )
                    }
                    MethodTrace.exit(81414)
                }
            },
        )
        MethodTrace.exit(81433)
    }

    init {
        MethodTrace.enter(81419)
        MethodTrace.exit(81419)
    }

}
