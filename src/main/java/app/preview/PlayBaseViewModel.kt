package app.preview

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.callback3.LinkageCallback
import app.device.DeviceInfo2
import app.motor.ServiceRegistry
import com.jaltatia.tpplayexport.bean.protocolbean.MusicLibraryBean
import com.jaltatia.tpplayexport.bean.PTZZoomMultipleBean
import com.jaltatia.tpplayexport.bean.PresetBean
import com.jaltatia.tpplayexport.bean.protocolbean.ResponseReqSetPreset
import com.jaltatia.tpplayexport.bean.protocolbean.SimConfigBean
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import com.jaltatia.tplibcomm.bean.SingleMusicInfo
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpplayimplement.ui.VideoViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base view model of the live-preview screens: on top of the player windows of VideoViewModel it
 * keeps what the preview's panels show (music player state, presets and their cruise, AR mode,
 * zoom, speakers, SIM config, the countdown) and the device requests behind them. Written from
 * PreviewBaseViewModel's and DoorbellCallViewModel's calls.
 */
open class PlayBaseViewModel : VideoViewModel() {
    /** The play module's device requests (music player, presets, PTZ, names). */
    val deviceService: DeviceInfoServiceForPlay
        get() = ServiceRegistry.deviceInfoServiceForPlay

    /** AR mode: whether each channel's AR mode was checked, and its presets. */
    val arModeService = ArModeService()

    private val arManager = ArManager()

    val resultLive = MutableLiveData<Pair<Int, SingleMusicInfo?>>()
    val refreshLive = MutableLiveData<Boolean>()
    val arModeLive = MutableLiveData<Boolean>()
    val presetLive = MutableLiveData<ArrayList<PresetBean>>()
    val presetResultLive = MutableLiveData<Int>()
    val countdownLive = MutableLiveData<Pair<Boolean, Long>>()
    val selectionResultLive = MutableLiveData<Int>()
    val hasSpeakersLive = MutableLiveData<Boolean>()
    val speakerRefreshLive = MutableLiveData<Boolean>()
    val errorLive = MutableLiveData<Int>()
    val simConfigLive = MutableLiveData<Triple<Boolean, TorbeTixView, Int?>>()
    val speechCountLive = MutableLiveData<Int>()
    val progressLive = MutableLiveData<Pair<Boolean, String?>>()
    val linkageUsableLive = MutableLiveData<Boolean>()

    /** The called device's state: 1 reachable (quick replies can be sent), 0 not. */
    private val doorbellStatusLive = MutableLiveData<Int>()

    /** The device's music library, as the music panel loaded it. */
    var musicLibraryList: List<MusicLibraryBean> = ArrayList()
    var musicInfo: SingleMusicInfo? = null
        private set

    var presetFlag = false
        private set

    val presetCyclers = HashMap<Int, PresetCycler>()

    /** The zoom multiples the selected channel offers, and the one in use. */
    var zoomBeans: List<PTZZoomMultipleBean> = ArrayList()
    val defaultZoomBean: PTZZoomMultipleBean? = null
    var zoomBean: PTZZoomMultipleBean? = null

    var speakerListField = ArrayList<String>()

    var simConfigs: List<SimConfigBean> = ArrayList()
        private set
    var simOnline = false
        private set

    val selectedWindow: Int
        get() = getSelectedWindow2()

    fun setMusicInfo(info: SingleMusicInfo) {
        musicInfo = info
    }

    /** Shows or hides the progress; an error message is shown when it hides. */
    fun showProgress(isShow: Boolean = false, errorMessage: String? = null) {
        progressLive.value = Pair(isShow, errorMessage)
        if (isShow) {
            showDialogMessage("", false, null, null)
        } else {
            showDialogMessage(null, true, errorMessage, null)
        }
    }

    /** Reads the selected window's device again from the local device store. */
    fun updateCurrentDevice() {
        refreshCurrentDevice()
    }


    /** The windows whose channels are shown: the foreground ones. */
    fun selectedChannelIds(): IntArray = getForegroundWindows()

    fun getChannelIdByIndex(index: Int): Int = getChannelId4(index)

    fun getArManager(): ArManager = arManager

    fun getDeviceStatusLive(): MutableLiveData<Int> = doorbellStatusLive

    /** Reads the called doorbell from the local device store and posts whether it is reachable. */
    fun detectDoorbellDevice() {
        doorbellStatusLive.value = if (getDevice(getDeviceID2(focusWindow), getChannelId4(focusWindow)).isOnline) 1 else 0
    }

    fun setPresetFlag(flag: Boolean) {
        presetFlag = flag
    }

    /** Loads the selected channel's presets from the preset store into presetLive. */
    fun refreshPresetState() {
        val window = getSelectedWindow2()
        val deviceID = getDeviceID2(window)
        val channelID = getChannelId4(window)
        viewModelScope.launch(Dispatchers.IO) {
            val presets = com.jaltatia.tpplayimplement.PresetManager.getInstance().loadPresetPoints(deviceID, channelID, false)
            withContext(Dispatchers.Main) {
                presetLive.value = presets
            }
        }
    }

