/*
 * Holds the state of the doorbell panel settings screen. It fetches the panel configuration
 * through DoorbellSettingProvider and turns the reply into LiveData for event features,
 * brightness, light-off mode and online state, then writes changed values back. loadPanelConfig
 * sends replies to PanelConfigCallback, which decodes the feature mask with parseFeatureFlags.
 * savePanelConfig encodes features with encodeFeatureFlags and updates LiveData only after the
 * device answers with error 0. Both paths store the brightness-derived value in
 * SettingManagerContext and show a toast on failure through updateBaseUIState.
 */
package app.doorbell.ringtone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.devicehelper.AppUtils
import app.devicesetting.viewmodel.DeviceSettingViewModel
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PanelConfig
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PanelConfigBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PanelConfigCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.text.string.toIntSafe
import devicesetting.DevResponseCallback
import devicesetting.DoorbellSettingProvider

class PanelSettingViewModel : DeviceSettingViewModel() {
    companion object

    /**
     * The UI observes these holders only through the read-only getters below, while the nested
     * callback writes them directly.
     */
    private val featureListLiveData = MutableLiveData<List<Int>>()
    private val brightnessLiveData = MutableLiveData<Int>()
    private val onlineLiveData = MutableLiveData<Boolean>()
    private val lightOffModeLiveData = MutableLiveData<Boolean>()
    private val advancedLightOffModeLiveData = MutableLiveData<Int>()

    fun getFeatureListLiveData(): LiveData<List<Int>> = featureListLiveData
    fun getBrightnessLiveData(): LiveData<Int> = brightnessLiveData
    fun getLightOffModeLiveData(): LiveData<Boolean> = lightOffModeLiveData
    fun getAdvancedLightOffModeLiveData(): LiveData<Int> = advancedLightOffModeLiveData
    fun getOnlineLiveData(): LiveData<Boolean> = onlineLiveData

    /**
     * The device is looked up once, on first access, from deviceId, streamId and channelId, so
     * later changes to those ids are not picked up.
     */
    val deviceForSetting: DeviceForSetting by lazy {
        repository.findDeviceForSetting(deviceId, streamId, channelId)
    }

    fun isPirDetectionSupported(): Boolean {
        val detectionInfo = SettingManagerContext.getDetectionInfo(channelId)
        // A channel with no detection entry counts as unsupported.
        return detectionInfo?.isSupportPirDet ?: false
    }

    // Each panel event type (1..4) is stored as one bit of a binary-string mask
    private fun encodeFeatureFlags(featureList: ArrayList<Int>): String {
        // Masks are added rather than OR-ed, but each id is checked only once, so a duplicate in
        // the list cannot add its mask twice. For [1, 4] the result is the base-2 digits of
        // 0x400000000 + 0x8000000.
        var value = 0L

        if (featureList.contains(1)) {
            value += 0x400000000L
        }
        if (featureList.contains(2)) {
            value += 0x2000000000000L
        }
        if (featureList.contains(3)) {
            value += 0x800000000L
        }
        if (featureList.contains(4)) {
            value += 0x8000000L
        }
        return value.toString(2)
    }

    private fun parseFeatureFlags(bits: String) {
        val result = ArrayList<Int>()
        // An empty or non-binary string parses as 0, so the result is an empty list instead of an
        // error.
        val value = bits.toLongOrNull(2) ?: 0L
        // Every mask lies below the sign bit, so a nonzero AND is positive and "> 0" tests whether
        // the bit is set.
        if ((value and 0x400000000L) > 0) {
            result.add(1)
        }
        if ((value and 0x2000000000000L) > 0) {
            result.add(2)
        }
        if ((value and 0x800000000L) > 0) {
            result.add(3)
        }
        if ((value and 0x8000000L) > 0) {
            result.add(4)
        }

        // Assigning value directly means this must run on the main thread.
        featureListLiveData.value = result
    }

    /**
     * A default-built bean is returned when no capability has been cached.
     */
    fun getPanelConfigCapability() = SettingManagerContext.getPanelConfigCapability() ?: PanelConfigCapabilityBean()

