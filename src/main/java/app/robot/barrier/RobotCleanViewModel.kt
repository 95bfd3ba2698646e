/*
 * Backs a robot cleaning screen by turning robot push messages into LiveData streams and by
 * sending cleaning commands through the robot control manager. One shared listener object is
 * registered with addPushListener and unregistered with removePushListener; its id arrays tell
 * PushMessageManager which message types to route to it, and each of its callbacks posts to a
 * matching LiveData. Each command runs in viewModelScope with a RobotControlCallback: onRequest
 * shows loading through updateBaseUIState(""), and onFinish hides it and turns a nonzero error
 * code into a toast. loadBasicState and loadCleaningMode replace the held state beans, and
 * setCleaningMode edits the bean that loadCleaningMode last stored.
 */
package app.robot.barrier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.robot.PushMessageManager
import app.robot.PushMessageManager.ChangeListener
import app.robot.RobotControlManager as RobotManager
import app.robot.RobotStatus
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import com.jaltatia.tprobotexportmodule.bean.RobotPushMsgBean
import com.jaltatia.tprobotimplmodule.bean.RobotCleanLogDetailBean
import tracelog.MethodTrace
import java.util.ArrayList

class RobotCleanViewModel : BaseUiViewModel() {

    companion object {
        /**
         * Companion init blocks and property initializers run in textual order, so this enter and
         * the exit below bracket the three array initializers.
         */
        init {
            MethodTrace.enter(76730)
        }

        /**
         * Type 11 is listed here and in alarmMsgTypes, so it is handed to PushMessageManager as
         * both a direct id and a grouped id.
         */
        private val generalMsgTypes = intArrayOf(
            17, 62, 63, 80, 93, 131, 140, 146, 37, 11,
            12, 19, 25, 26, 40, 36, 38, 116, 138, 153
        )
        /**
         * The values 11 and 4 are also the group values that isCleanAlarmType accepts.
         */
        private val alarmMsgTypes = intArrayOf(11, 18, 4)
        private val faultMsgTypes = intArrayOf(27, 28, 29)

        init {
            MethodTrace.exit(76730)
        }
    }

    /**
     * Property initializers run between this block and the closing init block below, so this trace
     * spans the whole construction, including the creation of pushListener.
     */
    init {
        MethodTrace.enter(76633)
    }

    /**
     * Holds a follow-up action that requestTask stores only after a successful request. A new
     * request clears it, and running it is left to the caller.
     */
    var pendingRequest: (() -> Unit)? = null

    /**
     * The setter only stores the value inside tracing calls. requestTask takes its own taskType
     * argument and does not read this property.
     */
    var taskType = ""
        set(value) {
            MethodTrace.enter(76635)
            field = value
            MethodTrace.exit(76635)
        }

    var selectedMode : Int  = -1

    var cleanLogIndex = -1

    /**
     * Replaced only through loadBasicState, and starts as an empty bean until that is called.
     */
    var basicState = RobotBasicStateBean()
        private set
    /**
     * setCleaningMode changes this bean in place. Calling loadCleaningMode first makes the edit
     * start from the robot's current mode, not from a default bean.
     */
    var cleaningMode = RobotCleaningModeBean()
        private set
    /**
     * Read once, when the ViewModel is constructed, and not refreshed afterwards.
     */
    val partCleanSizes = RobotManager.getRobotCapability().getPartCleanSizeList()

    /**
     * Starts at 0 and is set to 1 after finishCleanLog succeeds. Nothing in this class sets it
     * back.
     */
    private val _cleanLogState = MutableLiveData(0)
    val cleanLogState: LiveData<Int>
        get() = _cleanLogState
    /**
     * Pairs the list the listener receives with its oldMsgType, so observers get both in one
     * emission.
     */
    private val _alarmMsgList = MutableLiveData<Pair<ArrayList<RobotPushMsgBean>, Int?>>()
    val alarmMsgList: LiveData<Pair<ArrayList<RobotPushMsgBean>, Int?>>
        get() = _alarmMsgList
    private val _otherMsg = MutableLiveData<RobotPushMsgBean>()
    val otherMsg: LiveData<RobotPushMsgBean>
        get() = _otherMsg
    private val _deviceMsg = MutableLiveData<RobotPushMsgBean>()
    val deviceMsg: LiveData<RobotPushMsgBean>
        get() = _deviceMsg
    private val _faultMsg = MutableLiveData<RobotPushMsgBean>()
    val faultMsg: LiveData<RobotPushMsgBean>
        get() = _faultMsg
    /**
     * Receives every message passed to onMsgDispatched but has no public getter.
     */
    private val stateMsg = MutableLiveData<RobotPushMsgBean>()

