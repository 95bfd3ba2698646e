/*
 * Declares the audio side of device settings: ringtone download and list playback, voice and audio
 * switches, and volume, speed, loop, mute, play-mode and plan settings. It also covers status and
 * speaker queries, local audio upload and deletion, and cloud voice upload, transfer, download,
 * paging and deletion. Most calls report back asynchronously, through ResponseCallback,
 * SimpleCallback, DevResponseCallback, the downloader callbacks or lambdas whose first argument is
 * an Int. deleteAudioFiles and getUserDefinedAudios return a value instead, and setAudioSwitch has
 * no result at all. As a TaskNameListener, an implementation also receives onEventNames.
 */
package devicesetting

import app.async.ResponseCallback
import app.callback3.SimpleCallback
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import com.jaltatia.tpdevicesettingimplmodule.bean.CloudVoiceConfigBean
import com.jaltatia.tpdevicesettingimplmodule.bean.UserDefineAudioBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespCloudVoiceTransResult
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tplibcomm.bean.AudioUploadBean
import com.jaltatia.tplibcomm.bean.ExecuteProgressBean
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope

interface AudioApi : TaskNameListener {
    /**
     * Takes the caller's CoroutineScope plus a start position and timeout. The ringtone is picked
     * by index and by name, which here is an Int rather than the Strings of playAudioList.
     */
    fun startRingtoneDownload(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        startPos: Int,
        timeOut: Int,
        isUserDefine: Boolean,
        index: Int,
        name: Int,
        callback: DevResponseCallback
    )

    fun setVoiceEnabled(
        deviceId: String,
        channelId: Int,
        type: Int,
        enable: Boolean,
        volume: Int,
        backlight: String,
        callback: ResponseCallback<Unit>
    )

    /**
     * The bean passed to the callback is nullable, so callers must check it before use.
     */
    fun getExecuteProgress(
        deviceId: String,
        codeStart: Int,
        callback: (Int, ExecuteProgressBean?) -> Unit
    )

    /**
     * deviceId is the only nullable device id in this interface. The result arrives as an Int and
     * a nullable AudioUploadBean.
     */
    fun uploadAudio(
        deviceId: String?,
        isAdd: Boolean,
        name: String,
        filePath: String,
        index: Int,
        type: Int,
        taskPath: String,
        callback: (Int, AudioUploadBean?) -> Unit
    )

    fun setAudioEnabled(
        deviceId: String,
        channelId: Int,
        type: Int,
        enable: Boolean,
        callback: ResponseCallback<Unit>
    )

    fun queryAudioConfig(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        type: Int,
        callback: SimpleCallback
    )

    fun setAudioVolume(
        deviceId: String,
        channelId: Int,
        type: Int,
        volume: Int,
        backlight: String,
        folder: String,
        enable: Boolean,
        callback: ResponseCallback<Unit>
    )

    fun setAudioParams(
        deviceId: String,
        channelId: Int,
        type: Int,
        speed: Int,
        duration: Int,
        volume: Int,
        repeat: Int,
        callback: ResponseCallback<Unit>
    )

    fun downloadAudioFile(
        deviceId: String,
        callback: DownloadCallbackWithID
    )

    /**
     * Returns its Int result directly instead of through a callback. Names and paths are passed as
     * two separate lists.
     */
    fun deleteAudioFiles(
        deviceId: String,
        channelId: Int,
        type: Int,
        name: List<String>,
        path: List<String>
    ): Int

    /**
     * Takes no device or channel, and the list is nullable, so callers must handle null separately
     * from an empty list.
     */
    fun getUserDefinedAudios(
    ): List<UserDefineAudioBean>?

    fun playAudioList(
        scope: CoroutineScope,
        deviceId: String,
        startPos: Int,
        timeOut: Int,
        isUserDefine: Boolean,
        nameList: List<String>,
        volume: Int,
        duration: Int,
        folder: String,
        callback: DevResponseCallback
    )

