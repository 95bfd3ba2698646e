/*
 * Backs the robot main control screen: it reads device state from the robot manager, sends
 * base-station commands on viewModelScope and turns every result into LiveData updates or a toast
 * via updateBaseUIState. Base-station command results flow through the shared controlCallback into
 * progressLive. startCountdown turns the reported time left into an absolute end time, and
 * countdownTask, running on the main-thread Handler, turns that end time into (hours, minutes)
 * pairs. Push messages reach pushLive and alarmLive through pushListener, which is registered only
 * in setDeepCleanEnabled, the method that also picks its id sets. onCleared removes handler tasks,
 * the shared callback, the listener and tagged requests.
 */
package app.robot.barrier

import app.robot.RobotStatus
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.RequestExecutor
import app.base.BaseUiViewModel
import app.callback3.ResultCallback
import app.resid.ResourceIds
import app.resid.ServiceRegistry
import app.robot.PushMessageManager
import app.robot.RobotControlManager as RobotManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotexportmodule.bean.RobotPushMsgBean
import com.jaltatia.tprobotimplmodule.bean.RobotBaseStationWorkProgressBean
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability

/**
 * 扫地机主控制页（第二版）ViewModel。
 *
 * 负责：
 * - 透传 [RobotManager] 的指令与状态（下发指令使用 [viewModelScope]）；
 * - 倒计时：从基站工作进度读取剩余时间，自维护 workEndTime，按分钟刷新；
 * - 推送消息 id 集合：默认集合 [defaultWorkModes]/[defaultFanLevels]，开启深度清洁时通过
 *   [setDeepCleanEnabled] 切换为 [deepCleanModes]/[deepCleanLevels]；
 * - 推送消息：实现 [PushMessageManager.ChangeListener]，分别回流到 alarmLive 与 pushLive。
 */
class RobotControlViewModel2 : BaseUiViewModel() {
    // ─── 当前装置/状态（从 RobotManager 查询得到）───
    var deviceId: String = ""
    var workMode: Int = -1
    var fanSpeed: Int = -1
    /**
     * Replaced only by selectDevice; isCleanSinkState2 and resetMopCounters read whichever bean
     * was last loaded, and before any selection it is a default-constructed bean.
     */
    var robotState: RobotBasicStateBean = RobotBasicStateBean()
        private set
    var responseData: String = ""
    /**
     * Set to true by selectDevice when a loaded state has a non-zero cleanSinkState and never set
     * back to false in this class, so it stays true across later device selections.
     */
    private var sinkStateKnown = false
    /**
     * Written only by updateSettings after a successful request that carried autoDry; switchLive
     * is a separate channel fed by requestSettingData.
     */
    var switchOn = false

    // ─── 推送消息 id 集合（深度清洁会切换）───
    private var activeModes = defaultWorkModes
    private var activeLevels = defaultFanLevels

    // ─── 倒计时（自维护结束时刻）───
    var totalWorkHours = 0
    /**
     * Absolute end time in epoch milliseconds, set by startCountdown as now plus the reported
     * seconds left; countdownTask derives each display from it rather than decrementing a counter,
     * so a late tick does not drift.
     */
    private var workEndTime = 0L
    /**
     * Tasks posted here run on the main thread, which lets countdownTask set LiveData values
     * directly; onCleared clears everything queued on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 倒计时周期任务：按 workEndTime 计算剩余时间。>0 时以"整分钟进位"刷新显示
     * （(secondsLeft+59)/60），并在下一个整分钟边界再次执行；否则清空并停止。
     */
    private val countdownTask = object : Runnable {
        override fun run() {
            val diffMs = workEndTime - System.currentTimeMillis()
            val secondsLeft = diffMs / 1000
            if (secondsLeft > 0) {
                // Minutes are rounded up, so any partial minute shows as a whole one. For example,
                // 3725 s left gives 63 minutes, which is posted as (1, 3).
                val minutes = ((secondsLeft + 59) / 60).toInt()
                countdownLive.value = minutes / 60 to minutes % 60
                // Delaying by the sub-minute remainder wakes the task just as the rounded-up
                // minute count drops: with 3,725,000 ms left the delay is 5,000 ms, and the next
                // run sees 3,720 s and shows 62 minutes.
                mainHandler.postDelayed(this, diffMs % 60000L)
            } else {
                // Under one second left (the division rounds toward zero) or an end time already
                // past clears the display, which observers read as no countdown.
                countdownLive.value = null
                mainHandler.removeCallbacks(this)
            }
        }
    }

