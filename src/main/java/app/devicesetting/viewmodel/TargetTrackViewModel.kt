/*
 * Holds one channel's target-tracking settings for its screen. loadTargetTrackInfo copies the
 * TargetTrackInfoBean held by SettingManagerContext into trackInfo, the read-only properties
 * expose its flags with false as the default, and saveTargetTrackInfo sends a merged bean to the
 * device. Capabilities are read from SettingManagerContext on every access, with a default
 * TargetTrackCapability when none is returned. After a successful save the new bean goes back into
 * SettingManagerContext, but trackInfo itself is not replaced, so loadTargetTrackInfo must run
 * again to see the change.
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
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl

class TargetTrackViewModel: BaseViewModel() {

    private val saveResult = MutableLiveData<Boolean>()

    /**
     * Null until loadTargetTrackInfo runs, or when SettingManagerContext has nothing for the
     * channel; every flag getter then reports false.
     */
    var trackInfo: TargetTrackInfoBean?= null

    fun getSaveResult(): LiveData<Boolean> {
        return saveResult
    }

    val capability: TargetTrackCapability
        get() = SettingManagerContext.getTargetTrackCapability(channelId)?: TargetTrackCapability()

    val isPeopleEnabled: Boolean
        get() = trackInfo?.peopleEnabled?: false

    val isVehicleEnabled: Boolean
        get() = trackInfo?.vehicleEnabled?: false

    val isNonVehicleEnabled: Boolean
        get() = trackInfo?.nonVehicleEnabled?: false

    val isPeopleZoomTrackEnabled: Boolean
        get() = trackInfo?.peopleZoomTrackEnable?: false

    val isPetEnabled: Boolean
        get() = trackInfo?.petEnabled?: false

    /**
     * Zoom tracking is not counted, so a bean with only peopleZoomTrackEnable set still yields
     * false.
     */
    val isAnyTargetEnabled: Boolean
        get() = isPeopleEnabled || isVehicleEnabled || isNonVehicleEnabled || isPetEnabled

    val isEnhanceSupported: Boolean
        get() = capability.isSupportTargetTrackPeopleEnhance
                || capability.isSupportTargetTrackVehicleEnhance
                || capability.isSupportTargetTrackNonVehicleEnhance
                || capability.isSupportTargetTrackPetEnhance

    /**
     * The infix and binds tighter than !=, so type is tested as a bit mask. With type 4 and a map
     * of 6, 4 and 6 is 4, so the result is true. With no trackInfo the map counts as 0 and the
     * result is false.
     */
    fun isPetTypeEnabled(type: Int): Boolean {
        return type and (trackInfo?.petTypeMap?: 0) != 0
    }

    fun saveTargetTrackInfo(
        peopleEnabled: Boolean? = null,
        vehicleEnabled: Boolean? = null,
        peopleZoomTrackEnabled: Boolean? = null,
        nonVehicleEnabled: Boolean? = null,
        petTypeMap: Int? = null,
        petEnabled: Boolean? = null) {
        // Each nullable argument overrides one field, and a null argument keeps the current
        // trackInfo value. enabled, soundEnabled, backTime, trackTime and trackScale are always
        // copied unchanged. For example, passing only petEnabled = true resends the current bean
        // with petEnabled set. With no trackInfo, unspecified fields become false, 0 or 0.0f.
        val enabled = if (trackInfo != null) trackInfo!!.enabled else false
        val newPeopleEnabled = peopleEnabled?: (trackInfo?.peopleEnabled?: false)
        val newVehicleEnabled = vehicleEnabled?: (trackInfo?.vehicleEnabled?: false)
        val soundEnabled = if (trackInfo != null) trackInfo!!.soundEnabled else false
        val newPeopleZoomTrackEnabled = peopleZoomTrackEnabled?: (trackInfo?.peopleZoomTrackEnable?: false)
        val backTime = if (trackInfo != null) trackInfo!!.backTime else 0
        val trackTime = if (trackInfo != null) trackInfo!!.trackTime else 0
        val trackScale = if (trackInfo != null) trackInfo!!.trackScale else 0.0f
        val newNonVehicleEnabled = nonVehicleEnabled?: (trackInfo?.nonVehicleEnabled?: false)
        val newPetTypeMap = petTypeMap?: (trackInfo?.petTypeMap?: 0)
        val newPetEnabled = petEnabled?: (trackInfo?.petEnabled?: false)
        val newTrackInfo = TargetTrackInfoBean(
            enabled,
            newPeopleEnabled,
            newVehicleEnabled,
            soundEnabled,
            newPeopleZoomTrackEnabled,
            backTime,
            trackTime,
            trackScale,
            newNonVehicleEnabled,
            newPetTypeMap,
            newPetEnabled
        )
        DeviceSettingManagerImpl.saveTargetTrackInfo(
            viewModelScope,
            getDeviceSetting().devID,
            channelId,
            streamId,
            newTrackInfo,
            object : DevResponseCallback {
                override fun onLoading() {
                    updateBaseUIState("")
                }

                override fun onResponse(response: DevResponse) {
                    updateBaseUIState(dismissLoading = true)
                    if (response.error == 0) {
                        // The cache is written only after the device accepts the change, so a
                        // failed save leaves both SettingManagerContext and trackInfo as they
                        // were.
                        SettingManagerContext.setTargetTrackInfo(channelId, newTrackInfo)
                        saveResult.value = true
                    } else {
                        saveResult.value = false
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                    }
                }
            }
        )
    }

    fun loadTargetTrackInfo() {
        // Call this before reading the flags or saving, since saveTargetTrackInfo merges onto
        // whatever trackInfo holds.
        trackInfo = SettingManagerContext.getTargetTrackInfo(channelId)
    }

}
