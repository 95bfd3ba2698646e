/*
 * Loads a doorbell's quick-reply ringtones into two LiveData lists and plays previews of them
 * through one audio player. reloadRingtones clears both lists, then fills the system list from the
 * cloud or from the device's preset list, depending on device support. Either load then chains
 * into the user-defined list load when the device supports it. A preview reads a local file, or
 * for one audio type goes through a cloud detail lookup and a download first. Only one player
 * exists: a preview asked for while a player is alive is parked in auditionFilePath/auditionInfo,
 * and it starts when releaseAuditionPlayer runs.
 */
package app.doorbell.ringtone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.constants.StoragePaths
import app.devicesetting.viewmodel.DeviceSettingViewModel
import com.google.gson.GsonBuilder
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.log.TPLog
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.jni.TPAudioInfo
import com.jaltatia.media.jni.TPMediaPlayerV2
import com.jaltatia.media.rendercomponent.TPRenderManager
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioCloudDetailBean
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespAudioDevPreListBean
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpnetworkutil.TPNetworkContext
import deviceadd.ResultCallback
import devicesetting.DevResponseCallback
import devicesetting.DoorbellSettingProvider
import devicesetting.SettingAudioManagerImp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import java.io.File

/**
 * Registers itself as the player's listener so that onVideoFinished can release the player and
 * start any parked preview.
 */
class QuickReplyViewModel : DeviceSettingViewModel(), TPMediaPlayerV2.OnVideoChangeListener {
    // Named apart from the base getDeviceSetting(), whose JVM name a private delegate would clash with.
    private val cachedDeviceSetting by lazy { repository.findDeviceForSetting(deviceId, streamId, channelId) }
    /**
     * Each update assigns a new ArrayList rather than changing the current one, so observers
     * always receive a new instance.
     */
    private val systemRingtoneList: MutableLiveData<ArrayList<AudioRingtoneAdjustBean>> = MutableLiveData()
    private val userRingtoneList: MutableLiveData<ArrayList<AudioRingtoneAdjustBean>> = MutableLiveData()

    /**
     * Null means no player exists; startAudition creates it and releaseAuditionPlayer releases it
     * and sets it back to null.
     */
    private var mediaPlayer : TPMediaPlayerV2? = null
    /**
     * Holds the parked preview request together with auditionInfo; startAudition sets the two
     * fields together, and resetAuditionState clears both together.
     */
    private var auditionFilePath : String? = null
    private var auditionInfo : TPAudioInfo? = null

    /**
     * The lazy lookup runs once, on the first call, so deviceId, streamId and channelId must
     * already be set by then; later changes to them are not seen.
     */
    fun getDeviceForSetting(): DeviceForSetting {
        MethodTrace.enter(105204)
        val deviceForSetting = cachedDeviceSetting
        MethodTrace.exit(105204)
        return deviceForSetting
    }

    fun getSystemRingtones(): LiveData<ArrayList<AudioRingtoneAdjustBean>> = systemRingtoneList

    fun getUserRingtones(): LiveData<ArrayList<AudioRingtoneAdjustBean>> = userRingtoneList

    /**
     * Clearing first means observers see empty lists while the new fetch runs, and a failed fetch
     * leaves them empty rather than stale.
     */
    fun reloadRingtones() {
        MethodTrace.enter(105207)
        clearSystemRingtones()
        clearUserRingtones()
        if (getDeviceForSetting().isSupportQuickAudioPlayRemoteSystem()) {
            loadRemoteRingtones()
        } else {
            loadDeviceRingtones()
        }
        MethodTrace.exit(105207)
    }

    /**
     * Assigning the value goes through LiveData.setValue, so this must run on the main thread.
     */
    private fun clearSystemRingtones() {
        MethodTrace.enter(105209)
        systemRingtoneList.value = ArrayList<AudioRingtoneAdjustBean>().apply {
            clear()
        }
        MethodTrace.exit(105209)
    }

    private fun clearUserRingtones() {
        MethodTrace.enter(105210)
        userRingtoneList.value = ArrayList<AudioRingtoneAdjustBean>().apply {
            clear()
        }
        MethodTrace.exit(105210)
    }

