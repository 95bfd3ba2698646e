package app.devicesetting.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoOSDInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo
import devicesetting.DevResponseCallback
import devicesetting.OsdLabelUpdateCallback

/**
 * The OSD screen of one channel (or, in multi-channel mode, of the selected channels): the date,
 * week, battery, time zone and custom label switches read from the cached OSD info, each toggle
 * sent as the device's OSD set, and the switches follow once the device accepts it.
 */
class OsdSettingViewModel : DeviceSettingViewModel() {
    var multiChannelMode = false
    var channelIds: IntArray? = null

    val dateEnabled = MutableLiveData(false)
    val weekEnabled = MutableLiveData(false)
    val batteryEnabled = MutableLiveData(false)
    val batteryText = MutableLiveData("")
    val timeZoneEnabled = MutableLiveData(false)
    val customLabel1Enabled = MutableLiveData(false)
    val firstLabelText = MutableLiveData("")
    val displayModeText = MutableLiveData("")
    val applyEnabled = MutableLiveData<Boolean>()
    val saveResult = MutableLiveData<Boolean>()
    val loadingVisible = MutableLiveData<Boolean>()
    val multiSensorWarningLive = MutableLiveData<Boolean>()

    /** The stored device record of this channel (its time zone shows on the OSD clocks). */
    val deviceBean: DeviceBean?
        get() = TPDeviceInfoStorageContext.getDeviceBeanById(deviceId, channelId, streamId)

    private val targetChannels: IntArray
        get() = channelIds?.takeIf { multiChannelMode } ?: intArrayOf(channelId)

    /** The font size picked on the display effect screen in multi-channel mode. */
    var fontSize = 0

    /** The OSD display modes the device offers, and their names as displayModeText shows the current one. */
    val displayModes: IntArray
        get() = repository.getVideoOsdCapability().displayModeArray

    val displayModeNames: List<String>
        get() = displayModes.map { it.toString() }

    /** Sends the picked display mode as the OSD set of every target channel. */
    fun setOsdDisplayMode(mode: Int) = saveOsdInfo { it.displayMode = mode; it }

    /** The OSD's label texts (the first is the channel name) and the custom labels' switches, from the cached OSD info. */
    val customLabelStrs: List<String>
        get() = repository.getVideoOsdInfo().labelStrList

    val customLabelInfos: List<VideoOSDLabelInfo>
        get() = repository.getVideoOsdInfo().customLabelInfoList

    /** The longest text label [index] may hold, as the OSD capability gives it (32 when it gives none). */
    fun getLabelMaxLength(index: Int): Int = repository.getVideoOsdCapability().getDisplayCustomLabelMaxLength(index)

    /** The longest channel name the device takes. */
    fun getChannelNameMaxLength(): Int = getDeviceSetting().getDevAliasMaxLength()

    /** Sends label [index]'s new text as the OSD set of every target channel. */
    fun updateCustomLabel(index: Int, text: String) = saveOsdInfo {
        if (index in it.labelStrList.indices) it.labelStrList[index] = text
        it
    }

    fun refreshOsdState() {
        val info = repository.getVideoOsdInfo()
        dateEnabled.value = info.dateLabelInfo.enabled
        weekEnabled.value = info.weekLabelInfo.enabled
        batteryEnabled.value = info.batteryLabelInfo.enabled
        timeZoneEnabled.value = info.timeZoneEnabled
        customLabel1Enabled.value = info.customLabelInfoList.firstOrNull()?.enabled == true
        firstLabelText.value = info.labelStrList.firstOrNull() ?: ""
        displayModeText.value = info.displayMode.toString()
        refreshBoundState()
    }

    /** Loads the channel's OSD from the device; editable = false keeps the apply control on. */
    fun requestOsdCapability(editable: Boolean) {
        applyEnabled.value = !editable
        repository.reqLoadOsdInfo(viewModelScope, getDeviceSetting().devID, channelId, streamId, object : DevResponseCallback {
            override fun onLoading() = setSettingState(true)
            override fun onResponse(response: DevResponse) {
                setSettingState(false)
                refreshOsdState()
            }
        })
    }

