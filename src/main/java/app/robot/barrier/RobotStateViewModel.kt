/*
 * Tracks a robot's basic state, busy flag and current map id through RobotControlManager requests,
 * and publishes the busy flag and map id as LiveData. Calls can chain: on success setBasicMode
 * calls loadBasicState without a new spinner, and with switchMap that calls loadCurrentMap. Only
 * the last step of the chain dismisses loading, so one spinner covers all of it. An error at any
 * step dismisses loading and shows a toast.
 */
package app.robot.barrier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotexportmodule.bean.RobotCurrentMapBean
import app.robot.RobotControlManager
import tracelog.MethodTrace

class RobotStateViewModel : BaseRobotViewModel() {

    /**
     * Replaced only by fetchBasicState, which takes the state for a device id from
     * RobotControlManager without a callback.
     */
    var basicState: RobotBasicStateBean = RobotBasicStateBean()
        private set
    private val busy = MutableLiveData<Boolean>()
    private val currentMapId = MutableLiveData<Int>()

    init {
        MethodTrace.enter(80149)
        MethodTrace.exit(80149)
    }

    val busyLive: LiveData<Boolean> get() = busy
    val currentMapIdLive: LiveData<Int>
        get() {
            return currentMapId
        }

    fun fetchBasicState(devID: String) {
        MethodTrace.enter(80154)
        basicState = RobotControlManager.getBasicStateFor(devID)
        MethodTrace.exit(80154)
    }

    fun loadBasicState(loading: Boolean = true, switchMap: Boolean = false) {
        MethodTrace.enter(80155)
        RobotControlManager.refreshBasicState(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(80079)
                // A false value means an earlier step already showed the spinner, as when
                // setBasicMode calls in.
                if (loading) updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(80079)
            }

            override fun onFinish(code: Int) {
                MethodTrace.enter(80086)
                if (code == 0) {
                    // busy comes from RobotControlManager's enabled flag after the refresh; with
                    // switchMap the spinner stays up until loadCurrentMap finishes.
                    busy.value = RobotControlManager.isEnabledFlag()
                    if (switchMap) loadCurrentMap() else updateBaseUIState(dismissLoading = true)
                } else updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(code))
                MethodTrace.exit(80086)
            }
        })
        MethodTrace.exit(80155)
    }

    fun queryRobotStatus() {
        MethodTrace.enter(80168)
        RobotControlManager.fetchCleanStatus(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(80097)
                updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(80097)
            }

            override fun onFinish(code: Int) {
                MethodTrace.enter(80103)
                updateBaseUIState(dismissLoading = true)
                // Success publishes nothing here; only errors reach the UI.
                if (code != 0) updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                MethodTrace.exit(80103)
            }
        })
        MethodTrace.exit(80168)
    }

    fun loadCurrentMap() {
        MethodTrace.enter(80163)
        RobotControlManager.requestCurrentMap(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {}
            override fun onFinish(code: Int) {
                MethodTrace.enter(80119)
                // Dismisses loading on both outcomes, which ends a chain started by loadBasicState
                // or setBasicMode.
                updateBaseUIState(dismissLoading = true)
                if (code == 0) currentMapId.value = RobotControlManager.getCurrentMap().mapID else {
                    // On failure the id falls back to that of a new RobotCurrentMapBean, so
                    // observers still receive a value.
                    currentMapId.value = RobotCurrentMapBean().mapID
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                }
                MethodTrace.exit(80119)
            }
        })
        MethodTrace.exit(80163)
    }

    fun setBasicMode(enabled: Boolean, switchMap: Boolean = false) {
        MethodTrace.enter(80160)
        RobotControlManager.setBasicMode(viewModelScope, enabled, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(80128)
                updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(80128)
            }

            override fun onFinish(code: Int) {
                MethodTrace.enter(80134)
                if (code == 0) {
                    // Loading stays up here. With switchMap true it is dismissed only when
                    // loadCurrentMap finishes; otherwise it is dismissed when loadBasicState
                    // succeeds.
                    loadBasicState(loading = false, switchMap = switchMap)
                } else updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(code))
                MethodTrace.exit(80134)
            }
        })
        MethodTrace.exit(80160)
    }
}