    companion object {
        /**
         * Passed as the tag of requestSettingData's request so onCleared can cancel it through
         * cancelRequestsByTag.
         */
        private val TAG: String = RobotControlViewModel2::class.java.simpleName

        /** 默认允许的推送消息 id 集合。 */
        val defaultWorkModes: IntArray = intArrayOf(
            0x3E, 0x3F, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5A,
            0x5C, 0x5E, 0x5F, 0x71, 0x81,
            0x82, 0x83, 0x84, 0x85, 0x92,
            0x93, 0x94, 0x96, 0x97, 0x98,
            0x9E, 0x9F, 0xA0, 0xA1, 0xA2,
        )

        /** 默认分组的推送消息 id 集合。 */
        val defaultFanLevels: IntArray = intArrayOf(0x0D, 0x0E, 0x0F, 0x10)

        /** 深度清洁时允许的推送消息 id 集合。 */
        val deepCleanModes: IntArray = intArrayOf(0x61, 0x62, 0x50, 0x3E, 0x92, 0x93, 0x95)

        /** 深度清洁时分组的推送消息 id 集合。 */
        val deepCleanLevels: IntArray = intArrayOf(0x11)

        val warningCodes: IntArray = intArrayOf(0x53, 0x57, 0x58)
    }

    /**
     * Only written through postState, for example the 0 posted when reset's request starts.
     */
    private val stateLive = MutableLiveData<Int>()
    /** 基站工作进度。 */
    private val progressLive = MutableLiveData<RobotBaseStationWorkProgressBean>()

    /**
     * Holds (hours, minutes) while a countdown runs and null once it ends or stopCountdown runs.
     */
    private val countdownLive = MutableLiveData<Pair<Int, Int>?>()
    private val switchLive = MutableLiveData<Boolean>()
    private val modeLive = MutableLiveData<Int>()
    private val alarmLive = MutableLiveData<RobotPushMsgBean>()
    private val pushLive = MutableLiveData<RobotPushMsgBean>()

    // ─── LiveData 访问器 ───
    val stateLiveData: LiveData<Int> get() = stateLive
    val progressLiveData: LiveData<RobotBaseStationWorkProgressBean> get() = progressLive
    val countdownLiveData: LiveData<Pair<Int, Int>?> get() = countdownLive
    val switchLiveData: LiveData<Boolean> get() = switchLive
    val modeLiveData: LiveData<Int> get() = modeLive
    val alarmLiveData: LiveData<RobotPushMsgBean> get() = alarmLive
    val pushLiveData: LiveData<RobotPushMsgBean> get() = pushLive

    /** 推送消息监听。 */
    private val pushListener = object : PushMessageManager.ChangeListener {
        // Both getters return whatever arrays setDeepCleanEnabled last assigned, so swapping the
        // sets changes what this same listener object reports without creating a new one.
        override fun getGroupedIds(): IntArray = activeLevels
        override fun getAllowedIds(): IntArray = activeModes

        override fun onMsgDispatched(msgPushBean: RobotPushMsgBean) {
            pushLive.value = msgPushBean
        }

        // List changes and updates are ignored; only dispatched, notified and handled messages
        // reach this ViewModel.
        override fun onMsgListChanged(alarmMsgList: ArrayList<RobotPushMsgBean>, removedId: Int?) = Unit

        override fun onNotify(msgPushBean: RobotPushMsgBean) {
            alarmLive.value = msgPushBean
        }

        override fun onUpdate(msgPushBean: RobotPushMsgBean) = Unit

        /** 用对话框展示消息标题。 */
        override fun onHandle(msgPushBean: RobotPushMsgBean) {
            updateBaseUIState(toastMessage = msgPushBean.msgTitle)
        }
    }

