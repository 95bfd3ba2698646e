/*
 * Turns joystick presses on a robot preview screen into direction codes and sends them through
 * ServiceRegistry.robotService, and also sends one-off settings, cleaning, pose and task requests.
 * Each request gets a RobotControlCallback that shows or hides progress and reports error
 * messages. Movement commands go one at a time: idle is cleared when a request starts and set
 * again when it finishes. A code that arrives in between waits in queuedValue, which keeps only
 * the latest one. Some requests store a follow-up lambda in modeNextRequest or taskNextRequest
 * only on success. Cached fields such as basicState, cleaningMode and windowStatus change only
 * when their load methods are called.
 */
package app.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.motor.MotorControlMode
import app.motor.ServiceRegistry
import app.res.text.StringIds
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.ui.VideoViewModel
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import com.jaltatia.uifoundation.view.JoyStick
import tracelog.MethodTrace

/**
 * Handles the press callbacks from PreviewBaseViewModel and adds the robot-specific requests on
 * top of the shared preview setup.
 */
class RobotPreviewViewModel : PreviewBaseViewModel() {
    /**
     * When idle, sends moveCode right away; otherwise it overwrites queuedValue, so only the
     * newest pending code survives. For example, codes 1 then 3 arriving during one busy request
     * leave 3 queued and 1 never sent.
     */
    fun sendMoveCommand(moveCode: Int) {
        MethodTrace.enter(87200)
        if (idle) {
            ServiceRegistry.robotService.setRobotParam(
                viewModelScope,
                moveCode, object : RobotControlCallback {
                    override fun onFinish(errorCode: Int) {
                        MethodTrace.enter(87123)
                        // Errors are shown, but idle is still set again below, so a failed move
                        // does not block later commands.
                        if (errorCode != 0) {
                            showProgress(errorMessage = TPNetworkContext.getErrorMessage(errorCode))
                        }
                        idle = true
                        // idle is set to true before this, so the recursive call takes the sending
                        // branch rather than queueing the same value again.
                        queuedValue?.let {
                            sendMoveCommand(it)
                            queuedValue = null
                        }
                        MethodTrace.exit(87123)
                    }

                    override fun onRequest() {
                        MethodTrace.enter(87122)
                        // The busy flag is set only here, so calls made before the service invokes
                        // onRequest still send directly.
                        idle = false
                        MethodTrace.exit(87122)
                    }
                }
            )
        } else {
            queuedValue = moveCode
        }
        MethodTrace.exit(87200)
    }

