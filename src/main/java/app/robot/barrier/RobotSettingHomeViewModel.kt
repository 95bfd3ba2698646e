/*
 * Backs the robot settings home screen by starting robot control, share, account and
 * device-setting requests through RobotControlManager, RobotMapManager and ServiceRegistry
 * services, then turning their callback codes into Boolean LiveData events and loading or toast
 * updates through updateBaseUIState. applySettingsMode is the main entry point: for devType 0 it
 * loads settings at once, for devType 1 it first applies mode settings, and any other devType does
 * nothing. The load runs the connect, bind and setting-info requests together in one
 * supervisorScope. Those silent sub-requests store failure codes in lastErrorCode, which is
 * cleared before the batch and read after it ends to show a single toast. applyRobotSettings and
 * onCleared pair RobotMapManager.tryInit with tryUnInit, and onConnect reacts by syncing the robot
 * state.
 */
package app.robot.barrier

import app.robot.RobotStatus
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.callback3.SimpleCallback
import app.resid.ResourceIds
import app.resid.ServiceRegistry
import app.robot.RobotControlManager
import app.robot.RobotMapManager
import com.jaltatia.tpaccountexportmodule.bean.SecurityVeriStatusResponseBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotimplmodule.bean.RobotCodModeBean
import com.jaltatia.tprobotimplmodule.bean.RobotConnectionTypeBean
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import com.jaltatia.tpshareexportmodule.ShareReqCallback
import com.jaltatia.tpshareexportmodule.bean.ShareInfoForSetting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import tracelog.MethodTrace

/**
 * Implements RobotMapManager.ConnectionViewModel, whose onConnect and onDisconnect are overridden
 * below.
 */
class RobotSettingHomeViewModel: BaseRobotViewModel(), RobotMapManager.ConnectionViewModel {
    /**
     * The private mutable streams are written from request callbacks with postValue and are
     * exposed only as read-only LiveData through the getters further down.
     */
    private val connectState = MutableLiveData<Boolean>()
    private val updateState = MutableLiveData<Boolean>()
    private val shareState = MutableLiveData<Boolean>()
    private val cloudState = MutableLiveData<Boolean>()
    private val verifyState = MutableLiveData<Boolean>()
    private var resetState = MutableLiveData<Boolean>()
    private var deleteState = MutableLiveData<Boolean>()
    private var monitorState = MutableLiveData<Boolean>()
    private var messagePushState = MutableLiveData<Boolean>()
    /**
     * Holds the last nonzero code from a silent sub-request. It is reset to 0 at the start of each
     * full settings load, and a later failure overwrites an earlier one, so only one code is
     * toasted per load.
     */
    private var lastErrorCode = 0
    /**
     * Replaced as a whole by loadBasicState; until then it is a default-constructed bean.
     */
    private var basicState = RobotBasicStateBean()
    private var offlineState = MutableLiveData<Boolean>()

    fun getVerifyState(): LiveData<Boolean> = verifyState

    /**
     * Runs in the caller's scope so that the settings load's supervisorScope covers it. Success
     * posts true to connectState; any other code posts false and records the code for the batch
     * toast instead of showing a toast here.
     */
    private fun connectDevice(scope: CoroutineScope) {
        MethodTrace.enter(80993)
        RobotControlManager.connectRobot(scope, object : RobotControlCallback {
            override fun onRequest() {}
            override fun onFinish(code: Int) {
                MethodTrace.enter(80743)
                if (code == 0) {
                    connectState.postValue(true)
                } else {
                    connectState.postValue(false)
                    setErrorCode(code)
                }
                MethodTrace.exit(80743)
            }
        })
        MethodTrace.exit(80993)
    }

    /**
     * Called only from disableShare's success path, and this callback is where that flow's loading
     * indicator is dismissed. cloudState becomes true only when the result is 1; any other result
     * leaves the false value that disableShare's onLoading posted.
     */
    private fun disableCloud() {
        MethodTrace.enter(81016)
        ServiceRegistry.deviceListService!!.reqUpdateDeviceList(false, object : ResponseCallback<Int> {
            override fun onRequest() {}
            override fun callback(code: Int, result: Int, error: String) {
                MethodTrace.enter(80754)
                handleResult(code, result, error)
                MethodTrace.exit(80754)
            }

            private fun handleResult(code: Int, subCode: Int, error: String) {
                MethodTrace.enter(80753)
                updateBaseUIState(dismissLoading = true)
                if (subCode == 1) cloudState.postValue(true)
                MethodTrace.exit(80753)
            }
        })
        MethodTrace.exit(81016)
    }