    /**
     * A single instance, so the object passed to unregisterListener is the same one that was
     * registered.
     */
    private val pushListener = object : ChangeListener {
        override fun getDirectIds(): IntArray {
            try {
                MethodTrace.enter(76584)
                return generalMsgTypes
            } finally {
                MethodTrace.exit(76584)
            }
        }

        override fun getGroupedIds(): IntArray {
            try {
                MethodTrace.enter(76585)
                return alarmMsgTypes
            } finally {
                MethodTrace.exit(76585)
            }
        }

        override fun getAllowedIds(): IntArray {
            try {
                MethodTrace.enter(76587)
                return faultMsgTypes
            } finally {
                MethodTrace.exit(76587)
            }
        }

        // postValue can be called from any thread. Posts made close together may be merged, so
        // observers may see only the last pair.
        override fun onMsgListChanged(
            alarmMsgList: ArrayList<RobotPushMsgBean>,
            oldMsgType: Int?
        ) {
            try {
                MethodTrace.enter(76591)
                _alarmMsgList.postValue(
                    Pair(
                        alarmMsgList,
                        oldMsgType
                    )
                )
            } finally {
                MethodTrace.exit(76591)
            }
        }

        // A message that reports the current clean log starts finishCleanLog. Any other message
        // goes to otherMsg.
        override fun onUpdate(msgPushBean: RobotPushMsgBean) {
            MethodTrace.enter(76594)
            val isCleanLog = msgPushBean.isCurrentCleanLog()
            if (isCleanLog) {
                finishCleanLog()
            } else
                _otherMsg.postValue(msgPushBean)
            MethodTrace.exit(76594)
        }

        override fun onNotify(msgPushBean: RobotPushMsgBean) {
            try {
                MethodTrace.enter(76596)
                _deviceMsg.postValue(msgPushBean)
            } finally {
                MethodTrace.exit(76596)
            }
        }

        override fun onHandle(msgPushBean: RobotPushMsgBean) {
            try {
                MethodTrace.enter(76599)
                _faultMsg.postValue(msgPushBean)
            } finally {
                MethodTrace.exit(76599)
            }
        }

        override fun onMsgDispatched(msgPushBean: RobotPushMsgBean) {
            try {
                MethodTrace.enter(76605)
                stateMsg.postValue(msgPushBean);
            } finally {
                MethodTrace.exit(76605)
            }
        }
    }

    init {
        MethodTrace.exit(76633)
    }

    /**
     * Types 37 and 112 are decided before any lookup. For example, 37 returns true, 112 returns
     * false, and a type with no stored push message returns false. Any other type counts only when
     * its message's group is 11 or 4.
     */
    fun isCleanAlarmType(type: Int): Boolean {
        try {
            MethodTrace.enter(76673)
            if (type == 37) return true
            if (type == 112) return false
            val msg = getPushMsgByType(type) ?: return false
            return msg.group == 11 || msg.group == 4
        } finally {
            MethodTrace.exit(76673)
        }
    }

    fun getPushMsgByType(type: Int): RobotPushMsgBean? {
        try {
            MethodTrace.enter(76664)
            return RobotManager.getPushMsg(type)
        } finally {
            MethodTrace.exit(76664)
        }
    }

