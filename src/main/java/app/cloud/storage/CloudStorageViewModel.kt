/*
 * Holds a sorted list of cloud storage service entries that the UI observes through
 * getServiceList. loadAiChannels builds device and channel pairs from bound devices that support
 * the AI assistant, then asks CloudAIServiceManagerImpl to refresh them in viewModelScope. A zero
 * callback result leads to refreshServices, which reads the pending service infos, sorts them by
 * state and publishes them. No eligible devices, or any other result, publishes an empty list with
 * a toast instead.
 */
package app.cloud.storage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.cloudservice.AppState
import app.res.StringRes
import app.cloudstorage.CloudAIServiceManagerImpl
import tracelog.MethodTrace
import cloudservice2.CloudStorageSorter
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo

class CloudStorageViewModel : BaseUiViewModel() {
    /**
     * Only this class writes it; outside code reads it as LiveData through getServiceList.
     */
    private val serviceList = MutableLiveData<List<CloudStorageServiceInfo>>()

    fun refreshServices() {
        MethodTrace.enter(22540)
        val services: List<CloudStorageServiceInfo> =
            CloudAIServiceManagerImpl.listPendingServiceInfos()
        // The list handed to the sorter is the same instance published on the next line.
        CloudStorageSorter.sortByState(services)
        serviceList.value = services
        MethodTrace.exit(22540)
    }

    val getServiceList: LiveData<List<CloudStorageServiceInfo>>
        get() = serviceList

    fun loadAiChannels() {
        MethodTrace.enter(22536)
        val appDeviceList: List<DeviceForList> =
            AppState.deviceListService.getDeviceList(0)
        val deviceIdAndChannelIds: MutableList<Pair<String, Int>> =
            ArrayList<Pair<String, Int>>()
        // Devices marked as others or not bound are skipped, and so are those without AI assistant
        // support. NVRs and multi-sensor devices add one pair per channel, using each channel's
        // ID. Any other device adds one pair with channel 0, so an NVR with three channels yields
        // three pairs and any other device yields one.
        for (appDevice: DeviceForList in appDeviceList) {
            if (appDevice.isOthers || appDevice.isBind.not()) {
                continue
            }
            if (appDevice.isSupportAIAssistant.not()) {
                continue
            }
            if (appDevice.isNVR || appDevice.isSupportMultiSensor) {
                for (channelForList: ChannelForList in appDevice.channelList) {
                    deviceIdAndChannelIds.add(Pair(appDevice.cloudDeviceID, channelForList.getChannelID()))
                }
            } else {
                deviceIdAndChannelIds.add(Pair(appDevice.cloudDeviceID, 0))
            }
        }
        // With nothing to query, no request is sent, but an empty list is still published. The
        // trace exit is called before the early return so enter and exit stay paired.
        if (deviceIdAndChannelIds.isEmpty()) {
            updateBaseUIState(
                toastMessage = BaseApplication.getInstance().getString(StringRes.noSupportedDevice)
            )
            serviceList.value = ArrayList()
            MethodTrace.exit(22536)
            return
        }
        CloudAIServiceManagerImpl.refreshServices(
                viewModelScope, deviceIdAndChannelIds,
                object : ResponseCallback<Int> {
                    override fun onRequest() {
                        MethodTrace.enter(22469)
                        updateBaseUIState("")
                        MethodTrace.exit(22469)
                    }

                    override fun callback(result: Int, business: Int, error: String) {
                        MethodTrace.enter(22477)
                        // Loading is dismissed before branching, so both outcomes clear it.
                        updateBaseUIState(dismissLoading = true)
                        if (result == 0) {
                            refreshServices()
                        } else {
                            updateBaseUIState(toastMessage = error)
                            serviceList.value = ArrayList()
                        }
                        MethodTrace.exit(22477)
                    }
                }
            )
        MethodTrace.exit(22536)
    }
}
