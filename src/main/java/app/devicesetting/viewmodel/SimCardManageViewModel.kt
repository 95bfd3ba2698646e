/*
 * Drives a SIM card management screen for one device: it loads SIM and flow card data, switches
 * the active SIM card and sets LTE slot options, and reports results through LiveData and the
 * inherited loading and toast helper. A refresh runs refreshDeviceStatus, an optional cloud status
 * fetch, then updateShadowStatus, which checks whether the device is online and then calls
 * requestSimCardAllInfoRetry and fetchFlowCardList. A SIM switch in setSimCardSelected sets
 * pendingSetting, waits, starts the countdown timer and reruns that chain with fetchOnlineStatus
 * true, so offline or failed steps are retried on short delays until the timer ends.
 * pendingSetting, errorCode and countDownFinished are shared by these callbacks and decide whether
 * an error is shown at once or stored for requestSimCardAllInfo to report. refreshDeviceForSetting
 * must run first, since the requests are keyed by the cloud device id read from deviceForSetting.
 */
package app.devicesetting.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.SIMCardInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LowPowerCloudResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.util.timer.AbstractCountDownTimer
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import devicesetting.SettingSIMCardManagerImpl
import devicesetting.DoorbellSettingProvider
import app.async.ResponseCallback
import settingmodule.R
import app.res.ServiceLocator
import tracelog.MethodTrace
import app.velnodor.hasLifetimeAllowedDevice
import app.velnodor.hasSpecialOrPromoService
import app.velnodor.isServiceAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SimCardManageViewModel : BaseViewModel() {

    /**
     * Device snapshot that most methods read; null until refreshDeviceForSetting runs, and read
     * again after each successful online check in updateShadowStatus.
     */
    private var deviceForSetting: DeviceForSetting? = null

    /**
     * Last error from a background step, kept for requestSimCardAllInfo to show as a toast; 0
     * means none. It is reset at the start of requestSimCardAllInfo and written by handleErrorCode
     * (only when no switch is pending) and by a failed flow card fetch.
     */
    private var errorCode = 0

    /**
     * Set by a successful setSimCardSelected and cleared when the switch is confirmed in
     * refreshOnlineStatus, fails in handleErrorCode, or gives up offline in updateShadowStatus.
     * While set, errors are shown at once instead of stored, and updateShadowStatus waits 3000 ms
     * before requesting data from a shadow-capable device.
     */
    private var pendingSetting =false
    /**
     * Flow card for this device, replaced by refreshFlowCardInfo; it falls back to an empty bean,
     * so getFlowCardInfo does not return null.
     */
    private var flowCardInfo: FlowCardInfoBean = FlowCardInfoBean()
    /**
     * True after a successful setOnlineFlag or a successful status response in
     * refreshOnlineStatus; false after a failed setOnlineFlag.
     */
    private var cloudStatusLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Starts false and is set true when SIM info or the flow card list loads, or when
     * updateShadowStatus stops on an offline device; nothing here sets it back to false.
     */
    private var disableLiveData: MutableLiveData<Boolean>
    /**
     * Starts false; set true when refreshOnlineStatus confirms a pending SIM switch, and false
     * when the switch request itself fails.
     */
    private var enableLiveData: MutableLiveData<Boolean>

    /**
     * Emitted by fetchOnlineStatus only when the device reports offline; first is always true and
     * second carries the caller's callback so the observer can run it later.
     */
    private val flowCardResultLiveData: MutableLiveData<Pair<Boolean, (() -> Unit)?>> = MutableLiveData()

    /** Cleared when a flow card list request ends (the screen's pull-to-refresh state). */
    var refreshing = false

    /**
     * Outcome of the last status or slot request: true after a successful refreshOnlineStatus or
     * setShadowOn, false when either fails.
     */
    private var shadowLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Result of checkSsidAndSetStatus: 0 when the Wi-Fi status query reports no success, 1 when it
     * succeeds but the stored SSID is null or empty.
     */
    private var ssidStatusLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * True while no countdown runs. onTick sets it false; onFinish, or a successful poll in
     * requestSimCardAllInfoRetry, sets it true. The retry loops in requestSimCardAllInfoRetry and
     * updateShadowStatus continue only while it is false.
     */
    private var countDownFinished = true
    /**
     * Built lazily on first use. Its ticks only flip countDownFinished and send no request, so the
     * timer bounds how long the polling callbacks keep retrying.
     */
    private val countDownTimer : AbstractCountDownTimer by lazy { object : AbstractCountDownTimer(){
        override fun onFinish() {
            MethodTrace.enter(109922)
            setCountDownFinished(true)
            MethodTrace.exit(109922)
        }

        override fun onTick(millisUntilFinished: Long) {
            MethodTrace.enter(109921)
            setCountDownFinished(false)
            MethodTrace.exit(109921)
        }
    }.apply {
        setTPCountDownTimerParams(50000, 1000)
    } }
    /**
     * Gives both switch LiveData a false start and marks the countdown as finished, so no retry
     * loop runs before a switch.
     */
    init {
        MethodTrace.enter(109935)
        disableLiveData = MutableLiveData(false)
        enableLiveData = MutableLiveData(false)
        countDownFinished = true
        MethodTrace.exit(109935)
    }

    fun getEnableLiveData(): LiveData<Boolean> {
        return this.enableLiveData
    }

    fun getDisableLiveData(): LiveData<Boolean> {
        return this.disableLiveData
    }

    fun isPendingSetting():Boolean {
        return pendingSetting
    }

    fun setPendingSetting(pendingSetting: Boolean) {
        this.pendingSetting = pendingSetting
    }

    fun getSsidStatusLiveData(): LiveData<Int> {
        return ssidStatusLiveData
    }

    fun getErrorCode(): Int {
        return errorCode
    }

    fun setErrorCode(errorCode: Int) {
        this.errorCode = errorCode
    }

    fun getDeviceForSetting(): DeviceForSetting? {
        return deviceForSetting
    }

    /**
     * 是否支持终身免费卡
     */
    fun isFreeFlowSupported() : Boolean {
        MethodTrace.enter(109942)
        val hasLifeTimeCard = SettingUtil.getSimCardByCondition("unUse").flowCardInfoBean.hasLifetimeAllowedDevice(false)
        // True only when both hold: the card allows lifetime free flow and the device supports it;
        // a null device gives false.
        val result = hasLifeTimeCard && deviceForSetting?.isSupportLifeFreeFlowCloudStorage() == true
        MethodTrace.exit(109942)
        return result
    }

    fun getShadowLiveData(): LiveData<Boolean> {
        return this.shadowLiveData
    }

    fun getCloudStatusLiveData():LiveData<Boolean> {
        return this.cloudStatusLiveData
    }

    fun getFlowCardInfo(): FlowCardInfoBean {
        return flowCardInfo
    }

    fun getFlowCardResultLiveData(): LiveData<Pair<Boolean, (() -> Unit)?>> {
        return flowCardResultLiveData
    }

    fun isCountDownFinished(): Boolean {
        return countDownFinished
    }

    fun setCountDownFinished(countDownFinished: Boolean) {
        this.countDownFinished = countDownFinished
    }

    /**
     * Returns the same lazily built timer, so callers that start or cancel it share
     * countDownFinished with the retry loops.
     */
    fun getCountDownTimerInstance() = countDownTimer

    /**
     * Reads the low-power cloud status and passes it to updateShadowStatus. An error or a missing
     * field yields false, and updateShadowStatus runs in both branches, so the refresh chain goes
     * on even when this query fails.
     */
    fun refreshShadowStatusByCloud(fetchOnlineStatus: Boolean, scope: CoroutineScope) {
        MethodTrace.enter(109951)
        DoorbellSettingProvider.fetchCloudStatus(scope, getCloudDeviceId(), channelId, streamId, object : DevResponseCallback {
            override fun onResponse(devResponse: DevResponse) {
                MethodTrace.enter(109908)
                var cloudStatus = false
                if (devResponse.error == 0) {
                    val response: LowPowerCloudResponseBean? =
                        TPGson.fromJson(devResponse.data, LowPowerCloudResponseBean::class.java)
                    // Each level of the parsed data may be absent; for example, data without
                    // lowPowerCloud gives false.
                    cloudStatus = response?.lowPowerCloud?.cloudStatus?.enable ?: false
                    updateShadowStatus(fetchOnlineStatus, cloudStatus, scope)
                } else {
                    updateShadowStatus(fetchOnlineStatus, cloudStatus, scope)
                }
                MethodTrace.exit(109908)
            }

            // Nothing is shown while this query loads.
            override fun onLoading() {
            }
        })
        MethodTrace.exit(109951)
    }

    /**
     * 使用轮询的方式进行设备的请求
     */
    fun requestSimCardAllInfoRetry(fetchOnlineStatus : Boolean, scope: CoroutineScope) {
        MethodTrace.enter(109955)
        // When fetchOnlineStatus is true and the countdown runs, each failure schedules another
        // call 1000 ms later; otherwise the first failure goes to handleErrorCode.
        SettingSIMCardManagerImpl.reqGetSIMCardAllInfo(
            scope,
            getCloudDeviceId(), channelId, streamId,
            object: (Int) -> Unit {
                override fun invoke(errorCode: Int) {
                    MethodTrace.enter(109933)
                    if (errorCode == 0) {
                        // Queries device status without its own loading; that query clears
                        // pendingSetting and emits enableLiveData when a switch was pending.
                        refreshOnlineStatus(false, scope)
                        disableLiveData.value = true
                        // Example: the first successful poll during a switch cancels the timer and
                        // sets countDownFinished true, which also stops the 3000 ms loop in
                        // updateShadowStatus.
                        if (fetchOnlineStatus && !isCountDownFinished()) {
                            countDownTimer.cancel()
                            countDownFinished = true
                        }
                    } else {
                        if (fetchOnlineStatus && !isCountDownFinished()) {
                            // The delay is launched on viewModelScope, not on scope, so code
                            // waiting for scope to finish does not wait for this retry.
                            viewModelScope.launch(Dispatchers.IO) {
                                delay(1000L)
                                withContext(Dispatchers.Main) {
                                    // Keeps fetchOnlineStatus and scope, so the next failure faces
                                    // the same check.
                                    requestSimCardAllInfoRetry(fetchOnlineStatus, scope)
                                }
                            }
                        } else {
                            handleErrorCode(errorCode)
                        }
                    }
                    MethodTrace.exit(109933)
                }
            })

        MethodTrace.exit(109955)
    }

    /**
     * Reads the device through the inherited getDeviceSetting; getCloudDeviceId depends on it, so
     * requests need this to have run.
     */
    fun refreshDeviceForSetting() {
        MethodTrace.enter(109944)
        deviceForSetting = getDeviceSetting()
        MethodTrace.exit(109944)
    }

    /**
     * Reads the flow card the service holds for the current cloud device id, or an empty bean when
     * it has none.
     */
    fun refreshFlowCardInfo() {
        MethodTrace.enter(109941)
        flowCardInfo = getServiceService().getFlowCardInfo(getCloudDeviceId()) ?: FlowCardInfoBean()
        MethodTrace.exit(109941)
    }

    /**
     * Returns an empty string while deviceForSetting is null.
     */
    fun getCloudDeviceId(): String {
        MethodTrace.enter(109936)
        val cloudDeviceId = deviceForSetting?.cloudDeviceID ?: ""
        MethodTrace.exit(109936)
        return cloudDeviceId
    }

    /**
     * Routes an error by state: during a pending switch the switch is dropped and the error shown
     * at once with loading dismissed; otherwise the code is only stored for requestSimCardAllInfo,
     * and a later call overwrites an earlier one.
     */
    fun handleErrorCode(errorCode: Int) {
        MethodTrace.enter(109952)
        if (pendingSetting) {
            pendingSetting = false
            updateLoading(
                dismiss = true,
                toast = TPNetworkContext.getErrorMessage(errorCode)
            )
        } else {
            this.errorCode = errorCode
        }
        MethodTrace.exit(109952)
    }

    /**
     * Checks online state before an action: online runs callback directly, offline passes callback
     * to flowCardResultLiveData for the screen to handle. The branch depends only on result, not
     * on errorCode, and loading is dismissed in both cases.
     */
    fun fetchOnlineStatus(callback: (() -> Unit)?) {
        MethodTrace.enter(109961)
        TPDeviceInfoStorageContext.cloudGetDeviceOnlineStatus(viewModelScope, getCloudDeviceId(), object: ResponseCallback<Boolean> {
            override fun onRequest() {
                MethodTrace.enter(109867)
                updateLoading(loadingText = "")
                MethodTrace.exit(109867)
            }

            override fun callback(
                errorCode: Int,
                result: Boolean,
                error: String
            ) {
                MethodTrace.enter(109868)
                val isOnline = result
                updateLoading(dismiss = true)
                if (isOnline) {
                    callback?.invoke()
                } else {
                    flowCardResultLiveData.value = Pair(true, callback)
                }
                MethodTrace.exit(109868)
            }
        })
        MethodTrace.exit(109961)
    }

    /**
     * Fetches the device's flow cards and stores each one in the SIMCardInfoBean whose key equals
     * its cardNum; cards without a matching entry, or a null map, are skipped. On success
     * flowCardInfo is read again and disableLiveData fires; on failure the code goes to errorCode
     * without a toast. refreshing is cleared either way.
     */
    @SuppressLint("NewApi")
    fun fetchFlowCardList(scope: CoroutineScope) {
        MethodTrace.enter(109953)
        getServiceService().cloudReqGetFlowCardInfo(scope, getCloudDeviceId(), object : (Int, ArrayList<FlowCardInfoBean>?) -> Unit {
            override fun invoke(errorCode: Int, cardList: ArrayList<FlowCardInfoBean>?) {
                MethodTrace.enter(109870)
                refreshing = false
                if (errorCode == 0) {
                    // A null cardList counts as empty, so a success without a list still reads
                    // flowCardInfo again.
                    for (flowCardInfo in cardList.orEmpty()) {
                        SettingManagerContext.getSimCardInfoMap()?.get(flowCardInfo.cardNum)
                            ?.apply {
                                flowCardInfoBean = flowCardInfo
                            }
                    }
                    refreshFlowCardInfo()
                    disableLiveData.value = true
                } else {
                    this@SimCardManageViewModel.errorCode = errorCode
                }
                MethodTrace.exit(109870)
            }
        })
        MethodTrace.exit(109953)
    }

    /**
     * Shadow-capable devices fetch the cloud status first; others go straight to
     * updateShadowStatus with cloudStatus true. scope defaults to viewModelScope, as in the call
     * from setSimCardSelected.
     */
    fun refreshDeviceStatus(fetchOnlineStatus: Boolean, scope: CoroutineScope = viewModelScope) {
        MethodTrace.enter(109947)
        if (deviceForSetting?.isSupportShadow() == true) {
            refreshShadowStatusByCloud(fetchOnlineStatus, scope)
        } else {
            updateShadowStatus(fetchOnlineStatus, true, scope)
        }
        MethodTrace.exit(109947)
    }

    /**
     * Asks the cloud whether the device is online, then chooses the next step. Online: request SIM
     * info and flow cards. Offline, shadow-capable and no pending switch: request them anyway.
     * Offline during a running switch countdown: check again after 3000 ms. Any other offline case
     * ends the switch. A failed query goes to handleErrorCode.
     */
    fun updateShadowStatus(fetchOnlineStatus: Boolean, cloudStatus: Boolean, scope: CoroutineScope = viewModelScope) {
        MethodTrace.enter(109949)
        TPDeviceInfoStorageContext.cloudGetDeviceOnlineStatus(scope, getCloudDeviceId(), object : ResponseCallback<Boolean> {
            override fun callback(errorCode: Int, stat: Boolean, error: String) {
                MethodTrace.enter(109888)
                if (errorCode == 0) {
                    // The device is read again on each successful check, so the shadow-support
                    // tests below use fresh data.
                    refreshDeviceForSetting()
                    if (stat == true) {
                        if (isPendingSetting()) {
                            val device = getDeviceForSetting()
                            if (device?.isSupportShadow() == true) {
                                // Example: after a switch, a shadow-capable device that is back
                                // online has SIM info and flow cards requested 3000 ms later
                                // instead of at once.
                                viewModelScope.launch(Dispatchers.IO) {
                                    delay(3000)
                                    withContext(Dispatchers.Main) {
                                        requestSimCardAllInfoRetry(fetchOnlineStatus, scope)
                                        fetchFlowCardList(scope)
                                    }
                                }
                            } else {
                                requestSimCardAllInfoRetry(fetchOnlineStatus, scope)
                                fetchFlowCardList(scope)
                            }
                        } else {
                            requestSimCardAllInfoRetry(fetchOnlineStatus, scope)
                            fetchFlowCardList(scope)
                        }
                    } else {
                        val device = getDeviceForSetting()
                        if (device?.isSupportShadow() == true && !isPendingSetting()) {
                            requestSimCardAllInfoRetry(fetchOnlineStatus, scope)
                            fetchFlowCardList(scope)
                        } else if (isPendingSetting() && fetchOnlineStatus && !isCountDownFinished()) {
                            viewModelScope.launch(Dispatchers.IO) {
                                delay(3000)
                                withContext(Dispatchers.Main) {
                                    updateShadowStatus(true, cloudStatus)
                                }
                            }
                        } else {
                            // Only a countdown-driven refresh dismisses loading here; the error
                            // text is shown only if a switch was still pending, otherwise the
                            // toast is null.
                            if (fetchOnlineStatus) {
                                var errorMessage : String? = null
                                if (isPendingSetting()) {
                                    errorMessage = BaseApplication.getInstance().getString(R.string.doorbell_err_second_period_of_three_minutes)
                                }
                                setPendingSetting(false)
                                updateLoading(
                                    dismiss = true,
                                    toast = errorMessage
                                )
                            }
                            // Emitted even without fetchOnlineStatus, so a plain refresh of an
                            // offline device still sets disableLiveData.
                            disableLiveData.value = true
                        }
                    }
                } else {
                    handleErrorCode(errorCode)
                }
                MethodTrace.exit(109888)
            }
        })
        MethodTrace.exit(109949)
    }

    /**
     * Runs the refresh chain and the flow card fetch together inside one child scope. Then, on the
     * main thread, it dismisses loading (showLoading) or clears refreshing, and shows errorCode as
     * a toast if a step stored one. errorCode is reset first, so an earlier failure is not shown
     * again.
     */
    fun requestSimCardAllInfo(showLoading: Boolean = false) {
        MethodTrace.enter(109945)
        if (showLoading) {
            updateLoading(loadingText = "")
        }
        errorCode = 0
    // Follow-ups that callbacks launch on viewModelScope, such as the 3000 ms waits in
    // updateShadowStatus, are not children of the inner scope, so they can run after the error
    // check below.
    viewModelScope.launch(Dispatchers.IO) {
        // Waits until the requests started in this scope have finished
        coroutineScope {
            refreshDeviceStatus(false, this)
            fetchFlowCardList(this)
        }
        withContext(Dispatchers.Main) {
            if (showLoading) {
                updateLoading(dismiss = true)
            } else {
                refreshing = false
            }
            if (getErrorCode() != 0) {
                updateLoading(toast = TPNetworkContext.getErrorMessage(getErrorCode()))
            }
        }
    }
        MethodTrace.exit(109945)
    }

    /**
     * On success both cloud and shadow LiveData become true and a pending switch completes with a
     * success toast and enableLiveData true. On failure shadowLiveData becomes false and the error
     * is either shown (showLoading) or passed to handleErrorCode.
     */
    fun refreshOnlineStatus(showLoading: Boolean, scope: CoroutineScope) {
        MethodTrace.enter(109958)
        DeviceSettingManagerImpl.reqGetDeviceStatus(
            scope,
            getCloudDeviceId(), channelId, streamId, object : DevResponseCallback {
                override fun onResponse(devResponse: DevResponse) {
                    MethodTrace.enter(109891)

                    // A pending switch still has the loading opened in setSimCardSelected, so it
                    // is closed here even without showLoading.
                    if (showLoading || isPendingSetting()) {
                        updateLoading(dismiss = true)
                    }

                    if (devResponse.error == 0) {
                        cloudStatusLiveData.value = true
                        shadowLiveData.value = true
                        if (isPendingSetting()) {
                            setPendingSetting(false)
                            updateLoading(
                                toast = appContext.getString(R.string.device_setting_simcard_switch_success_pending)
                            )
                            enableLiveData.value = true
                        }
                    } else {
                        shadowLiveData.value = false
                        if (showLoading) {
                            updateLoading(
                                toast = TPNetworkContext.getErrorMessage(devResponse.error)
                            )
                        } else {
                            // Without loading the error is kept for the caller to show later,
                            // or shown now while a switch is pending.
                            handleErrorCode(devResponse.error)
                        }
                    }
                    MethodTrace.exit(109891)
                }

                override fun onLoading() {
                    MethodTrace.enter(109890)

                    if (showLoading) {
                        updateLoading(loadingText = "")
                    }
                    MethodTrace.exit(109890)
                }
            }
        )
        MethodTrace.exit(109958)
    }

    /**
     * Checks Wi-Fi before changing the slot. A failed query shows a toast, a non-success result
     * emits 0, and a success with an empty stored SSID emits 1. Only a non-empty SSID goes on to
     * setShadowOn, which dismisses the loading. The stored connection info is looked up by devID,
     * not by the cloud id.
     */
    fun checkSsidAndSetStatus(fetchOnlineStatus: Boolean) {
        MethodTrace.enter(109964)
        DeviceSettingManagerImpl.reqGetWifiStatus(
            viewModelScope,
            getCloudDeviceId(), channelId, streamId, object : (Int, Boolean) -> Unit {
                override fun invoke(error: Int, isSuccess: Boolean) {
                    MethodTrace.enter(109892)
                    if (error == 0) {
                        if (isSuccess) {
                            val checkDeviceWifiInfoBean =
                                TPDeviceInfoStorageContext.getWifiConnectionInfo(
                                        deviceForSetting?.devID
                                            ?: "", channelId, streamId
                                    )
                            if (checkDeviceWifiInfoBean?.ssid.isNullOrEmpty()) {
                                updateLoading(dismiss = true)
                                ssidStatusLiveData.value = 1
                            } else {
                                setShadowOn(fetchOnlineStatus,false)
                            }
                        } else {
                            updateLoading(dismiss = true)
                            ssidStatusLiveData.value = 0
                        }
                    } else {
                        updateLoading(
                            dismiss = true,
                            toast = TPNetworkContext.getErrorMessage(error)
                        )
                    }
                    MethodTrace.exit(109892)
                }
            }
        )
        MethodTrace.exit(109964)
    }

    /**
     * Sends networkSlotInUse = fetchOnlineStatus with networkSlotEnable left null. On success it
     * mirrors the value into SettingManagerContext.setAutoTracking and emits shadowLiveData true;
     * on failure it shows a toast and emits false. Loading is dismissed in both cases, even when
     * showLoading was false and the caller opened it.
     */
    fun setShadowOn(fetchOnlineStatus: Boolean, showLoading: Boolean) {
        MethodTrace.enter(109963)
        if(showLoading){
            updateLoading(loadingText = "")
        }
        SettingSIMCardManagerImpl.devReqSetLteManagerInfoData(
            viewModelScope,
            getCloudDeviceId(), channelId, streamId, networkSlotEnable = null, networkSlotInUse = fetchOnlineStatus, callback = object : (Int) -> Unit {
                override fun invoke(errorCode: Int) {
                    MethodTrace.enter(109894)
                    updateLoading(dismiss = true)
                    if (errorCode == 0) {
                        SettingManagerContext.setAutoTracking(fetchOnlineStatus)
                        shadowLiveData.value = true
                    } else {
                        updateLoading(
                            toast = TPNetworkContext.getErrorMessage(errorCode)
                        )
                        shadowLiveData.value = false
                    }
                    MethodTrace.exit(109894)
                }
            })
        MethodTrace.exit(109963)
    }

    /**
     * Sends networkSlotEnable = isOnline only and, on success, stores isOnline through
     * setTimeSyncEnabled. cloudStatusLiveData carries request success, not isOnline: a successful
     * setOnlineFlag(false) still emits true.
     */
    fun setOnlineFlag(isOnline: Boolean) {
        MethodTrace.enter(109960)
        updateLoading(loadingText = "")
        SettingSIMCardManagerImpl.devReqSetLteManagerInfoData(
            viewModelScope,
            getCloudDeviceId(), channelId, streamId, networkSlotEnable = isOnline, networkSlotInUse = null, callback = object : (Int) -> Unit {
                override fun invoke(errorCode: Int) {
                    MethodTrace.enter(109906)
                    updateLoading(dismiss = true)
                    if (errorCode == 0) {
                        SettingManagerContext.setTimeSyncEnabled(isOnline)
                        cloudStatusLiveData.value = true
                    } else {
                        updateLoading(
                            toast = TPNetworkContext.getErrorMessage(errorCode)
                        )
                        cloudStatusLiveData.value = false
                    }
                    MethodTrace.exit(109906)
                }
            })
        MethodTrace.exit(109960)
    }

    /**
     * Starts a SIM switch; nothing is sent while deviceForSetting is null. On success the selected
     * card is recorded and pendingSetting set, and the loading opened here stays up until the
     * refresh chain closes it. On failure loading is dismissed, enableLiveData becomes false and a
     * failure toast is shown.
     */
    fun setSimCardSelected(enabledSimCardIndex: Int) {
        MethodTrace.enter(109957)
        updateLoading(loadingText = appContext.getString(R.string.device_setting_sim_card_switch_pending))
        deviceForSetting?.let {
            SettingSIMCardManagerImpl.devReqSetSIMCardSelected(
                viewModelScope,
                getCloudDeviceId(), channelId, streamId, enabledSimCardIndex, it.getSIMCardSum(), object : (Int) -> Unit {
                    override fun invoke(errorCode: Int) {
                        MethodTrace.enter(109904)
                        if (errorCode == 0) {
                            SettingUtil.updateSelectedSimCard(enabledSimCardIndex)
                            setPendingSetting(true)
                            // The 10000 ms wait comes first, so the countdown window opens only
                            // after that delay, and refreshDeviceStatus(true) starts polling at
                            // the same moment.
                            viewModelScope.launch(Dispatchers.IO) {
                                delay(10000)
                                withContext(Dispatchers.Main) {
                                    countDownTimer.start()
                                    refreshDeviceStatus(true)
                                }
                            }
                        } else {
                            updateLoading(dismiss = true)
                            enableLiveData.value = false
                            updateLoading(
                                toast = appContext.getString(R.string.device_setting_sim_card_switch_failed)
                            )
                        }
                        MethodTrace.exit(109904)
                    }
                })
        }
        MethodTrace.exit(109957)
    }

    /**
     * Returns a tip only when all of these hold: the device is a strict IPC device with cloud
     * storage support, it has a cloud storage or active AI analysis service, lifetime free flow is
     * not supported, and the "unUse" card's service is available; otherwise it returns null.
     * velnoDor fills the first format argument and the service name the second.
     */
    fun buildFreeFlowTip(velnoDor: Int) : String? {
        MethodTrace.enter(109943)
        var freeFlowTip: String? = null
        if(deviceForSetting?.isStrictIPCDevice() == true && deviceForSetting?.isSupportCloudStorage == true) {
            val serviceInfo: CloudStorageServiceInfo? =
                getServiceService().getCloudStorageServiceInfo(getCloudDeviceId(), channelId)
            val aiAnalysisServiceInfo: AiAnalysisServiceInfo? =
                getServiceService().getAiAnalysisInfo(getCloudDeviceId(), channelId)
            if ((serviceInfo?.hasService() == true) || (aiAnalysisServiceInfo?.isActive() == true)) {
                if (!isFreeFlowSupported()) {
                    // The service name depends on whether the account supports AI analysis;
                    // hasSpecialOrPromoService below then picks between the two tip templates.
                    val serviceName = if (deviceForSetting?.isSupportAIAnalysisInAccount() == true) {
                        BaseApplication.getInstance().getString(R.string.cloud_free_flow_sim_tips)
                    } else {
                        BaseApplication.getInstance().getString(R.string.cloud_unlimited_free_flow_sim_tips)
                    }
                    SettingUtil.getSimCardByCondition("unUse").flowCardInfoBean.apply {
                        if (isServiceAvailable(false)) {
                            freeFlowTip = if (hasSpecialOrPromoService(false)) {
                                BaseApplication.getInstance().getString(
                                    R.string.left_flow_with_cloud_tips,
                                    velnoDor,
                                    serviceName
                                )
                            } else {
                                BaseApplication.getInstance().getString(
                                    R.string.left_flow_no_cloud_tips,
                                    velnoDor,
                                    serviceName
                                )
                            }
                        }
                    }
                }
            }
        }
        MethodTrace.exit(109943)
        return freeFlowTip
    }

    /**
     * toMutableMap makes a copy, so adding or removing entries leaves SettingManagerContext's map
     * unchanged, though the SIMCardInfoBean values are shared; a null map gives an empty HashMap.
     */
    fun getSimCardMap(): MutableMap<Int, SIMCardInfoBean> {
        MethodTrace.enter(109940)
        val simCardMap = SettingManagerContext.getSimCardInfoMap()?.toMutableMap() ?: HashMap()
        MethodTrace.exit(109940)
        return simCardMap
    }

    /**
     * Each ServiceService use in this class goes through here, so ServiceLocator is asked on every
     * call instead of once.
     */
    fun getServiceService(): ServiceService {
        MethodTrace.enter(109938)
        val service = ServiceLocator.getServiceService()
        MethodTrace.exit(109938)
        return service
    }

    companion object

}
