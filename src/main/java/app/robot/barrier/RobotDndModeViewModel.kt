/*
 * Manages the robot's do-not-disturb setting, made of an on/off switch read from
 * RobotStatus.instance.breakpointClean and a mode read from RobotStatus.instance.dndModes. initDnd
 * starts both reads together under one shared loader, and the modeUpdated and switchUpdated flags
 * ensure that loader is dismissed only after the second of the two requests finishes. Each setter
 * sends its change and, on success, rereads the matching value without the shared loader, so the
 * LiveData reflects the robot's reported state.
 */
package app.robot.barrier

import app.robot.RobotStatus
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotDndModeBean
import app.robot.RobotControlManager as RobotManager

class RobotDndModeViewModel : BaseRobotViewModel() {
    private val mutableDndMode = MutableLiveData<RobotDndModeBean>()
    val dndMode: LiveData<RobotDndModeBean> = mutableDndMode

    private val mutableDndEnabled = MutableLiveData(false)
    val dndEnabled: LiveData<Boolean> = mutableDndEnabled

    // the initial loading state is cleared once both requests have finished
    private var modeUpdated = false
    private var switchUpdated = false

    fun loadDndEnabled(withLoadingEvent: Boolean) {
        RobotManager.reqGetBreakpointClean(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {
                if (withLoadingEvent) {
                    setLoading(true)
                } else {
                    updateBaseUIState("")
                }
            }

            override fun onFinish(errCode: Int) {
                if (withLoadingEvent) {
                    // A failed request still counts as finished, so an error on one request does
                    // not leave the shared loader open.
                    switchUpdated = true
                    if (modeUpdated) {
                        setLoading(false)
                    }
                } else {
                    updateBaseUIState(dismissLoading = true)
                }
                if (errCode == 0) {
                    mutableDndEnabled.value = RobotStatus.instance.breakpointClean.isEnabled
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode))
                }
            }
        })
    }

    fun loadDndMode(withLoadingEvent: Boolean) {
        RobotManager.requestDndModes(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {
                if (withLoadingEvent) {
                    setLoading(true)
                } else {
                    updateBaseUIState("")
                }
            }

            override fun onFinish(errCode: Int) {
                if (withLoadingEvent) {
                    modeUpdated = true
                    // If the mode request ends first, switchUpdated is still false and the loader
                    // stays open; when the switch request ends it sees modeUpdated true and
                    // dismisses the loader.
                    if (switchUpdated) {
                        setLoading(false)
                    }
                } else {
                    updateBaseUIState(dismissLoading = true)
                }
                if (errCode == 0) {
                    // With no modes reported, a default bean is published; otherwise only the
                    // first mode is used, matching setDndMode, which sends a single-item list.
                    mutableDndMode.value = if (RobotStatus.instance.dndModes.isEmpty()) {
                        RobotDndModeBean().getDefault()
                    } else {
                        RobotStatus.instance.dndModes.first()
                    }
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode))
                }
            }
        })
    }

    /**
     * The flags are reset before either request starts. Calling loadDndMode(true) or
     * loadDndEnabled(true) alone, without this reset, dismisses the loader only if the other flag
     * is already true.
     */
    fun initDnd() {
        modeUpdated = false
        switchUpdated = false
        loadDndMode(true)
        loadDndEnabled(true)
    }

    fun setDndEnabled(enabled: Boolean) {
        RobotManager.reqSetBreakpointClean(viewModelScope, enabled, object : RobotControlCallback {
            override fun onRequest() {
                updateBaseUIState("")
            }

            override fun onFinish(errCode: Int) {
                updateBaseUIState(dismissLoading = true)
                if (errCode == 0) {
                    // Rereads with false so the refresh does not touch modeUpdated or
                    // switchUpdated.
                    loadDndEnabled(false)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode))
                }
            }
        })
    }

    fun setDndMode(dndInfo: RobotDndModeBean) {
        RobotManager.reqSetDndModes(viewModelScope, arrayListOf(dndInfo), object : RobotControlCallback {
            override fun onRequest() {
                updateBaseUIState("")
            }

            override fun onFinish(errCode: Int) {
                updateBaseUIState(dismissLoading = true)
                if (errCode == 0) {
                    loadDndMode(false)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode))
                }
            }
        })
    }
}
