/*
 * Backs a video stream settings screen. requestChannelUpdate loads the channel configuration
 * through the repository, and its VideoInfoCallback then fetches the video code mode and, where
 * the device supports it, the extra long storage state. refreshViewState copies the loaded
 * capability and info into observable display fields, and saveVideoInfo writes edits back. The
 * derived getters compute editability and option lists from shared state: videoCapability,
 * videoInfo, videoCodeMode, extraLongStorageInfo, streamIndex and isBatchMode. Because
 * videoCapability is lateinit and assigned in refreshViewState, the option getters must not run
 * before the first refresh. Batch mode targets every channel in channelList and saves
 * defaultVideoInfo instead of a per-field edit.
 */
package app.devicesetting.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.ExtraLongStorageInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChannelBatchResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.res.StringRes
import app.res.VideoCodeMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import tracelog.MethodTrace
import devicesetting.DeviceSettingManagerImpl
import devicesetting.ExtraLongStorageLoader
import devicesetting.ResponseCallback

class VideoStreamInfoViewModel : DeviceSettingViewModel() {
    /**
     * Looks up the device setting on first access, using deviceId, streamId and channelId as they
     * are at that moment. Later changes to those ids are not seen here, while requestChannelUpdate
     * does its own fresh lookup on each call.
     */
    private val lazyDeviceSetting: Lazy<DeviceForSetting> = lazy {
        MethodTrace.begin(110154)
        val deviceSetting = repository.findDeviceForSetting(deviceId, streamId, channelId)
        MethodTrace.end(110154)
        return@lazy deviceSetting
    }
    /**
     * Reading this forces the lazy lookup above, so the first read performs the repository search.
     */
    val cachedDeviceSetting: DeviceForSetting
        get() {
            MethodTrace.begin(110180)
            val value = lazyDeviceSetting.value
            MethodTrace.end(110180)
            return value
        }

    /**
     * When false, fetchVideoCodeMode and applyVideoCodeMode return at once, and VideoInfoCallback
     * refreshes the view directly instead of waiting for mode parameters.
     */
    val isVideoCodeModeSupported: Boolean
        get() {
            MethodTrace.begin(110181)
            val result = cachedDeviceSetting.isSupportVideoCodeMode()
            MethodTrace.end(110181)
            return result
        }

    // 数字VBR是否可以编辑
    val isDigitalVbrEditable: Boolean
        get() {
            MethodTrace.begin(110182)
            val result = !isVideoCodeModeSupported || videoCodeMode == VideoCodeMode.CUSTOM.value
            MethodTrace.end(110182)
            return result
        }

    // 是否是数字VBR
    val isDigitalVbr: Boolean
        get() {
            MethodTrace.begin(110202)
            val result = if (isDigitalQualitySupported) {
                if (!this.isBatchMode) {
                    videoInfo?.bitrateTypeStr == "vbr"
                } else {
                    true
                }
            } else false
            MethodTrace.end(110202)
            return result
        }

    // 非数字VBR
    val isNonDigitalVbr: Boolean
        get() {
            MethodTrace.begin(110201)
            val result = if (!isDigitalQualitySupported) {
                if (!this.isBatchMode) {
                    videoInfo?.bitrateTypeStr == "vbr"
                } else {
                    true
                }
            } else false
            MethodTrace.end(110201)
            return result
        }

    val isDigitalQualitySupported: Boolean
        get() {
            MethodTrace.begin(110200)
            val result = cachedDeviceSetting.isSupportDigitalQuality()
            MethodTrace.end(110200)
            return result
        }

    // 码流类型是否可以编辑
    val isBitrateTypeEditable: Boolean
        get() {
            MethodTrace.begin(110185)
            val result = isVideoCodeEditable && isNonDigitalVbr
            MethodTrace.end(110185)
            return result
        }

    // 数字画质是否可以编辑
    val isDigitalQualityEditable: Boolean
        get() {
            MethodTrace.begin(110186)
            val result = isVideoCodeEditable && isDigitalVbr
            MethodTrace.end(110186)
            return result
        }

