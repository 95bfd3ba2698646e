/*
 * Holds the local device list screen's state in LiveData and runs device binding, device login and
 * list loading through services from ServiceLocator and DeviceListManagerProvider. Loading starts
 * in loadDeviceList, whose status callbacks lead to syncDeviceList. That method rebuilds the list
 * from the type-1 devices of the device info service, carries local info over from the previous
 * list, fills in solar and robot details and then publishes the list. Details are fetched either
 * in place or as coroutines, depending on whether a scope is passed. Bind and login outcomes go to
 * separate LiveData, and every path that posts one dismisses the loading state first.
 */
package app.devicelist2

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.devicelist.util.downloadDevicePreviewThumb
import app.devicelist.util.getLocalInfo
import app.devicelist.util.refreshRobotBasicState
import app.devicelist.util.setLocalInfo
import app.devicelist.util.setRobotBasicState
import app.devicelist.util.setOblaVikInfo
import com.jaltatia.deviceinfoliststorage.LoadDevListCallBack
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceOfCloud
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBindAccountTypeBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import deviceadd.DeviceBindCallback
import deviceadd.LoadingListener
import devicelist.DeviceListManagerProvider
import devicelist.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

class LocalDeviceListViewModel : BaseUiViewModel() {

    private val deviceListData = MutableLiveData<List<DeviceForList>>()
    private val bindResult = MutableLiveData<DeviceBindResult>()
    private val loginResult = MutableLiveData<BindRouterResultInfo>()
    /**
     * Set once the cached cloud info has been copied onto a first non-empty device list, so that
     * seeding happens at most once per ViewModel.
     */
    private var cloudMatched = false
    /**
     * Read and written only through isRefreshing and setRefreshing; nothing else in this class
     * uses it.
     */
    private var solarFlag = false
    private var loadingDevList = false

    val bindResultLiveData: LiveData<DeviceBindResult>
        get() = bindResult

    val loginResultLiveData: LiveData<BindRouterResultInfo>
        get() = loginResult

    /**
     * Falls back to an empty list before any list is set, so callers never get null.
     */
    val deviceListValue: List<DeviceForList>
        get() = deviceListData.value ?: mutableListOf()

    fun getDeviceListLiveData(): LiveData<List<DeviceForList>> = deviceListData

    fun setDeviceList(deviceList: List<DeviceForList>) {
        deviceListData.value = deviceList
    }

    fun setLoadingDevList(isLoading: Boolean) {
        loadingDevList = isLoading
    }

    fun isRefreshing(): Boolean = solarFlag

    fun setRefreshing(isRefreshing: Boolean) {
        solarFlag = isRefreshing
    }

    /**
     * Builds a new list without battery doorbells and doorbell mates; the LiveData value is left
     * unchanged.
     */
    fun getFilteredDeviceList(): List<DeviceForList> =
        deviceListValue.filter {
            !it.isBatteryDoorbell && !it.isDoorbellMate
        }.toMutableList()

    fun isLoadingDevList(): Boolean = loadingDevList

    fun bindDevice(deviceForList: DeviceForList) {
        ServiceLocator.getDeviceAddService().getCloudDeviceID(viewModelScope, deviceForList.ip,
            deviceForList.httpPort, "admin", deviceForList.password, deviceForList.type,
            deviceForList.mac, object : LoadingListener {
                override fun onLoading() {
                    // Shows the loading state with an empty message while the cloud device ID is
                    // fetched.
                    updateBaseUIState(loadingMessage = "")
                }
            },
            object : DeviceBindCallback {
                override fun callback(result: Int, deviceId: String, bindType: DeviceBindAccountTypeBean?) {
                    // A non-zero result is posted at once, and cloud storage info is not queried.
                    if (result != 0) {
                        updateBaseUIState(dismissLoading = true)
                        bindResult.postValue(
                            DeviceBindResult(result, deviceForList, bindType)
                        )
                    } else {
                        // On success the cloud storage query runs first. Its callback ignores its
                        // own errorCode and data and posts the bind result of 0 in every case, so
                        // this query only delays the posted outcome.
                        ServiceLocator.getServiceService().requestCloudStorageServiceInfo(viewModelScope, deviceId,
                            deviceForList.channelID, object : ResponseCallback<CloudStorageServiceInfo> {
                                override fun callback(errorCode: Int, data: CloudStorageServiceInfo, msg: String) {
                                    updateBaseUIState(dismissLoading = true)
                                    bindResult.postValue(
                                        DeviceBindResult(
                                            result, deviceForList,
                                            bindType
                                        )
                                    )
                                }
                            })
                    }
                }
            })
    }

