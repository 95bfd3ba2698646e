/*
 * Turns user actions on one music player into device requests and turns the replies into screen
 * state. Request methods resolve the device id through getDeviceSetting from sheetId, playerId and
 * channelId, call MusicPlayerRequests, and then either dismiss loading or show an error toast.
 * Successful play, seek and switch commands do not update state themselves; they chain into
 * requestPlayerStatus(false). Status and volume replies are written into the shared MusicStore
 * singleton, keyed by device id, before being published through musicInfoData or capabilityData.
 * The three id fields must be set before any request is made.
 */
package musicplay.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.base.BaseUiViewModel
import res.R

import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicCapabilityBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.SingleMusicInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext

import devicesetting.DeviceSettingManagerImpl
import devicesetting.MusicPlayerRequests
import devicesetting.MusicStore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import tracelog.MethodTrace

/**
 * Drives the music player detail screen: each request runs on Dispatchers.IO and reports back on
 * the main thread through updateBaseUIState and the LiveData fields. A result code of 0 means success;
 * any other code is turned into a message by TPNetworkContext.getErrorMessage.
 */
class MusicPlayerDetailViewModel : BaseUiViewModel() {

    /**
     * Set by the caller before requests are made. getDeviceSetting reads this field, playerId and
     * channelId again on every call, so changing them while a request runs changes which device
     * its later steps address.
     */
    var sheetId = -1L
    /**
     * Used for the device lookup and also passed directly to every MusicPlayerRequests call.
     */
    var channelId = -1
    var playerId = -1
    /**
     * Holds the MusicStore capability entry for the current device, not a copy of it. It becomes
     * null when no capability is cached for that device id.
     */
    val capabilityData = MutableLiveData<MusicCapabilityBean?>()
    /**
     * Receives the SingleMusicInfo built from each successful status reply that carries data.
     */
    val musicInfoData = MutableLiveData<SingleMusicInfo?>()
    /**
     * Within this class it is only ever set to false, and only when a status request fails.
     */
    val busyData = MutableLiveData<Boolean>()

    init {
        MethodTrace.enter(106502)
        MethodTrace.exit(106502)
    }

    /**
     * Not cached, so each use re-resolves the device from the current ids; a single request may
     * resolve it several times.
     */
    private fun getDeviceSetting(): DeviceForSetting {
        MethodTrace.enter(106503)
        val deviceForSetting = DeviceSettingManagerImpl.findDeviceForSetting(sheetId, playerId, channelId)
        MethodTrace.exit(106503)
        return deviceForSetting
    }

    /**
     * Operation codes are 1 for pause, 2 for resume and 3 for stop. Any other value sends no
     * request and yields -1, so operation 4 ends with the toast from getErrorMessage(-1).
     */
    fun requestPlayerOperation(operation: Int) {
        MethodTrace.enter(106505)
        // On success this loading indicator stays open, because only the chained
        // requestPlayerStatus(false) dismisses it.
        updateBaseUIState(loadingMessage = "")
        viewModelScope.launch(Dispatchers.IO) {
            val hs = when (operation) {
                1 -> {
                    MusicPlayerRequests.pauseMusicPlayer(
                        getDeviceSetting().devID,
                        channelId,
                        playerId
                    )
                }
                2 -> {
                    MusicPlayerRequests.resumeMusicPlayer(
                        getDeviceSetting().devID,
                        channelId,
                        playerId
                    )
                }
                3 -> {
                    MusicPlayerRequests.stopMusicPlayer(
                        getDeviceSetting().devID,
                        channelId,
                        playerId
                    )
                }
                else -> -1
            }
            withContext(Dispatchers.Main) {
                // The status refresh is started with false so it reuses the loading indicator
                // already shown instead of opening a second one.
                if (hs == 0) {
                    //操作成功的话，更新数据，更新UI
                    requestPlayerStatus(false)
                } else {
                    updateBaseUIState(
                        dismissLoading = true,
                        toastMessage = TPNetworkContext.getErrorMessage(hs)
                    )
                }
            }
        }
        MethodTrace.exit(106505)
    }


