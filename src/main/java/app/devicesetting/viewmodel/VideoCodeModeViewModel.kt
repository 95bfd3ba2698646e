/*
 * Reads and changes a channel's video code mode and publishes the current mode string on
 * modeLiveData. init sets the device id, channel and stream, resolves the device and immediately
 * fetches the mode. setMode sends a new mode and, on success, publishes it without fetching again.
 * decodeMode and encodeMode hand their string straight to ResourceHelper. Both requests show
 * loading first and dismiss it in their callbacks, with a toast on failure.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.res.ResourceHelper
import devicesetting.DeviceSettingManagerImpl
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class VideoCodeModeViewModel : DeviceSettingViewModel() {
    private val modeLiveData = MutableLiveData<String>()
    private var device: DeviceForSetting? = null

    fun getDevice(): DeviceForSetting {
        MethodTrace.enter(110136)
        // Resolves the device once and caches it; later id changes are picked up only because init
        // reassigns device.
        val result = device ?: getDeviceSetting().also {
            device = it
        }
        MethodTrace.exit(110136)
        return result
    }

    fun decodeMode(item: String): String {
        MethodTrace.enter(110140)
        val result = ResourceHelper.instance.decodeMode(item)
        MethodTrace.exit(110140)
        return result
    }

    fun encodeMode(item: String): String {
        MethodTrace.enter(110139)
        val result = ResourceHelper.instance.encodeMode(item)
        MethodTrace.exit(110139)
        return result
    }

    fun getModeLiveData(): LiveData<String> {
        return modeLiveData
    }

    fun getVideoCodeModeRangeList2(): List<String> {
        MethodTrace.enter(110137)
        val result = getDevice().getVideoCodeModeRangeList()
        MethodTrace.exit(110137)
        return result
    }

    /**
     * The ids are assigned before the device lookup and the fetch, since both depend on them.
     */
    fun init(deviceId: Long, channelId: Int, streamId: Int) {
        MethodTrace.enter(110138)
        this.deviceId = deviceId
        this.channelId = channelId
        this.streamId = streamId
        device = getDeviceSetting()
        fetchMode()
        MethodTrace.exit(110138)
    }

    fun fetchMode() {
        MethodTrace.enter(110142)
        updateBaseUIState("")
        DeviceSettingManagerImpl.loadVideoMessage(
            viewModelScope,
            getDevice().devID,
            channelId,
            streamId
        ) { error, mode ->
            MethodTrace.enter(110131)
            updateBaseUIState(dismissLoading = true)
            if (error == 0) {
                // A successful response with a null mode leaves the last published value
                // unchanged.
                mode?.let { modeLiveData.value = it }
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(error))
            }
            MethodTrace.exit(110131)
        }
        MethodTrace.exit(110142)
    }

    fun setMode(mode: String) {
        MethodTrace.enter(110141)
        updateBaseUIState("")
        // Launched in viewModelScope, so the work is cancelled when the view model is cleared.
        viewModelScope.launch {
        DeviceSettingManagerImpl.videoCodeModeParamsLoader(
            getDevice(),
            mode,
            channelId,
            getDevice().devID,
            channelId,
            streamId
        ) { error ->
            MethodTrace.enter(110133)
            updateBaseUIState(dismissLoading = true)
            if (error == 0) {
                // Publishes the requested mode rather than reading it back from the device.
                modeLiveData.value = mode
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(error))
            }
            MethodTrace.exit(110133)
        }
        }
        MethodTrace.exit(110141)
    }

}