    fun toggleDateLabel() = saveOsdInfo { it.dateLabelInfo = it.dateLabelInfo.copy(enabled = !it.dateLabelInfo.enabled); it }

    fun toggleWeekLabel() = saveOsdInfo { it.weekLabelInfo = it.weekLabelInfo.copy(enabled = !it.weekLabelInfo.enabled); it }

    fun toggleBatteryLabel() = saveOsdInfo { it.batteryLabelInfo = it.batteryLabelInfo.copy(enabled = !it.batteryLabelInfo.enabled); it }

    fun toggleTimeZone() = saveOsdInfo { it.copy(timeZoneEnabled = !it.timeZoneEnabled) }

    /** Switches custom label [index] (0 = the first) on every target channel. */
    fun toggleCustomLabel(index: Int) {
        val old = repository.getVideoOsdInfo().customLabelInfoList.getOrNull(index) ?: return
        val new = old.copy(enabled = !old.enabled)
        val done = object : DevResponseCallback {
            override fun onLoading() {
                loadingVisible.value = true
            }

            override fun onResponse(response: DevResponse) {
                if (response.error == 0) old.enabled = new.enabled
                finishSave(response.error)
            }
        }
        repository.setVideoOsdLabels(viewModelScope, getDeviceSetting().devID, targetChannels, streamId, old, new,
            OsdLabelUpdateCallback(done, "label_info_${index + 1}", new.enabled))
    }

    /** Sends the changed copy of the cached OSD to each target channel; the first error decides. */
    private fun saveOsdInfo(change: (DeviceVideoOSDInfo) -> DeviceVideoOSDInfo) {
        val current = repository.getVideoOsdInfo()
        val changed = change(current.copy(customLabelInfoList = ArrayList(current.customLabelInfoList), labelStrList = ArrayList(current.labelStrList)))
        val channels = targetChannels
        var pending = channels.size
        var firstError = 0
        loadingVisible.value = true
        channels.forEach { channel ->
            repository.setVideoOsdInfo(viewModelScope, getDeviceSetting().devID, channel, streamId, changed) { error ->
                if (firstError == 0) firstError = error
                if (--pending == 0) finishSave(firstError)
            }
        }
    }

    private fun finishSave(error: Int) {
        loadingVisible.value = false
        if (error == 0) refreshOsdState()
        saveResult.value = error == 0
    }

    /*
     * The screen's data binding (ui.binding2.ClockSettingBinding on fragment_setting_osd_info) reads
     * these: the date and week switches, the battery row (shown when the OSD can show the battery),
     * the first custom label's switch and text row (the text row only for one channel), the label
     * list row (shown when the OSD holds more than one custom label), the display effect row's text,
     * the time zone row (shown when the OSD can show it) and the week clock row.
     */
    val switchOneChecked = ObservableField(false)
    val switchTwoChecked = ObservableField(false)
    val itemOneShown = ObservableField(false)
    val itemOneChecked = ObservableField(false)
    val itemTwoShown = ObservableField(false)
    val itemTwoText = ObservableField("")
    val itemThreeChecked = ObservableField(false)
    val viewThreeShown = ObservableField(false)
    val viewSixText = ObservableField("")
    val viewSevenShown = ObservableField(false)
    val viewSevenChecked = ObservableField(false)
    val clockLayoutSecondShown = ObservableField(false)

    /** Sets the bound fields from the LiveData refreshOsdState just set and the channel's OSD capability. */
    private fun refreshBoundState() {
        val capability = repository.getVideoOsdCapability()
        switchOneChecked.set(dateEnabled.value == true)
        switchTwoChecked.set(weekEnabled.value == true)
        itemOneShown.set(capability.supportBattery)
        itemOneChecked.set(batteryEnabled.value == true)
        itemTwoShown.set(customLabel1Enabled.value == true && !multiChannelMode)
        itemTwoText.set(firstLabelText.value ?: "")
        itemThreeChecked.set(customLabel1Enabled.value == true)
        viewThreeShown.set(capability.customLabelMaxNum > 1)
        viewSixText.set(displayModeText.value ?: "")
        viewSevenShown.set(capability.supportTimeZone)
        viewSevenChecked.set(timeZoneEnabled.value == true)
        clockLayoutSecondShown.set(capability.supportWeek)
    }
}