    /**
     * shareState goes false when the request starts and true only on code 0. A failure leaves it
     * false and shows the error message for that code instead.
     */
    fun enableShare() {
        MethodTrace.enter(81009)
        ServiceRegistry.shareService!!
            .reqShareDeviceList(true, device.cloudDeviceID, channelId, object : ShareReqCallback {
                override fun onLoading() {
                    MethodTrace.enter(80763)
                    updateBaseUIState(loadingMessage = "")
                    shareState.postValue(false)
                    MethodTrace.exit(80763)
                }

                override fun onFinish(code: Int) {
                    MethodTrace.enter(80766)
                    updateBaseUIState(dismissLoading = true)
                    if (code == 0) {
                        shareState.postValue(true)
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                    }
                    MethodTrace.exit(80766)
                }
            })
        MethodTrace.exit(81009)
    }

    /**
     * showLoading chooses how completion is shown: it either dismisses the shared loading
     * indicator or calls setLoading(false).
     */
    fun applySettingsMode(showLoading: Boolean = true) {
        MethodTrace.enter(80986)
        when (devType) {
            0 -> reqGetAllSettingInfoInternal(showLoading)
            1 -> RobotControlManager.applyModeSettings(viewModelScope, deviceId, devType, object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(80780)
                    if (showLoading) updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(80780)
                }

                override fun onFinish(code: Int) {
                    MethodTrace.enter(80789)
                    when {
                        // This code refreshes the device and posts offlineState true instead of
                        // showing a toast.
                        code == -600806 -> {
                            refreshDevice()
                            offlineState.postValue(true)
                        }

                        code != 0 -> {
                            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                        }

                        else -> reqGetAllSettingInfoInternal(showLoading)
                    }

                    // On success the loading indicator stays up, because
                    // reqGetAllSettingInfoInternal clears it after its own batch. Only failure
                    // codes end it here, for example -600806 or any other nonzero code.
                    if (code != 0) {
                        if (showLoading) updateBaseUIState(dismissLoading = true)
                        else setLoading(false)
                    }
                    MethodTrace.exit(80789)
                }

            })
        }
        MethodTrace.exit(80986)
    }

    private fun reqGetAllSettingInfoInternal(showLoading: Boolean) {
        MethodTrace.enter(80991)
        // Cleared first so that codes from an earlier load do not leak into this load's toast.
        lastErrorCode = 0
        viewModelScope.launch {
            MethodTrace.enter(80835)
            if (showLoading) updateBaseUIState(loadingMessage = "")
            // supervisorScope returns only after the coroutines started in it finish, and a
            // failing child does not cancel its siblings. As a result, the dismissal and toast
            // below follow the whole batch.
            supervisorScope {
                MethodTrace.enter(80811)
                connectDevice(this)
                bindRobotMode(this)
                // When this is reached from the devType 1 mode path, the check is false, so
                // message-push info is fetched only for devType 0.
                if (devType == 0) {
                    reqSettingInfo(this, true)
                }
                MethodTrace.exit(80811)
            }
            if (showLoading) updateBaseUIState(dismissLoading = true)
            else setLoading(false)
            // Example: connect succeeds and bind fails with code c. monitorState gets false,
            // lastErrorCode becomes c, and one toast for c is shown here.
            if (getErrorCode() != 0) {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(getErrorCode()))
            }
            MethodTrace.exit(80835)
        }
        MethodTrace.exit(80991)
    }

    /**
     * Only failures are surfaced, as a toast; success posts no event.
     */
    fun restartDevice() {
        MethodTrace.enter(81000)

        RobotControlManager.restartRobot(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {}
            override fun onFinish(code: Int) {
                MethodTrace.enter(80844)
                if (code != 0) updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                MethodTrace.exit(80844)
            }
        })
        MethodTrace.exit(81000)
    }

    /**
     * Follows the same pattern as connectDevice, but feeds monitorState instead of connectState.
     */
    private fun bindRobotMode(scope: CoroutineScope) {
        MethodTrace.enter(80996)

        RobotControlManager.bindRobot(scope, object : RobotControlCallback {

            override fun onRequest() {}
            override fun onFinish(code: Int) {
                MethodTrace.enter(80850)
                if (code == 0) {
                    monitorState.postValue(true)
                } else {
                    monitorState.postValue(false)
                    setErrorCode(code)
                }
                MethodTrace.exit(80850)
            }
        })
        MethodTrace.exit(80996)
    }

    /**
     * Triggered from onConnect. Failures become a toast directly because this call is not part of
     * a batch.
     */
    private fun syncRobotState() {
        MethodTrace.enter(80998)
        RobotControlManager.syncState(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {}
            override fun onFinish(code: Int) {
                MethodTrace.enter(80855)
                if (code != 0) updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                MethodTrace.exit(80855)
            }
        })
        MethodTrace.exit(80998)
    }

    /**
     * silent decides how errors are handled. Silent requests show no loading and record a failure
     * through setErrorCode for the batch toast. Otherwise the request shows loading and toasts its
     * own error.
     */
    fun reqSettingInfo(scope: CoroutineScope = viewModelScope, silent: Boolean) {
        MethodTrace.enter(81017)

        // For devices shared from others, the push flag is taken from the callback's Boolean
        // result.
        if (device.isShareFromOthers) {
            ServiceRegistry.deviceSettingService!!
                .devReqGetBooleanCallback(scope, device.cloudDeviceID, channelId, object : ResponseCallback<Boolean> {
                    override fun onRequest() {
                        MethodTrace.enter(80862)
                        if (!silent) updateBaseUIState(loadingMessage = "")
                        MethodTrace.exit(80862)
                    }

                    override fun callback(code: Int, result: Boolean, error: String) {
                        MethodTrace.enter(80868)
                        handleResult(code, result, error)
                        MethodTrace.exit(80868)
                    }

                    private fun handleResult(code: Int, isOn: Boolean, error: String) {
                        MethodTrace.enter(80866)
                        if (!silent) updateBaseUIState(dismissLoading = true)
                        when (code) {
                            0 -> messagePushState.postValue(isOn)
                            else -> {
                                if (silent) setErrorCode(code)
                                else updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                            }
                        }
                        MethodTrace.exit(80866)
                    }
                })
        } else {
            // In this branch, loading starts before the call rather than in an onRequest hook.
            if (!silent) updateBaseUIState(loadingMessage = "")
            ServiceRegistry.deviceSettingService!!
                .devReqGetIntNotifyE(
                    scope,
                    device.cloudDeviceID,
                    channelId,
                    devType
                ) { code ->
                    MethodTrace.enter(80876)
                    if (!silent) updateBaseUIState(dismissLoading = true)
                    when (code) {
                        0 -> {
                            // refreshDevice is called before device.isMessagePushOn is read, so
                            // the posted flag comes from the device after that refresh.
                            refreshDevice()
                            messagePushState.postValue(device.isMessagePushOn)
                        }

                        else -> {
                            if (silent) setErrorCode(code)
                            else updateBaseUIState(
                                toastMessage = TPNetworkContext.getErrorMessage(code)
                            )
                        }
                    }
                    MethodTrace.exit(80876)
                }
        }
        MethodTrace.exit(81017)
    }

    /**
     * On success, chains disableCloud, which dismisses the loading indicator, then releases
     * RobotMapManager through updateHomeState and stores deviceId as
     * RobotMapManager.unbindDeviceId. On failure, the loading dismissal and the error toast happen
     * in one update.
     */
    fun disableShare() {
        MethodTrace.enter(81010)
        ServiceRegistry.shareService!!
            .reqShareDeviceList(false, device.cloudDeviceID, channelId, object : ShareReqCallback {
                override fun onLoading() {
                    MethodTrace.enter(80889)
                    updateBaseUIState(loadingMessage = "")
                    // This onLoading resets cloudState rather than shareState, so cloudState reads
                    // false until disableCloud receives result 1.
                    cloudState.postValue(false)
                    MethodTrace.exit(80889)
                }

                override fun onFinish(code: Int) {
                    MethodTrace.enter(80891)
                    if (code == 0) {
                        disableCloud()
                        updateHomeState()
                        RobotMapManager.unbindDeviceId = deviceId
                    } else {
                        updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(code))
                    }
                    MethodTrace.exit(80891)
                }
            })
        MethodTrace.exit(81010)
    }

    /**
     * resetState goes false at the start and true on code 0, after a success toast and the release
     * of RobotMapManager. Failures only show a toast.
     */
    fun resetRobot() {
        MethodTrace.enter(81013)
        RobotControlManager.resetDevice(viewModelScope, object : RobotControlCallback {

            override fun onRequest() {
                MethodTrace.enter(80901)
                updateBaseUIState(loadingMessage = "")
                resetState.postValue(false)
                MethodTrace.exit(80901)
            }

            override fun onFinish(code: Int) {
                MethodTrace.enter(80902)
                updateBaseUIState(dismissLoading = true)
                if (code == 0) {
                    updateBaseUIState(toastMessage = BaseApplication.getInstance().getString(ResourceIds.resetSuccessHint))
                    updateHomeState()
                    resetState.postValue(true)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                }
                MethodTrace.exit(80902)
            }
        })
        MethodTrace.exit(81013)
    }

    fun deleteRobot() {
        MethodTrace.enter(81021)
        // An empty string and false are passed as fixed arguments. Codes 0 and -40407 both post
        // false to deleteState, and -40401 posts true. Any other code shows a toast without
        // posting, so observers see no deleteState event for those failures.
        RobotControlManager.deleteDevice(viewModelScope, deviceId, channelId, devType, "", false, object : RobotControlCallback {

            override fun onRequest() {
                MethodTrace.enter(80907)
                updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(80907)
            }

            override fun onFinish(code: Int) {
                MethodTrace.enter(80913)
                updateBaseUIState(dismissLoading = true)
                when (code) {
                    0 -> deleteState.postValue(false)
                    -40407 -> deleteState.postValue(false)
                    -40401 -> deleteState.postValue(true)
                    else -> updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                }
                MethodTrace.exit(80913)
            }
        })
        MethodTrace.exit(81021)
    }

    /**
     * Public, so callers outside this class can also feed the batch toast; each call replaces the
     * earlier code.
     */
    fun setErrorCode(errorCode: Int) {
        lastErrorCode = errorCode
    }

    /**
     * Undoes applyRobotSettings' tryInit for this view model. It runs after a successful reset,
     * device-info update or share disabling, and in onCleared.
     */
    private fun updateHomeState() {
        MethodTrace.enter(81024)

        RobotMapManager.tryUnInit(this)
        MethodTrace.exit(81024)
    }

    /**
     * Takes a snapshot for devId. getBasicState returns this stored bean rather than doing a live
     * lookup.
     */
    fun loadBasicState(devId: String) {
        MethodTrace.enter(80968)
        basicState = RobotControlManager.getBasicStateFor(devId)
        MethodTrace.exit(80968)
    }

    /**
     * Logged-in accounts go straight to reqDeviceInfo. Otherwise verifyState is posted false and
     * the verify status is fetched. Code 0 with hasVerified true also continues to reqDeviceInfo,
     * while code 0 with a null bean or hasVerified false posts verifyState true.
     */
    fun verifyAndLoad() {
        MethodTrace.enter(81005)
        if (ServiceRegistry.accountService!!.isLoggedIn()) reqDeviceInfo()
        else {
            verifyState.postValue(false)
            updateBaseUIState(loadingMessage = "")
            ServiceRegistry.accountService!!.requestVerifyStatus(
                viewModelScope,
                context
            ) { errorCode: Int?, res: SecurityVeriStatusResponseBean? ->
                MethodTrace.enter(80929)
                updateBaseUIState(dismissLoading = true)
                // A null errorCode falls to the else branch, where its message is looked up as -1.
                when (errorCode) {
                    0 -> {
                        if (res?.hasVerified == true) reqDeviceInfo()
                        else verifyState.postValue(true)
                    }

                    else -> updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode ?: -1))
                }
                MethodTrace.exit(80929)
            }
        }
        MethodTrace.exit(81005)
    }

    /**
     * Each connection reported through the ConnectionViewModel interface triggers a state sync.
     */
    override fun onConnect() {
        MethodTrace.enter(80980)
        syncRobotState()
        MethodTrace.exit(80980)
    }

    /**
     * updateState mirrors the request: false while it is loading, and true on code 0 after
     * RobotMapManager is released.
     */
    fun reqDeviceInfo() {
        MethodTrace.enter(81008)

        ServiceRegistry.deviceSettingService!!
            .devReqSetSimple(device.cloudDeviceID, devType, object : SimpleCallback {
                override fun onLoading() {
                    MethodTrace.enter(80732)
                    // The loading hint is passed positionally, unlike the named arguments used in
                    // the other updateBaseUIState calls.
                    updateBaseUIState(BaseApplication.getInstance().getString(ResourceIds.requestLoadingHint))
                    updateState.postValue(false)
                    MethodTrace.exit(80732)
                }

                override fun onFinish(code: Int) {
                    MethodTrace.enter(80736)
                    updateBaseUIState(dismissLoading = true)
                    when (code) {
                        0 -> {
                            updateHomeState()
                            updateState.postValue(true)
                        }

                        else -> updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                    }
                    MethodTrace.exit(80736)
                }
            })
        MethodTrace.exit(81008)
    }

    /**
     * No action on disconnect beyond the trace calls.
     */
    override fun onDisconnect() {
        MethodTrace.enter(81025)
        MethodTrace.exit(81025)
    }

    /**
     * The online result comes straight from RobotControlManager.isEnabledFlag().
     */
    fun isRobotOnline(): Boolean {
        MethodTrace.enter(80974)
        val robotOnline: Boolean = RobotControlManager.isEnabledFlag()
        MethodTrace.exit(80974)
        return robotOnline
    }

    fun getBasicState(): RobotBasicStateBean  = basicState

    fun getShareState(): LiveData<Boolean> = shareState

    fun getCodMode(): RobotCodModeBean {
        MethodTrace.enter(80969)
        // Read from the shared RobotStatus.instance at call time; nothing is cached in this view
        // model.
        val codMode: RobotCodModeBean = RobotStatus.instance.codMode
        MethodTrace.exit(80969)
        return codMode
    }

    fun getErrorCode(): Int = lastErrorCode

    fun getConnectionType(): RobotConnectionTypeBean {
        MethodTrace.enter(80975)
        // Like getCodMode, this is read from RobotStatus.instance on each call.
        val connectionType: RobotConnectionTypeBean = RobotStatus.instance.connectionType
        MethodTrace.exit(80975)
        return connectionType
    }

    fun getUpdateState(): LiveData<Boolean> = updateState

    fun getConnectState(): LiveData<Boolean> = connectState

    fun getCloudState(): LiveData<Boolean> = cloudState

    fun getResetState(): LiveData<Boolean> = resetState

    fun getRobotCapability(): RobotControlCapability {
        MethodTrace.enter(80964)
        val capability: RobotControlCapability = RobotControlManager.getRobotCapability()
        MethodTrace.exit(80964)
        return capability
    }

    fun getShareSetting(): ShareInfoForSetting {
        MethodTrace.enter(80976)
        // coerceAtLeast(0) maps a negative channelId to 0 before the lookup, so -1 becomes 0. The
        // last argument is always false.
        val setting: ShareInfoForSetting = ServiceRegistry.shareService!!.getShareSettingInfo(
            device.cloudDeviceID,
            channelId.coerceAtLeast(0), false
        )
        MethodTrace.exit(80976)
        return setting
    }

    /**
     * Pairs with updateHomeState. It passes this instance, whose onConnect then drives
     * syncRobotState.
     */
    fun applyRobotSettings() {
        MethodTrace.enter(80977)
        RobotMapManager.tryInit(this, deviceId, channelId, devType)
        MethodTrace.exit(80977)
    }

    fun getOfflineState(): LiveData<Boolean> = offlineState

    fun getDeleteState(): LiveData<Boolean> = deleteState

    fun getMonitorState(): LiveData<Boolean> = monitorState

    override fun onCleared() {
        MethodTrace.enter(80979)
        // Releases RobotMapManager before the base cleanup, so tryUnInit runs even if
        // applyRobotSettings was never called.
        updateHomeState()
        super.onCleared()
        MethodTrace.exit(80979)
    }

    fun getMessagePushState(): LiveData<Boolean> = messagePushState

    init {
        // Only trace calls; all fields are set by their initializers above.
        MethodTrace.enter(80954)
        MethodTrace.exit(80954)
    }

}
