/*
 * Backs a battery doorbell home screen by resolving device info and capability beans lazily,
 * sending device requests through DoorbellSettingProvider on viewModelScope and publishing results
 * as LiveData for battery, charging, Wi-Fi, success flags and loading state. Most requests use
 * createDeviceCallback, which passes a successful response to a response action and a failed one
 * to an error action and a toast. Response actions take no data from the response; they read
 * values back from the provider's getters, such as getDoorbellSetting or getBatteryInfo, and post
 * them. The lazy beans are fixed at first read, so the screen must set deviceId, channelId,
 * listType and the channel fields before any getter reaches them. The loading-state chain starts
 * at requestLoadDeviceInfo, which checks online status and may go on to
 * requestLowPowerCloudStatus.
 */
package app.doorbell.ringtone

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.device.DeviceInfo2
import app.devicehelper.UiHelper
import app.devicesetting.viewmodel.DeviceSettingViewModel
import app.res.StringRes
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingexportmodule.bean.BatteryCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryDoorbellWifiStrengthBean
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.BatterySettingBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellSettingBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LowPowerCloudResponseBean
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingActivity
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import deviceadd.ResultCallback
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import devicesetting.DoorbellSettingProvider
import kotlinx.coroutines.CoroutineScope
import kotlin.math.max
import tracelog.MethodTrace

/**
 * Battery doorbell home view model.
 */

class BatteryDoorbellHomeViewModel : DeviceSettingViewModel() {

    init {
        MethodTrace.enter(105058)

        MethodTrace.exit(105058)
    }

    // The channel device's (a doorbell mate under a channel) id, channel and list type, as the home screen sets them.
    var channelDeviceId: Long = -1
    /**
     * A value of -1 means no channel is selected; isDoorbellMate2 and openDeviceSettings both
     * check for it before using the other channel fields.
     */
    var channelChannelId = -1
    var channelListType: Int = 0
    fun getChannelIndex(): Int {
        return channelChannelId
    }
    fun getChannelType(): Int {
        return channelListType
    }

    /**
     * Set the channel index and type before the first getDoorbellDeviceInfo call, because
     * batteryDeviceInfo reads them only once and then keeps that result.
     */
    fun setChannelIndex(idx: Int){
        this.channelChannelId = idx
    }
    fun setChannelType(type: Int){
        this.channelListType = type
    }

    /**
     * Resolved once by ARouter path lookup; the cast throws if the route yields null or an object
     * of another type.
     */
    @get:JvmName("deviceInfoServiceLazy")
    private val deviceInfoService: DeviceInfoServiceForPlay by lazy {
        MethodTrace.enter(105018)

        (ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay).also {
            MethodTrace.exit(105018)
        }
    }
    /**
     * Keyed by getDeviceSetting's cloudDeviceID and channelID plus streamId at first access; later
     * changes to deviceId, channelId or listType do not refresh it for this view model's lifetime.
     */
    private val deviceId9Info: DeviceInfo2 by lazy {
        MethodTrace.enter(105016)

        getDeviceInfoService().getPlaybackTimeline(getDeviceSetting().cloudDeviceID, getDeviceSetting().channelID, streamId).also {
            MethodTrace.exit(105016)
        }
    }
    /**
     * Built from channelDeviceId, channelChannelId and channelListType as they stand at first
     * access, so it must not be read before the screen sets them.
     */
    private val batteryDeviceInfo: DeviceInfo2 by lazy {
        MethodTrace.enter(105010)

        getDeviceInfoService().getPlaybackEvents(this.channelDeviceId, this.channelChannelId, this.channelListType).also {
            MethodTrace.exit(105010)
        }
    }
    /**
     * Caches the first loadDoorbellCapability result; needsForceInitialize calls
     * loadDoorbellCapability directly instead, so it can see a newer value than
     * getDoorbellCapability.
     */
    private val batteryDoorbellCapabilityBean : DoorbellCapabilityBean by lazy {
        MethodTrace.enter(105021)

        loadDoorbellCapability().also {
            MethodTrace.exit(105021)
        }
    }
    /**
     * Keyed by getDeviceInfo().cloudDeviceID, whereas loadDoorbellCapability uses devID; both also
     * pass streamId and the base channelId.
     */
    private val batteryCapabilityBean : BatteryCapabilityBean by lazy {
        MethodTrace.enter(105008)

        DoorbellSettingProvider.getBatteryCapability(
            getDeviceInfo().cloudDeviceID,
            streamId,
            getDeviceChannelId()
        ).also {
            MethodTrace.exit(105008)
        }
    }

