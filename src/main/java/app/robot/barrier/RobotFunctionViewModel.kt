/*
 * Holds six on/off robot settings as LiveData for a screen, filling them from the robot and
 * writing changes back through RobotControlManager. loadStatus fetches all six at once and, on
 * success, copies the manager's current values into the private fields through the set* methods.
 * Each push* method sends one toggle and stores the requested value locally only when the request
 * reports error code 0. Every request runs in viewModelScope and uses the same callback shape:
 * updateBaseUIState("") when it starts, updateBaseUIState(dismissLoading = true) when it ends, and
 * an error toast from TPNetworkContext on any non-zero code. The UI reads state only through the
 * get* methods, which expose the fields as read-only LiveData.
 */
package app.robot.barrier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.resid.ResourceIds
import app.robot.RobotControlManager
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import tracelog.MethodTrace

class RobotFunctionViewModel : BaseRobotViewModel() {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this trace entry
     * comes before the six fields below are created and the matching exit in the second init block
     * comes after them.
     */
    init {
        MethodTrace.enter(81119)
    }

    /**
     * Each field starts at false, so an observer attached before loadStatus finishes receives
     * false rather than no value at all.
     */
    private val mopEnabledData = MutableLiveData(false)
    private val carpetBoostData = MutableLiveData(false)
    private val dustBoxAlertData = MutableLiveData(false)
    private val sweepEnabledData = MutableLiveData(false)
    private val autoRechargeData = MutableLiveData(false)
    private val hepaEnabledData = MutableLiveData(false)

    init {
        MethodTrace.exit(81119)
    }

    fun getSweepEnabled(): LiveData<Boolean> = sweepEnabledData

    fun getHepaEnabled(): LiveData<Boolean> = hepaEnabledData

    fun getAutoRecharge(): LiveData<Boolean> = autoRechargeData

    fun getMopEnabled(): LiveData<Boolean> = mopEnabledData

    fun getDustBoxAlert(): LiveData<Boolean> = dustBoxAlertData

    fun getCarpetBoost(): LiveData<Boolean> = carpetBoostData

    /**
     * Asks RobotControlManager on every call and keeps no copy, so callers see whatever capability
     * the manager holds at that moment.
     */
    fun getCapability(): RobotControlCapability {
        MethodTrace.enter(81128)
        val result = RobotControlManager.getRobotCapability()
        MethodTrace.exit(81128)
        return result
    }

