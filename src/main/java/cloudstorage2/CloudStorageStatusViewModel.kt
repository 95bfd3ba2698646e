/*
 * Tracks the state of cloud storage services across the user's devices and exposes it to the UI as
 * LiveData: the service list, a refresh flag, a first-load status code and a free-upgrade result.
 * updateCloudStorageStatusInfos is the central path. It collects device and channel pairs, runs a
 * support query and three sync jobs together on the IO dispatcher, then switches to Main to
 * publish either the sorted used services or an error and an empty list. upgradeDevice and
 * enableCloudStorageService call the service manager and, on success, start a refresh that toggles
 * the loading flag.
 */
package cloudstorage2

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.cloudservice.AppState
import app.res.StringRes
import app.cloudstorage.CloudStorageServiceManagerImpl
import app.coupon.CouponManager
import cloudservice2.CloudStorageSorter
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import com.jaltatia.tpserviceexportmodule.bean.UpgradePackageInfo
import flowcard.cloudBatchReqGetFlowCardInfosSuspend
import servicetype.CloudServiceType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

class CloudStorageStatusViewModel : BaseUiViewModel() {
    /**
     * Holds the used services after sorting. It is set to an empty list when there is no eligible
     * device or when the query fails.
     */
    private val cloudStorageServiceInfos = MutableLiveData<List<CloudStorageServiceInfo>>();
    private val loading = MutableLiveData<Boolean>(false)
    /**
     * Only written on non-refresh loads: 0 while loading, 1 after success or when there are no
     * devices, and 2 after failure.
     */
    private val statusLiveData = MutableLiveData<Int>()
    /**
     * For free upgrades only: (true, package) on success and (false, null) on failure. Other
     * upgrades never post here.
     */
    private val upgradeResult = MutableLiveData<Pair<Boolean, UpgradePackageInfo?>>()

    fun getServiceInfos(): LiveData<List<CloudStorageServiceInfo>> = cloudStorageServiceInfos

    fun getUpgradeInfoLiveData(): LiveData<Pair<Boolean, UpgradePackageInfo?>> = upgradeResult

    fun upgradeDevice(
        deviceBean: DeviceForService,
        channelId: Int,
        serviceInfo: CloudStorageServiceInfo?
    ) {
        // A null serviceInfo counts as not supporting free upgrade.
        val isChange2UnLimit = serviceInfo?.isSupportFreeUpgrade ?: false
        // A null cloud device ID is sent as an empty string.
        CloudStorageServiceManagerImpl.cloudReqOpenProbationService(
            deviceBean.getCloudDeviceID() ?: "", channelId, deviceBean.getSubType(),
            object : ResponseCallback<Int> {
                override fun onRequest() {
                    updateBaseUIState("")
                }

                // 判断code，返回成功，更新服务列表，返回提示
                override fun callback(code: Int, result: Int, error: String) {
                    if (code == 0) {
                        var text: String? = null
                        // On the free-upgrade path no success text is shown; the observer of
                        // upgradeResult receives the package instead.
                        if (isChange2UnLimit) {
                            updateBaseUIState(null, true, null, null)
                            upgradeResult.value = Pair(true, serviceInfo?.upgradePackageInfo)
                        } else {
                            text = BaseApplication.instance.getString(StringRes.cloud_storage_upgrade_success)
                            updateBaseUIState(null, true, text, null)
                        }
                        // Refreshes with isRefresh = true, so loading is toggled and
                        // statusLiveData is left unchanged.
                        updateCloudStorageStatusInfos(true)
                    } else {
                        if (isChange2UnLimit) {
                            upgradeResult.value = Pair(false, null)
                        }
                        // The error text comes from the network context and is looked up by the
                        // returned code.
                        updateBaseUIState(null, true, TPNetworkContext.getErrorMessage(code), null)
                    }

                }

            })
    }