    fun getCharging(): LiveData<Boolean> {
        return charging
    }

    fun getLowBattery(): LiveData<Boolean> {
        return lowBattery
    }
    fun getHasLoaded(): Boolean {
        return hasLoaded
    }

    fun isCloudLowPowerEnabled(): Boolean {
        return cloudLowPowerEnabled
    }

    fun isOtherOwnedDevice(): Boolean {
        MethodTrace.enter(105066)

        MethodTrace.exit(105066)
        return getDeviceInfo().isOthers
    }

    fun isSharedDevice(): Boolean {
        MethodTrace.enter(105065)

        MethodTrace.exit(105065)
        return getDeviceInfo().isSharedDevice
    }

    /**
     * Both checks must hold: the device reports battery capability and the capability bean does
     * not hide the battery-manage entry.
     */
    fun supportsBatteryManage(): Boolean {
        MethodTrace.enter(105075)

        MethodTrace.exit(105075)
        return getDeviceInfo().isSupportBatteryCapability && !getBatteryCapability().isUnsupportBatteryManageEntry
    }

    fun supportsDoorbellBatteryStatus(): Boolean {
        MethodTrace.enter(105074)

        MethodTrace.exit(105074)
        return getDeviceInfo().isSupportDoorbellCapability && !getDoorbellCapability().isUnsupportBatteryStatus
    }

    fun canShowCallRecord(): Boolean {
        MethodTrace.enter(105068)

        MethodTrace.exit(105068)
        return getDeviceInfo().isSupportCallRecord
    }

    /**
     * True when charging is supported or when the device has no battery capability at all; for
     * example, isSupportBatteryCapability false gives true whatever isSupportCharge says. The
     * capability bean is still loaded, because its check comes first.
     */
    fun showChargeEntry(): Boolean {
        MethodTrace.enter(105070)

        MethodTrace.exit(105070)
        return getBatteryCapability().isSupportCharge || !getDeviceInfo().isSupportBatteryCapability
    }

    /**
     * A device owned by others with no setting permission always gets false; every other device
     * gets its channel-switch support flag.
     */
    fun showSettingEntry(): Boolean {
        MethodTrace.enter(105069)

        val result = if (getDeviceInfo().isOthers && !getDeviceInfo().hasSettingPermission()) {
            false
        } else {
            getDeviceInfo().isSupportChannelSwitch()
        }

        MethodTrace.exit(105069)
        return result
    }

    fun supportsPlayback(): Boolean {
        MethodTrace.enter(105072)

        return getDeviceInfo().isSupportPlayback.also {
            MethodTrace.exit(105072)
        }
    }

    fun isSubTypeMatched(): Boolean {
        MethodTrace.enter(105071)

        return UiHelper.isTypeTenOrSeven(getDeviceInfo().subType).also {
            MethodTrace.exit(105071)
        }
    }

    fun supportsConnectWifi(): Boolean {
        MethodTrace.enter(105067)

        MethodTrace.exit(105067)
        return getDeviceInfo().isSupportConnectWifi
    }

    fun supportsExtraFeature(): Boolean {
        MethodTrace.enter(105073)

        return getDeviceInfo().isSupportDeviceWifi.also {
            MethodTrace.exit(105073)
        }
    }

    fun getBatteryPercent(): LiveData<Int> {
        return batteryPercent
    }

    fun getSettingSuccess(): LiveData<Boolean> {
        return settingSuccess
    }

    fun getConnectSuccess(): LiveData<Boolean>{
        return connectSuccess
    }

    /**
     * True only when the fresh capability supports force initialization and the device setting
     * says the doorbell has not been initialized yet.
     */
    fun needsForceInitialize(): Boolean {
        MethodTrace.enter(105076)

        val result = loadDoorbellCapability().isSupportForceInitialize && !getDeviceSetting().isBatteryDoorbellInitiatized()

        MethodTrace.exit(105076)
        return result
    }

    fun getWifiStrength(): MutableLiveData<BatteryDoorbellWifiStrengthBean> {
        return wifiStrength
    }