    /**
     * Reads all six settings in one request. Nothing is written to the fields until onFinish
     * reports code 0, so on failure the fields keep their previous values, which are false if
     * nothing has loaded yet.
     */
    fun loadStatus() {
        MethodTrace.enter(81140)
        RobotControlManager.requestFunctionSettings(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(81045)
                updateBaseUIState("")
                MethodTrace.exit(81045)
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(81052)
                // Runs before the branch, so it happens on both success and failure; the error
                // path then makes a second updateBaseUIState call for the toast.
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    setMopEnabled(RobotControlManager.isSpotCleanEnabled())
                    setCarpetBoost(RobotControlManager.isAutoModeEnabled())
                    setDustBoxAlert(RobotControlManager.isSmartModeEnabled())
                    setSweepEnabled(RobotControlManager.isWifiEnhanced())
                    setAutoRecharge(RobotControlManager.isAutoRecharge())
                    setHepaEnabled(RobotControlManager.isBaseSelfCleanEnabled())
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(81052)
            }
        })
        MethodTrace.exit(81140)
    }

    /**
     * Sends the requested state to the robot and changes the field only after success, so
     * observers keep the old value while the request is pending and after a failure. Example: the
     * field is true and pushSweepEnabled(false) returns code 0, so the field becomes false; with a
     * non-zero code it stays true and a toast shows the mapped error message.
     */
    fun pushSweepEnabled(enabled: Boolean) {
        MethodTrace.enter(81148)
        RobotControlManager.requestSetSweepEnabled(viewModelScope, enabled, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(81059)
                updateBaseUIState("")
                MethodTrace.exit(81059)
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(81063)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    // Stores the value that was asked for rather than reading it back from
                    // RobotControlManager.
                    setSweepEnabled(enabled)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(81063)
            }
        })
        MethodTrace.exit(81148)
    }

    fun pushHepaEnabled(enabled: Boolean) {
        MethodTrace.enter(81153)
        RobotControlManager.requestSetHepaEnabled(viewModelScope, enabled, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(81073)
                updateBaseUIState("")
                MethodTrace.exit(81073)
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(81076)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    setHepaEnabled(enabled)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(81076)
            }
        })
        MethodTrace.exit(81153)
    }

    fun pushAutoRecharge(enabled: Boolean) {
        MethodTrace.enter(81151)
        RobotControlManager.requestSetAutoRecharge(viewModelScope, enabled, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(81082)
                updateBaseUIState("")
                MethodTrace.exit(81082)
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(81084)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    setAutoRecharge(enabled)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(81084)
            }
        })
        MethodTrace.exit(81151)
    }

    fun pushMopEnabled(enabled: Boolean) {
        MethodTrace.enter(81143)
        RobotControlManager.requestSetMopEnabled(viewModelScope, enabled, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(81089)
                updateBaseUIState("")
                MethodTrace.exit(81089)
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(81094)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    setMopEnabled(enabled)
                    // Mop and carpet boost pushes are the only ones here that also show a success
                    // toast, built from ResourceIds.settingSuccessTip through context.
                    updateBaseUIState(toastMessage = context.getString(ResourceIds.settingSuccessTip))
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(81094)
            }
        })
        MethodTrace.exit(81143)
    }

    fun pushDustBoxAlert(enabled: Boolean) {
        MethodTrace.enter(81146)
        RobotControlManager.requestSetDustBoxAlert(viewModelScope, enabled, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(81100)
                updateBaseUIState("")
                MethodTrace.exit(81100)
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(81104)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    setDustBoxAlert(enabled)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(81104)
            }
        })
        MethodTrace.exit(81146)
    }

    fun pushCarpetBoost(enabled: Boolean) {
        MethodTrace.enter(81145)
        RobotControlManager.requestSetCarpetBoost(viewModelScope, enabled, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(81109)
                updateBaseUIState("")
                MethodTrace.exit(81109)
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(81111)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    setCarpetBoost(enabled)
                    updateBaseUIState(toastMessage = context.getString(ResourceIds.settingSuccessTip))
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(81111)
            }
        })
        MethodTrace.exit(81145)
    }

    /**
     * postValue lets these setters be called from request callbacks on any thread. LiveData
     * delivers the value later on the main thread, and if several posts arrive before delivery
     * only the last one reaches observers.
     */
    fun setSweepEnabled(enabled: Boolean) {
        MethodTrace.enter(81135)
        sweepEnabledData.postValue(enabled)
        MethodTrace.exit(81135)
    }

    fun setHepaEnabled(enabled: Boolean) {
        MethodTrace.enter(81138)
        hepaEnabledData.postValue(enabled)
        MethodTrace.exit(81138)
    }

    fun setAutoRecharge(enabled: Boolean) {
        MethodTrace.enter(81137)
        autoRechargeData.postValue(enabled)
        MethodTrace.exit(81137)
    }

    fun setMopEnabled(enabled: Boolean) {
        MethodTrace.enter(81129)
        mopEnabledData.postValue(enabled)
        MethodTrace.exit(81129)
    }

    fun setDustBoxAlert(enabled: Boolean) {
        MethodTrace.enter(81133)
        dustBoxAlertData.postValue(enabled)
        MethodTrace.exit(81133)
    }

    fun setCarpetBoost(enabled: Boolean) {
        MethodTrace.enter(81131)
        carpetBoostData.postValue(enabled)
        MethodTrace.exit(81131)
    }
}
