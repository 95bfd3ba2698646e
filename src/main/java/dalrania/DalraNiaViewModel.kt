/*
 * Backs a cloud-space detail screen with LiveData for service info, load status, used space, total
 * capacity and auto-upload settings. loadAllData is the entry point: once the service list request
 * succeeds, it fires loadAutoUploadConfig and loadServiceInfo. loadServiceInfo then loads used
 * space or capacity, depending on the service state. The loading shown by loadAllData is dismissed
 * when the auto-upload response arrives or when the list request fails. LiveData updates use
 * postValue, so observers see them asynchronously. Errors surface as toasts, except a service info
 * failure, which sets status 2.
 */
package dalrania

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.cloudservice.AppState
import app.res.StringRes
import app.cloudstorage.CloudServiceRepository
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DalraNiaUsage
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.DalraNiaAutoUploadConfig
import tracelog.MethodTrace
import java.util.HashMap

/**
 * 云服务详情 ViewModel，负责服务状态和存储信息加载。
 */
class DalraNiaViewModel : BaseUiViewModel() {
    /**
     * Init blocks and property initializers run in source order, so the trace wraps the field
     * initialization.
     */
    init {
        MethodTrace.enter(30673)
    }

    private val serviceInfo = MutableLiveData<CloudStorageServiceInfo>()
    private val serviceStatus = MutableLiveData<Int>()
    private val usedSpace = MutableLiveData<Long>()
    private val capacitySpace = MutableLiveData<Long>()
    private val autoUploadPrompt = MutableLiveData<Boolean>()
    private val autoUploadConfig = MutableLiveData<DalraNiaAutoUploadConfig>()
    /**
     * This is a plain field set by loadServiceInfo through setCapacity; loadUsedSpace posts used
     * space only while it is above 0.
     */
    private var capacity = 0L

    init {
        MethodTrace.exit(30673)
    }

    fun getServiceInfo(): LiveData<CloudStorageServiceInfo> = serviceInfo

    fun getCapacity(): LiveData<Long> = capacitySpace

    fun getAutoUploadPrompt(): LiveData<Boolean> = autoUploadPrompt

    fun getCapacityBytes(): Long = capacity

    fun getServiceStatus(): LiveData<Int> = serviceStatus

    fun getAutoUploadConfig(): LiveData<DalraNiaAutoUploadConfig> = autoUploadConfig

    fun getUsedSpace(): LiveData<Long> = usedSpace

    /**
     * 服务状态为 1 时重新加载自动上传配置，不弹出提示。
     */
    fun refreshAutoUploadIfEnabled() {
        MethodTrace.enter(30771)
        val currentServiceInfo = getServiceInfo().value
        // Only state 1 reloads; the config is refreshed with a loading state but without the
        // enabled toast or the disable prompt.
        if (currentServiceInfo != null && currentServiceInfo.getState() == 1) {
            loadAutoUploadConfig(showLoading = true, promptIfDisabled = false)
        }
        MethodTrace.exit(30771)
    }

    /**
     * 记录云空间相关事件，自动补充入口埋点字段。
     */
    fun trackCloudEvent(eventId: String, activity: Activity, extraMap: HashMap<String, String>?) {
        MethodTrace.enter(30753)
        val dataMap = hashMapOf(
            Pair("enid", SPUtils.getString(activity, "cloud_space_entrance_event", ""))
        )
        // extraMap is applied after enid, so an extraMap entry with key enid replaces the stored
        // entrance value.
        if (!extraMap.isNullOrEmpty()) {
            dataMap.putAll(extraMap)
        }
        DataRecordUtils.trackEventOnActivity(eventId, activity, dataMap)
        MethodTrace.exit(30753)
    }