    /**
     * Adds a preset at a PTZ site of the motor (cruise) list: the device stores it under the name at
     * the site index. presetID -1 asks for a new preset.
     */
    fun sendAddPreset(
        deviceID: String,
        channelID: Int,
        presetName: String,
        presetID: Int,
        ptzSiteIndex: Int,
        cruiseInterval: Long,
        ptzSiteMaxIndex: Int,
    ): Pair<Int, ResponseReqSetPreset> {
        if (ptzSiteIndex > ptzSiteMaxIndex) {
            return Pair(-1, ResponseReqSetPreset())
        }
        val index = if (presetID == -1) ptzSiteIndex else presetID
        return deviceService.setPreset(deviceID, channelID, getListType3(), index, presetName)
    }

    /** The motor's preset list changed: reload it. */
    fun updateMotorPreset(presetId: Int) {
        refreshPresetState()
    }

    /** Tells the callback whether the selected channel's linkage (multi-sensor) can be used. */
    fun setLinkageUsable(refreshAll: Boolean, fromChannelChange: Boolean, callback: LinkageCallback) {
        val usable = getCurrentDevice().isMultiSensorLinkageDevice()
        linkageUsableLive.value = usable
        callback.onLinkageUsable(usable)
    }

    /** Starts a preset cruise of the selected window over the given presets. */
    open fun startCruise(type: Int, presetPoints: ArrayList<PresetBean>) {
        val window = getSelectedWindow2()
        presetCyclers[window]?.stopCycling()
        PresetCycler(window, presetPoints).also { presetCyclers[window] = it }.startCycling(0L)
    }

    fun getZoomBeanOf(index: Int): PTZZoomMultipleBean? = zoomBeans.getOrNull(index)

    /** Asks the selected channel's speaker names; the list goes to speakerListField. */
    fun devReqSpeakerList() {
        val window = getSelectedWindow2()
        deviceService.requestNameList(viewModelScope, getDeviceID2(window), getChannelId4(window), getListType3(),
            object : ResponseCallback<List<String>> {
                override fun onRequest() {}

                override fun callback(errorCode: Int, res: List<String>, errorMessage: String) {
                    if (errorCode == 0) {
                        speakerListField = ArrayList(res)
                        hasSpeakersLive.value = res.isNotEmpty()
                    } else {
                        errorLive.value = 2
                    }
                }
            })
    }

    /** The number of speech clips: the speakers' names the device lists. */
    fun devReqGetSpeechCount() {
        speechCountLive.value = speakerListField.size
    }

    fun applySimConfig(status: Int, simConfigBeans: List<SimConfigBean>, online: Boolean) {
        if (status == 0) {
            simConfigs = simConfigBeans
        }
        simOnline = online
    }

    override fun onCleared() {
        presetCyclers.values.forEach { it.stopCycling() }
        presetCyclers.clear()
        super.onCleared()
    }

    /** Whether AR mode is on, per channel, once asked. */
    inner class ArModeService {
        private val arDeviceIDs = HashMap<Int, String>()

        fun checkArModeEnabled(scope: CoroutineScope, deviceID: String, channelID: Int, force: Boolean, callback: (Int) -> Unit) {
            if (force || arManager.getArModeInfo(channelID) == null || arDeviceIDs[channelID] != deviceID) {
                arManager.setArModeInfo(channelID, getDevice(deviceID, channelID).isARModeEnabled)
                arDeviceIDs[channelID] = deviceID
            }
            scope.launch(Dispatchers.Main) { callback(0) }
        }
    }

    /** AR mode state and presets by channel. */
    class ArManager {
        private val arModeInfos = HashMap<Int, Boolean>()
        private val presetInfos = HashMap<Int, ArrayList<PresetBean>>()

        fun getArModeInfo(channelID: Int): Boolean? = arModeInfos[channelID]

        fun setArModeInfo(channelID: Int, enabled: Boolean) {
            arModeInfos[channelID] = enabled
        }

        fun getPresetInfo(channelID: Int): ArrayList<PresetBean> = presetInfos[channelID] ?: ArrayList()

        fun setPresetInfo(channelID: Int, presets: ArrayList<PresetBean>) {
            presetInfos[channelID] = presets
        }
    }

    /** Moves a window's channel to each preset in turn, 10 s apart, until stopped. */
    inner class PresetCycler(private val window: Int, private val presets: List<PresetBean>) {
        private val handler = Handler(Looper.getMainLooper())
        private var presetIndex = 0
        private var cycleRunnable: Runnable? = null

        fun startCycling(delay: Long) {
            cycleRunnable?.let { handler.removeCallbacks(it) }
            if (presets.isEmpty()) return
            cycleRunnable = Runnable {
                if (presetIndex >= presets.size) presetIndex = 0
                val preset = presets[presetIndex++]
                val deviceID = getDeviceID2(window)
                val channelID = getChannelId4(window)
                viewModelScope.launch(Dispatchers.IO) {
                    deviceService.setPtzFocus(deviceID, channelID, getListType3(), preset.presetID)
                }
                cycleRunnable?.let { handler.postDelayed(it, 10_000L) }
            }
            handler.postDelayed(cycleRunnable!!, delay)
        }

        fun stopCycling() {
            cycleRunnable?.let { handler.removeCallbacks(it) }
            cycleRunnable = null
        }
    }
}