    /* 画质等级映射 */
    fun qualityLevelStrRes(quality: Int): Int {
        val qualityLevelStrRes = when (quality) {
            3 -> {
                StringRes.video_quality_level_3
            }
            5 -> {
                StringRes.video_quality_level_5
            }
            else -> {
                StringRes.video_quality_level_1
            }
        }
        return qualityLevelStrRes
    }

    /* 获取码流类型资源字符串 */
    fun getBitrateTypeStrRes(bitRateType: String): Int {
        MethodTrace.begin(110188)
        val result = when (bitRateType) {
            "vbr" -> {
                StringRes.video_bitrate_type_vbr
            }
            "cbr" -> {
                StringRes.video_bitrate_type_cbr
            }
            else -> {
                StringRes.video_bitrate_type_other
            }
        }
        MethodTrace.end(110188)
        return result
    }

    /* 获取编码类型资源字符串 */
    fun getEncodeTypeStrRes(encodeType: Int): Int {
        // Only 1 selects H.264. Any other value, including unknown codes, is labelled H.265,
        // whereas encodeTypeOptions drops unknown codes.
        return if (encodeType == 1) StringRes.video_encode_type_h264 else StringRes.video_encode_type_h265
    }

    /* 码率数组中大于0的值 */
    val bitrateValues: List<Long>
        get() {
            MethodTrace.begin(110191)
            val bitrateArray = videoCapability.bitrateArray.toList()
            val result = bitrateArray.filter {
                it > 0
            }
            MethodTrace.end(110191)
            return result
        }

    /**
     * Holds bare numbers without a unit, whereas refreshViewState shows the current bitrate with a
     * " Kbps" suffix. An option string therefore does not equal the displayed current value.
     */
    val bitrateStrings: List<String>
        get() {
            MethodTrace.begin(110192)
            val result = bitrateValues.map {
                it.toString()
            }
            MethodTrace.end(110192)
            return result
        }

    /* 帧率数组中大于0的值 */
    val frameRateValues: List<Int>
        get() {
            MethodTrace.begin(110189)
            val frameRateArray = videoCapability.frameRateArray.toList()
            val result = frameRateArray.filter {
                it > 0
            }
            MethodTrace.end(110189)
            return result
        }

    /**
     * Each raw value has 0x00010000 (65536) subtracted, so a raw 65561 becomes "25". The positive
     * filter is applied to the raw value before this subtraction.
     */
    val frameRateStrings: List<String>
        get() {
            MethodTrace.begin(110190)
            val result = frameRateValues.map {
                (it - 0x00010000).toString()
            }
            MethodTrace.end(110190)
            return result
        }

    /**
     * Empty resolution strings are removed and the capability's order is kept.
     */
    val resolutionOptions: List<String>
        get() {
            MethodTrace.begin(110193)
            val result = videoCapability.resolutionStrList.toList().filter {
                it.isNotEmpty()
            }
            MethodTrace.end(110193)
            return result
        }

    /**
     * Produces every integer in the inclusive range, so a range of [1, 10] gives "1" through "10".
     * If the range does not have exactly two entries, or if the start is greater than the end, the
     * list is empty.
     */
    val digitalQualityOptions: List<String>
        get() {
            MethodTrace.begin(110196)
            val digitalQualities = mutableListOf<String>()
            if (videoCapability.digitalQualityRange.size == 2) {
                for (index in videoCapability.digitalQualityRange[0]..videoCapability.digitalQualityRange[1]) {
                    digitalQualities.add(index.toString())
                }
            }
            MethodTrace.end(110196)
            return digitalQualities
        }

    /**
     * Each level goes through qualityLevelStrRes, so unknown levels show the level 1 text. Two
     * entries can therefore end up with the same label.
     */
    val qualityOptions: List<String>
        get() {
            MethodTrace.begin(110195)
            val result = videoCapability.qualityArray.mapTo(mutableListOf()) { level ->
                BaseApplication.getInstance().getString(qualityLevelStrRes(level))
            }
            MethodTrace.end(110195)
            return result
        }

