package app.preview

import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.SingleMusicInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.PresetBean
import com.jaltatia.tpplayimplement.PresetManager
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.util.timer.AbstractCountDownTimer
import app.callback3.LinkageCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import app.res.StringRes
import kotlin.Pair
import java.io.File
import java.util.ArrayList

class PreviewBaseViewModel {
    private fun devReqMusicPlayerOperation(operation: Int, devId: String, channelId: Int, musicLibraryId: Int) {
        MethodTrace.enter(83970)
        // Only operations 1 and 2 are sent to the device; anything else fails with -1
        val result = when (operation) {
            1 -> deviceService.reqPlayMusic(devId, channelId, musicLibraryId)
            2 -> deviceService.reqPauseMusic(devId, channelId, musicLibraryId)
            else -> -1
        }
        if (result != 0) {
            // Posts the failure code with no music info, so observers can tell failure apart from
            // a status update.
            resultLive.postValue(Pair(result, null))
        } else {
            val resp = deviceService.reqMusicPlayerStatus(devId, channelId, musicLibraryId)
            // The status is queried only after the play or pause request returned 0. A success
            // response with no body posts nothing at all.
            if (resp.first == 0) {
                resp.second?.let {
                    val status = it.musicPlayer.playerStatus
                    val musicInfo = SingleMusicInfo(
                        status.sheetId.toInt(),
                        status.musicId.toInt(),
                        status.time.toInt(),
                        status.progress.toInt(),
                        status.cycleMode,
                        status.state,
                        ""
                    )
                    // Matches library entries by music id; when several share the id, the last
                    // match sets the name. With no match the name stays empty.
                    musicLibraryList.forEach { information ->
                        if (information.musicId == status.musicId) {
                            musicInfo.name = information.name
                        }
                    }
                    setMusicInfo(musicInfo)
                    resultLive.postValue(Pair(resp.first, musicInfo))
                }
            } else {
                resultLive.postValue(Pair(resp.first, null))
            }
        }
        MethodTrace.exit(83970)
    }

    /**
     * Builds a callback that reports success or failure text only when a progress dialog was
     * shown. On success it refreshes the device and flags a refresh.
     */
    private fun resultCallback(hasProgress: Boolean): (Int) -> Unit = { ret ->
        MethodTrace.enter(84172)
        if (hasProgress) {
            showProgress(false, BaseApplication.instance.getString(if (ret == 0) StringRes.operate_success else StringRes.operate_failed))
        }
        if (ret == 0) {
            updateCurrentDevice()
            refreshLive.value = true
        }
        MethodTrace.exit(84172)
    }

    private fun arModeCheckCallback(channelIndex: Int): (Int) -> Unit = { ret ->
        MethodTrace.enter(83486)
        if (channelIndex == getSelectedWindow2()) {
            arModeLive.value = true
        }
        MethodTrace.exit(83486)
    }

    private fun checkArModeEnableStatus(scope: CoroutineScope) {
        MethodTrace.enter(83522)
        selectedChannelIds().forEach { channelIndex ->
            val channelId = getChannelIdByIndex(channelIndex)
            val deviceBean = getDeviceBeanByIndex(channelIndex)
            // Checks only channels whose device has AR mode enabled and whose AR info is not yet
            // cached. Each check runs on the IO dispatcher.
            if (deviceBean.isARModeEnabled() && getArManager().getArModeInfo(channelId) == null) {
                scope.launch(Dispatchers.IO) {
                    MethodTrace.enter(83496)
                    arModeService.checkArModeEnabled(this, deviceBean.devID, channelId, false, arModeCheckCallback(channelIndex))
                    MethodTrace.exit(83496)
                }
            }
        }
        MethodTrace.exit(83522)
    }

    /**
     * After a delete, the preset LiveData is reloaded from the AR manager before the preset state
     * is refreshed.
     */
    private fun setPresetCallback(fromDelete: Boolean, channelId: Int): (Int) -> Unit = { ret ->
        MethodTrace.enter(83560)
        if (ret == 0) {
            if (fromDelete) {
                presetLive.value = getArManager().getPresetInfo(channelId)
            }
            setPresetFlag(true)
            refreshPresetState()
        } else {
            // The progress view is shown and then hidden with the error message, so the message is
            // displayed even when no progress was visible.
            showProgress(true, null)
            showProgress(false, TPNetworkContext.getErrorMessage(ret))
        }
        MethodTrace.exit(83560)
    }

