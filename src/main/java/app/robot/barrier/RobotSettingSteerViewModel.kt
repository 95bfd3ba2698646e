/*
 * Backs a joystick steering screen for a cleaning robot, turning joystick events and button
 * actions into RobotControlManager requests and exposing the results through LiveData. Each
 * request gets a RobotControlCallback that calls updateBaseUIState when it starts and finishes,
 * turns a nonzero result code into a toast text, and on success updates a LiveData or a field.
 * pushCallback sends incoming push messages to separate LiveData streams by kind, but only between
 * registerPushCallback and unregisterPushCallback. Steering commands go out one at a time: while
 * one is in flight, only the newest direction is kept. The load methods fill basicState,
 * cleaningMode and currentMode, so they must run before the getters or showModeError that read
 * them.
 */
package app.robot.barrier

import app.robot.RobotStatus
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.res.text.StringIds
import app.robot.PushMessageManager
import app.robot.RobotControlManager
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import com.jaltatia.tprobotexportmodule.bean.RobotPushMsgBean
import com.jaltatia.tprobotimplmodule.bean.RobotCleanLogDetailBean
import com.jaltatia.uifoundation.view.JoyStick

class RobotSettingSteerViewModel : BaseRobotViewModel() {

    private val TAG = RobotSettingSteerViewModel::class.java.simpleName
    // Push message types delivered to this screen one by one
    private val msgTypes = intArrayOf(
        17, 11, 12, 19, 25, 26, 40, 36, 38, 112, 116, 138, 153, 62, 63, 80, 93, 131, 146
    )
    /**
     * Returned from getGroupedIds, beside msgTypes from getDirectIds, so PushMessageManager can
     * sort the type ids it matches for this listener.
     */
    private val alarmTypes = intArrayOf(
        18
    )
    /**
     * Empty, so getAllowedIds gives PushMessageManager no type ids.
     */
    private val noMsgTypes = intArrayOf()
    /**
     * Callback saved by sendTaskRequest after a task request succeeds and cleared when the next
     * one starts; callers read it through getNextRequest.
     */
    private var nextRequest: (() -> Unit)? = null

    /**
     * Set by press-down events and cleared by press-up events; onShortPress checks it so a short
     * press during a long press sends nothing.
     */
    private var longPressing: Boolean = false
    /**
     * Holds only the newest direction that arrived while a steering command was in flight. Each
     * new arrival overwrites the last, so earlier queued directions are dropped.
     */
    private var pendingDirection: Int? = null
    /**
     * Holds the value from loadCurrentMode; showModeError publishes it through resultLive.
     */
    private var currentMode: Int = 0
    private var steerActive: Boolean = false
    /**
     * Default instances until loadBasicState or loadCleaningMode replaces them; getters return
     * these same objects, not copies.
     */
    private var basicState: RobotBasicStateBean = RobotBasicStateBean()
    private var cleaningMode: RobotCleaningModeBean = RobotCleaningModeBean()
    /**
     * Read once when the ViewModel is built, so later capability changes are not picked up.
     */
    private val partCleanSizeList = RobotControlManager.getRobotCapability().getPartCleanSizeList()
    /**
     * Gate for sendSteerCommand: false from a request's onRequest until its onFinish.
     */
    private var isReady = true
    /**
     * Starts at 0 and is set to 1 only after queryCleanStatus succeeds; exposed as getStateLive.
     */
    private val cleanModeLive: MutableLiveData<Int> = MutableLiveData(0)
    private val resultLive: MutableLiveData<Int> = MutableLiveData()
    private val alarmListLive: MutableLiveData<Pair<ArrayList<RobotPushMsgBean>, Int?>> = MutableLiveData()
    private val cleanLogMsgLive: MutableLiveData<RobotPushMsgBean> = MutableLiveData()
    private val infoMsgLive: MutableLiveData<RobotPushMsgBean> = MutableLiveData()
    private val errorMsgLive: MutableLiveData<RobotPushMsgBean> = MutableLiveData()
    private val statusMsgLive: MutableLiveData<RobotPushMsgBean> = MutableLiveData()
    /**
     * -1 until startSteerCleaning finishes, then 0 on success or 1 on any nonzero code.
     */
    private val statusLive: MutableLiveData<Int> = MutableLiveData(-1)
    /**
     * Writes to MutableLiveData.value, which must happen on the main thread, so PushMessageManager
     * has to call these methods there.
     */
    private val pushCallback = object : PushMessageManager.ChangeListener {
        override fun onMsgDispatched(msgPushBean: RobotPushMsgBean) {
            statusMsgLive.value = msgPushBean
        }

        override fun getDirectIds(): IntArray {
            return msgTypes
        }

        override fun onMsgListChanged(alarmMsgList: ArrayList<RobotPushMsgBean>, integer: Int?) {
            alarmListLive.value = Pair(alarmMsgList, integer)
        }

        override fun onNotify(msgPushBean: RobotPushMsgBean) {
            infoMsgLive.value = msgPushBean
        }

        override fun getGroupedIds(): IntArray {
            return alarmTypes
        }

        // A message marked as the current clean log triggers a fresh status query instead of being
        // posted; other messages go to cleanLogMsgLive.
        override fun onUpdate(msgPushBean: RobotPushMsgBean) {
            if (msgPushBean.isCurrentCleanLog()) {
                queryCleanStatus()
            } else {
                cleanLogMsgLive.value = msgPushBean
            }
        }

        override fun getAllowedIds(): IntArray {
            return noMsgTypes
        }

        override fun onHandle(msgPushBean: RobotPushMsgBean) {
            errorMsgLive.value = msgPushBean
        }
    }