    /**
     * 加载总容量。
     */
    fun loadCapacity() {
        MethodTrace.enter(30728)
        // The lambda parameter capacity shadows the field, so the response goes only to
        // capacitySpace and leaves the field unchanged.
        CloudServiceRepository.requestTotalCapacity(viewModelScope) { errorCode, capacity ->
            MethodTrace.enter(30458)
            if (errorCode == 0) {
                capacitySpace.postValue(capacity)
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.exit(30458)
        }
        MethodTrace.exit(30728)
    }

    /**
     * 加载已用空间，成功后再补拉总容量。
     */
    fun loadUsedSpace() {
        MethodTrace.enter(30722)
        AppState.fileListService.requestDalraNiaUsage(viewModelScope, object : ResponseCallback<DalraNiaUsage> {
            override fun onRequest() {}

            override fun callback(errorCode: Int, spaceUsage: DalraNiaUsage, error: String) {
                MethodTrace.enter(30497)
                if (errorCode == 0) {
                    // Example: with capacity 0 no used space is posted, yet loadCapacity still
                    // runs, so capacitySpace is refreshed either way.
                    if (getCapacityBytes() > 0) {
                        spaceUsage.usedSize?.let { usedSpace.postValue(it.toLong()) }
                    }
                    loadCapacity()
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(30497)
            }
        })
        MethodTrace.exit(30722)
    }

    /**
     * 加载自动上传配置。
     */
    fun loadAutoUploadConfig(showLoading: Boolean, promptIfDisabled: Boolean) {
        MethodTrace.enter(30765)
        if (showLoading) {
            updateBaseUIState(loadingMessage = "")
        }
        CloudServiceRepository.requestAutoUploadSwitch(viewModelScope) { errorCode, config ->
            MethodTrace.enter(30540)
            // Loading is dismissed on every response, whether or not this call showed it, which
            // also ends the loading started by loadAllData.
            updateBaseUIState(dismissLoading = true)
            if (errorCode == 0) {
                if (promptIfDisabled) {
                    // A null config counts as disabled, so with promptIfDisabled set it posts the
                    // prompt rather than the enabled toast.
                    if (config?.autoUploadMasterSwitch == true) {
                        updateBaseUIState(
                            toastMessage = BaseApplication.getInstance()
                                .getString(StringRes.cloud_space_auto_upload_enabled)
                        )
                    } else {
                        autoUploadPrompt.postValue(true)
                    }
                }
                config?.let { autoUploadConfig.postValue(it) }
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.exit(30540)
        }
        MethodTrace.exit(30765)
    }

    fun loadServiceInfo() {
        MethodTrace.enter(30710)
        // 服务信息状态：0 加载中，1 加载成功，2 加载失败
        serviceStatus.postValue(0)
        CloudServiceRepository.requestServiceInfo(viewModelScope) { errorCode, spaceServiceInfo ->
            MethodTrace.enter(30596)
            if (errorCode == 0) {
                // A null info sets capacity to 0, which later stops loadUsedSpace from posting
                // used space.
                setCapacity(spaceServiceInfo?.getCapacity() ?: 0L)
                spaceServiceInfo?.let { serviceInfo.postValue(it) }
                serviceStatus.postValue(1)
                // State 1 goes through loadUsedSpace, which ends in loadCapacity; any other state
                // loads capacity directly.
                if (spaceServiceInfo?.getState() == 1) {
                    loadUsedSpace()
                } else {
                    loadCapacity()
                }
            } else {
                serviceStatus.postValue(2)
            }
            MethodTrace.exit(30596)
        }
        MethodTrace.exit(30710)
    }

    /**
     * 页面初始化入口，请求成功后加载自动上传配置和服务信息。
     */
    fun loadAllData() {
        MethodTrace.enter(30717)
        updateBaseUIState(loadingMessage = "")
        CloudServiceRepository.requestServiceInfoList(viewModelScope, true) { errorCode, _ ->
            MethodTrace.enter(30632)
            if (errorCode == 0) {
                loadAutoUploadConfig(showLoading = false, promptIfDisabled = true)
                loadServiceInfo()
            } else {
                // A failure here dismisses the loading and stops, so neither auto-upload config
                // nor service info is loaded.
                updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.exit(30632)
        }
        MethodTrace.exit(30717)
    }

    fun setCapacity(capacity: Long) {
        this.capacity = capacity
    }
}