    /**
     * Only codes 1 and 2 produce entries, and any other code is skipped rather than shown as
     * H.265.
     */
    val encodeTypeOptions: List<String>
        get() {
            MethodTrace.begin(110197)
            val result = videoCapability.encodeTypeArray.toList().mapNotNull { encodeType ->
                when (encodeType) {
                    1 -> BaseApplication.getInstance().getString(StringRes.video_encode_type_h264)
                    2 -> BaseApplication.getInstance().getString(StringRes.video_encode_type_h265)
                    else -> null
                }
            }.toList()
            MethodTrace.end(110197)
            return result
        }

    /**
     * Either both smart codec labels in fixed order or nothing, depending only on the capability
     * flag.
     */
    val smartCodecOptions: List<String>
        get() {
            MethodTrace.begin(110198)
            val result = if (videoCapability.supportSmartCodec) {
                listOf(
                    BaseApplication.getInstance().getString(StringRes.smart_codec_option_0),
                    BaseApplication.getInstance().getString(StringRes.smart_codec_option_1)
                )
            } else {
                emptyList()
            }
            MethodTrace.end(110198)
            return result
        }

    /**
     * Starts with CBR then VBR. If the capability lists bitrate types, the list is rebuilt in that
     * order from its "vbr" and "cbr" entries only. A capability listing only other types therefore
     * yields an empty list.
     */
    val bitrateTypeOptions: List<String>
        get() {
            MethodTrace.begin(110194)

            val options = listOf(
                BaseApplication.getInstance().getString(StringRes.video_bitrate_type_cbr),
                BaseApplication.getInstance().getString(StringRes.video_bitrate_type_vbr)
            ).toMutableList()
            
            if (videoCapability.bitrateTypeStrList.isNotEmpty()) {
                options.clear()
                videoCapability.bitrateTypeStrList.forEach {
                    if (it == "vbr") {
                        options.add(BaseApplication.getInstance().getString(StringRes.video_bitrate_type_vbr))
                    } else if (it == "cbr") {
                        options.add(BaseApplication.getInstance().getString(StringRes.video_bitrate_type_cbr))
                    }
                }
            }
            
            // none() is true for an empty channelList, so a batch with no channels also loses the
            // CBR option.
            if (isBatchMode) {
                // 没有任何通道的vender为1时移除CBR
                val needRemoveCbr =
                    channelList.none { it.getVender() == 1 }
                if (needRemoveCbr) {
                    options.remove(BaseApplication.getInstance().getString(StringRes.video_bitrate_type_cbr))
                }
            }
            val result = options.toList()
            MethodTrace.end(110194)
            return result
        }

    /**
     * True only when the type is neither 1 nor 2, storage is enabled and streamIndex is 0. For
     * example, type 0, enabled, index 0 gives true, while type 2 with the same values gives false.
     */
    val isExtraLongStorageActive: Boolean
        get() {
            MethodTrace.begin(110183)
            val isNotUiModeVBR =
                extraLongStorageInfo.extraLongStorageType != 1
            val isNotIpcAutoMode =
                extraLongStorageInfo.extraLongStorageType != 2
            val result =
                (isNotUiModeVBR && isNotIpcAutoMode) && extraLongStorageInfo.isExtraLongStorageEnabled && streamIndex == 0
            MethodTrace.end(110183)
            return result
        }

    // 画面质量是否可以编辑
    val isVideoCodeEditable: Boolean
        get() {
            MethodTrace.begin(110184)
            val result = !isExtraLongStorageActive && isDigitalVbrEditable
            MethodTrace.end(110184)
            return result
        }

    /**
     * Must be set before loading or saving. It decides the channel id list, whether placeholders
     * are shown, which payload is sent and whether the CBR option is removed.
     */
    var isBatchMode: Boolean = false

    /**
     * Index 0 enables smart codec, extra long storage and saveDefaultVideoInfo, and index 1 forces
     * applyEnabled. The value is also passed to the repository reads and to setVideoInfo.
     */
    var streamIndex: Int = 0
    /**
     * Assigned in refreshViewState, which falls back to a default bean when the repository has
     * none.
     */
    lateinit var videoCapability: DeviceVideoCapabilityBean
    /**
     * Stays null until refreshViewState runs, and saveVideoInfo takes its default arguments from
     * it.
     */
    var videoInfo: DeviceVideoInfoBean? = null