    /**
     * enable is an Int here, while the setters take a Boolean.
     */
    fun querySpeakerInfo(
        deviceId: String,
        channelId: Int,
        type: Int,
        enable: Int,
        callback: DevResponseCallback
    )

    /**
     * The callback may be null, so a caller can send the query without waiting on its result.
     */
    fun getAudioStatus(
        deviceId: String,
        type: Int,
        callback: ResponseCallback<Unit>?
    )

    fun queryAudioStatusList(
        deviceId: String,
        channelId: Int,
        type: Int,
        typeList: IntArray,
        callback: SimpleCallback
    )

    fun setAudioMute(
        deviceId: String,
        channelId: Int,
        type: Int,
        enable: Boolean,
        callback: ResponseCallback<Unit>
    )

    /**
     * Not tied to a device. srt may be null here but is non-null in submitCloudVoiceTrans.
     */
    fun uploadCloudVoice(
        name: String,
        path: String,
        srt: String?,
        callback: (Int, String?) -> Unit
    )

    fun setAudioPlan(
        deviceId: String,
        channelId: Int,
        type: Int,
        planInfo: PlanBean,
        callback: ResponseCallback<Unit>
    )

    /**
     * pageId defaults to "0" when omitted.
     */
    fun getCloudVoiceListByPage(
        isOnBack: Boolean,
        pageId: String = "0",
        callback: ResponseCallback<List<AudioRingtoneAdjustBean>>
    )

    /**
     * Has no callback and returns Unit. The caller supplies the task and its outcome through task
     * and isSuccess.
     */
    fun setAudioSwitch(
        deviceId: String,
        channelId: Int,
        type: Int,
        task: Int,
        isSuccess: Boolean
    )

    /**
     * The callback receives only an Int. The in projection lets a function taking a supertype of
     * Int be passed.
     */
    fun deleteCloudVoices(
        deviceId: String,
        ids: ArrayList<String>,
        callback: Function1<in Int, Unit>
    )

    fun transferCloudVoice(
        localPath: String,
        cloudPath: String,
        deviceId: String,
        channelId: Int,
        callback: (Int, String?) -> Unit
    )

    fun queryAudioPlay(
        deviceId: String,
        channelId: Int,
        type: Int,
        code: Int,
        callback: DevResponseCallback
    )

    fun setAudioLoop(
        deviceId: String,
        channelId: Int,
        type: Int,
        type0: Int,
        enable: Boolean,
        callback: ResponseCallback<Unit>
    )

    /**
     * isUserDefine is an Int here, where startRingtoneDownload and playAudioList take a Boolean.
     */
    fun setAudioPlayMode(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        type: Int,
        enable: Boolean,
        timeOut: Int,
        isUserDefine: Int,
        callback: ResponseCallback<Unit>
    )

    /**
     * Uses DownloadCallback rather than the DownloadCallbackWithID of downloadAudioFile, and is
     * given the path, url and config bean explicitly.
     */
    fun downloadCloudVoice(
        deviceId: String,
        path: String,
        url: String,
        file: CloudVoiceConfigBean,
        callback: DownloadCallback
    )

    fun setAudioSpeed(
        deviceId: String,
        channelId: Int,
        type: Int,
        num: Int,
        enable: Boolean,
        callback: ResponseCallback<Unit>
    )

    /**
     * enable and option are both nullable, so a call may set either one alone.
     */
    fun setAudioOption(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        type: Int,
        enable: Boolean?,
        option: Boolean?,
        callback: ResponseCallback<Unit>
    )

    /**
     * Combines the upload inputs of uploadCloudVoice, with a non-null srt, and a device channel
     * and config. The outcome is a typed RespCloudVoiceTransResult.
     */
    fun submitCloudVoiceTrans(
        name: String,
        path: String,
        srt: String,
        deviceId: String,
        channelId: Int,
        config: CloudVoiceConfigBean,
        callback: ResponseCallback<RespCloudVoiceTransResult>
    )








}
