/*
 * Holds the state behind a gesture recognition settings screen. At construction it copies the
 * gesture info and trigger function from SettingManagerContext. It reads the supported functions
 * and the distance from the device found by deviceId, streamId and channelId. Enable or disable
 * requests go through SettingMsgDetectionImp, and the callback updates the captured bean, the
 * trigger function and the enabled LiveData. Mesh call record status is stored in SPUtils under a
 * per-device key.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GestureRecognitionInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import devicesetting.SettingMsgDetectionImp
import tracelog.MethodTrace

class GestureSettingViewModel : BaseViewModel() {

    /**
     * Set to true after any successful request and to false after a failed one, whatever enabled
     * flag was sent.
     */
    private val enabled = MutableLiveData(false)
    fun getEnabled(): LiveData<Boolean> = enabled
    /**
     * Being lazy, the lookup happens on the first call, so deviceId, streamId and channelId must
     * already be set by then; the result is then reused for the ViewModel's lifetime.
     */
    private val lazyDeviceForSetting by lazy {
        DeviceSettingManagerImpl.findDeviceForSetting(deviceId, streamId, channelId)
    }
    /**
     * Assigned in the init block; it is the empty string when the context has no gesture info or
     * no trigger function.
     */
    private var triggerFunc: String
    private var gestureInfo: GestureRecognitionInfoBean?

    fun getDeviceForSetting(): DeviceForSetting {
        MethodTrace.enter(109147)
        val value = lazyDeviceForSetting
        MethodTrace.exit(109147)
        return value
    }

    fun getGestureInfo() = gestureInfo

    fun setTriggerFunc(func: String) {
        MethodTrace.enter(109148)
        triggerFunc = func
        MethodTrace.exit(109148)
    }

    fun getTriggerFunc(): String {
        return triggerFunc
    }

    fun getTriggerFuncName(): String {
        MethodTrace.enter(109149)
        val name = SettingUtil.getFunctionName(triggerFunc)
        MethodTrace.exit(109149)
        return name
    }

    fun getGestureSupportFunctions(): List<String> {
        MethodTrace.enter(109150)
        val functions = getDeviceForSetting().getGestureRecognitionSupportFuctionList()
        MethodTrace.exit(109150)
        return functions
    }

    fun getGestureDistance(): Double {
        MethodTrace.enter(109151)
        val distance = getDeviceForSetting().getGestureRecognitionDistance()
        MethodTrace.exit(109151)
        return distance
    }

    /**
     * The triggerFunc parameter shadows the property; passing null leaves the stored trigger
     * function unchanged on success.
     */
    fun setGestureEnabled(enabled: Boolean, triggerFunc: String?) {
        MethodTrace.enter(109152)
        SettingMsgDetectionImp.setGestureRecognition(
            viewModelScope,
            getDeviceForSetting().devID,
            channelId,
            streamId,
            enabled,
            triggerFunc,
            object : DevResponseCallback {
                override fun onLoading() {
                    MethodTrace.enter(109144)
                    updateBaseUIState("")
                    MethodTrace.exit(109144)
                }

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(109145)
                    // Request finished: close the loading state
                    updateBaseUIState(dismissLoading = true)
                    if (response.error == 0) {
                        // Writes "on" or "off" into the bean captured in init; nothing changes if
                        // that bean is null.
                        getGestureInfo()?.enabled = if (enabled) "on" else "off"
                        triggerFunc?.let {
                            getGestureInfo()?.triggerFunc = it
                            setTriggerFunc(it)
                        }
                        this@GestureSettingViewModel.enabled.value = true
                    } else {
                        this@GestureSettingViewModel.enabled.value = false
                        // The numeric error code is turned into display text by TPNetworkContext
                        // before being shown as a toast.
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                    }
                    MethodTrace.exit(109145)
                }
            })
        MethodTrace.exit(109152)
    }

    fun isMeshCallRecordEnabled(): Boolean {
        MethodTrace.enter(109154)
        // With deviceId 12 the key is "deviceID12_channelID-1_mesh_call_record_status"; recording
        // counts as enabled when the key has never been written.
        val key = String.format("deviceID%d_channelID%d_mesh_call_record_status", deviceId, -1)
        val recordEnabled = SPUtils.getBoolean(BaseApplication.getInstance(), key, true)
        MethodTrace.exit(109154)
        return recordEnabled
    }

    fun setMeshCallRecordEnabled(enabled: Boolean) {
        MethodTrace.enter(109153)
        // Builds the same key as isMeshCallRecordEnabled, so a value written here is what that
        // method reads back.
        val key = String.format("deviceID%d_channelID%d_mesh_call_record_status", deviceId, -1)
        SPUtils.putBoolean(BaseApplication.getInstance(), key, enabled)
        MethodTrace.exit(109153)
    }

    /**
     * Runs after the property declarations above, so gestureInfo and triggerFunc are assigned
     * before any method can read them.
     */
    init {
        MethodTrace.enter(109146)
        gestureInfo = SettingManagerContext.gestureRecognitionInfo
        triggerFunc = SettingManagerContext.gestureRecognitionInfo?.triggerFunc ?: ""
        MethodTrace.exit(109146)
    }
}