    /**
     * Acts on the device of selectedWindow with listType3 and reports its outcome through opResult
     * rather than an error message.
     */
    fun startCleaning() {
        MethodTrace.enter(87211)
        ServiceRegistry.robotService.renameRobotArea(
            viewModelScope,
            getDeviceID2(selectedWindow),
            listType3,
            object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(87127)
                    showProgress(true)
                    MethodTrace.exit(87127)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(87130)
                    // Any nonzero code becomes 1, so observers see only success (0) or failure
                    // (1). For example, errorCode 7 is published as 1.
                    opResult.value = if (errorCode == 0) 0 else 1
                    showProgress(false)
                    MethodTrace.exit(87130)
                }
            })
        MethodTrace.exit(87211)
    }

    /**
     * Sends RobotCleaningModeBean(5) and does not run nextRequest itself; on success it only parks
     * the lambda in modeNextRequest for other code to pick up.
     */
    fun startCleaningMode(nextRequest: () -> Unit) {
        MethodTrace.enter(87212)
        ServiceRegistry.robotService.setCleaningMode(
            viewModelScope,
            RobotCleaningModeBean(5),
            object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(87136)
                    // Clearing at request start keeps a follow-up stored by an earlier success
                    // from being taken as the result of this request.
                    modeNextRequest = null
                    showProgress(true)
                    MethodTrace.exit(87136)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(87138)
                    showProgress(false)
                    if (errorCode == 0) {
                        modeNextRequest = nextRequest
                    } else {
                        showProgress(errorMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                    MethodTrace.exit(87138)
                }
            })
        MethodTrace.exit(87212)
    }

    /**
     * Sends mode with no progress display; only a nonzero error code produces feedback.
     */
    fun setRobotMode(mode: Int) {
        MethodTrace.enter(87202)
        ServiceRegistry.robotService.setRobotSetting(
            viewModelScope,
            mode, object : RobotControlCallback {
                override fun onRequest() {
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(87143)
                    if (errorCode != 0) {
                        showProgress(errorMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                    MethodTrace.exit(87143)
                }
            }
        )
        MethodTrace.exit(87202)
    }

    /**
     * Same quiet pattern as setRobotMode: no progress, message only on failure.
     */
    fun setPowerState(powerOn: Boolean) {
        MethodTrace.enter(87205)
        ServiceRegistry.robotService.setRobotSwitch(
            viewModelScope,
            powerOn,
            object : RobotControlCallback {
                override fun onRequest() {
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(87144)
                    if (errorCode != 0) {
                        showProgress(errorMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                    MethodTrace.exit(87144)
                }
            }
        )
        MethodTrace.exit(87205)
    }

    /**
     * updating is false while the request runs and becomes true only on success, so after a
     * failure it stays false.
     */
    fun setPosition(type: Int) {
        MethodTrace.enter(87210)
        ServiceRegistry.robotService.setRobotMode(
            viewModelScope,
            getDeviceID2(selectedWindow),
            getChannelId4(selectedWindow),
            listType3,
            type,
            object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(87147)
                    updating = false
                    showProgress(true)
                    MethodTrace.exit(87147)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(87150)
                    showProgress(false)
                    if (errorCode == 0) {
                        updating = true
                    } else {
                        showProgress(errorMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                    MethodTrace.exit(87150)
                }
            })
        MethodTrace.exit(87210)
    }

    /**
     * Follows the startCleaningMode pattern but uses taskNextRequest, with taskType defaulting to
     * "0".
     */
    fun startTask(taskType: String = "0", nextRequest: () -> Unit) {
        MethodTrace.enter(87213)
        ServiceRegistry.robotService.renameRobot(
            viewModelScope,
            taskType, object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(87153)
                    taskNextRequest = null
                    showProgress(true)
                    MethodTrace.exit(87153)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(87156)
                    showProgress(false)
                    when (errorCode) {
                        0 -> {
                            taskNextRequest = nextRequest
                        }

                        else -> {
                            showProgress(errorMessage = TPNetworkContext.getErrorMessage(errorCode))
                        }
                    }
                    MethodTrace.exit(87156)
                }
            })
        MethodTrace.exit(87213)
    }

    /**
     * Sends false with a two-element pose of zeros, showing progress around the request.
     */
    fun resetPosition() {
        MethodTrace.enter(87201)
        ServiceRegistry.robotService.setRobotPose(
            viewModelScope,
            false, floatArrayOf(0f, 0f), object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(87158)
                    showProgress(true)
                    MethodTrace.exit(87158)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(87161)
                    showProgress(false)
                    if (errorCode != 0) {
                        showProgress(errorMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                    MethodTrace.exit(87161)
                }
            })
        MethodTrace.exit(87201)
    }

    /**
     * Calls the same setRobotSetting as setRobotMode with 1, but adds progress and a follow-up. It
     * shares modeNextRequest with startCleaningMode, so whichever succeeds last decides the stored
     * lambda.
     */
    fun startRobotModeOne(nextRequest: () -> Unit) {
        MethodTrace.enter(87217)
        ServiceRegistry.robotService.setRobotSetting(
            viewModelScope,
            1, object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(87164)
                    modeNextRequest = null
                    showProgress(true)
                    MethodTrace.exit(87164)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(87165)
                    showProgress(false)
                    when (errorCode) {
                        0 -> {
                            modeNextRequest = nextRequest
                        }

                        else -> {
                            showProgress(errorMessage = TPNetworkContext.getErrorMessage(errorCode))
                        }
                    }
                    MethodTrace.exit(87165)
                }
            })
        MethodTrace.exit(87217)
    }

    /**
     * direction code (for robot)
     */
    fun toDirectionCode(direction: JoyStick.Direction?): Int {
        MethodTrace.enter(87195)
        // Null or any unlisted direction maps to 0, the same code the release handlers send.
        val dir = when (direction) {
            JoyStick.Direction.UP -> 1
            JoyStick.Direction.DOWN -> 2
            JoyStick.Direction.LEFT -> 3
            JoyStick.Direction.RIGHT -> 4
            else -> 0
        }
        MethodTrace.exit(87195)
        return dir
    }

    /**
     * flag long press or not
     */
    private var longPressing = false

    /**
     * cached value that to be sent as soon as the last finished
     */
    private var queuedValue: Int? = null

    /**
     * robot command status
     */
    private val commandStatus = MutableLiveData<Int>()

    /**
     * Observers get a read-only view; only updateCommandStatus writes the backing value.
     */
    val commandStatusData: LiveData<Int>
        get() = commandStatus

    /**
     * operation result
     */
    private val opResult = MutableLiveData(-1)

    /**
     * Holds -1 until the first startCleaning finishes, then 0 or 1.
     */
    val opResultData: LiveData<Int>
        get() = opResult

    /**
     * basic state
     */
    var basicState = RobotBasicStateBean()
        private set

    /**
     * cleaning mode
     */
    var cleaningMode = RobotCleaningModeBean()
        private set

    fun loadBasicState(devID: String) {
        MethodTrace.enter(87185)
        // A null from the service is replaced by a default bean, so basicState is never null.
        basicState = ServiceRegistry.robotService.getRobotBasicState(devID) ?: RobotBasicStateBean()
        MethodTrace.exit(87185)
    }

    fun loadCleaningMode() {
        MethodTrace.enter(87186)
        // Same fallback as loadBasicState, so cleaningMode is never null.
        cleaningMode = ServiceRegistry.robotService.getCleaningMode() ?: RobotCleaningModeBean()
        MethodTrace.exit(87186)
    }

    /**
     * flag idle or not
     */
    private var idle: Boolean = true

    /**
     * flag updating or not
     */
    var updating: Boolean = false

    /**
     * request to run after the work mode request succeeded
     */
    var modeNextRequest: (() -> Unit)? = null

    /**
     * request to run after the task request succeeded
     */
    var taskNextRequest: (() -> Unit)? = null

    /**
     * update command status
     */
    fun updateCommandStatus(feedback: Boolean = true) {
        MethodTrace.enter(87208)
        // Copies the cached windowStatus, not a fresh reading, so loadWindowStatus must run first
        // for a current value.
        commandStatus.value = windowStatus
        if (commandStatus.value == 0 && feedback) {
            // The tip appears only when the status is 0 and feedback was not turned off.
            showProgress(errorMessage = BaseApplication.instance.getString(StringIds.commandStatusTip))
        }
        MethodTrace.exit(87208)
    }

    /**
     * window status
     */
    private var windowStatus: Int = 0

    fun loadWindowStatus() {
        MethodTrace.enter(87187)
        // Replaces the cache that updateCommandStatus later publishes.
        windowStatus = ServiceRegistry.robotService.getRobotStatus()
        MethodTrace.exit(87187)
    }

    /**
     * update window configuration
     */
    fun updateWindowConfig() {
        MethodTrace.enter(87183)
        // Arrays are sized from deviceIDs and indexed in step with channelIDs, so channelIDs must
        // be at least as long as deviceIDs.
        val qualities = IntArray(deviceIDs.size)
        // Each slot pairs deviceIDs[i] with channelIDs[i] and asks for that window's default
        // quality and video support.
        val supportVideoArray = BooleanArray(deviceIDs.size)
        for (i in deviceIDs.indices) {
            qualities[i] = getDefaultQuality2(deviceIDs[i], channelIDs[i])
            supportVideoArray[i] = isSupportVideo(deviceIDs[i], channelIDs[i])
        }
        // Passes the window count, listType3, the ID arrays, the computed arrays, playbackTime2
        // and 64 to the controller in one call.
        getWindowController().updateSingleWindowConfig(
            deviceIDs.size,
            listType3,
            deviceIDs,
            channelIDs,
            groupIDs,
            qualities,
            supportVideoArray,
            playbackTime2,
            64
        )
        MethodTrace.exit(87183)
    }

    override fun onLongPress(index: Int, direction: JoyStick.Direction?, motorRecordMode: MotorControlMode) {
        MethodTrace.enter(87194)
        TPLog.d(VideoViewModel.getTAG(), "onLongPress: direction = $direction")
        // Set before sending so a short press arriving during the long press is ignored.
        longPressing = true
        // Unlike onShortPress, this sends whether or not a press is already active.
        sendMoveCommand(toDirectionCode(direction))
        MethodTrace.exit(87194)
    }

    override fun onLongPressUp(index: Int, direction: JoyStick.Direction?, motorRecordMode: MotorControlMode) {
        MethodTrace.enter(87199)
        TPLog.d(VideoViewModel.getTAG(), "onLongPressUp: direction = $direction")
        // Clearing the flag and sending 0 happens on every release, even when no move was sent.
        longPressing = false
        sendMoveCommand(0)
        MethodTrace.exit(87199)
    }



    override fun initWindowController() {
        MethodTrace.enter(87189)
        // The base setup runs first so that getWindowController returns the initialized controller
        // before setPreviewType is applied.
        super.initWindowController()
        getWindowController().setPreviewType(0, false)
        MethodTrace.exit(87189)
    }

    override fun onShortPress(index: Int, direction: JoyStick.Direction?, motorRecordMode: MotorControlMode) {
        MethodTrace.enter(87192)
        TPLog.d(VideoViewModel.getTAG(), "onShortPress: direction = $direction $longPressing")
        // Sends only when no press is active, so repeated short presses during a long press add no
        // commands.
        if (!longPressing) {
            longPressing = true
            sendMoveCommand(toDirectionCode(direction))
        }
        MethodTrace.exit(87192)
    }

    override fun onShortPressUp(index: Int, direction: JoyStick.Direction?, motorRecordMode: MotorControlMode) {
        MethodTrace.enter(87197)
        TPLog.d(VideoViewModel.getTAG(), "onShortPressUp: direction = $direction")
        // Mirrors onLongPressUp: the flag is cleared and 0 is sent, queueing behind any move still
        // in flight.
        longPressing = false
        sendMoveCommand(0)
        MethodTrace.exit(87197)
    }

}
