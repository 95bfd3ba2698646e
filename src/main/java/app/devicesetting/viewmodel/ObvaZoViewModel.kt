/*
 * Keeps one ObvaZoConfig per device channel, stored as a JSON string through SPUtils under a key
 * built from the account, device and channel. initForDevice or reloadForChannel sets the target
 * first, and loadConfig then reads it; toggleEnabled and updateSelectedArea change the config and
 * write it back at once. An unsaved ratio and location can be held beside the stored ones and win
 * when the getters are asked to overwrite. setObvaZoEnabled sends the switch to the device and
 * reports the result through resultLiveData or the base UI state.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.res.ServiceLocator
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.ObvaZoConfig
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import devicesetting.SettingMsgDetectionImp
import app.devicehelper.UiHelper
import com.jaltatia.tpbridge.utils.toJsonString
import tracelog.MethodTrace

class ObvaZoViewModel : DeviceSettingViewModel() {

    init {
        MethodTrace.enter(110088)
    }

    private val context: BaseApplication = BaseApplication.BASEINSTANCE

    private val resultLiveData = MutableLiveData<Boolean>()

    /**
     * Empty until initForDevice runs; a key built before then has an empty device part.
     */
    private var devID = ""
    /**
     * Built by buildConfigKey and reused by getConfigKey; only reloadForChannel or a direct
     * buildConfigKey call rebuilds it, so a cached key keeps the channel it was built with.
     */
    private var obvaZoKey: String? = null
    private var cachedDeviceSetting: DeviceForSetting? = null
    var config = ObvaZoConfig()
        private set
    /**
     * Unsaved selection; null means the getters fall back to the stored config.
     */
    private var selectedAreaLocation: Pair<Float, Float>? = null
    private var selectedAreaRatio: Float? = null

    init {
        MethodTrace.exit(110088)
    }

    /**
     * 加载设备详情
     *
     * @return 设备信息
     */
    fun fetchDeviceSetting(): DeviceForSetting {
        MethodTrace.enter(110094)
        // The cache is replaced on every call; the !! below throws a NullPointerException if the
        // lookup gave null.
        cachedDeviceSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelId, streamId)
        MethodTrace.exit(110094)
        return cachedDeviceSetting!!
    }

    /**
     * 生成保存的key
     *
     * @return 存储key
     */
    fun buildConfigKey(): String {
        MethodTrace.enter(110095)
        // The account part is filled only for stream 0. For example, device D1 on channel 2 gives
        // account<cloud user id>_deviceD1_channel2_super_definition_config on stream 0 and
        // account_deviceD1_channel2_super_definition_config on any other stream.
        obvaZoKey = String.format(
            "account%s_device%s_channel%d_super_definition_config",
            if (streamId == 0) ServiceLocator.getAccountService().getCloudUserId() else "",
            devID, channelId
        )
        MethodTrace.exit(110095)
        return obvaZoKey!!
    }

    /**
     * 初始化设备信息
     *
     * @param devID 设备id
     * @param channelId 通道id
     */
    fun initForDevice(devID: String, channelId: Int, streamId: Int) {
        MethodTrace.enter(110092)
        // Device, channel and stream must be set before loadConfig, which reads under the key
        // derived from them.
        this.devID = devID
        super.channelId = channelId
        super.streamId = streamId
        loadConfig()
        MethodTrace.exit(110092)
    }


    /**
     * 重新加载的key
     *
     * @param channelId 通道id
     */
    fun reloadForChannel(channelId: Int) {
        MethodTrace.enter(110093)
        // The key is rebuilt explicitly, since getConfigKey would otherwise return the key cached
        // for the previous channel.
        super.channelId = channelId
        fetchDeviceSetting()
        buildConfigKey()
        loadConfig()
        MethodTrace.exit(110093)
    }

    /**
     * 数据重新加载
     */
    fun loadConfig() {
        MethodTrace.enter(110096)
        val rawConfig = SPUtils.getString(context, getConfigKey(), "")
        // A null result from UiHelper.fromJson becomes a default config, so config is never null
        // after loading.
        config = UiHelper.fromJson(rawConfig, ObvaZoConfig::class.java)
            ?: ObvaZoConfig()
        MethodTrace.exit(110096)
    }

    /**
     * 保存数据
     */
    fun saveConfig() {
        MethodTrace.enter(110102)
        SPUtils.putString(context, getConfigKey(), config.toJsonString())
        MethodTrace.exit(110102)
    }

    /**
     * 切换开关
     */
    fun toggleEnabled() {
        MethodTrace.enter(110097)
        config.switchEnabled()
        saveConfig()
        MethodTrace.exit(110097)
    }

    fun updateSelectedArea(ratio: Float, location: Pair<Float, Float>) {
        MethodTrace.enter(110098)
        config.updateSelectedArea(ratio, location)
        saveConfig()
        MethodTrace.exit(110098)
    }

    fun resetSelectedArea() {
        // Clears only the unsaved selection; the getters then return the stored area.
        selectedAreaRatio = null
        selectedAreaLocation = null
    }

    fun setSelectedAreaLocation(location: Pair<Float, Float>?) {
        selectedAreaLocation = location
    }

    fun setSelectedAreaRatio(ratio: Float?) {
        selectedAreaRatio = ratio
    }

    fun getSelectedAreaRatio(overwrite: Boolean): Float {
        MethodTrace.enter(110100)
        // A held ratio is used only with overwrite true: held 1.5 and stored 2.0 give 1.5 with
        // overwrite and 2.0 without.
        val ratio = (if (overwrite) {
            selectedAreaRatio
        } else {
            null
        }) ?: config.selectedAreaRatio
        MethodTrace.exit(110100)
        return ratio
    }

    fun getSelectedAreaLocation(overwrite: Boolean): Pair<Float, Float> {
        MethodTrace.enter(110101)
        val location = (if (overwrite) {
            selectedAreaLocation
        } else {
            null
        }) ?: config.selectedAreaLocation
        MethodTrace.exit(110101)
        return location
    }

    fun getSwitchResultLiveData(): LiveData<Boolean> {
        return resultLiveData
    }

    /**
     * 设置超清开关
     *
     * @param enabled 是否打开
     */
    fun setObvaZoEnabled(enabled: Boolean) {
        MethodTrace.enter(110099)
        SettingMsgDetectionImp.setSmartDetectionEnabled(
            viewModelScope,
            devID,
            channelId,
            streamId,
            3,
            enabled, true,
            object : DevResponseCallback {
                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(110087)
                    // Loading is cleared in both outcomes; only error code 0 posts the requested
                    // state, and config is not changed here.
                    updateBaseUIState(null, true, null, null)
                    if (response.error == 0) {
                        resultLiveData.postValue(enabled)
                    } else {
                        updateBaseUIState(
                            null, false,
                            TPNetworkContext.getErrorMessage(response.error),
                            null
                        )
                    }
                    MethodTrace.exit(110087)
                }

                override fun onLoading() {
                    MethodTrace.enter(110086)
                    updateBaseUIState("")
                    MethodTrace.exit(110086)
                }
            })
        MethodTrace.exit(110099)
    }

    fun getCurrentDevice(): DeviceForSetting {
        MethodTrace.enter(110089)
        val setting = cachedDeviceSetting ?: fetchDeviceSetting()
        MethodTrace.exit(110089)
        return setting
    }

    fun getConfigKey(): String {
        MethodTrace.enter(110091)
        val key = obvaZoKey ?: buildConfigKey()
        MethodTrace.exit(110091)
        return key
    }
}
