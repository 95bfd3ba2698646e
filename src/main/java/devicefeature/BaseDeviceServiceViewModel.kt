/*
 * Abstract base view model for a device's service page: it keeps one status LiveData and one
 * update LiveData per service type, reads the current device from PlaybackManager2, and runs
 * password authentication. Subclasses supply getServiceTypes and updateServiceStatusByType.
 * initLiveDataMaps must run before the maps are used, because they start empty. devReqAuthenticate
 * turns the request's status code into errorType, passwordVerify or authFail, and may wake the
 * device and retry through ReauthCallback. The two record methods send tracking events whose names
 * are built from the activity's page name.
 */
package devicefeature

import app.devicehelper.AppUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.RequestExecutor
import app.devicedetail.PlaybackManager2
import app.devicedetail.ResourceIds
import app.devicedetail.RouterServices
import app.event.Callback2
import app.event.DeviceWakeUpViewModel
import app.service.status.ServiceStatus
import app.service.status.ServiceType
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import android.app.Activity

abstract class BaseDeviceServiceViewModel : DeviceWakeUpViewModel() {
    val resContext = BaseApplication.BASEINSTANCE

    // MVVM demo，每一个服务的状态LiveData
    val serviceStatusMap: MutableMap<ServiceType, MutableLiveData<ServiceStatus>> = LinkedHashMap()

    // MVVM demo,每一个服务的更新状态LiveData
    val serviceUpdateMap: MutableMap<ServiceType, MutableLiveData<ServiceStatus>> = LinkedHashMap()

    /**
     * Returns serviceStatusMap itself, typed as read-only, so observers get the same LiveData
     * instances and see entries that initLiveDataMaps adds later.
     */
    val serviceStatusLiveDataMap: Map<ServiceType, LiveData<ServiceStatus>>
        get() = serviceStatusMap
    val serviceUpdateLiveDataMap: Map<ServiceType, LiveData<ServiceStatus>>
        get() = serviceUpdateMap

    abstract fun getServiceTypes(): List<ServiceType>


    /**
     * updateAllServiceStatus calls this once for each type from getServiceTypes, passing the same
     * force flag to every call.
     */
    abstract fun updateServiceStatusByType(serviceType: ServiceType?, force: Boolean = false)
    private val errorTypeLiveData = MutableLiveData<Int>()
    private val passwordVerifyLiveData = MutableLiveData<Boolean>()
    private val authFailLiveData = MutableLiveData<Boolean>()

    val errorType: LiveData<Int>
        get() = errorTypeLiveData
    val passwordVerify: LiveData<Boolean>
        get() = passwordVerifyLiveData
    val authFail: LiveData<Boolean>
        get() = authFailLiveData

    /**
     * Each call puts fresh LiveData objects in the maps, so observers still attached to the
     * earlier instances stop receiving values; the LinkedHashMap keeps the order of
     * getServiceTypes.
     */
    open fun initLiveDataMaps() {
        getServiceTypes().forEach {
            serviceStatusMap[it] = MutableLiveData()
            serviceUpdateMap[it] = MutableLiveData()
        }
    }

    /**
     * These getters read PlaybackManager2 each time they are accessed, so they follow whichever
     * device it currently holds rather than a cached copy.
     */
    val currentDeviceName: String
        get() = PlaybackManager2.getDeviceId()
    val deviceId: String
        get() = PlaybackManager2.getDeviceKey()
    val currentChannelType: Int
        get() = PlaybackManager2.getChannelId()
    val deviceListType: Int
        get() = PlaybackManager2.getChannelIndex()
    val deviceInfo: DeviceForDetail
        get() = PlaybackManager2.getDeviceDetail()

    /**
     * For multi-sensor devices, -1 is passed in place of the channel ID.
     */
    val isDeviceBound: Boolean
        get() = deviceSettingService.devCheckStringInt(
            deviceInfo.getDevID().orEmpty(),
            if (deviceInfo.isSupportMultiSensor()) -1 else deviceInfo.getChannelID()
        )
    val isVerificationChangePwdSupported: Boolean
        get() = if (deviceInfo.isSupportMultiSensor()) {
            // A missing record for the device counts as unsupported, because null is not equal to
            // true.
            RouterServices.getDevInfoServiceForDetail().getDeviceForDetailByUid(deviceInfo.getDevID().orEmpty(), -1, deviceInfo.getListType())?.isSupportVerificationChangePwd() == true
        } else {
            deviceInfo.isSupportVerificationChangePwd()
        }

    val isCloudLoggedIn: Boolean
        get() = PlaybackManager2.hasCloudLogin()

    val cloudChannelId: Int
        get() = deviceInfo.getCloudChannelId()


    open fun updateAllServiceStatus(force: Boolean = false) {
        getServiceTypes().forEach {
            updateServiceStatusByType(it, force)
        }
    }

    companion object

