/*
 * Sends a cleaning-mode change for the robot through RobotControlManager and exposes the outcome
 * as a LiveData Boolean. It also caches the basic state for one device ID. setCleaningMode reports
 * progress to the base view model's UI state from the request callbacks, while loadBasicState
 * replaces basicState synchronously.
 */
package app.robot.barrier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.robot.RobotControlManager
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import tracelog.MethodTrace

class RobotCleaningViewModel : BaseRobotViewModel() {
    init {
        // Kotlin runs init blocks and property initializers in declaration order, so this enter
        // and the exit in the later init block bracket the initialization of the fields between
        // them.
        MethodTrace.enter(76259)
    }

    private val _cleaningResult = MutableLiveData<Boolean>()
    val cleaningResult: LiveData<Boolean>
        get() = _cleaningResult

    var basicState = RobotBasicStateBean()
        private set

    init {
        MethodTrace.exit(76259)
    }

    fun setCleaningMode(cleaningMode: RobotCleaningModeBean) {
        MethodTrace.enter(76269)
        RobotControlManager.setCleaningMode(
            viewModelScope,
            cleaningMode,
            object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(76241)
                    updateBaseUIState(
                        ""
                    )
                    MethodTrace.exit(76241)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(76253)
                    // Loading is dismissed before the result is posted, for success and failure
                    // alike.
                    updateBaseUIState(
                      dismissLoading = true
                    )
                    // Only error code -69408 posts true, while 0 and every other code post false.
                    // Only codes other than 0 and -69408 also raise a toast built from
                    // TPNetworkContext's error message.
                    when (errorCode) {
                        0 -> {
                            _cleaningResult.value = false
                        }
                        -69408 -> {
                            _cleaningResult.value = true
                        }
                        else -> {
                            _cleaningResult.value = false
                            updateBaseUIState(
                                toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                            )
                        }
                    }
                    MethodTrace.exit(76253)
                }
            }
        )
        MethodTrace.exit(76269)
    }



    fun loadBasicState(devID: String) {
        MethodTrace.enter(76265)
        basicState = RobotControlManager.getBasicStateFor(devID)
        MethodTrace.exit(76265)
    }

    companion object {
        init {
            MethodTrace.enter(76273)
            MethodTrace.exit(76273)
        }
    }
}