    private val batteryPercent = MutableLiveData<Int>()
    private val settingSuccess = MutableLiveData<Boolean>()
    private val charging = MutableLiveData<Boolean>()
    private val lowBattery = MutableLiveData<Boolean>()
    private val connectSuccess = MutableLiveData<Boolean>()
    private val wifiStrength = MutableLiveData<BatteryDoorbellWifiStrengthBean>() // Wi-Fi status

    /**
     * Starts at -1. requestLoadDeviceInfo sets -1 and then 1 when the device is online.
     * requestLowPowerCloudStatus sets 0 when cloud low power is off or its request fails. When
     * cloud low power is on, it only shows a toast and the value stays -1.
     */
    private var loadingState: MutableLiveData<Int> = MutableLiveData(-1)
    fun getLoadingState() = loadingState


    /**
     * requestLoadDeviceInfo sets this from its own argument once the online check answers; the
     * value never comes from the response.
     */
    private var lastErrorCode = 0
    fun getLastErrorCode() = lastErrorCode


    private var hasLoaded = false

    private var cloudLowPowerEnabled = false


    fun setLastErrorCode(code: Int) {
        lastErrorCode = code
    }

    fun setCloudLowPowerEnabled(enabled: Boolean) {
        cloudLowPowerEnabled = enabled
    }

    fun getBatteryCapability(): BatteryCapabilityBean {
        MethodTrace.enter(105063)

        MethodTrace.exit(105063)
        return batteryCapabilityBean
    }

    fun getDoorbellDeviceInfo(): DeviceInfo2{
        MethodTrace.enter(105061)

        MethodTrace.exit(105061)
        return batteryDeviceInfo
    }
    fun getDeviceInfo(): DeviceInfo2 {
        MethodTrace.enter(105060)

        MethodTrace.exit(105060)
        return deviceId9Info
    }

    fun getDeviceInfoService(): DeviceInfoServiceForPlay {
        MethodTrace.enter(105059)

        MethodTrace.exit(105059)
        return deviceInfoService
    }


    /** Loads the doorbell capability of this device */
    fun loadDoorbellCapability(): DoorbellCapabilityBean {
        MethodTrace.enter(105077)

        return DoorbellSettingProvider.getDoorbellCapability(
            getDeviceInfo().devID,
            streamId,
            getDeviceChannelId(),
        ).also {
            MethodTrace.exit(105077)
        }
    }

    fun getDoorbellCapability(): DoorbellCapabilityBean {
        MethodTrace.enter(105062)

        MethodTrace.exit(105062)
        return batteryDoorbellCapabilityBean
    }

    // A doorbell mate shown under a channel
    fun isDoorbellMate2(): Boolean {
        MethodTrace.enter(105092);
        var result = false;
        if(channelChannelId!=-1 && getDoorbellDeviceInfo().isDoorbellMate)
        {
            result = true
        }else{
            result = false;
        }
        MethodTrace.exit(105092);

        return result;
    }


    /**
     * Reads the provider's stored Wi-Fi values after a fetch or query has filled them. postValue
     * allows calls from any thread. The bean gets the decoded SSID, the main level and the
     * downstream level, in that order.
     */
    fun loadWifiStrength() {
        // get wifi ssid and level
        MethodTrace.enter(105079)

        val name = DoorbellSettingProvider.getBatteryDoorbellWifiStrength()
            .wifiSsid.decodeToUTF8()
        val downStrengthLevel = DoorbellSettingProvider.getBatteryDoorbellWifiStrength()
            .downStreamStrengthLevel
        val mainStrength = DoorbellSettingProvider.getBatteryDoorbellWifiStrength().wifiStrengthLevel
        wifiStrength.postValue(BatteryDoorbellWifiStrengthBean(name,mainStrength,downStrengthLevel))

        MethodTrace.exit(105079)

    }

    /**
     * The loading flag only decides whether a spinner is shown and dismissed. A successful
     * response posts battery values through loadDoorbellSetting; for a weak-repeater battery
     * doorbell it then sends sendWakeup. A failure also goes through createDeviceCallback's toast
     * handling.
     */
    fun requestDeviceSetting(loading: Boolean) {
        MethodTrace.enter(105081)

        DoorbellSettingProvider.fetchDoorbellStatus(
            viewModelScope,
            getDeviceInfo().cloudDeviceID,
            getDeviceChannelId(),
            streamId,
            createDeviceCallback(
                onLoadingAction = {
                    MethodTrace.enter(105027)
                    if (loading) updateLoadingStatus("")
                    MethodTrace.exit(105027)
                },
                onResponseAction = {
                    MethodTrace.enter(105029)
                    if (loading) {
                        updateLoadingStatus(dismissLoading = true)
                    }
                    loadDoorbellSetting()

                    if (getDoorbellCapability().isWeakRepeaterBatteryDoorbell()) {
                        sendWakeup()
                    }
                    MethodTrace.exit(105029)
                },
                onErrorAction = {
                    MethodTrace.enter(105031)
                    if (loading) {
                        updateLoadingStatus(dismissLoading = true)
                    }
                    MethodTrace.exit(105031)
                },
            )
        )

        MethodTrace.exit(105081)
    }