    /**
     * The ID, channel and list type are read once, before the request, so both the request and its
     * callbacks use the same values.
     */
    fun devReqAuthenticate(password: String) {
        val keyDev = deviceInfo.getDevID().orEmpty()
        val channelId = deviceInfo.getChannelID()
        val deviceListType = deviceInfo.getListType()
        RequestExecutor.executeSingleRequestWithScope(
            scope = viewModelScope,
            request = {
                deviceSettingService.devReqGetIntFromPlugin(
                    keyDev,
                    channelId,
                    deviceListType,
                    password,
                    false
                )
            }, onSuccess = { verifyStatus ->
                if (verifyStatus == 0) {
                    // Status 0 means success: loading is dismissed, the group flag is set for the
                    // device, and errorType reports 0.
                    updateBaseUIState(dismissLoading = true)
                    deviceSettingService.setDeviceGroupFlag(true, keyDev)
                    errorTypeLiveData.value = 0
                } else {
                    deviceSettingService.setDeviceGroupFlag(false, keyDev)
                    if (verifyStatus == -40401) {
                        // 密码错误
                        updateBaseUIState(dismissLoading = true)
                        // errorType 1 marks a wrong password, and the method returns before the
                        // wake-up and generic-error branches.
                        errorTypeLiveData.value = 1
                        return@executeSingleRequestWithScope
                    }
                    // This status on a device that supports wake-up does not end the UI state
                    // here. ReauthCallback finishes it after the wake-up attempt; with no setting
                    // record for the device it ends here as an auth failure.
                    if (verifyStatus == -69601 && deviceInfo.isDeviceWakeUpEnable()) {
                        //唤醒设备
                        val deviceForSetting = RouterServices.getDevInfoServiceForSetting()
                            .getDeviceForSetting(keyDev, channelId, deviceListType) ?: run {
                                updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(verifyStatus)
                                )
                                authFailLiveData.value = true
                                return@executeSingleRequestWithScope
                            }
                        // The callback keeps the password, so a successful wake-up runs the whole
                        // authentication again.
                        requestWakeUpWithCallback(
                            deviceForSetting,
                            deviceListType,
                            false,
                            callback = ReauthCallback(
                                this@BaseDeviceServiceViewModel,
                                password
                            )
                        )
                    } else {
                        updateBaseUIState(dismissLoading = true)
                        // Doorbell or lock errors only raise passwordVerify and show no toast; any
                        // other status shows the network error message and raises authFail.
                        if (AppUtils.isDoorbellOrLockError(verifyStatus, deviceInfo.getSubType())) {
                            passwordVerifyLiveData.value = true
                        } else {
                            updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(verifyStatus)
                            )
                            authFailLiveData.value = true
                        }
                    }
                }
            }
        )
        // Loading is requested after the request is handed to the executor. Every onSuccess branch
        // dismisses it, except the wake-up branch, where ReauthCallback dismisses it.
        updateBaseUIState(loadingMessage = "")
    }

    /**
     * This holds the view model and the password only until the wake-up result arrives.
     */
    private class ReauthCallback(
        private val viewModel: BaseDeviceServiceViewModel,
        private val password: String,
    ) : Callback2 {

        override fun onResult(result: Int) {
            viewModel.updateBaseUIState(dismissLoading = true)
            if (result == 0) {
                // The retry repeats the full flow, including showing loading again, and it can
                // reach the wake-up branch again.
                viewModel.devReqAuthenticate(password)
            } else {
                viewModel.updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(result)
                )
                viewModel.authFailLiveData.value = true
            }
        }
    }

    fun recordCardClickEvent(
        activity: Activity,
        operands: String,
        params: HashMap<String, String>? = null
    ) {
        // Activities without a page name record nothing.
        val pageName = DataRecordUtils.getPageName(activity) ?: return
        // A map passed in by the caller is changed in place when devId is added.
        val paramsTemp: HashMap<String, String> = params ?: HashMap()
        if (!paramsTemp.contains("devId")) {
            paramsTemp["devId"] = deviceInfo.getCloudDeviceID().orEmpty()
        }
        // The event name is page, operands and click suffix joined by dots; for example, page
        // "Home" with operands "cloud" gives "Home.cloud." followed by the suffix string.
        DataRecordUtils.trackEventOnActivity(
            "${pageName}.${operands}.${BaseApplication.BASEINSTANCE.getString(ResourceIds.click_event_suffix)}",
            activity, paramsTemp
        )
    }

    fun recordCloudStatusEvent(act: Activity?) {
        if (act != null) {
            // A missing entry gives null params, and recordCardClickEvent then builds its own map
            // that holds only devId.
            val tplusCloudInfo =
                PlaybackManager2.cloudStorageServices[ServiceType.CLOUD_STORAGE] as CloudStorageServiceInfo?
            val params = tplusCloudInfo?.let {
                val paramsTemp = HashMap<String, String>()
                // Only two values are recorded, chosen by hasService().
                paramsTemp["status"] = if (it.hasService()) "paid" else "unpaid"
                paramsTemp
            }
            recordCardClickEvent(
                act,
                resContext.getString(ResourceIds.operands_cloud_status),
                params
            )
            // When params is non-null, this second event gets the same map, which
            // recordCardClickEvent has already filled with devId; when params is null, an empty
            // map is sent.
            DataRecordUtils.trackEventOnActivity(
                BaseApplication.BASEINSTANCE
                    .getString(ResourceIds.storage_enid_more_service), act, params
                    ?: HashMap()
            )
        }

    }
}
