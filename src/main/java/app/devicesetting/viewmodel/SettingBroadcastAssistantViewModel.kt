/*
 * Exposes a device's broadcast assistant settings to the UI through LiveData. It reads five
 * settings from the device in parallel and writes each one back on its own. Successful results are
 * stored in the assistant object held by the BroadcastAssistantHolder singleton, and
 * broadcastAssistantInfo republishes that same object, so reads and writes all change one shared
 * instance. Each operation first calls updateBaseUIState(""), runs the device call on
 * Dispatchers.IO, and switches to Main before setting LiveData values and dismissing the loading
 * state.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.text.string.encodeFromUTF8
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.BroadcastAssistantBean
import com.jaltatia.tpdevicesettingimplmodule.bean.BroadcastAudioInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.BroadcastAssistantHolder
import devicesetting.DeviceSettingManagerImpl
import devicesetting.queryAudioInfo
import devicesetting.queryAudioLoop
import devicesetting.queryAudioPlan
import devicesetting.queryEnableState
import devicesetting.queryVolume
import devicesetting.setAudioInfo
import devicesetting.setAudioLoop
import devicesetting.setEnable
import devicesetting.setVolume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingBroadcastAssistantViewModel : DeviceSettingViewModel() {
    /**
     * Holds the holder's assistant object itself rather than a copy, so each publish hands
     * observers the same instance with its fields updated in place.
     */
    private var broadcastAssistantInfo = MutableLiveData<BroadcastAssistantBean>()
    fun getBroadcastAssistantInfo() = broadcastAssistantInfo
    /**
     * Starts false and only becomes true after a successful setVolume. Nothing in this class
     * resets it, so an observer that attaches later still receives true.
     */
    private var volumeUpdated = MutableLiveData(false)
    fun getVolumeUpdated() = volumeUpdated
    /**
     * The first value is a query's status code, where 0 counts as success. The second says which
     * query it came from: 0 is enable state, 1 audio info, 2 loop interval, 3 plan and 4 volume.
     * Audio info posts only when its code is 0.
     */
    private val requestResult = MutableLiveData<Pair<Int, Int>>()
    fun getRequestResult(): LiveData<Pair<Int, Int>> { return requestResult }

    /**
     * Set to true only once all five fetch queries have finished.
     */
    private val loading = MutableLiveData<Boolean>()

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    // 各项信息均为异步请求，待所有请求完成后再回调，发布解析后的缓存数据。
    fun fetchBroadcastAssistantInfo() {
        updateBaseUIState("")
        // The five child jobs run inside this parent coroutine on viewModelScope, so clearing the
        // ViewModel cancels all of them together.
        viewModelScope.launch(Dispatchers.IO) {
            // Each child writes a different field of the shared assistant, so no child overwrites
            // another's result. A non-zero code leaves that field as it was cached before.
            val getEnableState = launch(Dispatchers.IO) {
                val enableStatePair = queryEnableState(getDeviceSetting().devID, channelId, streamId)
                if (enableStatePair.first == 0) {
                    BroadcastAssistantHolder.getInstance().assistant.bAssistantEnable = enableStatePair.second
                }
                requestResult.postValue(Pair(enableStatePair.first, 0))
            }

            val getAudioInfo = launch(Dispatchers.IO) {
                val audioInfoPair = queryAudioInfo(getDeviceSetting().devID, channelId, streamId)
                if (audioInfoPair.first == 0) {
                    // The library id and name arrive encoded and are decoded here. A missing id or
                    // name becomes "", and a missing audioInfo keeps the previously cached value.
                    audioInfoPair.second?.broadcastAssistant?.audioInfo?.let {
                        BroadcastAssistantHolder.getInstance().assistant.broadcastAudioInfo =BroadcastAudioInfo(
                            it.audioLibId?.decodeToUTF8() ?: "",
                            it.audioName?.decodeToUTF8() ?: ""
                        )
                    }
                    requestResult.postValue(Pair(audioInfoPair.first, 1))

                }
            }

            val getAudioLoop = launch(Dispatchers.IO) {
                val audioLoopPair = queryAudioLoop(getDeviceSetting().devID, channelId, streamId)
                if (audioLoopPair.first == 0) {
                    BroadcastAssistantHolder.getInstance().assistant.interval = audioLoopPair.second
                }
                requestResult.postValue(Pair(audioLoopPair.first, 2))
            }

            val getAudioPlan = launch(Dispatchers.IO) {
                val audioPlanPair = queryAudioPlan(getDeviceSetting().devID, channelId, streamId)
                if (audioPlanPair.first == 0) {
                    audioPlanPair.second?.let {
                        // The plan may be null, and iEnable falls back to 0 when absent.
                        BroadcastAssistantHolder.getInstance().assistant.assistantAudioPlan = PlanBean(it.broadcastAssistant?.audioPlan?.plan, it.broadcastAssistant?.audioPlan?.iEnable ?: 0)
                    }
                }
                requestResult.postValue(Pair(audioPlanPair.first, 3))
            }

            val getVolume = launch(Dispatchers.IO) {
                val volumePair = queryVolume(getDeviceSetting().devID, channelId, streamId)
                if (volumePair.first == 0) {
                    BroadcastAssistantHolder.getInstance().assistant.iVolume = volumePair.second
                }
                requestResult.postValue(Pair(volumePair.first, 4))
            }

            // These joins hold back the publish below until every child has written its field. The
            // isCompleted checks only skip joins that would return at once.
            if (!getEnableState.isCompleted) getEnableState.join()
            if (!getAudioInfo.isCompleted) getAudioInfo.join()
            if (!getAudioLoop.isCompleted) getAudioLoop.join()
            if (!getAudioPlan.isCompleted) getAudioPlan.join()
            if (!getVolume.isCompleted) getVolume.join()

            withContext(Dispatchers.Main) {
                // postValue still queues the update even on Main, so observers may see loading
                // after broadcastAssistantInfo, which is set synchronously.
                loading.postValue(true)
                broadcastAssistantInfo.value = BroadcastAssistantHolder.getInstance().assistant
                updateBaseUIState(dismissLoading = true)
            }
        }
    }

    /**
     * Republishes whatever the holder already caches without contacting the device.
     */
    fun publishCachedInfo() {
        broadcastAssistantInfo.value = BroadcastAssistantHolder.getInstance().assistant
    }

    fun setVolume(volume: Int) {
        updateBaseUIState("")
        viewModelScope.launch(Dispatchers.IO) {
            // With four arguments, this call resolves to the imported device function, not to this
            // one-parameter member.
            val result = setVolume(getDeviceSetting().devID, channelId, streamId, volume)

            withContext(Dispatchers.Main) {
                if (result == 0) {
                    updateBaseUIState(dismissLoading = true)
                    // The cache changes only after the device accepts the value. Volume success is
                    // signalled through volumeUpdated instead of a republish.
                    BroadcastAssistantHolder.getInstance().assistant.iVolume = volume
                    volumeUpdated.value = true
                } else {
                    updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(result))
                }
            }
        }
    }

    fun setAudioInfo(audioId: String, audioName: String) {
        updateBaseUIState("")
        viewModelScope.launch(Dispatchers.IO) {
            // Only the name is encoded before sending, matching the decode on read. The cache
            // keeps the plain name and id.
            val result = setAudioInfo(getDeviceSetting().devID, channelId, streamId, audioId, audioName.encodeFromUTF8())

            withContext(Dispatchers.Main) {
                if (result == 0) {
                    updateBaseUIState(dismissLoading = true)
                    BroadcastAssistantHolder.getInstance().assistant.broadcastAudioInfo = BroadcastAudioInfo(audioId, audioName)
                    broadcastAssistantInfo.value = BroadcastAssistantHolder.getInstance().assistant
                } else {
                    updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(result))
                }
            }
        }
    }

    fun setAudioLoopInterval(interval: String) {
        updateBaseUIState("")
        viewModelScope.launch(Dispatchers.IO) {
            // The interval string is passed through unchanged and cached the same way, matching
            // the type stored by the loop query.
            val result = setAudioLoop(getDeviceSetting().devID, channelId, streamId, interval)

            withContext(Dispatchers.Main) {
                if (result == 0) {
                    updateBaseUIState(dismissLoading = true)
                    BroadcastAssistantHolder.getInstance().assistant.interval = interval
                    broadcastAssistantInfo.value = BroadcastAssistantHolder.getInstance().assistant
                } else {
                    updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(result))
                }
            }
        }
    }

    fun setAssistantEnable(enable: Boolean) {
        updateBaseUIState("")
        viewModelScope.launch(Dispatchers.IO) {
            // On failure the cached enable flag stays as it was, and only the error toast is
            // shown.
            val result = setEnable(getDeviceSetting().devID, channelId, streamId, enable)

            withContext(Dispatchers.Main) {
                if (result == 0) {
                    updateBaseUIState(dismissLoading = true)
                    BroadcastAssistantHolder.getInstance().assistant.bAssistantEnable = enable
                    broadcastAssistantInfo.value = BroadcastAssistantHolder.getInstance().assistant
                } else {
                    updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(result))
                }
            }
        }
    }
}