    fun getAlarmListLive(): LiveData<Pair<ArrayList<RobotPushMsgBean>, Int?>> {
        return alarmListLive
    }

    fun getBasicState(): RobotBasicStateBean {
        return basicState
    }

    fun getCleaningMode(): RobotCleaningModeBean {
        return cleaningMode
    }

    fun getInfoMsgLive(): LiveData<RobotPushMsgBean> {
        return infoMsgLive
    }

    fun isSteerActive(): Boolean {
        return steerActive
    }

    fun getPushMsg(msgType: Int): RobotPushMsgBean {
        return RobotControlManager.getPushMsg(msgType)
    }

    fun getCleanLogMsgLive(): LiveData<RobotPushMsgBean> {
        return cleanLogMsgLive
    }

    fun getPartCleanSizeList2(): List<String> {
        return partCleanSizeList
    }

    fun getStatusLive(): LiveData<Int> {
        return statusLive
    }

    fun getResultLive(): LiveData<Int> {
        return resultLive
    }

    fun getStateLive(): LiveData<Int> {
        return cleanModeLive
    }

    fun getCleanLogDetail(): RobotCleanLogDetailBean? {
        // Merges the clean log details held in the shared RobotStatus instance; the result may be
        // null.
        return RobotControlManager.mergeCleanLogs(RobotStatus.instance.cleanLogDetails)
    }

    fun getErrorMsgLive(): LiveData<RobotPushMsgBean> {
        return errorMsgLive
    }

    fun getNextRequest(): (() -> Unit)? {
        return nextRequest
    }

    fun changeAlarmMode(type: Int) {
        PushMessageManager.clearAlarmMsg(type)
    }

    fun startSteerCleaning() {
        RobotControlManager.reqStartSteerCleaning(
            viewModelScope,
            deviceId,
            devType,
            object : RobotControlCallback {
                override fun onRequest() {
                    updateBaseUIState(loadingMessage = "")
                }

                // The device is refreshed whether the start worked or failed, and the loading
                // state is dismissed only after statusLive has been set.
                override fun onFinish(code: Int) {
                    refreshDevice()
                    if (code == 0) {
                        statusLive.value = 0
                    } else {
                        statusLive.value = 1
                    }
                    updateBaseUIState(dismissLoading = true)
                }
            }
        )
    }