    /**
     * The default password is read from the account service on each call that omits it.
     */
    fun loginDevice(
        deviceMac: String,
        password: String = ServiceLocator.getAccountService().getStoredPassword(false)
    ) {
        updateBaseUIState(loadingMessage = "")
        ServiceLocator.getDeviceSettingService().devReqSetStringsNotify(
            viewModelScope, deviceMac, ServiceLocator.getAccountService().getCurrentAccount(), password
        ) { errorCode ->
            if (errorCode == -51230) {
                // For this one error code the bind account type is looked up as well, and it is
                // posted with the code once the lookup returns.
                ServiceLocator.getDeviceAddService().getBindAccountTypeByID(viewModelScope, deviceMac) { loginType, deviceBindAccountTypeBean ->
                    updateBaseUIState(dismissLoading = true)
                    loginResult.postValue(
                        BindRouterResultInfo(
                            errorCode, deviceMac,
                            deviceBindAccountTypeBean
                        )
                    )
                }
            } else if (errorCode != 0) {
                updateBaseUIState(dismissLoading = true)
                loginResult.postValue(
                    BindRouterResultInfo(
                        errorCode, deviceMac
                    )
                )
            } else {
                // Login succeeded, so the device list is reloaded before anything is posted.
                DeviceListManagerProvider.getDeviceListManager().reloadDeviceList(true, object : ResponseCallback<Int> {
                    override fun onRequest() {}
                    override fun callback(errorCode: Int, data: Int, msg: String) {
                        val dataStatus = data
                        // A successful reply whose data is not 1 returns early, so loading stays
                        // shown and nothing is posted. For example, (0, 0) returns, (0, 1) posts
                        // the login result, and (7, any) shows a toast.
                        if (errorCode == 0 && dataStatus != 1) {
                            return
                        }
                        updateBaseUIState(dismissLoading = true)
                        if (errorCode != 0) {
                            updateBaseUIState(
                                toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                            )
                        } else {
                            loginResult.postValue(
                                BindRouterResultInfo(
                                    errorCode,
                                    deviceMac
                                )
                            )
                            // The current account is set to the password only when the account
                            // service reports that a password is set.
                            if (ServiceLocator.getAccountService().isPasswordSet()) {
                                ServiceLocator.getAccountService().setCurrentAccount(password)
                            }
                            // Rebuilds the shown list in place with syncDeviceList(false).
                            this@LocalDeviceListViewModel.refreshDeviceList()
                        }
                    }
                })
            }
        }
    }

    @SuppressLint("NewApi")
    fun loadDeviceList() {
        // Cleared again only when status 2 arrives.
        loadingDevList = true
        DeviceListManagerProvider.getDeviceListManager().devReqLoadLocalList(
            viewModelScope, false,
            object : LoadDevListCallBack {
                override fun onLoadDevListStatusChange(status: Int) {
                    when (status) {
                        // Status 0 refreshes in place, status 2 ends loading and refreshes with
                        // coroutines, and status 1 only starts thumbnail downloads; any other
                        // status is ignored.
                        0 ->
                            refreshDeviceList()
                        2 -> {
                            setLoadingDevList(false)
                            syncDeviceList(true)
                        }
                        1 -> {
                            val p1List = ServiceLocator.getDevInfoListService().getDevicesByType(1)
                            p1List.forEach {
                                // The download callback ignores its results, so any thumbnail
                                // failure is not reported here.
                                it.downloadDevicePreviewThumb { _, _, _, _ -> }
                            }
                        }
                    }
                }
            })
    }

    fun refreshDeviceList() {
        syncDeviceList(false)
    }

    @SuppressLint("NewApi")
    fun updateDevInfoAsync(deviceList: List<DeviceForList>, callBack: () -> Unit) {
        viewModelScope.launch {
            // supervisorScope returns only after every coroutine launched inside it has finished,
            // and a failure in one device's job does not cancel the jobs of the other devices.
            supervisorScope {
                deviceList.forEach {
                    updateSolarInfo(it, this)
                    updateRobotInfo(it, this)
                }
            }
            // Runs after all robot queries launched above have completed, on viewModelScope's main
            // dispatcher.
            callBack()
        }
    }

