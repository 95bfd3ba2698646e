/*
 * Lets a screen turn ECO mode on or off for one device stream and watch the state.
 * setEcoModeEnabled sends the flag and drives loading and toast state through updateBaseUIState.
 * On success, refreshEcoModeState rereads the shared display config into ecoModeLiveData. The
 * device setting is loaded lazily on first use.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import devicesetting.SettingDisplayDevManagerImp
import tracelog.MethodTrace

class EcoModeViewModel : DeviceSettingViewModel() {

    /**
     * Init blocks and property initializers run in declaration order, so this enter and the exit
     * below bracket creation of the two properties.
     */
    init {
        MethodTrace.enter(109654)
    }

    /**
     * Holds null until refreshEcoModeState runs, and again whenever no display config exists.
     */
    private val ecoModeLiveData: MutableLiveData<Boolean?> = MutableLiveData()

    private inner class DeviceSettingLoader :
        () -> DeviceForSetting {

        private fun loadSetting(): DeviceForSetting {
            MethodTrace.enter(109650)
            val result = DeviceSettingManagerImpl.findDeviceForSetting(deviceId, streamId, channelId)
            MethodTrace.exit(109650)
            return result
        }

        override fun invoke(): DeviceForSetting {
            MethodTrace.enter(109651)
            val result = loadSetting()
            MethodTrace.exit(109651)
            return result
        }
    }

    /**
     * The loader runs only on first access and reads deviceId, streamId and channelId at that
     * moment. Those must be set before the first getDeviceSetting12 call, and later changes are
     * not seen.
     */
    private val deviceSettingLazy: Lazy<DeviceForSetting> = lazy(DeviceSettingLoader())

    init {
        MethodTrace.exit(109654)
    }

    fun getDeviceSetting12(): DeviceForSetting {
        MethodTrace.enter(109655)
        val result = deviceSettingLazy.value
        MethodTrace.exit(109655)
        return result
    }

    fun getEcoModeLiveData(): LiveData<Boolean?> {
        return ecoModeLiveData
    }

    fun setEcoModeEnabled(enabled: Boolean) {
        MethodTrace.enter(109656)
        SettingDisplayDevManagerImp.setEnabledFlag(viewModelScope, getDeviceSetting12().devID, streamId, enabled, object : DevResponseCallback {

            override fun onLoading() {
                MethodTrace.enter(109652)

                updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(109652)
            }

            override fun onResponse(response: DevResponse) {
                MethodTrace.enter(109653)

                // The request is over, whatever its result
                updateBaseUIState(dismissLoading = true)

                // Error 0 means success, and the state is then read back rather than taken from
                // enabled. Any other code becomes toast text.
                if (response.error == 0) {
                    refreshEcoModeState()
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                }
                MethodTrace.exit(109653)
            }
        })
        MethodTrace.exit(109656)
    }

    fun refreshEcoModeState() {
        MethodTrace.enter(109657)
        // The value comes from the config held by SettingManagerContext, not from the request, and
        // a missing config posts null.
        ecoModeLiveData.setValue(SettingManagerContext.getIpcDisplayConfig()?.getECOModeEnable())
        MethodTrace.exit(109657)
    }
}