    /**
     * The spinner is shown here before the request, because this callback has no loading hook.
     */
    fun requestSetting(loading: Boolean) {
        MethodTrace.enter(105086)

        if (loading) {
            updateLoadingStatus("")
        }
        DoorbellSettingProvider.fetchBatteryDoorbellSettings(
            viewModelScope,
            getDeviceInfo().cloudDeviceID,
            getDeviceChannelId(),
            streamId
        ) { error, _, _, success ->
            MethodTrace.enter(105025)
            if (loading) {
                updateLoadingStatus(dismissLoading = true)
            }
            // With error 0, settingSuccess is posted whether or not success is true, and battery
            // values are loaded only when it is. With a nonzero error, settingSuccess is not
            // posted; every error except -600002 shows a toast.
            if (error == 0) {
                if (success) {
                    loadBatteryInfo()
                }
                settingSuccess.postValue(success)
            } else if (error != -600002) {
                updateLoadingStatus(toastMessage = TPNetworkContext.getErrorMessage(error))
            }
            MethodTrace.exit(105025)
        }

        MethodTrace.exit(105086)
    }

    /**
     * fetch current wifi status
     */
    fun requestWifiStatus() {
        MethodTrace.enter(105084)

        DoorbellSettingProvider.fetchDeviceInfoWithScope(
            getDeviceInfo().cloudDeviceID,
            getDeviceChannelId(),
            streamId,
            createDeviceCallback(
                onLoadingAction = {},
                onResponseAction = {
                    MethodTrace.enter(105035)
                    // get wifi ssid and level
                    loadWifiStrength()
                    MethodTrace.exit(105035)
                },
                onErrorAction = {},
            ),
            "BatteryDoorbellHomeViewModel_reqGetWifiStatus",
            viewModelScope
        )

        MethodTrace.exit(105084)

    }

    /**
     * fetch current wifi status from the device's wifi history info
     */
    fun requestWifiStatusHistory() {
        MethodTrace.enter(105085)

        DoorbellSettingProvider.queryDoorbellInfo(
            getDeviceInfo().cloudDeviceID,
            getDeviceChannelId(),
            streamId,
            createDeviceCallback(
                onLoadingAction = {},
                onResponseAction = {
                    MethodTrace.enter(105041)
                    loadWifiStrength()
                    MethodTrace.exit(105041)
                },
                onErrorAction = {},
            ),
            "BatteryDoorbellHomeViewModel_reqGetWifiStatus",
            viewModelScope
        )

        MethodTrace.exit(105085)
    }

    /**
     * Refreshes the Wi-Fi status, or clears it while the device is offline.
     */
    fun loadWifiStatus() {
        MethodTrace.enter(105083)

        if (!getDeviceInfo().isOnline) {
            wifiStrength.postValue(BatteryDoorbellWifiStrengthBean())
        } else if (getDeviceInfo().isSupportGetHistoryWifiInfo) {
            requestWifiStatusHistory()
        } else {
            requestWifiStatus()
        }

        MethodTrace.exit(105083)

    }