    /**
     * 只更新服务状态
     */
    fun updateCloudStorageStatusInfos(isRefresh: Boolean) {
        val deviceList = AppState.deviceListService.getDevicesByCount(0)
        val deviceIdList = ArrayList<String>()
        val channelIdList = ArrayList<Int>()
        // Builds two index-aligned lists from bound, cloud-capable devices that are not flagged
        // isOthers. An NVR or multi-sensor device adds one entry per channel and repeats its ID.
        // For example, a 4-channel NVR plus one camera gives 5 IDs and channels [c1, c2, c3, c4,
        // 0].
        for (device in deviceList) {
            if (device.isOthers) continue
            if (device.isBind && device.isSupportCloudStorage) {
                if (device.isNVR || device.isSupportMultiSensor) {
                    val channelList = device.channelList
                    for (i in 0 until channelList.size) {
                        deviceIdList.add(device.cloudDeviceID)
                        channelIdList.add(channelList[i].getChannelID())
                    }
                } else {
                    // A single-channel device is always queried as channel 0.
                    channelIdList.add(0)
                    deviceIdList.add(device.cloudDeviceID)
                }
            }
        }

        // With no eligible device, no network call is made. The UI gets the no-device text, the
        // load ends as status 1 or loading false, and the list is emptied.
        if (deviceIdList.isEmpty()) {
            val text = BaseApplication.instance.getString(StringRes.cloud_storage_no_device)
            updateBaseUIState(null, false, text, null)
            if (isRefresh) {
                loading.value = false
            } else {
                statusLiveData.value = 1
            }
            cloudStorageServiceInfos.value = ArrayList()
            return
        }

        // Copies the channel IDs into an IntArray for the support query, keeping the same order as
        // deviceIdList.
        val needSyncDevices = IntArray(channelIdList.size)
        for (i in needSyncDevices.indices) {
            needSyncDevices[i] = channelIdList[i]
        }
        if (isRefresh) {
            loading.value = true
        } else {
            statusLiveData.value = 0
        }

        // Stays -1 if the query callback never runs, so the result then counts as failure.
        var code = -1
        var errorMsg = ""

        viewModelScope.launch(Dispatchers.IO) {
            // Each concurrent job gets its own copy of the IDs.
            val updateIds = ArrayList<String>(deviceIdList)
            val syncDeviceListIds = ArrayList<String>(deviceIdList)
            // supervisorScope returns only after every child has finished, including any work the
            // query starts on the scope passed to it. A failing child does not cancel its
            // siblings, so code and errorMsg are read only after all the work is done.
            supervisorScope {
                CloudStorageServiceManagerImpl.startDeviceSupportQuery(
                    this, deviceIdList, needSyncDevices,
                    object : ResponseCallback<Int> {
                        override fun callback(
                            errorCode: Int,
                            detailCode: Int,
                            error: String
                        ) {
                            // Stores the outcome in the captured variables, which are read on Main
                            // once the scope completes.
                            code = errorCode
                            errorMsg = error
                        }
                    })
                launch {
                    syncServiceStatus()
                }

                launch {
                    updateDeviceList(updateIds)
                }

                launch {
                    syncDeviceList(syncDeviceListIds)
                }
            }

            // LiveData values are set through .value, which must be called on the main thread.
            withContext(Dispatchers.Main) {
                val isSuccess = code == 0
                if (isSuccess) {
                    // Runs on Main, so the value it sets at the end is also set on the main
                    // thread.
                    getDeviceServiceInfos()
                } else {
                    updateBaseUIState(null, false, errorMsg, null)
                    cloudStorageServiceInfos.value = ArrayList()
                }
                if (isRefresh) {
                    loading.value = false
                } else {
                    statusLiveData.value = if (isSuccess) 1 else 2
                }
            }
        }
    }

    /**
     * The result is not used; the call is awaited only for its effect.
     */
    private suspend fun updateDeviceList(deviceListIds: ArrayList<String>) {
        cloudBatchReqGetFlowCardInfosSuspend(deviceListIds)
    }

    private suspend fun syncDeviceList(deviceListIds: ArrayList<String>) {
        CloudStorageServiceManagerImpl.getDeviceSupportLifeTimeSuspend(deviceListIds)
    }

    private suspend fun syncServiceStatus() {
        CouponManager.getInstance().fetchCouponsSuspend(0)
    }


    /**
     * 更新服务cloudStorageServiceInfos
     */
    @SuppressLint("NewApi")
    private suspend fun getDeviceServiceInfos() {
        // Tags each used service with lifetime support, looked up by its cloud device ID.
        val services = CloudStorageServiceManagerImpl.getUsedServices()
        for (serviceInfo in services) {
            serviceInfo.setIsSupportLifeTimeService(
                CloudStorageServiceManagerImpl.isDeviceLifeTimeSupported(serviceInfo.cloudDeviceID)
            )
        }
        withContext(Dispatchers.IO) {
            // Sorting runs off the main thread; the list is then published back in the caller's
            // context.
            CloudStorageSorter.sortByState(services)
        }
        cloudStorageServiceInfos.value = services;
    }

    /**
     * 开通云存储服务（智能云存储同时开通AI服务），成功后刷新服务状态
     */
    fun enableCloudStorageService(
        deviceId: String,
        channelId: Int,
        curServiceInfo: CloudStorageServiceInfo,
    ) {
        updateBaseUIState("")
        // This method only ever enables services.
        val isEnables = true
        // A smart cloud storage service also enables AI, which gives [CLOUD_STORAGE, CLOUD_AI].
        val types = arrayListOf(CloudServiceType.CLOUD_STORAGE)
        if (curServiceInfo.isSmartCloudStorageService) {
            types.add(CloudServiceType.CLOUD_AI)
        }
        CloudStorageServiceManagerImpl.changeServiceTypes(
            viewModelScope, deviceId, channelId, curServiceInfo.serviceID, isEnables, types,
        ) { errorCode ->
            if (errorCode == 0) {
                updateBaseUIState(null, true, null, null)
                // On success the status is reloaded in refresh mode.
                updateCloudStorageStatusInfos(true)
            } else {
                updateBaseUIState(null, true, TPNetworkContext.getErrorMessage(errorCode), null)
            }
        }

    }

    /**
     * Returned as a mutable type, so callers can also write to it.
     */
    fun getLoadingLiveData(): MutableLiveData<Boolean> = loading

    fun getStatusLiveData(): MutableLiveData<Int> = statusLiveData

    companion object
}
