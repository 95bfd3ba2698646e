/*
 * Gives a screen's view-model access to the robot's current map and basic state, and runs three
 * asynchronous robot commands through RobotControlManager on viewModelScope: requesting the map,
 * switching to the current map to get its Wi-Fi map info, and setting the cleaning mode. Each
 * command reports progress through a RobotControlCallback. Its onRequest shows a loading indicator
 * or a tip. Its onFinish dismisses any loading and, on a non-zero error code, shows the network
 * error message as a toast. Only loadWifiMap publishes a result, as a pair of map ID and Wi-Fi map
 * info on wifiMapInfo.
 */
package app.robot.barrier

import app.robot.RobotStatus
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.resid.ResourceIds
import app.robot.RobotControlManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import com.jaltatia.tprobotexportmodule.bean.RobotCurrentMapBean
import com.jaltatia.tprobotimplmodule.bean.RobotWifiMapInfoBean
import tracelog.MethodTrace

class RobotMapInfoViewModel : BaseUiViewModel() {
    fun getCurrentMapBean(): RobotCurrentMapBean {
        MethodTrace.enter(78735)
        val currentMap = RobotControlManager.getCurrentMap()
        MethodTrace.exit(78735)
        return currentMap
    }

    /**
     * Holds the state last fetched by loadBasicState; until that is called it is a
     * default-constructed bean.
     */
    var basicState = RobotBasicStateBean()


    /**
     * The pair's first value is the map ID that was switched to, so observers can tell which map
     * the Wi-Fi info belongs to; the info itself may be null.
     */
    private val mutableWifiMapInfo = MutableLiveData<Pair<Int, RobotWifiMapInfoBean?>>()
    val wifiMapInfo: LiveData<Pair<Int, RobotWifiMapInfoBean?>>
        get() = mutableWifiMapInfo

    fun requestRobotMap() {
        MethodTrace.enter(78744)
        RobotControlManager.requestCurrentMap(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(78688)
                // Only a tip is shown here and no loading indicator is raised, so onFinish has
                // nothing to dismiss.
                updateBaseUIState(toastMessage = BaseApplication.getAppContext().getString(ResourceIds.mapRequestTip))
                MethodTrace.exit(78688)
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(78693)
                if (errorCode != 0) {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(78693)
            }
        })
        MethodTrace.exit(78744)
    }

    fun loadWifiMap() {
        MethodTrace.enter(78740)
        // The map ID is read before the request and captured by the callback, so the published
        // pair carries the ID that was actually sent to switchMap.
        val currentMapBean = getCurrentMapBean()
        val mapID = currentMapBean.mapID
        RobotControlManager.switchMap(viewModelScope, mapId = mapID, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(78702)
                updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(78702)
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(78709)
                updateBaseUIState(dismissLoading = true)
                // Zero means success; the Wi-Fi map info is then read from the shared RobotStatus
                // instance, not taken from the callback.
                if (errorCode == 0) {
                    mutableWifiMapInfo.value =
                        Pair(mapID, RobotStatus.instance.wifiMapInfo)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(78709)
            }
        })
        MethodTrace.exit(78740)
    }

    fun sendCleaningMode() {
        MethodTrace.enter(78742)
        // The cleaning-mode bean is always built with 0, so this method sends one fixed mode.
        RobotControlManager.setCleaningMode(viewModelScope, RobotCleaningModeBean(0),
            object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(78716)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(78716)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(78721)
                    updateBaseUIState(dismissLoading = true)
                    if (errorCode != 0) {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                    MethodTrace.exit(78721)
                }
            })
        MethodTrace.exit(78742)
    }

    fun loadBasicState(deviceId: String) {
        MethodTrace.enter(78739)
        // Replaces basicState synchronously, so callers can read the property right after this
        // returns.
        basicState = RobotControlManager.getBasicStateFor(deviceId)
        MethodTrace.exit(78739)
    }

}
