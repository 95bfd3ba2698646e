package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.robot.RobotControlManager
import app.robot.RobotStatus
import app.robot.reqGetBaseStationWorkProgressPolling
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotexportmodule.bean.RobotPushMsgBean
import com.jaltatia.tprobotimplmodule.bean.RobotBaseStationWorkProgressBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The base station's sink-cleaning screen's view model (RobotBaseStationCleanSinkActivity and its
 * step pages): the sink state is the robot's basic state in RobotControlManager's device store,
 * refreshed through its status request; the stop and the progress go through its requests.
 */
class RobotBaseStationCleanSinkViewModel : BaseUiViewModel() {
    private var deviceId = ""
    private var channelId = -1
    private var listType = -1
    private var deviceReady = false
    private var mauiReady = false
    private var inForeground = false
    private var progressJob: Job? = null
    private val workProgress = MutableLiveData<RobotBaseStationWorkProgressBean>()
    private val pushMsgData = MutableLiveData<RobotPushMsgBean>()
    private val deviceMsgData = MutableLiveData<RobotPushMsgBean>()

    /** Set once the sink cleaning was stopped here, so the calling list reloads its robot. */
    var needToRefreshListType = false
        private set

    val baseStationWorkProgress: LiveData<RobotBaseStationWorkProgressBean> get() = workProgress
    val pushMsg: LiveData<RobotPushMsgBean> get() = pushMsgData
    val deviceMsg: LiveData<RobotPushMsgBean> get() = deviceMsgData

    fun setDeviceID(id: String) {
        deviceId = id
    }

    fun setChannelID(id: Int) {
        channelId = id
    }

    /** The screen's start: the robot is loaded into the device store under the given list type. */
    fun setListType(type: Int) {
        listType = type
        RobotControlManager.loadRobot(deviceId, channelId, type)
    }

    /** The robot is ready when the device store has it online. */
    fun isDeviceReady(): Boolean = RobotControlManager.getCurrentRobot()?.isOnline == true

    /** A ready robot's basic state is read again, so the sink state shown is the robot's. */
    fun updateDeviceReady(ready: Boolean) {
        deviceReady = ready
        if (ready) {
            RobotControlManager.requestRobotStatus(viewModelScope, object : RobotControlCallback {
                override fun onRequest() {}
                override fun onFinish(err: Int) {}
            })
        }
    }

    /** A device update for this robot reads its readiness again. */
    fun updateDeviceReady(devID: String) {
        if (devID == deviceId) updateDeviceReady(isDeviceReady())
    }

    /** The base station's state (cleanSinkState) as the robot last answered it. */
    fun getBaseStationInfo(): RobotBasicStateBean = RobotControlManager.getBasicStateFor(deviceId)

    fun isMauiReady(): Boolean = mauiReady

    fun setMauiReady(ready: Boolean) {
        mauiReady = ready
    }

    fun setInForeground(foreground: Boolean) {
        inForeground = foreground
    }

    /**
     * While the sink is cleaning, the base station's progress for [workType] is polled (one run at a
     * time, only in the foreground); each rise is posted to [baseStationWorkProgress].
     */
    fun resetCleanSinkState(workType: Int) {
        if (!inForeground || progressJob?.isActive == true) return
        progressJob = viewModelScope.launch(Dispatchers.IO) {
            reqGetBaseStationWorkProgressPolling(this, workType, object : RobotControlCallback {
                override fun onRequest() {}
                override fun onFinish(err: Int) {
                    if (err == 0) workProgress.value = RobotStatus.instance.baseStationWorkProgress
                }
            })
        }
    }

    /** The screen left the foreground: the progress polling stops. */
    fun removeHandlerCb() {
        inForeground = false
        progressJob?.cancel()
        progressJob = null
    }

    /** Stops the sink cleaning; once the robot takes it, its state is read again and the list is to reload. */
    fun stopCleanSink() {
        RobotControlManager.stopCleanSink(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {
                updateBaseUIState("")
            }

            override fun onFinish(err: Int) {
                if (err == 0) {
                    needToRefreshListType = true
                    updateDeviceReady(true)
                }
                // One state: a second quick post would replace the dismiss.
                updateBaseUIState(dismissLoading = true, toastMessage = if (err == 0) null else TPNetworkContext.getErrorMessage(err))
            }
        })
    }
}
