/*
 * Keeps one device channel's cloud storage screen state: loadDevice records the id and channel,
 * looks the device up, reads cached service info and starts the loads that device type needs. Each
 * load shows the base loading state in onRequest, takes it down in the callback and turns a
 * nonzero code into an error message. Storage info and whether transferable services exist reach
 * observers through LiveData. loadDevice has to run before the load methods, because until then
 * the device comes from the default id and channel -1.
 */
package cloudstorage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.cloudservice.AppState
import app.res.StringRes
import app.cloudstorage.CloudStorageServiceManagerImpl
import com.jaltatia.tpserviceimplmodule.manager.AiAnalysisServiceManagerImpl
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import com.jaltatia.tpserviceimplmodule.bean.ServeTransBean
import flowcard.cloudReqGetFlowCardInfo

class CloudStorageDeviceViewModel : BaseUiViewModel() {

    /**
     * Stays -1 until loadDevice sets a real channel.
     */
    var channelId: Int = -1
        private set
    var cloudDeviceId: String = ""
        private set
    /**
     * Evaluated at construction with the defaults above, which works only because cloudDeviceId
     * and channelId are declared before this line; loadDevice looks it up again.
     */
    var device: DeviceForService = AppState.devInfoService.getDevice(cloudDeviceId,channelId,0)
        private set
    /**
     * Set only from the cache in loadDevice and null when nothing is cached; loadStorageInfo posts
     * to storageInfo and leaves this field unchanged.
     */
    var cloudStorageInfo: CloudStorageServiceInfo? = null
        private set

    private val storageInfoLiveData = MutableLiveData<CloudStorageServiceInfo>()
    private val hasServiceLiveData = MutableLiveData<Boolean>()

    val storageInfo: LiveData<CloudStorageServiceInfo>
        get() = storageInfoLiveData
    val hasService: LiveData<Boolean>
        get() = hasServiceLiveData

    /**
     * Requests the [ServeTransBean] list and publishes whether the cached list is non-empty.
     */
    fun refreshServices(isForce: Boolean) {
        // The first argument is the negation of isForce, so a forced refresh passes false.
        AiAnalysisServiceManagerImpl.cloudReqGetTransferableDeviceListByPage(!isForce, object : ResponseCallback<Int> {
            override fun onRequest() {
            }

            override fun callback(code: Int, count: Int, error: String) {
                val list = AiAnalysisServiceManagerImpl.getTransferableDeviceList()
                // With code 0, count 3 and an empty cached list the request is repeated with
                // isForce true; with count 0, or a negative code, whether the list is empty is
                // posted as is.
                if (code >= 0 && list.isEmpty() && count != 0) {
                    // the server reports items but the cache is still empty, so force a refresh
                    refreshServices(true)
                } else {
                    // postValue lets the result be delivered from any thread.
                    hasServiceLiveData.postValue(!list.isEmpty())
                }
            }
        })
    }

    /**
     * Request storage info from cloud
     */
    fun loadStorageInfo() {
        // Uses the looked-up device's cloud ID, with null turned into an empty string, rather than
        // the cloudDeviceId field.
        CloudStorageServiceManagerImpl.createCloudRequest(viewModelScope,device.getCloudDeviceID().orEmpty(), channelId,object : ResponseCallback<CloudStorageServiceInfo?> {
            override fun onRequest() {
                updateBaseUiState("")
            }

            override fun callback(code: Int, info: CloudStorageServiceInfo?, error: String) {
                // The loading state is cleared before the code is checked, so it is taken down on
                // failure too.
                updateBaseUiState(needInit = true)
                if (code == 0) {
                    // Posted only for code 0, and the posted info may still be null.
                    storageInfoLiveData.postValue(info)
                } else {
                    updateBaseUiState(errorMsg = TPNetworkContext.getErrorMessage(code))
                }
            }
        })
    }

    fun loadFlowCards() {
        updateBaseUiState("")
        // The flow card result itself is ignored here; only a nonzero code is shown, as an error
        // message.
        viewModelScope.cloudReqGetFlowCardInfo(cloudDeviceId) { code, _ ->
            updateBaseUiState(needInit = true)
            if (code != 0) {
                updateBaseUiState(errorMsg = TPNetworkContext.getErrorMessage(code))
            }
        }
    }


    /**
     * Opens the probation cloud storage service and reloads the storage info on success.
     */

    fun openProbation() {
        CloudStorageServiceManagerImpl.cloudReqOpenProbationService(device.getCloudDeviceID().orEmpty(), channelId,device.getSubType(),
            object : ResponseCallback<Int> {
                override fun onRequest() {
                    updateBaseUiState("")
                }

                override fun callback(code: Int, count: Int, error: String) {
                    updateBaseUiState(needInit = true)
                    if (code == 0) {
                        // The success text goes through the errorMsg slot, so it is shown the way
                        // errors are. The storage info is then reloaded to pick up the opened
                        // service.
                        updateBaseUiState(errorMsg = BaseApplication.getInstance().getString(StringRes.open_probation_success))
                        loadStorageInfo()
                    } else {
                        updateBaseUiState(errorMsg = TPNetworkContext.getErrorMessage(code))
                    }
                }

            }, TAG_OPEN_CLOUD_STORAGE_PROBATION
        )
    }

    fun loadDevice(cloudDeviceID: String, channel: Int) {
        // The id and channel must be set before the device lookup below, which reads them.
        cloudDeviceId = cloudDeviceID
        channelId = channel
        device = AppState.devInfoService.getDevice(cloudDeviceId,channelId,0)
        cloudStorageInfo = AiAnalysisServiceManagerImpl.getCachedServiceInfo(cloudDeviceID, channel)?.toCloudStorageServiceInfo()
        // Both loads can start for one device: storage info for strict IPC or NVR devices, flow
        // cards for LTE support.
        if (device.isStrictIPCDevice() || device.isStrictNVRDevice()) {
            loadStorageInfo()
        }
        if (device.isSupportLTE()) {
            loadFlowCards()
        }

    }

    /** The base's UI state in this model's terms: a loading message, the loading taken down (needInit), an error toast. */
    private fun updateBaseUiState(loadingMsg: String? = null, needInit: Boolean = false, errorMsg: String? = null) =
        updateBaseUIState(loadingMsg, needInit, errorMsg)

    companion object {
        private const val TAG_OPEN_CLOUD_STORAGE_PROBATION = "req_open_cloud_storage_probation_tag"
    }

}
