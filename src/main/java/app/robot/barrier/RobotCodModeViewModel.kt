/*
 * Reads and writes the robot's cod mode through RobotManager and, after each successful read,
 * publishes the value held in RobotStatus.instance. A write never publishes the bean it sent; on
 * success it triggers a reread so codMode shows what the robot reports. Errors from either request
 * become a toast through the base UI state.
 */
package app.robot.barrier

import app.robot.RobotStatus
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotCodModeBean
import app.robot.RobotControlManager as RobotManager

class RobotCodModeViewModel : BaseRobotViewModel() {
    private val mutableCodMode = MutableLiveData<RobotCodModeBean>()
    val codMode: LiveData<RobotCodModeBean> = mutableCodMode

    /**
     * withLoadingEvent picks the loader, setLoading or the base UI state, and onFinish closes
     * whichever one onRequest opened.
     */
    fun loadCodMode(withLoadingEvent: Boolean) {
        RobotManager.reqGetCodMode(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {
                if (withLoadingEvent) {
                    setLoading(true)
                } else {
                    updateBaseUIState("")
                }
            }

            override fun onFinish(errCode: Int) {
                if (withLoadingEvent) {
                    setLoading(false)
                } else {
                    updateBaseUIState(dismissLoading = true)
                }
                if (errCode == 0) {
                    mutableCodMode.value = RobotStatus.instance.codMode
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode))
                }
            }
        })
    }

    fun sendCodMode(codMode: RobotCodModeBean) {
        RobotManager.reqSetCodMode(viewModelScope, codMode, object : RobotControlCallback {
            override fun onRequest() {
                updateBaseUIState("")
            }

            override fun onFinish(errCode: Int) {
                updateBaseUIState(dismissLoading = true)
                if (errCode == 0) {
                    // Rereads with false so the refresh uses the base UI state rather than
                    // setLoading.
                    loadCodMode(false)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode))
                }
            }
        })
    }
}
