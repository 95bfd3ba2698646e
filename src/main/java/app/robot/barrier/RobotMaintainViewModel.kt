/*
 * Manages robot consumable maintenance data for a screen: fetching it, resetting one item,
 * syncing, and reading a device string, with results published through LiveData. resetMaintenance
 * fetches maintain info and publishes RobotStatus.instance.maintain into maintainBean. submitReset
 * first builds a modified bean with resetItem, sends it, and on success calls resetMaintenance
 * again to refresh. requestStatusData tracks the fetch and resultStatusData the reset submission,
 * each taking 0 for success and 1 for failure, and 2 goes to requestStatusData at the start of a
 * fetch unless alwaysLoading is set. queryDeviceInfo goes through ServiceRegistry instead and is
 * tagged with TAG so onCleared can cancel it.
 */
package app.robot.barrier

import app.robot.RobotStatus
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.RequestExecutor
import app.callback3.ResultCallback
import app.resid.ServiceRegistry
import app.robot.PushMessageManager
import app.robot.RobotControlManager
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotMaintainBean
import tracelog.MethodTrace

class RobotMaintainViewModel : BaseRobotViewModel() {
    companion object {
        init {
            MethodTrace.enter(81253)
        }

        /**
         * Serves as the request tag in both queryDeviceInfo and onCleared; the two must use the
         * same value for cancellation to reach that request.
         */
        private val TAG = RobotMaintainViewModel::class.java.simpleName

        init {
            MethodTrace.exit(81253)
        }
    }

    init {
        MethodTrace.enter(81211)
    }

    private val maintainBean = MutableLiveData<RobotMaintainBean>()

    // Request states: 0 = success, 1 = failure, 2 = in progress
    private val requestStatusData = MutableLiveData<Int>()
    /**
     * Outcome of submitReset only: 0 when the robot accepted the reset, 1 when it did not. Nothing
     * is posted while the request is pending.
     */
    private val resultStatusData = MutableLiveData<Int>()
    private val resetSuccessData = MutableLiveData<Boolean>()
    /**
     * Holds the string from the last successful queryDeviceInfo. A failed query leaves it
     * unchanged, and a null result arrives here as an empty string.
     */
    var lastResult = ""
        set(value) {
            MethodTrace.enter(81214)
            field = value
            MethodTrace.exit(81214)
        }

    init {
        MethodTrace.exit(81211)
    }

    fun getMaintainData(): LiveData<RobotMaintainBean> = maintainBean

    fun getRequestStatus(): LiveData<Int> = requestStatusData

    fun getResultStatus(): LiveData<Int> = resultStatusData

    fun getResetSuccess(): LiveData<Boolean> = resetSuccessData

    fun getMaintainBean(): RobotMaintainBean {
        MethodTrace.enter(81245)
        val value = RobotStatus.instance.maintain
        MethodTrace.exit(81245)
        return value
    }

    // Restores the chosen consumable to full life on the current maintain data
    fun resetItem(code: Int): RobotMaintainBean {
        MethodTrace.enter(81231)
        maintainBean.postValue(getMaintainBean())
        val bean = getMaintainBean()
        if (code == MaintainType.HEPA_CLEAN.ordinal) {
            bean.hepaClean = 100
            bean.hepaCleanUsage = 0
        } else if (code == MaintainType.SIDE_BRUSH.ordinal) {
            bean.sideBrush = 100
            bean.sideBrushUsage = 0
        } else if (code == MaintainType.MOP.ordinal) {
            bean.mopClean = 100
            bean.mopCleanUsage = 0
        } else if (code == MaintainType.DUST_BOX.ordinal) {
            bean.dustBoxNeedClean = false
            bean.sweepTimeWithoutCleanDustBox = 0
        }
        MethodTrace.exit(81231)
        return bean
    }

    fun applyMode(code: Int) {
        MethodTrace.enter(81236)
        PushMessageManager.clearAlarmMsg(code)
        MethodTrace.exit(81236)
    }

