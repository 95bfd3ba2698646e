package app.cloud.storage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.cloudservice.AppState
import app.cloudstorage.CloudAIServiceManagerImpl
import cloudservice2.CloudStorageSorter
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService

/**
 * The AI service's main list (CloudAIMainActivity): the AI services of the account's own, bound
 * channels that support the AI assistant. A pull-to-refresh shows through refreshing, any other
 * load through listState (ListLoadCallback); enabling or changing a service reloads the list
 * (ReloadCallback).
 */
class MainViewModel : BaseUiViewModel() {

    enum class ListState { GET_LIST_STATE_LOADING, GET_LIST_STATE_SUCCESS, GET_LIST_STATE_FAIL }

    val refreshing = MutableLiveData<Boolean>()
    val listState = MutableLiveData<ListState>()
    val serviceList = MutableLiveData<List<CloudStorageServiceInfo>>()

    fun getDeviceList(): LiveData<List<CloudStorageServiceInfo>> = serviceList

    /** Asks the cloud for the AI service of each channel; refresh tells a pull-to-refresh from a first load. */
    fun loadDevices(refresh: Boolean) {
        CloudAIServiceManagerImpl.refreshServices(viewModelScope, aiChannels(), ListLoadCallback(refresh, this))
    }

    /** Publishes the answered services, sorted by state, and ends the load. */
    fun loadServiceList() {
        val services = CloudAIServiceManagerImpl.listPendingServiceInfos()
        CloudStorageSorter.sortByState(services)
        serviceList.value = services
        refreshing.value = false
        listState.value = ListState.GET_LIST_STATE_SUCCESS
    }

    /** A channel with no AI service yet (state 0) starts the AI service's probation (service type 5). */
    fun enableService(device: DeviceForService, channelId: Int) {
        CloudAIServiceManagerImpl.cloudReqOpenProbationService(device.getCloudDeviceID() ?: "", channelId, 5,
            ReloadCallback(this), CloudAIServiceManagerImpl.getDefaultDeviceId())
    }

    /** Turns the channel's AI service on (the card's upgrade action). */
    fun manageService(deviceId: String, channelId: Int, info: CloudStorageServiceInfo) {
        CloudAIServiceManagerImpl.cloudReqUpdateService(deviceId, channelId, info.serviceID ?: "", true,
            ReloadCallback(this), CloudAIServiceManagerImpl.getDefaultDeviceId())
    }

    /** (cloud device id, channel) of each own, bound device that supports the AI assistant; an NVR's or multi-sensor device's channels each. */
    private fun aiChannels(): List<Pair<String, Int>> {
        val channels = ArrayList<Pair<String, Int>>()
        for (device: DeviceForList in AppState.deviceListService.getDeviceList(0)) {
            if (device.isOthers || !device.isBind || !device.isSupportAIAssistant) continue
            if (device.isNVR || device.isSupportMultiSensor) {
                device.channelList.forEach { channel: ChannelForList -> channels.add(Pair(device.cloudDeviceID, channel.getChannelID())) }
            } else {
                channels.add(Pair(device.cloudDeviceID, 0))
            }
        }
        return channels
    }
}