    fun loadPanelConfig(showPageLoading: Boolean = true) {
        DoorbellSettingProvider.fetchPanelConfig(
            viewModelScope, deviceForSetting.devID, channelId, streamId, PanelConfigCallback(showPageLoading, this)
        )
    }

    fun savePanelConfig(
        featureList: ArrayList<Int>? = null,
        brightness: Int? = null,
        lightOffMode: Int? = null,
        advancedLightOffMode: Int? = null
    ) {
        // When every argument is null there is nothing to send, so no request is made.
        if (featureList == null && brightness == null && lightOffMode == null && advancedLightOffMode == null) return
        // Only the fields the caller supplies are filled, and the rest stay null in the bean;
        // countryCode holds the converted brightness value.
        val countryCode = brightness?.let { SettingUtil.getBrightnessValue(it) }
        val eventFlags = featureList?.let { encodeFeatureFlags(it) }
        val panelConfigBean = PanelConfigBean(eventFlags, countryCode?.toString(), lightOffMode?.toString(), advancedLightOffMode?.toString())

        DoorbellSettingProvider.setPanelConfig(viewModelScope, deviceForSetting.devID, channelId, streamId, panelConfigBean, object : DevResponseCallback {
            override fun onLoading() {
                updateBaseUIState("")
            }

            override fun onResponse(devRes: DevResponse) {
                updateBaseUIState(dismissLoading = true)
                if (devRes.error == 0) {
                    // LiveData changes only on success, so a failed save leaves the previous
                    // values on screen.
                    featureList?.let { featureListLiveData.value = featureList }
                    countryCode?.let {
                        SettingManagerContext.setDeviceCountryCode(countryCode.toString())
                    }
                    val bean = TPGson.fromJson(devRes.data, SuccessResponseBean::class.java)
                    // When the reply carries no online flag, true is passed on.
                    onlineLiveData.value = AppUtils.isDryDoorbellWakeUp(bean?.result?.online ?: true, deviceForSetting.isSupportShadow(), deviceForSetting.subType)
                    // An advanced mode takes precedence. The plain light-off flag is updated only
                    // when no advanced mode was passed, and only the value 1 counts as on.
                    advancedLightOffMode?.let {
                        advancedLightOffModeLiveData.value = advancedLightOffMode
                    } ?: run {
                        lightOffMode?.let {
                            lightOffModeLiveData.value = (lightOffMode == 1)
                        }
                    }
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(devRes.error))
                }
            }
        })
    }

    /**
     * Lets loadPanelConfig choose whether loading UI appears. With showPageLoading false, the
     * fetch shows nothing except error toasts.
     */
    class PanelConfigCallback(private val showPageLoading: Boolean, private val viewModel: PanelSettingViewModel) : DevResponseCallback {
        override fun onLoading() {
            if (showPageLoading) viewModel.updateBaseUIState("")
        }

        override fun onResponse(devRes: DevResponse) {
            if (showPageLoading) {
                viewModel.updateBaseUIState(dismissLoading = true)
            }
            if (devRes.error == 0) {
                val wrapperBean = TPGson.fromJson(devRes.data, PanelConfig::class.java)
                val panelConfig = wrapperBean?.panel?.config
                // A missing config or event field gives an empty string, which becomes an empty
                // feature list.
                viewModel.parseFeatureFlags(panelConfig?.lightOnPanelEvent ?: "")
                viewModel.brightnessLiveData.value = SettingUtil.convertLevelToStep(panelConfig?.brightnessLevel ?: "")
                SettingManagerContext.setDeviceCountryCode(panelConfig?.brightnessLevel)
                // Which light-off field is read depends on the device. List-capable devices get
                // the advanced mode integer, and an absent value leaves that LiveData unchanged.
                // Other devices get a boolean that is true only for "1".
                if (viewModel.deviceForSetting.isSupportLightOffModeList()) {
                    panelConfig?.advancedLightoffMode?.let { advancedMode ->
                        viewModel.advancedLightOffModeLiveData.value = advancedMode.toIntSafe()
                    }
                } else {
                    viewModel.lightOffModeLiveData.value = panelConfig?.panelLightOffMode?.toIntSafe() == 1
                }
            } else {
                viewModel.updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(devRes.error))
            }
        }
    }
}