    fun requestLowPowerCloudStatus() {
        MethodTrace.enter(105089)

        // Queries by devID rather than cloudDeviceID. The success path parses the response JSON,
        // and any null along lowPowerCloud, cloudStatus or enable counts as disabled.
        DoorbellSettingProvider.fetchCloudStatus(viewModelScope, getDeviceInfo().devID, getDeviceChannelId(), streamId, createDeviceCallback(onLoadingAction = {
        }, onResponseAction = {
            MethodTrace.enter(105047)
            updateLoadingStatus(dismissLoading = true)

            val lowPowerCloudTime = TPGson.fromJson(
                it.data,
                LowPowerCloudResponseBean::class.java
            )?.lowPowerCloud?.cloudStatus?.enable ?: false

            setCloudLowPowerEnabled(lowPowerCloudTime)
            if (isCloudLowPowerEnabled()) {
                updateLoadingStatus(
                    toastMessage = BaseApplication.getInstance().getString(StringRes.device_low_power_cloud_forbidden_until_text)
                )
            } else {
                loadingState.postValue(0)
            }
            MethodTrace.exit(105047)
        },onErrorAction = {
            MethodTrace.enter(105049)
            updateLoadingStatus(dismissLoading = true)

            setCloudLowPowerEnabled(false)
            loadingState.postValue(0)
            MethodTrace.exit(105049)

        }))

        MethodTrace.exit(105089)
    }

    /**
     * For example, an online device gives -1, then a spinner, then 1. An offline device gives -1
     * and then goes to requestLowPowerCloudStatus, which dismisses the spinner and posts 0 or
     * shows a toast.
     */
    fun requestLoadDeviceInfo(errorCode: Int) {
        MethodTrace.enter(105088)
        loadingState.postValue(-1)

        TPDeviceInfoStorageContext.cloudGetDeviceOnlineStatus(
            viewModelScope,
            getDeviceInfo().cloudDeviceID,
            object : ResponseCallback<Boolean> {
                override fun onRequest() {
                    MethodTrace.enter(105051)
                    updateLoadingStatus("")
                    MethodTrace.exit(105051)
                }

                // The callback uses only data; ret and error are ignored, so a failed check with
                // data false takes the offline path.
                override fun callback(ret: Int, data: Boolean, error: String) {
                    MethodTrace.enter(105052)
                    lastErrorCode = errorCode

                    if (data) {
                        updateLoadingStatus(dismissLoading = true)
                        loadingState.postValue(1)
                    } else {
                        requestLowPowerCloudStatus()
                    }
                    MethodTrace.exit(105052)
                }
            }
        )

        MethodTrace.exit(105088)
    }


