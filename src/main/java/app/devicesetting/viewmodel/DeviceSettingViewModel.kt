/*
 * Holds the state of a device-settings page: two Boolean LiveData flags, each starting false,
 * exposed read-only and changed only through their setters, plus the ids of the device, channel
 * and stream being configured. The ids start at -1 and must be set by the caller before
 * getDeviceSetting, which passes them to the shared DeviceSettingManagerImpl repository to look up
 * the device.
 */
package app.devicesetting.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tplibcomm.app.BaseApplication
import devicesetting.DeviceSettingApi2
import devicesetting.DeviceSettingManagerImpl
import tracelog.MethodTrace

open class DeviceSettingViewModel : BaseUiViewModel() {
    val repository: DeviceSettingApi2 = DeviceSettingManagerImpl
    private val settingState = MutableLiveData<Boolean>(false)
    private val loading = MutableLiveData<Boolean>(false)


    /**
     * Sentinel start value; nothing in this class checks for -1, so an unset id goes to the
     * repository as is.
     */
    var deviceId = -1L
    var channelId = -1
    var streamId = -1

    val appContext: Context
        get() {
            MethodTrace.enter(108133)
            val ret = BaseApplication.BASEINSTANCE
            MethodTrace.exit(108133)
            return ret
        }

    val loadingLiveData: LiveData<Boolean>
        get() = loading

    fun setLoading(onLoading: Boolean) {
        MethodTrace.enter(108134)
        // Assigning value rather than posting means this setter, like setSettingState, must be
        // called on the main thread.
        loading.value = onLoading
        MethodTrace.exit(108134)
    }

    val settingStateLiveData: LiveData<Boolean>
        get() = settingState

    fun setSettingState(set: Boolean) {
        MethodTrace.enter(108136)
        settingState.value = set
        MethodTrace.exit(108136)
    }

    open fun getDeviceSetting(): DeviceForSetting {
        MethodTrace.enter(108138)
        // The repository takes stream before channel, the reverse of the field order above.
        val ret = repository.findDeviceForSetting(deviceId, streamId, channelId)
        MethodTrace.exit(108138)
        return ret
    }


}
