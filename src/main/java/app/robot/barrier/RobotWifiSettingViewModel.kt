/*
 * Drives the robot's Wi-Fi settings: it reads connection type, Wi-Fi enhance (cascade) and roaming
 * state, writes enhance and roaming changes, and listens for a device-add result, publishing each
 * through its own LiveData. Reads and writes go through RobotControlManager, RobotStatus.instance
 * and services from ServiceRegistry, and results arrive in callbacks. refreshSupportFlags must run
 * before refreshWifiRelatedInfo, because the support flags it sets decide which reads the refresh
 * starts. During a refresh, the reads store failures in the shared errorCode field instead of
 * toasting, and the refresh shows at most one toast once they finish.
 */
package app.robot.barrier

import app.robot.RobotStatus
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.resid.ServiceRegistry
import app.robot.RobotControlManager
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotimplmodule.bean.RobotConnectionTypeBean
import com.jaltatia.tprobotimplmodule.bean.RobotWifiEnhanceBean
import deviceadd.DeviceAddCallback
import deviceadd.LoadingCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class RobotWifiSettingViewModel : BaseRobotViewModel() {

    init {
        MethodTrace.enter(81821)
    }

    private val _connectionType = MutableLiveData<RobotConnectionTypeBean>()
    val connectionType: LiveData<RobotConnectionTypeBean>
        get() = _connectionType

    private val _addDeviceStep = MutableLiveData<Int>()
    val addDeviceStep: LiveData<Int>
        get() = _addDeviceStep

    private val _wifiEnhanceState = MutableLiveData<RobotWifiEnhanceBean>()
    val wifiEnhanceState: LiveData<RobotWifiEnhanceBean>
        get() = _wifiEnhanceState

    private val _cascadeSwitch = MutableLiveData<Boolean>()
    val cascadeSwitch: LiveData<Boolean>
        get() = _cascadeSwitch

    private val _roamingSwitch = MutableLiveData<Boolean>()
    val roamingSwitch: LiveData<Boolean>
        get() = _roamingSwitch

    var deviceModel = ""

    var partialMac = ""

    /**
     * Both flags start false and change only in refreshSupportFlags, so until that runs, a refresh
     * loads the connection type alone.
     */
    var isSupportCascade = false
        private set
    var isSupportRoaming = false
        private set

    /**
     * Holds the last failure recorded by a silent read. A later failure overwrites an earlier one,
     * and refreshWifiRelatedInfo resets it to 0 before each refresh.
     */
    var errorCode = 0

    /**
     * Read once when the view model is constructed, not on each access.
     */
    val wifiEnhanceCondition = RobotControlManager.getRobotCapability().wifiEnhanceCondition

    var basicState = RobotBasicStateBean()
        private set

    init {
        MethodTrace.exit(81821)
    }

    fun loadBasicState(devID: String) {
        MethodTrace.enter(81840)
        basicState = RobotControlManager.getBasicStateFor(devID)
        MethodTrace.exit(81840)
    }

    val currentWifiEnhance: RobotWifiEnhanceBean
        get() {
            MethodTrace.enter(81841)
            // The also block returns from the getter itself, which lets the exit trace run after
            // RobotStatus.instance.wifiEnhance is read on each access.
            return RobotStatus.instance.wifiEnhance.also {
                MethodTrace.exit(81841)
                return it
            }
        }

    fun refreshSupportFlags() {
        MethodTrace.enter(81843)
        isSupportCascade = device.isSupportWifiCascadeConnection
        isSupportRoaming = device.isSupportWifiRoaming
        MethodTrace.exit(81843)
    }

    fun startDeviceAdd() {
        MethodTrace.enter(81850)
        // The !! throws a NullPointerException if the registry has no device-add service. Step 0
        // is posted while loading and step 1 when the result callback runs.
        ServiceRegistry.deviceAddService!!.onDeviceAddResult(devType,
            object : LoadingCallback {
                override fun onLoading() {
                    MethodTrace.enter(81714)
                    _addDeviceStep.value = 0
                    MethodTrace.exit(81714)
                }
            },
            object : DeviceAddCallback {
                override fun callback(errorCode: Int, deviceAddStatus: DeviceAddStatus) {
                    MethodTrace.enter(81721)
                    // deviceModel and partialMac are set before step 1 is posted, so an observer
                    // reacting to step 1 can read them.
                    deviceModel = deviceAddStatus.deviceModel
                    partialMac = deviceAddStatus.partialMac
                    _addDeviceStep.value = 1
                    MethodTrace.exit(81721)
                }
            })
        MethodTrace.exit(81850)
    }

    fun loadConnectionType(scope: CoroutineScope) {
        MethodTrace.enter(81846)
        RobotControlManager.fetchConnectionType(scope, object : RobotControlCallback {
            override fun onRequest() {
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(81725)
                if (errorCode == 0) {
                    // The value posted is read from RobotStatus.instance rather than passed in the
                    // callback. Failures are kept in errorCode for refreshWifiRelatedInfo to
                    // report.
                    _connectionType.value = RobotStatus.instance.connectionType
                } else {
                    this@RobotWifiSettingViewModel.errorCode = errorCode
                }
                MethodTrace.exit(81725)
            }
        })
        MethodTrace.exit(81846)
    }

    fun setCascadeEnabled(scope: CoroutineScope, showToast: Boolean = false) {
        MethodTrace.enter(81860)
        RobotControlManager.setCascade(scope, object : RobotControlCallback {
            override fun onRequest() {
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(81737)
                // showToast also decides dismissal. updateWifiEnhance passes true, so this call
                // ends its loading and toasts any error. A refresh passes false, so loading stays
                // up and errors collect in errorCode.
                updateBaseUIState(
                    dismissLoading = showToast
                )
                if (errorCode == 0) {
                    _wifiEnhanceState.value = RobotStatus.instance.wifiEnhance
                } else {
                    if (showToast) {
                        updateBaseUIState(
                            toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                        )
                    } else {
                        this@RobotWifiSettingViewModel.errorCode = errorCode
                    }
                }
                MethodTrace.exit(81737)
            }
        })
        MethodTrace.exit(81860)
    }

    fun setRoamingEnabled(scope: CoroutineScope, showToast: Boolean = false) {
        MethodTrace.enter(81869)
        // Follows the same showToast rules as setCascadeEnabled, but posts the isOpen value from
        // the setting service's callback to roamingSwitch.
        ServiceRegistry.deviceSettingService!!.devReqGetBoolNotifyB(
            scope,
            deviceId,
            channelId,
            devType
        ) { errorCode, isOpen ->
            MethodTrace.enter(81745)
            updateBaseUIState(
                dismissLoading = showToast
            )
            if (errorCode == 0) {
                _roamingSwitch.value = isOpen
            } else {
                if (showToast) {
                    updateBaseUIState(
                        toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                    )
                } else {
                    this@RobotWifiSettingViewModel.errorCode = errorCode
                }
            }
            MethodTrace.exit(81745)
        }
        MethodTrace.exit(81869)
    }

    fun updateWifiEnhance(wifiEnhanceBean: RobotWifiEnhanceBean, open: Boolean) {
        MethodTrace.enter(81864)
        RobotControlManager.setWifiEnhance(
            viewModelScope,
            wifiEnhanceBean,
            object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(81757)
                    updateBaseUIState(
                        ""
                    )
                    MethodTrace.exit(81757)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(81765)
                    // On success with open true, loading is dismissed by the chained
                    // setCascadeEnabled call once the cascade state is read back. With open false,
                    // it is dismissed here and cascadeSwitch receives true.
                    if (errorCode == 0) {
                        if (open) {
                            setCascadeEnabled(viewModelScope, true)
                        } else {
                            updateBaseUIState(
                                dismissLoading = true
                            )
                            _cascadeSwitch.value = true
                        }
                    } else {
                        updateBaseUIState(
                            toastMessage = TPNetworkContext.getErrorMessage(errorCode), dismissLoading = true
                        )
                    }
                    MethodTrace.exit(81765)
                }
            })
        MethodTrace.exit(81864)
    }

    fun updateRoamingConfig(open: Boolean) {
        MethodTrace.enter(81877)
        updateBaseUIState(
            ""
        )
        // After a successful write, the roaming state is read back with showToast true, which
        // dismisses loading and updates roamingSwitch. A failed write toasts and dismisses here.
        ServiceRegistry.deviceSettingService!!.devReqGetBooleanSetting(
            viewModelScope,
            deviceId,
            channelId,
            devType,
            open
        ) { errorCode ->
            MethodTrace.enter(81773)
            if (errorCode == 0) {
                setRoamingEnabled(viewModelScope, true)
            } else {
                updateBaseUIState(
                    toastMessage = TPNetworkContext.getErrorMessage(errorCode), dismissLoading = true
                )
            }
            MethodTrace.exit(81773)
        }
        MethodTrace.exit(81877)
    }

    fun refreshWifiRelatedInfo(isNeedShowLoading: Boolean = true) {
        MethodTrace.enter(81853)
        // Cleared first so an error left from an earlier refresh cannot produce a toast now.
        errorCode = 0
        viewModelScope.launch {
            MethodTrace.enter(81795)
            if (isNeedShowLoading) {
                updateBaseUIState(
                    ""
                )
            }
            // coroutineScope suspends until every child coroutine started in it finishes, so any
            // coroutines the reads start in this scope complete before loading is dismissed and
            // errorCode is checked.
            coroutineScope {
                MethodTrace.enter(81787)
                loadConnectionType(this)
                if (isSupportCascade) {
                    setCascadeEnabled(this)
                }

                if (isSupportRoaming) {
                    setRoamingEnabled(this)
                }
                MethodTrace.exit(81787)
            }
            if (isNeedShowLoading) {
                updateBaseUIState(
                    dismissLoading = true
                )
            } else {
                setLoading(false)
            }
            // Example: if the connection-type read fails with code E and the cascade read
            // succeeds, one toast for E appears after loading ends.
            if (errorCode != 0) {
                updateBaseUIState(
                    toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                )
            }
            MethodTrace.exit(81795)
        }
        MethodTrace.exit(81853)
    }

    companion object{
        init {
            MethodTrace.enter(81889)
            MethodTrace.exit(81889)
        }
    }
}