    /**
     * switchType is passed unchanged to switchMusic; its meaning is not decided here. Success
     * refreshes the status the same way requestPlayerOperation does.
     */
    fun requestPlayerSwitch(switchType: Int) {
        MethodTrace.enter(106506)
        updateBaseUIState(loadingMessage = "")
        viewModelScope.launch(Dispatchers.IO) {
            val hs = MusicPlayerRequests.switchMusic(
                getDeviceSetting().devID,
                channelId,
                playerId,
                switchType
            )
            withContext(Dispatchers.Main) {
                if (hs == 0) {
                    requestPlayerStatus(false)
                } else {
                    updateBaseUIState(
                        dismissLoading = true,
                        toastMessage = TPNetworkContext.getErrorMessage(hs)
                    )
                }
            }
        }
        MethodTrace.exit(106506)
    }

    /**
     * Pass false when chaining from a request that already opened loading, and true for a
     * standalone refresh. Both result branches dismiss loading.
     */
    fun requestPlayerStatus(updateLoading: Boolean) {
        MethodTrace.enter(106507)
        if (updateLoading) updateBaseUIState(loadingMessage = "")
        viewModelScope.launch(Dispatchers.IO) {
            val hs = MusicPlayerRequests.getPlayerStatus(
                getDeviceSetting().devID,
                channelId,
                playerId
            )
            withContext(Dispatchers.Main) {
                // first is the result code and second is the status reply, which may be null. A
                // success with a null reply only dismisses loading and leaves musicInfoData
                // unchanged.
                if (hs.first == 0) {
                    if (hs.second != null) {
                        // The numeric status fields are converted with toInt. The name starts
                        // empty and is filled in only from the cached music list below.
                        val data = SingleMusicInfo(
                            sheetId = hs.second!!.musicPlayer.playerStatus.sheetId.toInt(),
                            musicId = hs.second!!.musicPlayer.playerStatus.musicId.toInt(),
                            time = hs.second!!.musicPlayer.playerStatus.time.toInt(),
                            progress = hs.second!!.musicPlayer.playerStatus.progress.toInt(),
                            cycleMode = hs.second!!.musicPlayer.playerStatus.cycleMode,
                            state = hs.second!!.musicPlayer.playerStatus.state,
                            name = ""
                            //显示单曲信息时，将数据都保留本地，与网络已有信息做匹配
                        )
                        // Scans the whole cached list for this device. If several entries share
                        // the musicId, the last one wins. If no list is cached or nothing matches,
                        // the name stays empty.
                        MusicStore.getInstance().musicBeans.get(getDeviceSetting().devID)?.let {
                            for (music in it) {
                                if (music.musicId == hs.second!!.musicPlayer.playerStatus.musicId.toInt()) {
                                    data.name = music.name
                                }
                            }
                        }
                        // Storing the info before publishing it means that any code reading
                        // MusicStore sees the same info that observers receive.
                        MusicStore.getInstance().singleMusicInfos.put(getDeviceSetting().devID, data)
                        // postValue defers delivery to a later main-loop pass, so observers get
                        // the data after this block finishes.
                        musicInfoData.postValue(data)
                    }
                    updateBaseUIState(dismissLoading = true)
                } else {
                    updateBaseUIState(
                        dismissLoading = true,
                        toastMessage = TPNetworkContext.getErrorMessage(hs.first)
                    )
                    busyData.value = false
                }
            }
        }
        MethodTrace.exit(106507)
    }


