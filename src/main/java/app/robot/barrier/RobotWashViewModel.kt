/*
 * Holds the robot's wash mode, rewash and hot-water settings as LiveData, reading and writing them
 * through RobotControlManager in viewModelScope. loadSettings fetches all three and, on code 0,
 * posts values read back from the manager. Each setter sends one change and, on success, also
 * reads the stored value back from the manager instead of using its argument. refresh drives
 * loadSettings in its silent form, where setLoading replaces the updateBaseUIState loading calls.
 * Any non-zero code ends in an error toast from TPNetworkContext.
 */
package app.robot.barrier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.resid.ResourceIds
import app.robot.RobotControlManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import tracelog.MethodTrace

class RobotWashViewModel : BaseRobotViewModel() {
    init {
        MethodTrace.enter(81294)
    }

    /**
     * These have no initial values, unlike the boolean toggles in the function settings: observers
     * receive nothing until loadSettings or a setter succeeds.
     */
    private val washModeData = MutableLiveData<Int>()
    private val rewashEnabledData = MutableLiveData<Boolean>()
    private val hotWaterEnabledData = MutableLiveData<Boolean>()

    init {
        MethodTrace.exit(81294)
    }

    fun getWashMode(): LiveData<Int> = washModeData

    fun getCapability(): RobotControlCapability {
        MethodTrace.enter(81297)
        val result = RobotControlManager.getRobotCapability()
        MethodTrace.exit(81297)
        return result
    }

    fun getRewashEnabled(): LiveData<Boolean> = rewashEnabledData

    fun getHotWaterEnabled(): LiveData<Boolean> = hotWaterEnabledData

    /**
     * Returns true when either flag is set; if intelligent rewash is supported, short-circuit
     * evaluation skips the second getCapability call. Example: rewash false and hot water true
     * gives true; both false gives false.
     */
    fun isWashSupported(): Boolean {
        MethodTrace.enter(81298)
        val result = getCapability().isSupportIntelligentRewash || getCapability().isSupportHotWaterWashMode
        MethodTrace.exit(81298)
        return result
    }

    /**
     * With silent = true, no loading state is shown when the request starts, and onFinish ends it
     * with setLoading(false). That path expects the caller to have called setLoading(true) first,
     * as refresh does. With silent = false, it uses the updateBaseUIState pair like the other
     * requests.
     */
    fun loadSettings(silent: Boolean) {
        MethodTrace.enter(81302)
        RobotControlManager.requestWashSettings(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(81261)
                if (!silent) {
                    updateBaseUIState("")
                }
                MethodTrace.exit(81261)
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(81270)
                if (silent) {
                    setLoading(false)
                } else {
                    updateBaseUIState(dismissLoading = true)
                }
                if (errorCode == 0) {
                    washModeData.postValue(RobotControlManager.getWifiStateFlag())
                    hotWaterEnabledData.postValue(RobotControlManager.isSilentModeEnabled())
                    rewashEnabledData.postValue(RobotControlManager.isCarpetModeEnabled())
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(81270)
            }
        })
        MethodTrace.exit(81302)
    }

    fun refresh() {
        MethodTrace.enter(81300)
        // Must come before loadSettings(true), because the silent request never turns loading on
        // itself but its onFinish turns it off.
        setLoading(true)
        loadSettings(true)
        MethodTrace.exit(81300)
    }

    fun setWashMode(mode: Int) {
        MethodTrace.enter(81310)
        RobotControlManager.requestSetWashMode(viewModelScope, mode, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(81274)
                updateBaseUIState("")
                MethodTrace.exit(81274)
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(81278)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    // Posts the mode the manager reports after the change, not the requested mode
                    // argument, then shows the wash-mode success toast from the application
                    // context.
                    washModeData.postValue(RobotControlManager.getWifiStateFlag())
                    updateBaseUIState(toastMessage = BaseApplication.getInstance().getString(ResourceIds.washModeSuccessTip))
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(81278)
            }
        })
        MethodTrace.exit(81310)
    }

    fun setRewashEnabled(enabled: Boolean) {
        MethodTrace.enter(81307)
        RobotControlManager.requestSetRewashEnabled(viewModelScope, enabled, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(81280)
                updateBaseUIState("")
                MethodTrace.exit(81280)
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(81282)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    // As in setWashMode, the field takes the manager's value after success rather
                    // than enabled, and a failure leaves the field untouched.
                    rewashEnabledData.postValue(RobotControlManager.isCarpetModeEnabled())
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(81282)
            }
        })
        MethodTrace.exit(81307)
    }

    fun setHotWaterEnabled(enabled: Boolean) {
        MethodTrace.enter(81303)
        RobotControlManager.requestSetHotWaterEnabled(viewModelScope, enabled, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(81285)
                updateBaseUIState("")
                MethodTrace.exit(81285)
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(81287)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    hotWaterEnabledData.postValue(RobotControlManager.isSilentModeEnabled())
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(81287)
            }
        })
        MethodTrace.exit(81303)
    }
}