    fun queryCleanStatus() {
        RobotControlManager.fetchCleanStatus(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {
            }

            // Success gives no toast and only sets cleanModeLive to 1; failure leaves
            // cleanModeLive unchanged.
            override fun onFinish(code: Int) {
                if (code == 0) {
                    cleanModeLive.value = 1
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                }
            }

        })
    }

    /**
     * Changes the mode on the shared cleaningMode object before the request is sent, so
     * getCleaningMode shows the new mode at once.
     */
    fun setCleaningMode(mode: Int) {
        val bean = cleaningMode
        // Saved before apply changes the bean, so a failed request can undo the change.
        val previousMode = bean.mode
        RobotControlManager.reqSetCleaningMode(
            viewModelScope,
            bean.apply { this.mode = mode },
            object : RobotControlCallback {
                override fun onRequest() {
                    updateBaseUIState(loadingMessage = "")
                }

                override fun onFinish(code: Int) {
                    updateBaseUIState(dismissLoading = true)
                    if (code != 0) {
                        // Puts back the mode held before the call. For example, going from 2 to 3
                        // and getting a nonzero code leaves bean.mode at 2 again.
                        bean.mode = previousMode
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                    }
                }

            })
    }

    fun setCleanSize(size: Int) {
        RobotControlManager.reqSetCleanSize(viewModelScope, size, object : RobotControlCallback {
            override fun onRequest() {
            }

            override fun onFinish(code: Int) {
                if (code != 0) {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                }
            }

        })
    }

    fun setMopEnabled(enabled: Boolean) {
        RobotControlManager.requestSetMopEnabled(viewModelScope, enabled, object : RobotControlCallback {
            override fun onRequest() {
            }

            override fun onFinish(code: Int) {
                if (code != 0) {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                }
            }

        })
    }

    /**
     * steerActive becomes false as the request starts and true only if it succeeds, so after a
     * failure it stays false.
     */
    fun startRoutine(routineId: Int) {
        RobotControlManager.reqStartRoutine(viewModelScope, routineId, object : RobotControlCallback {
            override fun onRequest() {
                setSteerActive(false)
                updateBaseUIState(loadingMessage = "")
            }

            override fun onFinish(code: Int) {
                updateBaseUIState(dismissLoading = true)
                if (code == 0) {
                    setSteerActive(true)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                }
            }

        })
    }

    fun sendTaskRequest(taskType: String, nextRequest: () -> Unit) {
        RobotControlManager.requestTask(viewModelScope, taskType, object : RobotControlCallback {
            override fun onRequest() {
                // The old callback is cleared first, so a failed request leaves nextRequest null
                // instead of keeping the one from an earlier task.
                setNextRequest(null)
                updateBaseUIState(loadingMessage = "")
            }

            override fun onFinish(code: Int) {
                updateBaseUIState(dismissLoading = true)
                if (code == 0) {
                    setNextRequest(nextRequest)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                }
            }
        })
    }

    fun stopSteer() {
        // Sends false with a zero vector, both x and y set to 0.0f.
        RobotControlManager.reqSteerControl(viewModelScope, false, floatArrayOf(0.0f, 0.0f), object : RobotControlCallback {
            override fun onRequest() {
                updateBaseUIState(loadingMessage = "")
            }

            override fun onFinish(code: Int) {
                updateBaseUIState(dismissLoading = true)
                if (code != 0) {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                }
            }

        })
    }

    fun setSteerActive(active: Boolean) {
        this.steerActive = active
    }

    fun setNextRequest(next: (() -> Unit)?) {
        this.nextRequest = next
    }

    // Steer codes: 1 up, 2 down, 3 left, 4 right, 0 stop
    fun directionToCode(direction: JoyStick.Direction?): Int {
        // Any direction not listed, including null, maps to 0, the stop code.
        return when (direction) {
            JoyStick.Direction.UP -> 1
            JoyStick.Direction.DOWN -> 2
            JoyStick.Direction.LEFT -> 3
            JoyStick.Direction.RIGHT -> 4
            else -> 0
        }
    }

    fun registerPushCallback() {
        PushMessageManager.registerListener(pushCallback)
    }

    fun loadBasicState(devID: String) {
        basicState = RobotControlManager.getBasicStateFor(devID)
    }

    fun loadCleaningMode() {
        cleaningMode = RobotControlManager.getCleaningMode()
    }

    fun unregisterPushCallback() {
        PushMessageManager.unregisterListener(pushCallback)
    }

    /**
     * Always publishes currentMode to resultLive. The toast appears only when that mode is 0 and
     * tryAgain is true.
     */
    fun showModeError(tryAgain: Boolean = false) {
        resultLive.value = currentMode
        val value = resultLive.value
        if (value != null && value == 0 && tryAgain) {
            updateBaseUIState(
                toastMessage = BaseApplication.getContext()
                    .getString(StringIds.idLowDAlt)
            )
        }
    }

    fun loadCurrentMode() {
        currentMode = RobotControlManager.getWifiModeValue()
    }

    // While a command is in flight, only the latest direction is kept and sent once it finishes
    fun sendSteerCommand(direction: Int) {
        // Busy: the direction is stored and no request is sent. For example, if UP is in flight
        // and LEFT then RIGHT arrive, pendingDirection ends as 4, and LEFT is never sent.
        if (isReady.not()) {
            pendingDirection = direction
            return
        }
        RobotControlManager.reqSteerDirection(viewModelScope, direction, object : RobotControlCallback {
            override fun onRequest() {
                isReady = false
            }

            // A failed command still reopens the gate, so steering does not stay blocked after an
            // error.
            override fun onFinish(code: Int) {
                if (code != 0) {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                }
                isReady = true
                // Sends the stored direction through the normal path now that isReady is true,
                // then clears it.
                pendingDirection?.let {
                    sendSteerCommand(it)
                    pendingDirection = null
                }
            }
        })
    }

    /**
     * Sends a command on every call, even when a long press is already active.
     */
    fun onLongPress(direction: JoyStick.Direction?) {
        TPLog.d(TAG, "onLongPress: direction = $direction")
        longPressing = true
        sendSteerCommand(directionToCode(direction))
    }

    fun onLongPressUp(direction: JoyStick.Direction?) {
        TPLog.d(TAG, "onLongPressUp: direction = $direction")
        longPressing = false
        sendSteerCommand(0)
    }

    /**
     * Sets longPressing itself, so a second short press before the release is ignored.
     */
    fun onShortPress(direction: JoyStick.Direction?) {
        TPLog.d(TAG, "onShortPress: direction = $direction")
        if (longPressing.not()) {
            longPressing = true
            sendSteerCommand(directionToCode(direction))
        }
    }

    /**
     * Every release, short or long, sends 0 (stop) and resets longPressing so the next press sends
     * a command.
     */
    fun onShortPressUp(direction: JoyStick.Direction?) {
        TPLog.d(TAG, "onShortPressUp: direction = $direction")
        longPressing = false
        sendSteerCommand(0)
    }

}