    /**
     * time is passed unchanged to setPlayerSeek; its unit is not decided here.
     */
    fun requestPlayerSeek(time: Int) {
        MethodTrace.enter(106508)
        updateBaseUIState(loadingMessage = "")
        viewModelScope.launch(Dispatchers.IO) {
            val hs = MusicPlayerRequests.setPlayerSeek(
                getDeviceSetting().devID,
                channelId,
                playerId,
                time
            )
            withContext(Dispatchers.Main) {
                if (hs == 0) {
                    //操作成功的话，更新数据，更新UI
                    requestPlayerStatus(false)
                } else {
                    updateBaseUIState(
                        dismissLoading = true,
                        toastMessage = TPNetworkContext.getErrorMessage(hs)
                    )
                }
            }
        }
        MethodTrace.exit(106508)
    }

    fun requestCycleMode(cycleMode: String) {
        MethodTrace.enter(106509)
        updateBaseUIState(loadingMessage = "")
        viewModelScope.launch(Dispatchers.IO) {
            val hs = MusicPlayerRequests.setCycleMode(
                getDeviceSetting().devID,
                channelId,
                playerId,
                cycleMode
            )
            withContext(Dispatchers.Main) {
                if (hs == 0) {
                    // Only "random", "single" and "order" get a confirmation toast. Any other mode
                    // the device accepts finishes with no message.
                    when (cycleMode) {
                        "random" -> updateBaseUIState(
                            dismissLoading = true,
                            toastMessage = BaseApplication.getInstance().getString(R.string.device_setting_music_player_play_mode_toast_random)
                        )
                        "single" -> updateBaseUIState(
                            dismissLoading = true,
                            toastMessage = BaseApplication.getInstance().getString(R.string.device_setting_music_player_play_mode_toast_signle)
                        )
                        "order" -> updateBaseUIState(
                            dismissLoading = true,
                            toastMessage = BaseApplication.getInstance().getString(R.string.device_setting_music_player_play_mode_toast_order)
                        )
                    }
                    // For the three known modes this dismisses loading a second time. For any
                    // other mode string it is the only dismissal.
                    updateBaseUIState(dismissLoading = true)
                } else {
                    updateBaseUIState(
                        dismissLoading = true,
                        toastMessage = TPNetworkContext.getErrorMessage(hs)
                    )
                }
            }
        }
        MethodTrace.exit(106509)
    }

    /**
     * The cached capability is changed only after the device confirms. For example, setting volume
     * 40 successfully writes 40 into the cached entry and re-emits that same entry. If nothing is
     * cached for the device, the store is unchanged and capabilityData receives null.
     */
    fun requestSetSpeakerVolume(volume: Int) {
        MethodTrace.enter(106510)
        updateBaseUIState(loadingMessage = "")
        viewModelScope.launch(Dispatchers.IO) {
            val hs = MusicPlayerRequests.setMusicVolume(
                getDeviceSetting().devID,
                channelId,
                playerId,
                volume,
            )
            withContext(Dispatchers.Main) {
                when {
                    hs == 0 -> {
                        MusicStore.getInstance().capabilities.get(getDeviceSetting().devID)?.volume = volume
                        updateBaseUIState(dismissLoading = true)
                        // value is set synchronously here because the block already runs on the
                        // main thread.
                        capabilityData.value = MusicStore.getInstance().capabilities.get(getDeviceSetting().devID)
                    }

                    else -> {
                        updateBaseUIState(
                            dismissLoading = true,
                            toastMessage = TPNetworkContext.getErrorMessage(hs)
                        )
                    }
                }
            }
        }
        MethodTrace.exit(106510)
    }

    /**
     * "player_volume" selects which volume the device reports. data.second is written into the
     * cached capability only on success.
     */
    fun requestMusicVolume() {
        MethodTrace.enter(106511)
        updateBaseUIState(loadingMessage = "")
        viewModelScope.launch(Dispatchers.IO) {
            val data = MusicPlayerRequests.getMusicVolume(
                getDeviceSetting().devID,
                channelId,
                playerId,
                "player_volume"
            )
            withContext(Dispatchers.Main) {
                if (data.first == 0) {
                    MusicStore.getInstance().capabilities.get(getDeviceSetting().devID)?.volume = data.second
                    updateBaseUIState(dismissLoading = true)
                    capabilityData.postValue(MusicStore.getInstance().capabilities.get(getDeviceSetting().devID))
                } else {
                    updateBaseUIState(
                        dismissLoading = true,
                        toastMessage = TPNetworkContext.getErrorMessage(data.first)
                    )
                }
            }
        }
        MethodTrace.exit(106511)
    }