    /**
     * Sends the request and ignores its response. This callback does not go through
     * createDeviceCallback, so errors show no toast.
     */
    fun sendWakeup() {
        MethodTrace.enter(105082)
        DoorbellSettingProvider.fetchSettingList(
            viewModelScope,
            getDeviceInfo().cloudDeviceID,
            getDeviceChannelId(),
            streamId,
            object : DevResponseCallback {
                override fun onLoading() {}

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(105057)
                    MethodTrace.exit(105057)
                }

            },
            "BatteryDoorbellHomeViewModel_reqWakeup"
        )
        MethodTrace.exit(105082)
    }


    /**
     * The low-battery threshold here is fixed at 10: remainPower 10 gives true and 11 gives false.
     */
    fun loadDoorbellSetting() {
        MethodTrace.enter(105078)
        val doorbellSetting: DoorbellSettingBean = DoorbellSettingProvider.getDoorbellSetting()
        batteryPercent.postValue(doorbellSetting.remainPower)
        charging.postValue(doorbellSetting.isCharging)
        lowBattery.postValue(doorbellSetting.remainPower <= 10)
        MethodTrace.exit(105078)

    }


    /**
     * Uses only the first percent entry. The threshold comes from the battery setting's
     * lowPercent; for example, percent 15 with lowPercent 20 gives lowBattery true. Any nonzero
     * status counts as charging.
     */
    fun loadBatteryInfo(){
        MethodTrace.enter(105087)
        val info: BatteryInfoBean = DoorbellSettingProvider.getBatteryInfo()
        val setting: BatterySettingBean = DoorbellSettingProvider.getBatterySetting()

        batteryPercent.postValue(info.percent[0].toInt())
        charging.postValue(info.status != 0)
        lowBattery.postValue(info.percent[0].toInt() <= setting.lowPercent)
        MethodTrace.exit(105087)

    }



    fun openDeviceSettings(activity: Activity) {
        MethodTrace.enter(105080)

        // max clamps a channel id of -1 to 0, so the support query always gets a non-negative
        // channel.
        DoorbellSettingProvider.devReqIsSupported(viewModelScope, getDeviceInfo().cloudDeviceID, max(getDeviceChannelId(), 0), object : ResponseCallback<Boolean> {
            override fun onRequest() {
                MethodTrace.enter(105054)
                updateLoadingStatus("")
                MethodTrace.exit(105054)
            }

            override fun callback(ret: Int, data: Boolean, error: String) {
                MethodTrace.enter(105055)
                updateLoadingStatus(dismissLoading = true)
                // On success the Boolean data goes straight to the activity. A selected channel
                // (index not -1) opens settings for the channel device with its list type and
                // index; otherwise settings open for this view model's deviceId, streamId and
                // channelId. Any nonzero ret shows the error string as a toast.
                if (ret == 0) {
                    if(getChannelIndex() != -1){
                        DeviceSettingActivity.startSettingWithCallRecord(
                            activity,
                            this@BatteryDoorbellHomeViewModel.channelDeviceId,getChannelType() ,
                            getChannelIndex(),
                            data,
                            ""
                        )
                    }else{
                        DeviceSettingActivity.startSettingWithCallRecord(
                            activity,
                            this@BatteryDoorbellHomeViewModel.deviceId,
                            this@BatteryDoorbellHomeViewModel.streamId,
                            this@BatteryDoorbellHomeViewModel.getDeviceChannelId(),
                            data,
                            ""
                        )
                    }

                } else {
                    updateLoadingStatus(toastMessage = error)
                }
                MethodTrace.exit(105055)
            }
        })

        MethodTrace.exit(105080)
    }

    /**
     * Every request that goes through here shares one error rule: any nonzero response.error runs
     * the error action first and then shows a toast, unless the error is -600002. Because of this
     * order, an error action that dismisses the spinner runs before the toast update.
     */
    fun createDeviceCallback(
        onLoadingAction: () -> Unit, onResponseAction: (DevResponse) -> Unit, onErrorAction: () -> Unit,
    ): DevResponseCallback {
        MethodTrace.enter(105090)


        val x = object : DevResponseCallback {
            override fun onLoading() {
                MethodTrace.enter(105023)
                onLoadingAction()
                MethodTrace.exit(105023)
            }

            override fun onResponse(response: DevResponse) {
                MethodTrace.enter(105024)
                if (response.error == 0) {
                    onResponseAction(response)
                } else {
                    onErrorAction()
                    if (response.error != -600002) {
                        updateLoadingStatus(
                            toastMessage = TPNetworkContext.getErrorMessage(response.error)
                        )
                    }
                }
                MethodTrace.exit(105024)
            }
        }
        return x.also {
            MethodTrace.exit(105090)
        }
    }

    fun connectDoorbellDevice(scope: CoroutineScope, mode:Int, deviceIP:String){
        MethodTrace.enter(105091)
        // On loading, connectSuccess is reset to false and a spinner is shown. An error leaves it
        // false, so only onSuccess sets it to true.
        DeviceSettingManagerImpl.setFaceDetectSensitivity(scope,mode,deviceIP,object : ResultCallback<Int>{

            override fun onLoading() {
                MethodTrace.enter(105012)
                connectSuccess.postValue(false);
                updateLoadingStatus("")
                MethodTrace.exit(105012)
            }

            override fun onSuccess(t: Int) {
                MethodTrace.enter(105014)
                connectSuccess.postValue(true);
                updateLoadingStatus(dismissLoading = true)
                MethodTrace.exit(105014)
            }

            override fun onError(error: Int) {
                MethodTrace.enter(105013)
                updateLoadingStatus(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(error))
                MethodTrace.exit(105013)
            }
        })
        MethodTrace.exit(105091)
    }


    // The device, its channel and list type as the home screen sets them (the base's
    // streamId holds the list type here, as the requests above read it), and the loading state they report.

    var listType: Int
        get() = streamId
        set(value) {
            // Changing this changes streamId for every later request and for the device lookup in
            // getDeviceSetting, but lazy beans that are already resolved keep their old keys.
            streamId = value
        }

    /**
     * Returns the base class channelId, which every provider request here uses.
     */
    private fun getDeviceChannelId(): Int = channelId

    /** The device by its id in the list, its channel and list type. */
    override fun getDeviceSetting(): com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting =
        repository.findDeviceForSetting(deviceId, channelId, listType)

    /**
     * Call sites use three forms: an empty loading message when a request starts, dismissLoading =
     * true when it ends, and toastMessage for errors. Each is passed to updateBaseUIState
     * unchanged.
     */
    private fun updateLoadingStatus(loadingMessage: String? = null, dismissLoading: Boolean = false, toastMessage: String? = null) =
        updateBaseUIState(loadingMessage, dismissLoading, toastMessage)
}
