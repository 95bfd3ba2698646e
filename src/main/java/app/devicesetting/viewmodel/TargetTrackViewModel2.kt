/*
 * Holds a channel's target-tracking settings and saves changes one field at a time, telling the
 * screen which field changed through stateLiveData. loadTrackInfo copies the cached
 * TargetTrackInfoBean into trackInfo. saveTrackSettings builds a full new bean from the given
 * arguments plus trackInfo and sends it. Only on success does it write the bean to the cache and
 * to trackInfo. setTargetTrackEnabled sends a separate display switch and records it with a
 * different cache setter. Capability and scale options are read from the cache on every call.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.TargetTrackCapability
import com.jaltatia.tpdevicesettingimplmodule.bean.TargetTrackInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DeviceSettingManagerImpl
import devicesetting.ResponseCallback
import tracelog.MethodTrace

class TargetTrackViewModel2 : DeviceSettingViewModel() {
    private val stateLiveData = MutableLiveData<TargetTrackState>()
    /**
     * Stays null until loadTrackInfo runs, or afterwards if the cache has nothing. isEnabled then
     * returns false and saves fall back to false, 0 and 0f defaults.
     */
    private var trackInfo: TargetTrackInfoBean? = null

    fun getStateLiveData(): LiveData<TargetTrackState> {
        return stateLiveData
    }

    fun getCapability(): TargetTrackCapability {
        MethodTrace.enter(110123)
        // Falls back to a default-constructed capability when the cache has none for this channel.
        val result = SettingManagerContext.instance.getTargetTrackCapability(channelId)
            ?: TargetTrackCapability()
        MethodTrace.exit(110123)
        return result
    }

    fun getTrackInfo(): TargetTrackInfoBean? {
        return trackInfo
    }

    // Options are the capability's scale range in tenths, or 1..10 when the range is missing or invalid
    fun getTrackScaleOptions(): ArrayList<String> {
        MethodTrace.enter(110129)
        val trackScaleOption = ArrayList<String>()
        // Example: a range of [0.5, 2.0] gives 5..20, so 16 options "5" to "20". toInt truncates,
        // so 1.25 becomes 12. A range with fewer than two entries uses the 1..10 fallback.
        val trackScaleRangeMin =
            getCapability().trackScaleRange.getOrNull(0)?.times(10)?.toInt()
        val trackScaleRangeMax =
            getCapability().trackScaleRange.getOrNull(1)?.times(10)?.toInt()
        if (trackScaleRangeMin == null || trackScaleRangeMax == null || trackScaleRangeMin > trackScaleRangeMax) {
            for (value in 1..10) {
                trackScaleOption.add("$value")
            }
        } else {
            for (value in trackScaleRangeMin..trackScaleRangeMax) {
                trackScaleOption.add("$value")
            }
        }
        MethodTrace.exit(110129)
        return trackScaleOption
    }

    fun isEnabled(): Boolean {
        MethodTrace.enter(110124)
        // Returns false when trackInfo has not been loaded.
        val result = trackInfo?.run { enabled } ?: false
        MethodTrace.exit(110124)
        return result
    }

    fun setTargetTrackEnabled(enabled: Boolean) {
        MethodTrace.enter(110128)
        // Loading is shown directly here because this request's callback only receives an error
        // code and has no onLoading.
        updateBaseUIState("")
        DeviceSettingManagerImpl.setTargetTrackDisplay(
            viewModelScope,
            getDeviceSetting().devID,
            channelId,
            streamId,
            enabled
        ) { errorCode ->
            MethodTrace.enter(110118)
            updateBaseUIState(dismissLoading = true)
            if (errorCode == 0) {
                // Recorded through a separate cache setter and not in trackInfo, so isEnabled does
                // not reflect this switch.
                SettingManagerContext.instance.setJalveZaFlag(channelId, enabled)
                stateLiveData.value = TargetTrackState.BACKEND_BOX_DISPLAY
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.exit(110118)
        }
        MethodTrace.exit(110128)
    }

    fun saveTrackSettings(
        enabled: Boolean? = null,
        soundEnabled: Boolean? = null,
        backTime: Int? = null,
        trackTime: Int? = null,
        trackScale: Float? = null
    ) {
        MethodTrace.enter(110126)
        // Arguments follow the constructor's positional order. Example: saveTrackSettings(backTime
        // = 30) copies every other field from trackInfo and sets backTime to 30. If trackInfo is
        // null, every other field becomes false, 0 or 0f.
        val newTrackInfo = TargetTrackInfoBean(
            enabled ?: (trackInfo?.enabled ?: false),
            trackInfo?.peopleEnabled ?: false,
            trackInfo?.vehicleEnabled ?: false,
            soundEnabled ?: (trackInfo?.soundEnabled ?: false),
            trackInfo?.peopleZoomTrackEnable ?: false,
            backTime ?: (trackInfo?.backTime ?: 0),
            trackTime ?: (trackInfo?.trackTime ?: 0),
            trackScale ?: (trackInfo?.trackScale ?: 0f),
            trackInfo?.nonVehicleEnabled ?: false,
            trackInfo?.petTypeMap ?: 0,
            trackInfo?.petEnabled ?: false
        )
        DeviceSettingManagerImpl.saveTargetTrackInfo(
            viewModelScope,
            getDeviceSetting().devID,
            channelId,
            streamId,
            newTrackInfo,
            object : ResponseCallback {
                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(110121)
                    updateBaseUIState(dismissLoading = true)
                    if (response.error == 0) {
                        SettingManagerContext.instance.setTargetTrackInfo(channelId, newTrackInfo)
                        // Updated only after the device accepts the bean, so a failed save leaves
                        // both the cache and trackInfo as they were.
                        trackInfo = newTrackInfo
                        // With more than one non-null argument, the value is set repeatedly in
                        // this order. An observer that is not active at the time only receives the
                        // last one, with TRACK_SCALE winning.
                        if (enabled != null) stateLiveData.value = TargetTrackState.ENABLE
                        if (soundEnabled != null) stateLiveData.value = TargetTrackState.SOUND_ENABLED
                        if (backTime != null) stateLiveData.value = TargetTrackState.BACK_TIME
                        if (trackTime != null) stateLiveData.value = TargetTrackState.TRACK_TIME
                        if (trackScale != null) stateLiveData.value = TargetTrackState.TRACK_SCALE
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                    }
                    MethodTrace.exit(110121)
                }

                override fun onLoading() {
                    MethodTrace.enter(110120)
                    updateBaseUIState("")
                    MethodTrace.exit(110120)
                }
            }
        )
        MethodTrace.exit(110126)
    }

    fun loadTrackInfo() {
        MethodTrace.enter(110125)
        trackInfo = SettingManagerContext.instance.getTargetTrackInfo(channelId)
        MethodTrace.exit(110125)
    }

    companion object
}