    /**
     * The sheetId parameter shadows the property. The Int argument is what playMusic sends, while
     * getDeviceSetting still uses the Long sheetId property for the device lookup.
     */
    fun requestPlayerStartPlay(sheetId: Int, musicId: Int) {
        MethodTrace.enter(106504)
        updateBaseUIState(loadingMessage = "")
        viewModelScope.launch(Dispatchers.IO) {
            val hs = MusicPlayerRequests.playMusic(
                getDeviceSetting().devID,
                channelId,
                playerId,
                sheetId,
                musicId
            )
            // Unlike the other commands, success does not chain requestPlayerStatus. It fetches
            // the status and then the volume in this same IO coroutine and switches to the main
            // thread only to report.
            when {
                hs != 0 -> withContext(Dispatchers.Main) {
                    updateBaseUIState(
                        dismissLoading = true,
                        toastMessage = TPNetworkContext.getErrorMessage(hs)
                    )
                }

                //开始播放的话，更新数据，更新UI
                else -> {
                    val data = MusicPlayerRequests.getPlayerStatus(
                        getDeviceSetting().devID,
                        channelId,
                        playerId
                    )
                    // If the status request fails, the volume fetch is skipped and loading is
                    // dismissed with that error.
                    if (data.first == 0) {
                        if (data.second != null) {
                            val musicInfo = SingleMusicInfo(
                                sheetId = data.second!!.musicPlayer.playerStatus.sheetId.toInt(),
                                musicId = data.second!!.musicPlayer.playerStatus.musicId.toInt(),
                                time = data.second!!.musicPlayer.playerStatus.time.toInt(),
                                progress = data.second!!.musicPlayer.playerStatus.progress.toInt(),
                                cycleMode = data.second!!.musicPlayer.playerStatus.cycleMode,
                                state = data.second!!.musicPlayer.playerStatus.state,
                                name = "",
                            )
                            MusicStore.getInstance().musicBeans.get(getDeviceSetting().devID)?.let {
                                for (music in it) {
                                    if (music.musicId == data.second!!.musicPlayer.playerStatus.musicId.toInt()) {
                                        musicInfo.name = music.name
                                    }
                                }
                            }

                            MusicStore.getInstance().singleMusicInfos.put(getDeviceSetting().devID, musicInfo)
                            // This runs on the IO dispatcher, so postValue is needed to hand the
                            // info to the main thread.
                            musicInfoData.postValue(musicInfo)
                        }
                        // The volume is fetched whenever the status request succeeded, even if its
                        // reply was null. Loading stays open until this last step reports in
                        // either branch below.
                        val hs = MusicPlayerRequests.getMusicVolume(
                            getDeviceSetting().devID,
                            channelId,
                            playerId,
                            "player_volume"
                        )
                        withContext(Dispatchers.Main) {
                            if (hs.first == 0) {
                                MusicStore.getInstance().capabilities.get(getDeviceSetting().devID)?.volume = hs.second
                                updateBaseUIState(dismissLoading = true)
                                capabilityData.postValue(MusicStore.getInstance().capabilities.get(getDeviceSetting().devID))
                            } else {
                                updateBaseUIState(
                                    dismissLoading = true,
                                    toastMessage = TPNetworkContext.getErrorMessage(hs.first)
                                )
                            }
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            updateBaseUIState(
                                dismissLoading = true,
                                toastMessage = TPNetworkContext.getErrorMessage(data.first)
                            )
                        }
                    }
                }
            }
        }
        MethodTrace.exit(106504)
    }
}