    // 视频信息是否获取成功
    var requestSucceeded: Boolean = false
    /**
     * Replaced, not mutated, when loadExtraLongStorage succeeds, and read by
     * isExtraLongStorageActive.
     */
    var extraLongStorageInfo = ExtraLongStorageInfo()
    var videoCodeMode: String? = null

    // 设备画面质量设定
    val resolution = ObservableField<String>("")
    val frameRate = ObservableField<String>("")
    val bitrateType = ObservableField<String>("")
    val quality = ObservableField<String>("")
    val digitalQuality = ObservableField<String>("")
    val bitrate = ObservableField<String>("")
    val encodeType = ObservableField<String>("")
    val smartCodecEnabled = ObservableField(false)
    val applyEnabled = ObservableField(true)
    val hintText = ObservableField("")

    // 批量设置
    val channelList: ArrayList<ChannelForSetting> = arrayListOf()
    /**
     * Sent unchanged as the payload in batch mode. When it reports isNotNeedModify, saveVideoInfo
     * sends nothing.
     */
    var defaultVideoInfo: DeviceVideoInfoBean = DeviceVideoInfoBean(
        -1, "", "", -1, -1, -1, -1, -1
    )


    /**
     * Private mutable state that is exposed read-only through the LiveData getters below. Load and
     * mode callbacks set saving to false while work is in progress and back to true on completion
     * or error.
     */
    private val isSaving = MutableLiveData(false)
    private val isApplying = MutableLiveData(false)
    private val isRefreshed = MutableLiveData(false)
    private val isSmartCodecVisible = MutableLiveData<Boolean>()
    private val storageSpaceText = MutableLiveData<String>()

    val savingLiveData: LiveData<Boolean>
        get() = isSaving
    val applyingLiveData: LiveData<Boolean>
        get() = isApplying
    val refreshedLiveData: LiveData<Boolean>
        get() = isRefreshed
    val smartCodecVisibleLiveData: LiveData<Boolean>
        get() = isSmartCodecVisible
    val storageSpaceLiveData: LiveData<String>
        get() = storageSpaceText
    
    // 将数字画质值映射到三档画质等级
    fun getDigitalQualityLevel(quality: Int): Int? {
        MethodTrace.begin(110203)
        if (videoCapability.digitalQualityRange.size != 2) {
            MethodTrace.end(110203)
            return null
        }
        
        val minQuality = videoCapability.digitalQualityRange[0]
        val maxQuality = videoCapability.digitalQualityRange[1]
        
        val result = when {
            quality in minQuality..(maxQuality / 3) -> 1
            quality in (maxQuality * 2 / 3 + 1)..maxQuality -> 5
            else -> 3
        }
        MethodTrace.end(110203)
        return result
    }

    /**
     * The loading flag selects between a loading dialog and the setting state for the whole load
     * cycle. VideoInfoCallback carries that flag into onLoading and showLoading so both ends
     * match.
     */
    fun requestChannelUpdate(loading: Boolean) {
        MethodTrace.begin(110204)
        val deviceForSetting = repository.findDeviceForSetting(
            deviceId, streamId, channelId
        )
        val channelIds = if (isBatchMode) {
            channelList.map(ChannelForSetting::getChannelID).toIntArray()
        } else {
            intArrayOf(channelId)
        }
        val callback = VideoInfoCallback(loading, this, deviceForSetting)
        repository.reqLoadChannelsConfig(
            viewModelScope,
            deviceForSetting.cloudDeviceID,
            streamId,
            channelIds,
            callback
        )
        MethodTrace.end(110204)
    }

