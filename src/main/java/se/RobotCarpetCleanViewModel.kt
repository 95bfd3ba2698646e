package se

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.robot.RobotControlManager
import app.robot.barrier.BaseRobotViewModel
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability

/**
 * The carpet-cleaning setting page's view model (RobotSettingCarpetCleanFragment): the three carpet
 * switches as the robot answers them, each change sent through RobotControlManager and shown once
 * the robot takes it.
 */
class RobotCarpetCleanViewModel : BaseRobotViewModel() {
    private val carpetAvoid = MutableLiveData<Boolean>()
    private val carpetPressurize = MutableLiveData<Boolean>()
    private val carpetMopRaise = MutableLiveData<Boolean>()

    fun getCarpetAvoidStatus(): LiveData<Boolean> = carpetAvoid
    fun getCarpetPressurizeStatus(): LiveData<Boolean> = carpetPressurize
    fun getCarpetMopRaiseStatus(): LiveData<Boolean> = carpetMopRaise

    fun getRobotControlCapability(): RobotControlCapability = RobotControlManager.getRobotCapability()

    /** Reads the three switches; a switch the robot leaves out of its answer is not shown. */
    fun requestCarpetSettings() {
        setLoading(true)
        RobotControlManager.requestCarpetSettings(viewModelScope) { err, answer ->
            setLoading(false)
            if (err != 0) {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(err))
                return@requestCarpetSettings
            }
            answer?.carpetAvoid?.enabled?.let { carpetAvoid.value = it == "on" }
            answer?.carpetPressurize?.enabled?.let { carpetPressurize.value = it == "on" }
            answer?.carpetMopRaise?.enabled?.let { carpetMopRaise.value = it == "on" }
        }
    }

    fun setCarpetAvoid(enabled: Boolean) {
        RobotControlManager.setCarpetAvoid(viewModelScope, enabled, change(carpetAvoid, enabled))
    }

    fun setCarpetPressurize(enabled: Boolean) {
        RobotControlManager.setCarpetPressurize(viewModelScope, enabled, change(carpetPressurize, enabled))
    }

    fun setCarpetMopRaise(enabled: Boolean) {
        RobotControlManager.setCarpetMopRaise(viewModelScope, enabled, change(carpetMopRaise, enabled))
    }

    /** The switch shows [enabled] once the robot takes it; a refusal keeps it and tells why. */
    private fun change(status: MutableLiveData<Boolean>, enabled: Boolean) = object : RobotControlCallback {
        override fun onRequest() {
            setLoading(true)
        }

        override fun onFinish(err: Int) {
            setLoading(false)
            if (err == 0) {
                status.value = enabled
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(err))
            }
        }
    }
}