    @SuppressLint("NewApi")
    fun updateDeviceInfos(deviceList: List<DeviceForList>) {
        // Blocking variant: solar info is read in place, and refreshRobotBasicState is called on
        // every device, not only on robots as in updateRobotInfo.
        deviceList.forEach {
            updateSolarInfo(it)
            it.refreshRobotBasicState()
        }
    }

    fun hasCloudAccount(): Boolean {
        return DeviceListManagerProvider.getDeviceListManager().hasCloudAccount()
    }

    @SuppressLint("NewApi")
    fun syncDeviceList(isSync: Boolean) {
        // The fresh list always comes from the type-1 devices. The old list is used only to copy
        // per-device info onto the matching entries.
        val p1List = ServiceLocator.getDevInfoListService().getDevicesByType(1)
        val oldDeviceList = deviceListValue
        if (oldDeviceList.isEmpty()) {
            // On a first, empty list, each device is seeded from the manager's local cache,
            // matched by devID, with a DeviceOfCloud that holds only the cached displayType.
            if (p1List.isNotEmpty() && !cloudMatched) {
                val deviceListOfCloud = DeviceListManagerProvider.getDeviceListManager().getLocalCache()
                for (device in deviceListOfCloud) {
                    p1List.find { it.devID == device.devID }
                        ?.let { it.setLocalInfo(DeviceOfCloud("", device.displayType)) }
                }
                cloudMatched = true
            }
        } else {
            // Carry the info of the devices already shown over to the fresh list
            for (device in oldDeviceList) {
                // Example: if the old list has device A with info X and the new list has A and B,
                // A receives X and B keeps its own info.
                p1List.find {
                    it.devID == device.devID
                }?.run {
                    setLocalInfo(device.getLocalInfo())
                }
            }
        }
        // The copy is what gets published, so later changes to the service's list don't affect the
        // shown list.
        val deviceList = p1List.toMutableList()
        if (isSync) {
            // setDeviceList assigns LiveData.value, so it runs in the callback on the main
            // dispatcher only after the async updates finish.
            updateDevInfoAsync(deviceList) {
                setDeviceList(deviceList)
            }
        } else {
            updateDeviceInfos(deviceList)
            setDeviceList(deviceList)
        }
    }

    /**
     * launch always returns a Job, so with a scope the comparison is false: the state is then
     * queried on the IO dispatcher and applied on Main. Only a null scope leads to the in-place
     * refresh. Non-robot devices are skipped, and nothing is launched for them.
     */
    fun updateRobotInfo(deviceForList: DeviceForList, coroutineScope: CoroutineScope?) {
        // Without a scope the robot state is refreshed in place
        if (deviceForList.isRobot && (coroutineScope == null ||
                coroutineScope.launch(Dispatchers.IO) {
                    val deviceInfo = ServiceLocator.getRobotService().queryRobotBasicState(deviceForList.devID, deviceForList.channelID, deviceForList.listType)
                    withContext(Dispatchers.Main) {
                        // A null state from the query leaves the device unchanged.
                        deviceInfo?.let { deviceForList.setRobotBasicState(it) }
                    }
                } == null)
        ) {
            deviceForList.refreshRobotBasicState()
        }
    }

    fun updateSolarInfo(deviceForList: DeviceForList, coroutineScope: CoroutineScope? = null) {
        if (deviceForList.isOblaVik) {
            // apply returns the non-null scope, so the blocking devGetOblaVikInfo after the elvis
            // runs only when no scope is given, and its null result is ignored.
            coroutineScope?.apply {
                ServiceLocator.getDeviceSettingService().devReqGetSolarInfo(
                    coroutineScope, deviceForList.devID,
                    deviceForList.channelID, deviceForList.listType
                ) { oblaVikInfoBean ->
                    deviceForList.setOblaVikInfo(oblaVikInfoBean)
                }
            }
                ?: ServiceLocator.getDeviceSettingService().devGetOblaVikInfo(
                    deviceForList.devID,
                    deviceForList.channelID, deviceForList.listType
                )
                    ?.let { deviceForList.setOblaVikInfo(it) }
        }
    }
}