    /** 基站控制回调：请求时写入空进度，完成后写入最新进度或提示错误。 */
    private val controlCallback = object : RobotControlCallback {
        override fun onRequest() {
            // A fresh empty bean is posted while the request is pending so observers do not keep
            // showing the previous progress.
            progressLive.value = RobotBaseStationWorkProgressBean()
        }

        override fun onFinish(error: Int) {
            if (error == 0) {
                // On success the progress is read back from the shared RobotStatus singleton
                // rather than from the callback itself.
                progressLive.value = RobotStatus.instance.baseStationWorkProgress
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(error))
            }
        }
    }

    /**
     * Passing false switches back to the default sets. The listener is registered on every call,
     * whatever the value of enable.
     */
    fun setDeepCleanEnabled(enable: Boolean) {
        if (enable) {
            activeModes = deepCleanModes
            activeLevels = deepCleanLevels
        } else {
            activeModes = defaultWorkModes
            activeLevels = defaultFanLevels
        }
        PushMessageManager.registerListener(pushListener)
    }

    /**
     * cleanSinkState 已确认且当前非 0 时返回 1，否则返回 0。
     */
    fun isCleanSinkState2(): Int {
        val cleanSinkState = robotState.cleanSinkState
        // For example, selecting a device with cleanSinkState 2 gives 1, and selecting another
        // with 0 afterwards gives 0 although sinkStateKnown remains true.
        val result = if (sinkStateKnown && cleanSinkState != 0) {
            1
        } else {
            0
        }
        return result
    }

    fun getControlCapability(): RobotControlCapability = RobotManager.getRobotCapability()

    /**
     * 按设备 id 读取基础状态；cleanSinkState 非 0 时记为已确认。
     */
    fun selectDevice(devID: String) {
        // The loaded bean replaces robotState outright; deviceId is not updated here.
        robotState = RobotManager.getBasicStateFor(devID)
        if (robotState.cleanSinkState != 0) {
            sinkStateKnown = true
        }
    }

    fun setModeValue(mode: Int) {
        modeLive.value = mode
    }

    /** 下发动作命令，结果经 controlCallback 回流。*/
    fun sendModeCommand(mode: Int) {
        RobotManager.cancelCallback(mode, controlCallback)
    }

    fun postState(value: Int) {
        stateLive.value = value
    }

    /** 请求基站工作进度，成功后从进度取剩余时间，Handler 循环每分钟更新 countdownLive。 */
    fun startCountdown() {
        // Uses its own callback rather than controlCallback, so progressLive is left untouched and
        // only the countdown is fed from this result.
        RobotManager.requestBaseStationWork(viewModelScope, 3, object : RobotControlCallback {
            override fun onRequest() {
            }

            override fun onFinish(error: Int) {
                if (error == 0) {
                    val progress = RobotStatus.instance.baseStationWorkProgress
                    // workTimeLeft is treated as seconds: 90 gives an end time 90,000 ms from now.
                    val secondsLeft = progress.workTimeLeft

                    totalWorkHours = progress.totalWorkTime / 3600
                    workEndTime = System.currentTimeMillis() + secondsLeft * 1000L

                    // 先 remove 再 post，保证只有一个倒计时任务在跑。
                    mainHandler.removeCallbacks(countdownTask)
                    mainHandler.post(countdownTask)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(error))
                }
            }
        }, false)
    }

    /** 下发基站工作指令；结果经 controlCallback 回流到 progressLive。*/
    fun setMode(mode: Int) {
        // Shares controlCallback with sendModeCommand, so both report into the same progressLive
        // and the same error toast.
        RobotManager.requestBaseStationWork(viewModelScope, mode, controlCallback, true)
    }

    /** 查询基站自清洁状态，并映射为对应的 mode 值。*/
    fun refreshModeState() {
        RobotManager.requestBaseSelfClean(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {
            }

            override fun onFinish(error: Int) {
                if (error == 0) {
                    val mopPattern = RobotManager.getBaseSelfCleanValue()
                    // Only pattern values 0x02, 0x03 and 0x04 change modeLive; any other value
                    // leaves the last mode in place and shows no message.
                    when (mopPattern) {
                        0x02 -> setModeValue(0x54)
                        0x03 -> setModeValue(0x56)
                        0x04 -> setModeValue(0x55)
                    }
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(error))
                }
            }
        })
    }

    /** 下发重置请求，请求发出时把状态置为 0。*/
    fun reset() {
        // The state is set to 0 as soon as the request is issued, and a failed request shows
        // an error message.
        RobotManager.requestReset(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {
                postState(0)
            }
            override fun onFinish(error: Int) {
                if (error != 0) {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(error))
                }
            }
        })
    }

    /**
     * Every flag is passed to the manager as given, nulls included; a loading layer with an empty
     * message covers the request.
     */
    fun updateSettings(
        washMop: Boolean? = null,
        autoDry: Boolean? = null,
        collectDust: Boolean? = null,
        pumpWater: Boolean? = null,
        light: Boolean? = null,
    ) {
        RobotManager.updateBaseStationSettings(
            viewModelScope,
            washMop,
            autoDry,
            collectDust,
            pumpWater,
            light,
            object : RobotControlCallback {
                override fun onRequest() {
                    updateBaseUIState(loadingMessage = "")
                }

                override fun onFinish(error: Int) {
                    // The loading layer is dismissed whatever the result, and a failure posts no
                    // toast here.
                    updateBaseUIState(dismissLoading = true)
                    // switchOn follows autoDry here, only when this request set autoDry and
                    // succeeded.
                    if (error == 0 && autoDry != null) {
                        switchOn = autoDry
                    }
                }
            },
        )
    }

    /** 请求指定 id 的设置数据，结果存入 responseData 并回流到 switchLive。*/
    fun requestSettingData(id: Int) {
        // The !! throws a NullPointerException when no device setting service is registered,
        // before any request or loading state begins.
        val svc = ServiceRegistry.deviceSettingService!!
        // Only the single given id is requested; the TAG argument lets onCleared cancel the
        // request if the page goes away first.
        svc.devReqGetStringArray(intArrayOf(id), object : ResultCallback<String> {
            override fun onRequest() {
                updateBaseUIState(loadingMessage = "")
            }

            override fun callback(errorCode: Int, object_: String?, params: String?) {
                // A null object_ is passed on as an empty string.
                onResult(errorCode, object_.orEmpty(), params.orEmpty())
            }

            private fun onResult(errorCode: Int, res: String, error: String) {
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    responseData = res
                    // true marks that responseData now holds a fresh value; false on error leaves
                    // the previous responseData in place.
                    switchLive.value = true
                } else {
                    switchLive.value = false
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
            }
        }, TAG)
    }

    /** 清零拖布计数（深度清洗提示时一并清零深度计数），并提交维护信息。**/
    fun resetMopCounters() {
        val maintainBean = RobotStatus.instance.maintain
        // The counters are changed on the shared RobotStatus bean before the request is sent, so
        // they stay zeroed in memory whatever the result.
        maintainBean.mopNumWithoutSimpleTankClean = 0
        // The status checked comes from the state loaded by the last selectDevice call.
        if (robotState.washTankNeedCleanStatus == 2) {
            maintainBean.mopNumWithoutDeepTankClean = 0
        }
        RobotManager.updateMaintainBean(
            viewModelScope,
            maintainBean,
            object : RobotControlCallback {
                override fun onRequest() {
                    updateBaseUIState(loadingMessage = "")
                }

                override fun onFinish(error: Int) {
                    updateBaseUIState(dismissLoading = true)
                    if (error == 0) {
                        // Success shows a fixed string resource rather than anything taken from
                        // the response.
                        updateBaseUIState(toastMessage = BaseApplication.getInstance().getString(ResourceIds.resetSuccessTip))
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(error))
                    }
                }
            },
        )
    }

    /** 停止倒计时：移除 handler 任务并清空 countdownLive。**/
    fun stopCountdown() {
        mainHandler.removeCallbacks(countdownTask)
        countdownLive.value = null
    }

    /** 解绑推送监听。*/
    fun registerPushListener() {
        PushMessageManager.unregisterListener(pushListener)
    }

    override fun onCleared() {
        // 清空 handler 消息，撤回交给 manager 的回调，并按 [TAG] 取消本页的请求。
        mainHandler.removeCallbacksAndMessages(null)
        RobotManager.cancelBaseStationCallback(controlCallback)
        PushMessageManager.unregisterListener(pushListener)
        // TAG is the only tag cancelled here, which covers the request made by requestSettingData.
        RequestExecutor.cancelRequestsByTag(listOf(TAG))
        super.onCleared()
    }
}