    /**
     * Merges all clean log details held by RobotStatus.instance into a single detail bean.
     */
    fun getCleanLogDetail(): RobotCleanLogDetailBean {
        try {
            MethodTrace.enter(76675)
            return RobotManager.mergeCleanLogs(RobotStatus.instance.cleanLogDetails)
        } finally {
            MethodTrace.exit(76675)
        }
    }

    /**
     * Clears the stored alarm messages of this type through PushMessageManager.
     */
    fun subscribePushType(pushType: Int) {
        MethodTrace.enter(76662)
        PushMessageManager.clearAlarmMsg(pushType)
        MethodTrace.exit(76662)
    }

    fun startPointClean(isStrict: Boolean, pointArray: FloatArray) {
        MethodTrace.enter(76690)
        RobotManager.startPointClean(viewModelScope, isStrict, pointArray, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(76553)
                updateBaseUIState("")
                MethodTrace.exit(76553)
            }

            override fun onFinish(error: Int) {
                MethodTrace.enter(76556)
                updateBaseUIState(dismissLoading = true)
                // Loading is dismissed first, and an error code of 0 counts as success, so it
                // shows no toast.
                if (error != 0) updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(error))
                MethodTrace.exit(76556)
            }
        })
        MethodTrace.exit(76690)
    }

    fun finishCleanLog() {
        MethodTrace.enter(76694)
        RobotManager.finishCleanLog(viewModelScope, object : RobotControlCallback {
            // No loading is shown for this request, so onFinish has nothing to dismiss.
            override fun onRequest() {}

            override fun onFinish(error: Int) {
                MethodTrace.enter(76564)
                // On success, only cleanLogState changes. On failure, the error becomes a toast.
                if (error == 0) _cleanLogState.postValue(1)
                else updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(error))
                MethodTrace.exit(76564)
            }
        })
        MethodTrace.exit(76694)
    }

    fun setCleaningMode(cleaningMode: Int) {
        MethodTrace.enter(76686)
        // The shared bean is edited before the request is sent, so it keeps the new mode even when
        // the request then fails.
        val mode = this.cleaningMode
        mode.mode = cleaningMode
        RobotManager.setCleaningMode(viewModelScope, mode, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(76568)
                updateBaseUIState("")
                MethodTrace.exit(76568)
            }

            override fun onFinish(error: Int) {
                MethodTrace.enter(76570)
                updateBaseUIState(dismissLoading = true)
                if (error != 0) updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(error))
                MethodTrace.exit(76570)
            }
        })
        MethodTrace.exit(76686)
    }

    fun requestTask(taskType: String, nextRequest: () -> Unit) {
        MethodTrace.enter(76705)
        RobotManager.requestTask(viewModelScope, taskType, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(76576)
                // Clears the previous follow-up as soon as a new request starts, so an earlier
                // nextRequest cannot be run after this point.
                this@RobotCleanViewModel.pendingRequest = null
                updateBaseUIState("")
                MethodTrace.exit(76576)
            }

            override fun onFinish(error: Int) {
                MethodTrace.enter(76579)
                updateBaseUIState(dismissLoading = true)
                // The follow-up becomes available only after a successful request, and after
                // loading has already been dismissed.
                if (error == 0) pendingRequest = nextRequest
                else updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(error))
                MethodTrace.exit(76579)
            }

        })
        MethodTrace.exit(76705)
    }

    fun addPushListener() {
        MethodTrace.enter(76660)
        // Pair each call with removePushListener so the listener does not stay registered after
        // the screen is done with it.
        PushMessageManager.registerListener(pushListener)
        MethodTrace.exit(76660)
    }

    fun loadBasicState(devID: String) {
        MethodTrace.enter(76680)
        // Replaces the held bean with the state the manager returns for this device id.
        this.basicState = RobotManager.getBasicStateFor(devID)
        MethodTrace.exit(76680)
    }

    fun loadCleaningMode() {
        MethodTrace.enter(76683)
        this.cleaningMode = RobotManager.getCleaningMode()
        MethodTrace.exit(76683)
    }

    fun removePushListener() {
        MethodTrace.enter(76659)
        PushMessageManager.unregisterListener(pushListener)
        MethodTrace.exit(76659)
    }
}