    private fun devReqAddPreset(
        isCruise: Boolean,
        devId: String,
        channelId: Int,
        presetName: String,
        ptzSiteIndex: Int,
        cruiseInterval: Long,
        ptzSiteMaxIndex: Int,
        devChannelId: Int,
        tempFilePath: String,
        presetId: Int
    ) {
        MethodTrace.enter(83611)
        if (isCruise) {
            // Cruise presets go through sendAddPreset with -1 in place of a preset id. Only the
            // snapshot is renamed here; the local preset list is left unchanged.
            val resp = sendAddPreset(devId, channelId, presetName, -1, ptzSiteIndex, cruiseInterval, ptzSiteMaxIndex)
            if (resp.first == 0) {
                // A successful add with no returned id still reports failure (-1), and no snapshot
                // file is renamed.
                val newId = resp.second.id ?: run {
                    presetResultLive.postValue(-1)
                    return MethodTrace.exit(83611)
                }
                // The snapshot taken before the add is stored under a temp path. It is moved to
                // the preset's URL only once the device has assigned the id.
                val newPresetId = newId.toIntSafe()
                val tempFile = File(tempFilePath)
                val toRename = File(IPCPlayerManager.getPresetUrl(devId, channelId, newPresetId))
                tempFile.renameTo(toRename)
                updateMotorPreset(presetId)
            }
            // Posted whether or not the add succeeded; the result code tells the observer which
            // case it was.
            presetResultLive.postValue(resp.first)
        } else {
            val resp = deviceService.reqAddPreset(devId, channelId, devChannelId, presetName)
            if (resp.first == 0) {
                val newId = resp.second.id ?: run {
                    presetResultLive.postValue(-1)
                    return MethodTrace.exit(83611)
                }
                val newPresetId = newId.toIntSafe()
                val tempFile = File(tempFilePath)
                val toRename = File(IPCPlayerManager.getPresetUrl(devId, channelId, newPresetId))
                tempFile.renameTo(toRename)
                val presetPoint = PresetBean(presetName, newPresetId)
                val presetList = PresetManager.getInstance().getPresetList()
                if (getDeviceBean(devId, channelId, devChannelId).isDeviceSupportPTZ()) {
                    // PTZ devices keep their presets ordered by preset id
                    val insertIndex = presetList.indexOfFirst { newPresetId < it.presetID }
                    if (insertIndex == -1) {
                        presetList.add(presetPoint)
                    } else {
                        presetList.add(insertIndex, presetPoint)
                    }
                } else {
                    presetList.add(presetPoint)
                }
                // The whole list is saved back so the stored order matches the in-memory order
                // built above.
                PresetManager.getInstance().savePresetPoints(devId, channelId, presetList)
            }
            presetResultLive.postValue(resp.first)
        }
        MethodTrace.exit(83611)
    }

    private fun checkLinkageUsableStatus(
        refreshAll: Boolean,
        fromChannelChange: Boolean,
        callback: LinkageCallback
    ) {
        MethodTrace.enter(83634)
        setLinkageUsable(refreshAll, fromChannelChange, callback)
        MethodTrace.exit(83634)
    }

    /**
     * Adapts a (code, value) result: code 0 passes the value to onSuccess, and any other code
     * calls onFailure with no arguments.
     */
    private fun pairResultCallback(
        onSuccess: (Int) -> Unit,
        onFailure: () -> Unit
    ) = { resp: Pair<Int, Int> ->
        MethodTrace.enter(83746)
        if (resp.first == 0) {
            onSuccess.invoke(resp.second)
        } else {
            onFailure.invoke()
        }
        MethodTrace.exit(83746)
    }

    private inner class CountdownTimer : AbstractCountDownTimer() {
        override fun onFinish() {
            MethodTrace.enter(84101)
            // true marks the countdown as finished, with 0 seconds left. Ticks post false plus the
            // remaining seconds.
            countdownLive.value = Pair(true, 0L)
            MethodTrace.exit(84101)
        }

        override fun onTick(seconds: Long) {
            MethodTrace.enter(84099)
            countdownLive.value = Pair(false, seconds)
            MethodTrace.exit(84099)
        }
    }

    private fun startPresetCruise(channelIndex: Int, presetList: ArrayList<PresetBean>) {
        MethodTrace.enter(84268)
        // Registers the cycler per channel index, replacing any earlier cycler for that index, and
        // then starts cycling with a 0 delay.
        val presetCycler = PresetCycler(channelIndex, presetList).also {
            presetCyclers[channelIndex] = it
        }
        presetCycler.startCycling(0L)
        MethodTrace.exit(84268)
    }
}
