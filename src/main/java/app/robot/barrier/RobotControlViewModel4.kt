/*
 * Exposes the robot control on/off state as LiveData and drives loading and error feedback through
 * BaseRobotViewModel, while RobotControlManager performs the requests. controlRobot reads the
 * current state. setRobotControl writes a new state and, on success, calls controlRobot, so
 * controlState is set only from a read and never from the requested value.
 */
package app.robot.barrier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.robot.RobotControlManager
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

class RobotControlViewModel4 : BaseRobotViewModel() {

    private val controlState = MutableLiveData<Boolean>()

    init {
        MethodTrace.enter(81342)
        MethodTrace.exit(81342)
    }

    fun getState(): LiveData<Boolean> {
        return controlState
    }

    /**
     * isInit picks setLoading for the first load and the base UI loading state for later
     * refreshes.
     */
    fun controlRobot(isInit: Boolean = false) {
        MethodTrace.enter(81344)
        RobotControlManager.requestControlState(viewModelScope, ControlCallback(isInit))
        MethodTrace.exit(81344)
    }

    /**
     * Opens and closes loading in the same style chosen by isInit, so each onRequest pairs with
     * the matching dismissal in onFinish.
     */
    private inner class ControlCallback(private val isInit: Boolean) : RobotControlCallback {
        override fun onRequest() {
            MethodTrace.enter(81321)
            if (isInit) {
                setLoading(true)
            } else {
                updateBaseUIState(loadingMessage = "")
            }
            MethodTrace.exit(81321)
        }

        override fun onFinish(errorCode: Int) {
            MethodTrace.enter(81327)
            if (isInit) {
                setLoading(false)
            } else {
                updateBaseUIState(dismissLoading = true)
            }
            // errorCode 0 means success, and postValue may be called off the main thread. Any
            // other code becomes a toast message.
            if (errorCode == 0) {
                controlState.postValue(RobotControlManager.isEnabledFlag())
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.exit(81327)
        }
    }

    fun setRobotControl(enable: Boolean) {
        MethodTrace.enter(81349)
        RobotControlManager.setControlState(viewModelScope, enable, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(81336)
                updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(81336)
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(81337)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    // This re-reads the state without isInit instead of posting enable, so the
                    // refresh uses the base UI loading state.
                    controlRobot()
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(81337)
            }
        })
        MethodTrace.exit(81349)
    }
}