    // 获取视频信息成功后再获取编码模式及超长存储信息
    class VideoInfoCallback(
        private val loading: Boolean,
        private val viewModel: VideoStreamInfoViewModel,
        private val setting: DeviceForSetting,
    ) : ResponseCallback {
        /**
         * Shows a loading dialog when loading is true, otherwise marks the setting state as busy.
         * It also clears the saving flag until the response arrives.
         */
        override fun onLoading() {
            MethodTrace.begin(110170)
            if (loading) {
                viewModel.updateBaseUIState(loadingMessage = "")
            } else {
                viewModel.setSettingState(true)
            }
            viewModel.setSaving(false)
            MethodTrace.end(110170)
        }

        /**
         * When code modes are unsupported, the view is refreshed at once. Otherwise the refresh
         * waits for applyVideoCodeMode after the mode parameters load. supervisorScope returns
         * only after coroutines launched in it finish, so showLoading runs after them. A failure
         * in one child does not cancel the other.
         */
        override fun onResponse(response: DevResponse) {
            MethodTrace.begin(110171)
            viewModel.requestSucceeded = false
            if (response.error == 0) {
                viewModel.requestSucceeded = true
                if (!viewModel.isVideoCodeModeSupported) {
                    viewModel.refreshViewState()
                    viewModel.setSaving(true)
                }

                viewModel.viewModelScope.launch {
                    supervisorScope {
                        viewModel.fetchVideoCodeMode(this)
                        if (setting.isSupportExtraLongStorage()) {
                            viewModel.loadExtraLongStorage(this)
                        }
                    }
                    viewModel.showLoading(loading)
                }

            } else {
                // On error, loading is dismissed, the error is shown as a toast and saving is
                // marked finished, with requestSucceeded left false.
                viewModel.showLoading(loading)
                viewModel.updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                viewModel.setSaving(true)
            }
            MethodTrace.end(110171)
        }
    }

    /**
     * Every argument defaults to the current videoInfo, so callers pass only what changed, as
     * saveDefaultVideoInfo does with smartCodec. Digital quality is sent as -1 when the device
     * does not support it.
     */
    fun saveVideoInfo(
        encodeTypeChanged: Int = videoInfo?.encodeType ?: 1,
        resolutionStrChanged: String = videoInfo?.resolutionStr ?: "",
        bitrateTypeChanged: String = videoInfo?.bitrateTypeStr ?: "",
        qualityChanged: Int = videoInfo?.quality ?: 0,
        frameRateChanged: Int = videoInfo?.frameRate ?: 0,
        bitrateChanged: Long = videoInfo?.bitrate ?: 0,
        smartCodecChanged: Int? = videoInfo?.smartCodec,
        digitalQualityChanged: Int = if (isDigitalQualitySupported) videoInfo?.digitalQuality
            ?: 0 else -1,
        loading: Boolean = false,
    ) {
        MethodTrace.begin(110206)
        val newVideoInfo = if (isBatchMode) {
            defaultVideoInfo
        } else {
            DeviceVideoInfoBean(
                encodeTypeChanged,
                resolutionStrChanged,
                bitrateTypeChanged,
                qualityChanged,
                frameRateChanged,
                bitrateChanged,
                // 仅NVR或取值为0/1时携带smartCodec
                if (cachedDeviceSetting.isNVR || smartCodecChanged == 0 || smartCodecChanged == 1) smartCodecChanged else null,
                digitalQualityChanged
            )
        }
        // The skip applies only in batch mode. It still calls setLoading so the caller's loading
        // state is finished.
        if (isBatchMode && newVideoInfo.isNotNeedModify()) {
            setLoading(loading)
            MethodTrace.end(110206)
            return
        }
        val channelIds = if (isBatchMode) {
            channelList.map(ChannelForSetting::getChannelID).toIntArray()
        } else {
            intArrayOf(channelId)
        }

        // Shows loading and clears applying until the write completes.
        val responseCallback = object : ResponseCallback {
            override fun onLoading() {
                MethodTrace.begin(110172)
                updateBaseUIState(loadingMessage = "")
                setApplying(false)
                MethodTrace.end(110172)
            }

            // On NVR, the first entry of the batch result decides the outcome, and a missing or
            // empty result counts as 0. In batch mode the view is not refreshed.
            // loadCustomBitrateIfSelected runs after either NVR outcome.
            override fun onResponse(response: DevResponse) {
                MethodTrace.begin(110173)
                if (response.error == 0) {
                    updateBaseUIState(dismissLoading = true)
                    if (!isBatchMode) {
                        if (cachedDeviceSetting.isNVR) {
                            val setResponse = TPGson.fromJson(
                                response.data,
                                ChannelBatchResponseBean::class.java
                            )
                            val errorCode = setResponse?.result?.takeIf {
                                it.isNotEmpty()
                            }?.get(0)?.errorCode ?: 0
                            if (errorCode == 0) {
                                refreshViewState()
                            } else {
                                updateBaseUIState(
                                    toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                                )
                            }
                        } else {
                            refreshViewState()
                        }
                        loadCustomBitrateIfSelected()
                    }
                    setApplying(true)
                    setLoading(loading)
                } else {
                    updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(response.error))
                    setApplying(false)
                }
                MethodTrace.end(110173)
            }
        }