    /**
     * alwaysLoading picks how progress is shown. With true, setLoading is switched on and off
     * around the request and 2 is never posted; with false, 2 is posted to requestStatusData
     * instead. Both modes post 0 or 1 when the request ends, and only success refreshes
     * maintainBean from RobotStatus.
     */
    fun resetMaintenance(alwaysLoading: Boolean = false) {
        MethodTrace.enter(81243)
        RobotControlManager.requestMaintainInfo(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(81169)
                if (alwaysLoading) {
                    setLoading(true)
                } else {
                    requestStatusData.postValue(2)
                }
                MethodTrace.exit(81169)
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(81175)
                if (alwaysLoading) {
                    setLoading(false)
                }
                if (errorCode == 0) {
                    maintainBean.postValue(getMaintainBean())
                    requestStatusData.postValue(0)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    requestStatusData.postValue(1)
                }
                MethodTrace.exit(81175)
            }
        })
        MethodTrace.exit(81243)
    }

    fun syncMaintenance() {
        MethodTrace.enter(81238)
        // Shows nothing while running and does nothing on success; only a non-zero code produces a
        // toast.
        RobotControlManager.requestSyncMaintenance(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(81182)
                if (errorCode != 0) {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(81182)
            }
        })
        MethodTrace.exit(81238)
    }

    fun submitReset(code: Int) {
        MethodTrace.enter(81246)
        // resetItem(code) is evaluated as an argument before the request is sent, so its post to
        // maintainBean happens whether or not the request later succeeds.
        RobotControlManager.requestSetMaintainInfo(
            viewModelScope,
            resetItem(code),
            object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(81189)
                    updateBaseUIState("")
                    MethodTrace.exit(81189)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(81191)
                    updateBaseUIState(dismissLoading = true)
                    if (errorCode == 0) {
                        // Starts a fresh fetch without waiting for it: resultStatusData gets 0
                        // right away, and maintainBean updates later when that fetch finishes.
                        resetMaintenance()
                        resultStatusData.postValue(0)
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                        resultStatusData.postValue(1)
                    }
                    MethodTrace.exit(81191)
                }
            }
        )
        MethodTrace.exit(81246)
    }

    fun queryDeviceInfo(keyCode: Int) {
        MethodTrace.enter(81248)
        // Sends the single key as a one-element array and passes TAG last, which lets onCleared
        // cancel this request by tag.
        ServiceRegistry.deviceSettingService!!.devReqGetStringArray(
            intArrayOf(keyCode),
            object : ResultCallback<String> {
                override fun onRequest() {
                    MethodTrace.enter(81194)
                    updateBaseUIState("")
                    MethodTrace.exit(81194)
                }

                override fun callback(errorCode: Int, data: String?, message: String?) {
                    MethodTrace.enter(81200)
                    // A null result is passed on as an empty string.
                    handleResult(errorCode, data.orEmpty(), message)
                    MethodTrace.exit(81200)
                }

                private fun handleResult(resultCode: Int, data: String, message: String?) {
                    MethodTrace.enter(81197)
                    updateBaseUIState(dismissLoading = true)
                    if (resultCode == 0) {
                        // lastResult is set before true is posted, so an observer of
                        // resetSuccessData that reads lastResult sees the new data.
                        lastResult = data
                        resetSuccessData.postValue(true)
                    } else {
                        resetSuccessData.postValue(false)
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(resultCode))
                    }
                    MethodTrace.exit(81197)
                }
            },
            TAG
        )
        MethodTrace.exit(81248)
    }

    override fun onCleared() {
        MethodTrace.enter(81233)
        // Cancels tagged requests before super.onCleared(). In the shown code only queryDeviceInfo
        // carries TAG. The RobotControlManager requests run in viewModelScope, which the ViewModel
        // library cancels when the ViewModel is cleared.
        RequestExecutor.cancelRequestsByTag(listOf(TAG))
        super.onCleared()
        MethodTrace.exit(81233)
    }
}