    /**
     * Asks the device for its preset list and keeps only entries whose audioID parses to 13056 or
     * more, for example "13056" is kept and "13055" is dropped.
     */
    private fun loadDeviceRingtones() {
        MethodTrace.enter(105211)
        DoorbellSettingProvider.fetchDevicePreList(
            getDeviceForSetting().devID, channelId, streamId, false, object : DevResponseCallback {
                override fun onLoading() {
                    MethodTrace.enter(105197)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(105197)
                }

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(105198)
                    updateBaseUIState(dismissLoading = true)
                    if (response.error == 0) {
                        // Gson returns null for empty input, and that case falls back to an empty
                        // list; an audioID that is not an integer makes toInt throw.
                        val devPreRingtones = GsonBuilder().create().fromJson(response.data, RespAudioDevPreListBean::class.java)
                            ?.transTo() ?: arrayListOf()
                        val systemList = ArrayList<AudioRingtoneAdjustBean>()
                        devPreRingtones.forEach { audio ->
                            if (audio.audioID.toInt() >= 13056) systemList.add(audio)
                        }
                        systemRingtoneList.value = systemList
                    } else {
                        // On error the system list stays as the empty list set by
                        // clearSystemRingtones.
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                    }
                    // Runs whether or not the preset fetch succeeded, so the user list still loads
                    // after a system-list error.
                    if (getDeviceForSetting().isSupportQuickAudioPlayRemoteUserDefine()) {
                        loadUserRingtones()
                    }
                    MethodTrace.exit(105198)
                }

            }, "BatteryDoorbellSettingQuickReplyViewModel_devReqGetAudioLibList"
        )
        MethodTrace.exit(105211)
    }

    /**
     * The true flag with page "1" requests only the first page of the system list; later pages are
     * never fetched here.
     */
    fun loadRemoteRingtones() {
        MethodTrace.enter(105212)
        SettingAudioManagerImp.getCloudVoiceListByPage(true, "1", object : ResponseCallback<List<AudioRingtoneAdjustBean>> {
            override fun callback(errorCode: Int, res: List<AudioRingtoneAdjustBean>, error: String) {
                MethodTrace.enter(105178)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    systemRingtoneList.value = ArrayList<AudioRingtoneAdjustBean>().apply { addAll(res) }
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                // Chains into the user list load exactly as loadDeviceRingtones does, after both
                // success and error.
                if (getDeviceForSetting().isSupportQuickAudioPlayRemoteUserDefine()) {
                    loadUserRingtones()
                }
                MethodTrace.exit(105178)
            }

            override fun onRequest() {
                MethodTrace.enter(105177)
                updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(105177)
            }
        })
        MethodTrace.exit(105212)
    }

    /**
     * The false flag selects the user-defined list, with the page left at its default; delete and
     * rename also call this to refetch the list after they succeed.
     */
    fun loadUserRingtones() {
        MethodTrace.enter(105213)
        SettingAudioManagerImp.getCloudVoiceListByPage(false, callback = object : ResponseCallback<List<AudioRingtoneAdjustBean>> {
            override fun callback(errorCode: Int, res: List<AudioRingtoneAdjustBean>, error: String) {
                MethodTrace.enter(105181)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    userRingtoneList.value = ArrayList<AudioRingtoneAdjustBean>().apply { addAll(res) }
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(105181)
            }

            override fun onRequest() {
                MethodTrace.enter(105180)
                updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(105180)
            }
        })
        MethodTrace.exit(105213)
    }

    /**
     * Sends the single audioID to queryFileUrls; on success the whole user list is refetched
     * rather than the bean being removed locally.
     */
    fun deleteUserRingtone(bean: AudioRingtoneAdjustBean) {
        MethodTrace.enter(105220)
        SettingAudioManagerImp.queryFileUrls(listOf(bean.audioID), object : ResponseCallback<String> {
            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(105184)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    loadUserRingtones()
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(105184)
            }

            override fun onRequest() {
                MethodTrace.enter(105183)
                updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(105183)
            }
        })
        MethodTrace.exit(105220)
    }

    /**
     * On success the user list is refetched from the server, so the new name appears only once
     * that second call returns.
     */
    fun renameUserRingtone(bean: AudioRingtoneAdjustBean, newName: String) {
        MethodTrace.enter(105221)
        SettingAudioManagerImp.renameCloudFile(bean.audioID, newName, object : ResponseCallback<String> {
            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(105192)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    loadUserRingtones()
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(105192)
            }

            override fun onRequest() {
                MethodTrace.enter(105191)
                updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(105191)
            }
        })
        MethodTrace.exit(105221)
    }

    /**
     * A low-power device on streamId 1 goes through prepareDeviceAudio before reloading; every
     * other case reloads directly.
     */
    fun refreshRingtones() {
        MethodTrace.enter(105206)
        if (getDeviceForSetting().isSupportLowPower() && streamId == 1) {
            prepareDeviceAudio()
        } else {
            reloadRingtones()
        }
        MethodTrace.exit(105206)
    }

    /**
     * Calls setFaceDetectSensitivity with 5 and the device IP, and reloads the lists only in
     * onSuccess; onError shows a toast and leaves the lists untouched.
     */
    private fun prepareDeviceAudio() {
        MethodTrace.enter(105208)
        repository.setFaceDetectSensitivity(
            viewModelScope,
            5,
            getDeviceForSetting().getIP(),
            object : ResultCallback<Int> {
                override fun onSuccess(result: Int) {
                    MethodTrace.enter(105201)
                    reloadRingtones()
                    MethodTrace.exit(105201)
                }

                override fun onError(code: Int) {
                    MethodTrace.enter(105200)
                    updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(code))
                    MethodTrace.exit(105200)
                }

                override fun onLoading() {
                    MethodTrace.enter(105199)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(105199)
                }

            })
        MethodTrace.exit(105208)
    }

    /**
     * Wraps the single id in a list and uses only the first detail returned. On success the
     * loading state stays up, because downloadVoiceFile dismisses it; an empty result or an error
     * dismisses it here instead.
     */
    fun loadCloudDetail(audioID: String) {
        MethodTrace.enter(105214)
        val loadIds = ArrayList<String>()
        loadIds.add(audioID)
        SettingAudioManagerImp.getAudioCloudDetails(viewModelScope, loadIds, object : ResponseCallback<List<AudioCloudDetailBean>> {
            override fun callback(errorCode: Int, res: List<AudioCloudDetailBean>, error: String) {
                MethodTrace.enter(105195)
                if (errorCode == 0) {
                    if (res.isNotEmpty()) {
                        val voiceDetail = res[0]
                        downloadVoiceFile(voiceDetail)
                    } else {
                        updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(-1))
                    }
                } else {
                    updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(105195)
            }

            override fun onRequest() {
                MethodTrace.enter(105194)
                updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(105194)
            }

        })
        MethodTrace.exit(105214)
    }

    /**
     * A null or empty voiceUrl ends the preview with the error -1 toast before any download
     * starts.
     */
    private fun downloadVoiceFile(detailBean: AudioCloudDetailBean) {
        MethodTrace.enter(105215)
        val voiceUrlStr = detailBean.voiceUrl
        if (voiceUrlStr.isNullOrEmpty()) {
            updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(-1))
            MethodTrace.exit(105215)
            return
        }
        detailBean.voiceUrl?.let { voiceUrl ->
            TPDownloadManager.downloadReqAnyFile(voiceUrl, object : DownloadCallback {
                override fun onCallback(errorCode: Int, totalSize: Int, finishSize: Long, currentPath: String) {
                    MethodTrace.enter(105190)
                    // Switches to Dispatchers.Main before updating UI state and touching the
                    // player, and every callback dismisses loading. Error code 5 starts the
                    // preview; missing detail fields fall back to 8000, 1 and 16. Code 6 shows a
                    // toast, and any other code only dismisses loading.
                    viewModelScope.launch(Dispatchers.Main) {
                        MethodTrace.enter(105186)
                        updateBaseUIState(dismissLoading = true)
                        when(errorCode) {
                            5 -> {
                                val audioInfo = TPAudioInfo(210, detailBean.sampleRate ?: 8000,
                                    detailBean.channel ?: 1, detailBean.bitWidth ?: 16)
                                startAudition(currentPath, audioInfo)
                            }
                            6 -> {
                                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(-1))
                            }
                        }
                        MethodTrace.exit(105186)
                    }
                    MethodTrace.exit(105190)
                }
            })
        }
        MethodTrace.exit(105215)
    }

    /**
     * audioType 4 goes through the cloud path. Any other type plays a local file with the fixed
     * format 8000, 1, 16; for example, audioID "7" gives ROOT_DIR/audios/audio_file_id_7.g711.
     * This method does not check whether that file exists.
     */
    fun previewRingtone(bean: AudioRingtoneAdjustBean) {
        MethodTrace.enter(105216)
        if (bean.audioType == 4) {
            loadCloudDetail(bean.audioID)
        } else {
            val auditionAudioPath = StoragePaths.ROOT_DIR + File.separator + "audios" + File.separator +"audio_file_id_" + bean.audioID + ".g711"
            val audioInfo = TPAudioInfo(210, 8000, 1, 16)
            startAudition(auditionAudioPath, audioInfo)
        }
        MethodTrace.exit(105216)
    }

    /**
     * Drops any parked preview request, so a later releaseAuditionPlayer will not start one.
     */
    fun resetAuditionState() {
        auditionFilePath = null
        auditionInfo = null
    }

    /**
     * Covers three cases. With no player, it creates one, plays it and clears the parked request.
     * With a player alive and nothing parked, it parks the request, stops the player and returns.
     * If a request is already parked while a player exists, the parking branch is skipped: the
     * existing player plays again with its current source, and the parked request is cleared.
     */
    fun startAudition(path: String, audioInfo: TPAudioInfo) {
        MethodTrace.enter(105217)
        TPLog.d("BatteryDoorbellSettingQuickReplyViewModel", "startAudition mTPMediaPlayer " + (mediaPlayer == null))
        // Player still busy: keep the request and start it once the current player is released
        if (auditionFilePath == null && auditionInfo == null && mediaPlayer != null) {
            TPLog.d("BatteryDoorbellSettingQuickReplyViewModel", "startAudition stopAudition first")
            auditionFilePath = path
            auditionInfo = audioInfo
            stopAudition()
            MethodTrace.exit(105217)
            return
        }
        // The data source is set only when the player is created, so a new path needs a new
        // player; that is why a busy player is released and then restarted.
        if (mediaPlayer == null) {
            mediaPlayer = TPMediaPlayerV2(this@QuickReplyViewModel, appContext, true)
            mediaPlayer?.setAudioDataSource(path, 4, audioInfo, true, -1)
            mediaPlayer?.setRenderHandle(-1, intArrayOf(-1), longArrayOf(TPRenderManager.createRenderHandle()))
        }
        mediaPlayer?.play(false)
        // Clearing after play keeps the request that releaseAuditionPlayer just replayed from
        // being started a second time.
        resetAuditionState()
        MethodTrace.exit(105217)
    }

    /**
     * Releases the player and nulls it before checking the parked request. Because the field is
     * then null, the restarted startAudition builds a new player with the parked path instead of
     * reusing the released one.
     */
    fun releaseAuditionPlayer() {
        MethodTrace.enter(105219)
        TPLog.d("BatteryDoorbellSettingQuickReplyViewModel", "releaseAudition mTPMediaPlayer " + (mediaPlayer == null))
        mediaPlayer?.let {
            it.release()
            mediaPlayer = null
        }
        val auditionAudioPath = this.auditionFilePath
        val auditionAudioInfo = this.auditionInfo
        if (auditionAudioPath != null && auditionAudioInfo != null) {
            TPLog.d("BatteryDoorbellSettingQuickReplyViewModel", "releaseAudition then startAudition")
            startAudition(auditionAudioPath, auditionAudioInfo)
        }
        MethodTrace.exit(105219)
    }

    /**
     * Only stops playback and keeps the player object; releasing it is left to onVideoFinished or
     * onCleared.
     */
    fun stopAudition() {
        MethodTrace.enter(105218)
        TPLog.d("BatteryDoorbellSettingQuickReplyViewModel", "stopAudition mTPMediaPlayer " + (mediaPlayer == null))
        mediaPlayer?.let {
            it.stop()
        }
        MethodTrace.exit(105218)
    }

    /**
     * When the player reports the end of playback, releasing it here also starts any preview
     * parked by startAudition.
     */
    override fun onVideoFinished(index: Int) {
        MethodTrace.enter(105222)
        releaseAuditionPlayer()
        MethodTrace.exit(105222)
    }

    /**
     * Required by the listener interface; audio preview uses no render view, so this and the
     * following callbacks do nothing.
     */
    override fun onVideoViewAdd(renderView: TPTextureGLRenderView?, tpMediaPlayerV2: TPMediaPlayerV2?, index: Int) {
    }

    override fun onVideoViewRemove() {
    }

    override fun onVideoUTCTimeUpdate(utcTime: Long) {

    }

    override fun onVideoProgressUpdate(position: Long, duration: Long) {

    }

    /**
     * Clears the parked request before releasing the player, so releaseAuditionPlayer cannot start
     * a new player while the ViewModel is being cleared.
     */
    override fun onCleared() {
        MethodTrace.enter(105205)
        stopAudition()
        resetAuditionState()
        releaseAuditionPlayer()
        MethodTrace.exit(105205)
    }

    companion object
}