        // streamIndex is sent along with the payload, so the write targets the stream the screen
        // was refreshed for.
        repository.setVideoInfo(
            viewModelScope,
            cachedDeviceSetting.cloudDeviceID,
            streamId,
            channelIds,
            newVideoInfo,
            streamIndex,
            responseCallback
        )
        MethodTrace.end(110206)
    }

    /**
     * Launches in the given scope, so a caller's supervisorScope waits for it. On success it
     * copies the two fields from SettingManagerContext and signals isRefreshed without calling
     * refreshViewState.
     */
    fun loadExtraLongStorage(coroutineScope: CoroutineScope) {
        MethodTrace.begin(110205)
        coroutineScope.launch { ExtraLongStorageLoader(
            cachedDeviceSetting.cloudDeviceID, channelId, streamId) { errorCode ->
                MethodTrace.begin(110156)
                if (errorCode == 0) {
                    val info = SettingManagerContext.extraLongStorageInfo
                    extraLongStorageInfo = ExtraLongStorageInfo(
                        info.isExtraLongStorageEnabled,
                        info.extraLongStorageType
                    )

                    isRefreshed.value = true
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.end(110156)
            } }
        MethodTrace.end(110205)
    }

    /**
     * Acts only on stream index 0. Visible smart codec (true) saves 0, and hidden or unset (false
     * or null) saves 1, which inverts the current visibility.
     */
    fun saveDefaultVideoInfo() {
        MethodTrace.begin(110208)
        if (streamIndex != 0) {
            MethodTrace.end(110208)
            return
        }
        val newSmartCodec = if (smartCodecVisibleLiveData.value != true) 1 else 0
        saveVideoInfo(smartCodecChanged = newSmartCodec)
        MethodTrace.end(110208)
    }

    /**
     * Closes whatever VideoInfoCallback.onLoading opened for the same loading flag.
     */
    private fun showLoading(loading: Boolean) {
        MethodTrace.begin(110213)
        if (loading) {
            updateBaseUIState(dismissLoading = true)
        } else {
            setSettingState(false)
        }
        MethodTrace.end(110213)
    }

    fun setSaving(isSaving: Boolean) {
        MethodTrace.begin(110209)
        this.isSaving.value = isSaving
        MethodTrace.end(110209)
    }

    fun setApplying(isApplying: Boolean) {
        MethodTrace.begin(110211)
        this.isApplying.value = isApplying
        MethodTrace.end(110211)
    }

    /**
     * On success it stores the mode, and a non-null mode goes on to applyVideoCodeMode in the same
     * scope. A null mode clears videoCodeMode and loads nothing. Errors show a toast and mark
     * saving finished.
     */
    fun fetchVideoCodeMode(coroutineScope: CoroutineScope) {
        MethodTrace.begin(110214)
        if (!isVideoCodeModeSupported) {
            MethodTrace.end(110214)
            return
        }
        DeviceSettingManagerImpl.loadVideoMessage(
            coroutineScope,
            cachedDeviceSetting.devID,
            channelId,
            streamId
        ) { errorCode, mode ->
            MethodTrace.begin(110158)
            if (errorCode == 0) {
                videoCodeMode = mode
                mode?.let {
                    applyVideoCodeMode(coroutineScope, mode)
                }
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                setSaving(true)
            }
            MethodTrace.end(110158)
        }
        MethodTrace.end(110214)
    }

    /**
     * The launched loader reports one error code. On success it refreshes the view and signals
     * isRefreshed. Both outcomes set saving back to true.
     */
    fun applyVideoCodeMode(coroutineScope: CoroutineScope, mode: String) {
        MethodTrace.begin(110215)
        if (!isVideoCodeModeSupported) {
            MethodTrace.end(110215)
            return
        }

        coroutineScope.launch {
        DeviceSettingManagerImpl.videoCodeModeParamsLoader(
            cachedDeviceSetting,
            mode,
            channelId,
            cachedDeviceSetting.devID,
            channelId,
            streamId
        ) {
            MethodTrace.begin(110160)
            if (it == 0) {
                refreshViewState()
                setSaving(true)
                isRefreshed.value = true
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(it))
                setSaving(true)
            }
            MethodTrace.end(110160)
        }
        }

        MethodTrace.end(110215)
    }

    /**
     * Must run before any option getter because it assigns videoCapability. Capability and info
     * are read for the current streamIndex. hintText is set only in batch mode and is not cleared
     * on the failure branch.
     */
    fun refreshViewState() {
        MethodTrace.begin(110187)
        videoCapability = repository.getVideoCapability(streamIndex) ?: DeviceVideoCapabilityBean()
        val videoInfo = repository.getVideoInfo(streamIndex)
        this.videoInfo = videoInfo
        if (isBatchMode) {
            // 批量设置时所有项显示占位文本
            val invalidValue = BaseApplication.getInstance().getString(StringRes.video_batch_placeholder)
            resolution.set(invalidValue)
            frameRate.set(invalidValue)
            bitrateType.set(invalidValue)
            quality.set(invalidValue)
            bitrate.set(invalidValue)
            encodeType.set(invalidValue)
            hintText.set(invalidValue)
            digitalQuality.set(invalidValue)
        } else {
            // 如果请求成功，则设置相关值
            if (requestSucceeded) {
                videoInfo?.let { info ->
                    resolution.set(info.resolutionStr)
                    // Uses the same offset as frameRateStrings, so a raw 65566 is shown as "30".
                    frameRate.set((info.frameRate - 0x00010000).toString())
                    val bitRateType =
                        BaseApplication.getInstance().getString(getBitrateTypeStrRes(info.bitrateTypeStr))
                    bitrateType.set(bitRateType)
                    val resOfQuality =
                        BaseApplication.getInstance().getString(qualityLevelStrRes(info.quality))
                    quality.set(resOfQuality)
                    digitalQuality.set(info.digitalQuality.toString())
                    bitrate.set(
                        "${info.bitrate} Kbps"
                    )
                    encodeType.set(
                        BaseApplication.getInstance()
                            .getString(getEncodeTypeStrRes(info.encodeType))
                    )
                }
            } else {
                // 如果请求失败，则清除之前的数据
                resolution.set("")
                frameRate.set("")
                bitrateType.set("")
                quality.set("")
                digitalQuality.set("")
                bitrate.set("")
                encodeType.set("")
            }
        }
        // Needs stream index 0, capability support, no batch mode, and a smartCodec that is null
        // or any value other than 2.
        smartCodecEnabled.set(
            streamIndex == 0 &&
                    videoCapability.supportSmartCodec
                    && (videoInfo?.smartCodec == null
                    || videoInfo.smartCodec != 2)
                    && !isBatchMode
        )
        // Set before applyEnabled because the next line reads it back through
        // smartCodecVisibleLiveData.
        isSmartCodecVisible.value =
            smartCodecEnabled.get() == true && videoInfo?.smartCodec == 1
        // For example, index 0 with smart codec enabled and smartCodec 0 gives false. Index 1
        // always gives true.
        applyEnabled.set(streamIndex == 1 || smartCodecEnabled.get() == false || smartCodecVisibleLiveData.value == true)
        // An absent videoInfo or storage string shows as empty.
        storageSpaceText.value = videoInfo?.storageSpaceStr ?: ""
        MethodTrace.end(110187)
    }

    /**
     * After a save, only the CUSTOM mode reloads its mode parameters through applyVideoCodeMode.
     * Every other mode, including a null mode, does nothing.
     */
    fun loadCustomBitrateIfSelected() {
        MethodTrace.begin(110216)
        
        if (videoCodeMode != VideoCodeMode.CUSTOM.value) {
            MethodTrace.end(110216)
            return
        }
        
        applyVideoCodeMode(viewModelScope, VideoCodeMode.CUSTOM.value)
        MethodTrace.end(110216)
    }
}
