/*
 * Exposes one object's audio settings API for a device channel, covering greeter audio,
 * sound-alarm events, user-defined and preset audio, alarm-clock plans, and cloud voice upload,
 * conversion and download. Most methods build a protocol bean. They either pass it to
 * SettingManagerContext's launch helpers or run a suspend task through RequestExecutor, whose
 * success and exception handlers turn the outcome into the caller's callback. deleteAudioFiles,
 * deleteAudio, testAudio and getAudioRingtoneList instead call
 * TPDeviceInfoStorageContext.sendRequest and return its error code directly. Greeter state is
 * shared through GreeterConfig's configBean: setGreeterAudioTask writes enter and leave ids after
 * a device success, and getGreeterAudioId, findGreeterFileIndex and replaceGreeterFiles read or
 * rebuild it. The two cloud requests built here go through TPNetworkContext with the
 * "service.bizCloud" service id.
 */
package devicesetting

import app.devicehelper.plusOneClamped

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.ExecuteProgressBean
import com.jaltatia.tplibcomm.bean.ReqSaveVoiceResult
import com.jaltatia.tplibcomm.bean.UuidBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeleteAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GreeterRawBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqDeleteAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGreeterDeleteAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGreeterRaw
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGreeterTestAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGreeterTestAudioBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SetGreeterAudio
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpurlmanager.TPUrlManager
import com.jaltatia.text.string.encodeFromUTF8
import app.async.ResponseCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.text.string.uriEncodeFromUTF8
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioAlarmClockPlanBean
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioCloudDetailBean
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import com.jaltatia.tpdevicesettingexportmodule.bean.GreeterFile
import com.jaltatia.tpdevicesettingexportmodule.bean.ShopVoiceDetailBean
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.CloudVoiceConfigBean
import com.jaltatia.tpdevicesettingimplmodule.bean.GreeterBean
import com.jaltatia.tpdevicesettingimplmodule.bean.GreeterLine
import com.jaltatia.tpdevicesettingimplmodule.bean.UserDefineAudioBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AddAudioAlarmClockInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AppMallAmsEventByModel
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AppMallSoundAlarmInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AudioAlarmClockPlanName
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AudioConfig
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AudioConfigSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AudioVolume
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeleteUsrDefAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ModifyAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RawAudioAlarmPlan
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqAddAudioAlarmClockPlan
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqCloudVoiceTransResult
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqDeleteAudioAlarmClockPlan
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqDevPreList
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqModifyAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqSetAudioAlarmClockPlan
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqTestAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqUsrDefList
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespAudioDevPreListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespAudioUsrDefListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespCloudVoiceTransResult
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartSoundAlarmSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SoundAlarmInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.TestAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.TestUsrDefAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.UsrDefAudioAlarmBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.UsrDefAudioAlarmDo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.UsrDefAudioAlarmGet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.bean.AudioUploadBean
import kotlinx.coroutines.MainScope
import org.json.JSONObject
import app.async.RequestExecutor
import app.callback3.SimpleCallback
import kotlin.Pair

/**
 * Has no fields of its own; the state it touches lives in GreeterConfig and SettingManagerContext.
 * Methods marked override come from AudioApi, and the rest are called on the object directly.
 */
internal object SettingAudioManagerImp : AudioApi {
    /**
     * Posts the audio name, uuid and optional group id to the broadcast manager's saveVoiceResult
     * endpoint and returns the cloud's (error code, response body) pair unchanged.
     * uploadCloudVoice reads the uuid out of that body through UuidParseCallback.
     */
    private suspend fun saveVoiceResultCoroutine(audioName: String, uuid: String, groupId: String?): Pair<Int, String> {
        // Begin and end are not in a try/finally, so a throw from the request skips the end trace.
        MethodTrace.begin(92757)
        val reqBean = ReqSaveVoiceResult(audioName, uuid, groupId)
        // The service id picks the broadcast host; the request carries no server URL of its own.
        val result = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/broadcastManager/v1/",
            "saveVoiceResult",
            reqBean,
            "service.bizCloud"
        )
        MethodTrace.end(92757)
        return result
    }

    /**
     * Deletes one greeter file on the device and returns the device's error code. The
     * audio-library form wraps the id in an audio-lib delete with the fixed type list ["1"]. The
     * other form sends a greeter-section delete with the id alone and passes sendRequest an extra
     * true flag. The id goes out as its decimal string, so 7 becomes "7". setAudioSpeed passes its
     * channel and type here as index and channel.
     */
    private suspend fun deleteGreeterFileTask(
        isAudioLib: Boolean, devId: String, index: Int, channel: Int, sessionId: Int
    ): Int {
        MethodTrace.begin(92893)
        val result = if (isAudioLib) {
            val deleteAudio = DeleteAudio(
                arrayListOf("1"),
                arrayListOf(sessionId.toString())
            )
            val reqBean = ReqDeleteAudio(ReqDeleteAudio.AudioLib(deleteAudio))
            TPDeviceInfoStorageContext.sendRequest(devId, index, channel, reqBean).error
        } else {
            val reqBean = ReqGreeterDeleteAudio(ReqGreeterDeleteAudio.Greeter(ReqGreeterDeleteAudio.Greeter.DeleteAudio(arrayListOf(sessionId.toString()))))
            TPDeviceInfoStorageContext.sendRequest(devId, index, channel, reqBean, true).error
        }
        MethodTrace.end(92893)
        return result
    }

    /**
     * Sets a channel's enter and leave greeter audio and returns the device's error code. An empty
     * id leaves that side out of the request as null and keeps its old value in GreeterConfig.
     * Only on error 0 is GreeterConfig updated and a test play launched; any other code changes
     * nothing locally. setAudioVolume passes its volume as index, which only the audio-library
     * form uses.
     */
    private suspend fun setGreeterAudioTask(
        isAudioLib: Boolean, enterId: String, index: Int, leaveId: String,
        devId: String, channel: Int,  channelType: Int
    ): Int {
        MethodTrace.begin(93103)
        val result = if (isAudioLib) {
            val chnGreeterAudio = GreeterRawBean(
                enterAudioId = if (enterId.isNotEmpty()) {
                    "$index,$enterId".encodeFromUTF8()
                } else {
                    null
                },
                leaveAudioId = if (leaveId.isNotEmpty()) {
                    "$index,$leaveId".encodeFromUTF8()
                } else {
                    null
                }
            )
            val map = HashMap<String, GreeterRawBean>().apply {
                // The section key is built from channel via plusOneClamped; both branches build
                // the same key form, holding a single entry.
                this["chn${channel.plusOneClamped()}_greeter_audio"] = chnGreeterAudio
            }
            val reqBean = ReqGreeterRaw(map)
            var result = TPDeviceInfoStorageContext.sendRequest(devId, channel, channelType, reqBean, true)
            // The config keeps the plain "index,id" string, not the encoded form that was sent to
            // the device.
            if (result.error == 0) {
                val config = GreeterConfig.getInstance().configBean
                if (enterId.isNotEmpty()) {
                    config.setEnterID("$index,$enterId")
                }
                if (leaveId.isNotEmpty()) {
                    config.setLeaveID("$index,$leaveId")
                }
                if (enterId.isNotEmpty() || leaveId.isNotEmpty()) {
                    // The test request runs in a new IO scope not tied to the caller, so it
                    // outlives this task and its result is ignored. It uses the enter id, or the
                    // leave id when the enter id is empty, without the index prefix.
                    CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
                        val testAudio = ReqGreeterTestAudioBean(if (enterId.isEmpty()) leaveId else enterId)

                        val reqBean = ReqGreeterTestAudio.Greeter(testAudio)
                        TPDeviceInfoStorageContext.sendRequest(devId, channel, channelType, ReqGreeterTestAudio(reqBean), true)
                    }
                }
            }
            result.error
        } else {
            // This form sends the ids as given, with no index prefix and no encoding, and the
            // config then stores them the same way.
            val chnGreeterAudio = SetGreeterAudio.ChnGreeterAudio(if (enterId.isEmpty()) {
                null
            } else {
                enterId
            }, if (leaveId.isEmpty()) {
                null
            } else {
                leaveId
            })
            val map = HashMap<String, SetGreeterAudio.ChnGreeterAudio>().apply {
                this["chn${channel.plusOneClamped()}_greeter_audio"] = chnGreeterAudio
            }
            val reqBean = SetGreeterAudio(map)
            var result = TPDeviceInfoStorageContext.sendRequest(devId, channel, channelType, reqBean, true)
            if (result.error == 0) {
                val config = GreeterConfig.getInstance().configBean
                if (enterId.isNotEmpty()) {
                    config.setEnterID(enterId)
                }
                if (leaveId.isNotEmpty()) {
                    config.setLeaveID(leaveId)
                }
                if (enterId.isNotEmpty() || leaveId.isNotEmpty()) {
                    CoroutineScope(Dispatchers.IO).launch {
                        val testAudio = ReqGreeterTestAudioBean(if (enterId.isEmpty()) leaveId else enterId)
                        val reqBean = ReqGreeterTestAudio.Greeter(testAudio)
                        TPDeviceInfoStorageContext.sendRequest(devId, channel, channelType, ReqGreeterTestAudio(reqBean), true)
                    }
                }
            }
            result.error
        }
        MethodTrace.end(93103)
        return result
    }

    /**
     * Any failure of the progress request reaches the caller as (-1, null); the throwable itself
     * is dropped.
     */
    private class ProgressErrorCallback(private val onProgress: (Int, ExecuteProgressBean?) -> Unit): Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            MethodTrace.begin(92751)
            onProgress.invoke(-1, null)
            MethodTrace.end(92751)
        }

    }

    /**
     * Reads the uuid from a (code, JSON body) pair. On a non-zero code, a null parse result or a
     * bean without a uuid, the caller gets the code with "", so success must be judged by the
     * code. For example, (0, body with uuid "u1") gives (0, "u1"), and (5, anything) gives (5,
     * "").
     */
    private class UuidParseCallback(private val onUuid: (Int, String) -> Unit): Function1<Pair<Int, String>, Unit> {
        override fun invoke(result: Pair<Int, String>) {
            MethodTrace.begin(92765)
            val error = result.first
            val uuidBean = if (error == 0) TPGson.fromJson(result.second, UuidBean::class.java) else null
            onUuid.invoke(error, uuidBean?.uuid ?: "")
            MethodTrace.end(92765)
        }
    }

    /**
     * Reports only the code of a (code, body) pair, with Unit and an empty message. The body is
     * dropped, and a null callback makes this do nothing.
     */
    private class PairResultCallback(private val callback: ResponseCallback<Unit>?): Function1<Pair<Int, String>, Unit> {
        override fun invoke(result: Pair<Int, String>) {
            MethodTrace.begin(92883)
            callback?.callback(result.first, Unit, "")
            MethodTrace.end(92883)
        }

    }

    /**
     * A thrown error becomes code -1, with the throwable's toString as the message; nothing
     * happens when the callback is null.
     */
    private class ErrorResultCallback(private val callback: ResponseCallback<Unit>?): Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            MethodTrace.begin(92887)
            callback?.callback(-1, Unit, throwable.toString())
            MethodTrace.end(92887)
        }

    }

    /**
     * Forwards a raw device error code unchanged, 0 included, with an empty message, leaving
     * success to be judged from the code.
     */
    private class IntResultCallback(private val callback: ResponseCallback<Unit>): Function1<Int, Unit> {
        override fun invoke(errorCode: Int) {
            MethodTrace.begin(93111)
            callback.callback(errorCode, Unit, "")
            MethodTrace.end(93111)
        }
    }

    /**
     * Same -1 mapping as ErrorResultCallback, for a callback that cannot be null.
     */
    private class ThrowableResultCallback(private val callback: ResponseCallback<Unit>): Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            MethodTrace.begin(93113)
            callback.callback(-1, Unit, throwable.toString())
            MethodTrace.end(93113)
        }
    }

    /**
     * Picks the greeter's audio id: the enter id unless it is exactly "0", in which case the leave
     * id. A null enter id does not count as "0" and is passed on as null. For example, enter "0"
     * and leave "2,15" sends "2,15" to getAudioIDFromAudioAlarmClockID, whose result is returned.
     */
    fun getGreeterAudioId(): String {
        MethodTrace.enter(93264)
        val greeterConfig = GreeterConfig.getInstance().configBean
        val audioId = if (isNoAudioId(greeterConfig.enterID))
            greeterConfig.leaveID
        else
            greeterConfig.enterID
        // In methods that return through apply, the exit trace runs after the result is computed
        // and just before it is returned.
        return AudioRingtoneAdjustBean.getAudioIDFromAudioAlarmClockID(audioId).apply {
            MethodTrace.exit(93264)
        }
    }

    /**
     * Replaces every type-2 file in GreeterConfig with the given list. Files of any other type are
     * kept in their order, and the new files are appended after them. Files passed in with a type
     * other than 2 are not removed by a later call.
     */
    fun replaceGreeterFiles(files: List<GreeterFile>) {
        MethodTrace.enter(93289)
        val newFiles = arrayListOf<GreeterFile>()
        GreeterConfig.getInstance().configBean.allGreeterFiles.forEach {
            if (it.type != 2) {
                newFiles.add(it)
            }
        }
        newFiles.addAll(files)
        GreeterConfig.getInstance().configBean.allGreeterFiles = newFiles
        GreeterConfig.getInstance().configBean.initDirectionList()
        MethodTrace.exit(93289)
    }

    /**
     * Classifies an id. Null or "0" gives 0; an id found in getGreeterFiles(true) or
     * getGreeterFiles(false) gives 1; any other id gives 2. Both lists yield the same 1, so the
     * result does not say which list matched.
     */
    fun findGreeterFileIndex(id: String?): Int {
        MethodTrace.enter(93266)
        val greeterConfig = GreeterConfig.getInstance().configBean
        return if (id == null || id == "0") {
            0
        } else {
            val siteOneAudio = greeterConfig.getGreeterFiles(true).find { it.id == id }
            if (siteOneAudio != null) {
                1
            } else {
                val siteTwoAudio = greeterConfig.getGreeterFiles(false).find { it.id == id }
                if (siteTwoAudio != null) {
                    1
                } else {
                    2
                }
            }
        }.apply {
            MethodTrace.exit(93266)
        }
    }

    /**
     * True only for the string "0"; null and every other value count as a real id.
     */
    private fun isNoAudioId(id: String?): Boolean {
        MethodTrace.enter(93268)
        return (id != null && id == "0")
            .apply {
                MethodTrace.exit(93268)
            }
    }

    /**
     * Pads values below 10 to two characters: 7 gives "07" and 12 gives "12". A negative value
     * such as -3 is also below 10, so it gives "0-3".
     */
    private fun toTwoDigitString(digit: Int): String {
        MethodTrace.enter(93246)
        return (if (digit < 10) "0$digit" else digit.toString()).apply {
            MethodTrace.exit(93246)
        }
    }

    /**
     * Copies the device's greeter sections into greeterBean, each looked up in keyTypeToRaw by the
     * key passed for it. A missing section leaves that part of greeterBean as it was. Within a
     * present section, a null numeric field becomes 0, and any switch other than exactly "on"
     * becomes false.
     */
    internal fun fillGreeterBean(
        greeterBean: GreeterBean, keyTypeToRaw: Map<String, GreeterRawBean>,
        supportSort: Boolean, GREETER_ENABLE: String,
        GREETER_MUTE_AREA: String,
        GREETER_IN_OUT: String,
        GREETER_MOTION: String,
        GREETER_PLAN: String
    ) {
        MethodTrace.enter(93255)
        keyTypeToRaw[GREETER_ENABLE]?.let {
            greeterBean.isGreeterEnable = it.enabled == "on"
            greeterBean.isGreeterPeopleEnable = it.peopleEnabled == "on"
        }
        keyTypeToRaw[GREETER_MUTE_AREA]?.let {
            greeterBean.isMuteEnable = it.enabled == "on"
            greeterBean.seconds = it.seconds?.toInt() ?: 0
            greeterBean.triggerTime = it.triggerTimes?.toInt() ?: 0
        }
        keyTypeToRaw[GREETER_IN_OUT]?.let {
            // supportSort picks the audio-library id fields over the plain ones, for enter and
            // leave alike. The chosen value is decoded with decodeToUTF8 and stays null when the
            // field is absent.
            val inDecode: String? = if (supportSort) it.enterAudioLibId?.decodeToUTF8() else
                it.enterAudioId?.decodeToUTF8()
            val outDecode: String? =
                if (supportSort) it.leaveAudioLibId?.decodeToUTF8() else
                    it.leaveAudioId?.decodeToUTF8()
            greeterBean.enterID = inDecode
            greeterBean.leaveID = outDecode
            // Only the enter side's volume is read; no leave volume is stored.
            greeterBean.volume = it.enterVolume?.toInt() ?: 0
        }
        keyTypeToRaw[GREETER_MOTION]?.let {
            greeterBean.greeterLine = GreeterLine(
                it.startPointX?.toInt() ?: 0,
                it.startPointY?.toInt() ?: 0,
                it.endPointX?.toInt() ?: 0,
                it.endPointY?.toInt() ?: 0,
            )
        }
        keyTypeToRaw[GREETER_PLAN]?.let {
            // The decoded plan is cut at fixed positions: characters 0-1 are begin days, 2-3 end
            // days, 5-6 begin time, 7-8 end time, and 10 onward the period; positions 4 and 9 are
            // skipped. With x at the skipped places, "0107x0818x3" gives 1, 7, 8, 18 and 3. A
            // shorter string makes substring throw, and a non-digit field makes toInt throw.
            it.greeterPlan1?.decodeToUTF8()?.let { plan ->
                val beginDays = plan.substring(0, 2).toInt()
                val endDays = plan.substring(2, 4).toInt()
                val beginTime = plan.substring(5, 7).toInt()
                val endTime = plan.substring(7, 9).toInt()
                val period = plan.substring(10).toInt()
                PlanBean(
                    beginDays, endDays, beginTime, endTime, period,
                    if (it.enabled == "on") {
                        1
                    } else {
                        0
                    }
                ).let { bean ->
                    greeterBean.greeterPlan = bean
                }
            }
        }
        MethodTrace.exit(93255)

    }

    /**
     * Sets an event's sound-alarm type and repeat count through a JSON set request addressed by
     * the event's motion path. onLoading is called before the device setting is looked up. The
     * request then runs on IO in the given scope through setAmsAudioTypeCoroutine, which receives
     * loadCallback.
     */
    fun sendSoundAlarmSetting(
        scope: CoroutineScope,
        devID: String,
        eventType: Int,
        soundAlarmType: Int,
        soundAlarmTimes: Int,
        type: Int,
        channelID: Int,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(93299)
        loadCallback.onLoading()
        val deviceBean =
            DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, type)
        // The path is split on "/", and segments 1 and 2 name the outer and inner JSON keys;
        // segment 0 is ignored. For example, "/a/b" splits into ["", "a", "b"], giving keys "a"
        // and "b". A path with fewer segments yields "" for the missing keys instead of failing.
        val cloudAmsPath = SettingUtil.getMotionPathByType(deviceBean, eventType).split("/")
        val cloudAmsPathTypeOne = cloudAmsPath.getOrElse(1) { "" }
        val cloudAmsPathTypeTwo = cloudAmsPath.getOrElse(2) { "" }
        // {"method":"set", <typeOne>: {<typeTwo>: {"sound_alarm_type":..., "sound_alarm_times":...}}}
        val amsSettingInfo = JSONObject()
        amsSettingInfo.put("method", "set")
        val sectionInfo = JSONObject()
        val soundAlarmInfo = JSONObject()
        soundAlarmInfo.put("sound_alarm_type", soundAlarmType)
        soundAlarmInfo.put("sound_alarm_times", soundAlarmTimes)
        sectionInfo.put(cloudAmsPathTypeTwo, soundAlarmInfo)
        amsSettingInfo.put(cloudAmsPathTypeOne, sectionInfo)
        // The job belongs to the caller's scope, so cancelling that scope cancels the pending
        // request; this method returns before the request is sent.
        scope.launch(
            Dispatchers.IO,
            block = { setAmsAudioTypeCoroutine(
                devID,
                channelID,
                type,
                amsSettingInfo,
                loadCallback
            ) }
        )
        MethodTrace.exit(93299)
    }

    /**
     * Builds a SetGreeterMuteCoroutine from isJR, the uniform model and the uniform time, then
     * invokes it within the caller's scope. The device response goes through
     * DevResponseErrorCallback.ToResponseCallback, and a thrown error reports -1 with its text.
     * onRequest fires before the request is queued.
     */
    override fun setAudioPlayMode(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        type: Int,
        isJR: Boolean,
        uniformModel: Int,
        uniformTime: Int,
        callback: ResponseCallback<Unit>
    ) {
        MethodTrace.enter(93248)
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { SetGreeterMuteCoroutine(isJR, uniformModel, uniformTime, channelID, devID, type)() },
            onSuccess = DevResponseErrorCallback.ToResponseCallback(callback),
            onException = ThrowableResultCallback(callback)
        )
        MethodTrace.exit(93248)
    }

    /**
     * Sends both switches in one setGreeterCtrlRequest, and either may be null. setGreeterEnable
     * uses the same request with only the first value set.
     */
    override fun setAudioOption(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        type: Int,
        onScreen: Boolean?,
        inApp: Boolean?,
        callback: ResponseCallback<Unit>
    ) {
        MethodTrace.enter(93249)
        callback.onRequest()
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { setGreeterCtrlRequest(onScreen, inApp, channelID, devID, type) },
            onSuccess = DevResponseErrorCallback.ToResponseCallback(callback),
            onException = ThrowableResultCallback(callback)
        )
        MethodTrace.exit(93249)
    }

    /**
     * Hands the callback and the mute flag to loadGreeterConfig, launched on the main dispatcher.
     * Unlike most methods here, it does not call callback.onRequest.
     */
    override fun setAudioMute(
        devID: String,
        channelID: Int,
        type: Int,
        mute: Boolean,
        callback: ResponseCallback<Unit>
    ) {
        MethodTrace.enter(93250)
        // Runs on MainScope without the caller's scope, so the request is not cancelled when the
        // caller goes away. The greeter page's load (SettingGreeterFragment.loadGreeterData):
        // loadGreeterConfig reads the channel's greeter sections and files into GreeterConfig,
        // the flag choosing the audio library's files.
        MainScope().launch {
            loadGreeterConfig(
                callback,
                channelID,
                devID,
                type,
                mute
            )
        }
        MethodTrace.exit(93250)
    }

    /**
     * Runs setGreeterAudioTask with no caller scope. needRefreshInner selects the audio-library
     * form, and volume is passed as the index that form prefixes to each id. The task's raw error
     * code reaches the callback through IntResultCallback, and a throw goes to ErrorUnitCallback.
     */
    override fun setAudioVolume(
        devID: String,
        channelID: Int,
        type: Int,
        volume: Int,
        enterAudioId: String,
        leaveAudioId: String,
        needRefreshInner: Boolean,
        callback: ResponseCallback<Unit>
    ) {
        MethodTrace.enter(93262)
        callback.onRequest()
        RequestExecutor.executeSingleRequest(
            request = { setGreeterAudioTask(needRefreshInner, enterAudioId, volume, leaveAudioId, devID, channelID, type) },
            onSuccess = IntResultCallback(callback),
            onException = ErrorUnitCallback(callback)
        )
        MethodTrace.exit(93262)
    }

    /**
     * Passes volume, speed, loop and play model to setGreeterLineRequest as one request; its Int
     * result is forwarded as the code.
     */
    override fun setAudioParams(
        devID: String,
        channelID: Int,
        type: Int,
        volume: Int,
        speed: Int,
        loop: Int,
        playModel: Int,
        callback: ResponseCallback<Unit>
    ) {
        MethodTrace.enter(93263)
        callback.onRequest()

        RequestExecutor.executeSingleRequest(
            request = { setGreeterLineRequest(devID, channelID, type, volume, speed, loop, playModel) },
            onSuccess = IntResultCallback(callback),
            onException = ErrorCallbackHandler(callback)
        )
        MethodTrace.exit(93263)
    }

    /**
     * loop is SetGreeterVolumeCoroutine's first argument and setArea its last; only the response's
     * error field reaches the callback.
     */
    override fun setAudioLoop(
        devID: String,
        channelID: Int,
        type: Int,
        loop: Int,
        setArea: Boolean,
        callback: ResponseCallback<Unit>
    ) {
        MethodTrace.enter(93257)
        callback.onRequest()
        RequestExecutor.executeSingleRequest(
            request = { SetGreeterVolumeCoroutine()(loop, channelID, devID, type, setArea).error },
            onSuccess = IntResultCallback(callback),
            onException = ThrowableResultCallback(callback),
        )
        MethodTrace.exit(93257)
    }

    /**
     * Runs deleteGreeterFileTask with setArea as its audio-library flag and speed as the id to
     * delete, with channelID and type filling its index and channel. DeleteGreeterFileCallback
     * receives the device code together with that same speed value.
     */
    override fun setAudioSpeed(
        devID: String,
        channelID: Int,
        type: Int,
        speed: Int,
        setArea: Boolean,
        callback: ResponseCallback<Unit>
    ) {
        MethodTrace.enter(93259)
        callback.onRequest()
        RequestExecutor.executeSingleRequest(
            request = { deleteGreeterFileTask(setArea, devID, channelID, type, speed) },
            onSuccess = DeleteGreeterFileCallback(callback, speed),
            onException = ThrowableResultCallback(callback),
        )
        MethodTrace.exit(93259)
    }

    /**
     * Reads the device's user-defined audio list by sending a get for the "usr_def_audio" item in
     * the caller's scope. UserDefAudioListHandler takes the result, and ErrorFinishHandler takes a
     * thrown error.
     */
    override fun queryAudioConfig(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        type: Int,
        callback: SimpleCallback
    ) {
        MethodTrace.enter(93282)
        callback.onLoading()
        // The shared list is emptied first, so while the request runs, getUserDefinedAudios
        // returns an empty list instead of an earlier one.
        SettingManagerContext.setUserAudioList(emptyList())
        val usrAudioConfigGetInfo = UsrDefAudioAlarmGet(
            UsrDefAudioAlarmBean(arrayListOf("usr_def_audio"))
        )
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { userDefAudioAlarmTask(
                devID, channelID, type,
                usrAudioConfigGetInfo
            ) },
            onSuccess = UserDefAudioListHandler(callback),
            onException = ErrorFinishHandler(callback)
        )
        MethodTrace.exit(93282)
    }

    /**
     * Writes a volume through launchLoad with an AudioConfig whose first slot is null and whose
     * second slot holds the volume. Because AudioConfig is filled by position, that slot decides
     * which setting the volume goes to.
     */
    override fun queryAudioPlay(
        devID: String,
        volume: Int,
        channelID: Int,
        type: Int,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(93241)
        val audioConfigSet = AudioConfigSet(
            AudioConfig(
                null,
                AudioVolume(volume),
            )
        )
        SettingManagerContext.launchLoad(
            devID, channelID, type, audioConfigSet, true, loadCallback
        )
        MethodTrace.exit(93241)
    }

    /**
     * Same as queryAudioPlay, except the volume fills AudioConfig's first slot and nothing follows
     * it.
     */
    override fun querySpeakerInfo(
        devID: String,
        volume: Int,
        channelID: Int,
        type: Int,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(93240)
        val audioConfigSet = AudioConfigSet(
            AudioConfig(
                AudioVolume(volume),
            )
        )
        SettingManagerContext.launchLoad(
            devID, channelID, type, audioConfigSet, true, loadCallback
        )
        MethodTrace.exit(93240)
    }

    /**
     * Sends the whole PlanBean for the channel through setGreeterPlanTask with no caller scope.
     * The response goes to DevResponseErrorCallback.ToResponseCallback, and a throw reports -1
     * with its text.
     */
    override fun setAudioPlan(
        devID: String,
        channelID: Int,
        type: Int,
        greeterPlan: PlanBean,
        callback: ResponseCallback<Unit>
    ) {
        MethodTrace.enter(93243)
        callback.onRequest()
        RequestExecutor.executeSingleRequest(
            request = { setGreeterPlanTask(
                greeterPlan,
                channelID,
                devID,
                type
            ) },
            onSuccess = DevResponseErrorCallback.ToResponseCallback(callback),
            onException = ThrowableResultCallback(callback)
        )
        MethodTrace.exit(93243)
    }

    /**
     * Sets which sound a sound-alarm event plays. Six event types take sendSoundAlarmSetting's
     * JSON route. Every other type builds a SmartSoundAlarmSet holding one sensor entry in that
     * type's slot and sends it through launchLoad.
     */
    override fun startRingtoneDownload(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        type: Int,
        soundAlarmType: Int,
        needAudioLibId: Boolean,
        enterDownloadId: Int,
        leaveDownloadId: Int,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(93296)
        when (soundAlarmType) {
            // these event types are configured through a JSON request instead of SmartSoundAlarmSet
            39,
            40,
            41,
            42,
            102,
            105 -> {
                // On this route soundAlarmType becomes the eventType used to find the path. The
                // enter id is sent as sound_alarm_type and the leave id as sound_alarm_times,
                // matching sendSoundAlarmSetting's parameter order.
                sendSoundAlarmSetting(
                    scope,
                    devID,
                    soundAlarmType,
                    enterDownloadId,
                    leaveDownloadId,
                    type,
                    channelID,
                    loadCallback
                )
            }
            else -> {
                // With needAudioLibId, the enter id fills enterAudioLibId. Otherwise the leave id
                // fills enterDownloadId, and the enter id is not sent at all.
                val soundAlarmInfo = if (needAudioLibId) {
                    SoundAlarmInfo(enterAudioLibId = enterDownloadId)
                } else {
                    SoundAlarmInfo(enterDownloadId = leaveDownloadId)
                }
                // The single map key is the channel's sensor name for "sound_alarm_info", looked
                // up with false as the fourth argument.
                val enterVoiceDownload = TPDeviceInfoStorageContext
                    .getChannelSensorName(
                        devID,
                        channelID,
                        type,
                        false,
                        "sound_alarm_info"
                    )
                val greeterBeanToEnterVoiceDownloadMap = HashMap<String, SoundAlarmInfo>()
                greeterBeanToEnterVoiceDownloadMap[enterVoiceDownload] = soundAlarmInfo
                // Each listed type puts the map at a different constructor position, set by the
                // number of leading nulls rather than by the type number. Types 0 to 6 use
                // positions 0 to 6, 8 uses 7, 13 uses 10, 7 uses 19, and 32 uses 23. The 24 listed
                // types fill positions 0 to 23 once each. Any other type, such as 21, yields null,
                // and launchLoad receives that null.
                val smartSoundAlarmSet = when (soundAlarmType) {
                    0 -> SmartSoundAlarmSet(
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    1 -> SmartSoundAlarmSet(
                        null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    2 -> SmartSoundAlarmSet(
                        null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    3 -> SmartSoundAlarmSet(
                        null, null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    4 -> SmartSoundAlarmSet(
                        null, null, null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    5 -> SmartSoundAlarmSet(
                        null, null, null, null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    6 -> SmartSoundAlarmSet(
                        null, null, null, null, null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    7 -> SmartSoundAlarmSet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    8 -> SmartSoundAlarmSet(
                        null, null, null, null, null, null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    9 -> SmartSoundAlarmSet(
                        null, null, null, null, null, null, null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    10 -> SmartSoundAlarmSet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    11 -> SmartSoundAlarmSet(
                        null, null, null, null, null, null, null, null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    12 -> SmartSoundAlarmSet(
                        null, null, null, null, null, null, null, null, null, null,
                        null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    13 -> SmartSoundAlarmSet(
                        null, null, null, null, null, null, null, null, null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    14 -> SmartSoundAlarmSet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    15 -> SmartSoundAlarmSet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    16 -> SmartSoundAlarmSet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    17 -> SmartSoundAlarmSet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    18 -> SmartSoundAlarmSet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    19 -> SmartSoundAlarmSet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    20 -> SmartSoundAlarmSet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    24 -> SmartSoundAlarmSet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    25 -> SmartSoundAlarmSet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null,
                        greeterBeanToEnterVoiceDownloadMap
                    )
                    32 -> SmartSoundAlarmSet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null,
                        greeterBeanToEnterVoiceDownloadMap
                    )

                    else -> null
                }

                SettingManagerContext.launchLoad(
                    devID, channelID, type,
                    smartSoundAlarmSet, true, loadCallback
                )
            }
        }
        MethodTrace.exit(93296)
    }

    /** Cancels the requests started under these tags. */
    override fun onEventNames(nameList: List<String>?) {
        // A null list cancels nothing.
        nameList?.let { RequestExecutor.cancelRequestsByTag(it) }
    }

    /** The user-defined audios of these ids are deleted (the contract's name for it). */
    override fun queryAudioStatusList(devID: String, channelID: Int, type: Int, typeList: IntArray, callback: SimpleCallback) =
        deleteUserDefinedAudios(devID, channelID, type, typeList, callback)

    /**
     * Returns the list cached in SettingManagerContext as it is; while a queryAudioConfig request
     * is running, that is the empty list the query set.
     */
    override fun getUserDefinedAudios(): List<UserDefineAudioBean>? {
        MethodTrace.enter(93283)
        return SettingManagerContext.getUserAudioList().apply {
            MethodTrace.exit(93283)
        }
    }

    /**
     * Sends a test of user-defined audio enableID, with force "1" when isEnable is true and "0"
     * otherwise. No success or exception handler is given, so the result never reaches the caller.
     */
    override fun setAudioSwitch(
        devID: String,
        channelID: Int,
        type: Int,
        enableID: Int,
        isEnable: Boolean
    ) {
        MethodTrace.enter(93290)
        val audioAlarm = UsrDefAudioAlarmDo(
            UsrDefAudioAlarmBean(
                testAudio =
                TestUsrDefAudio(id = enableID.toString(), force = if (isEnable) "1" else "0")
            )
        )
        RequestExecutor.executeSingleRequest(request = { TPDeviceInfoStorageContext.sendRequest(devID, channelID, type, audioAlarm, true) })
        MethodTrace.exit(93290)
    }

    /**
     * Runs greeterUsrDefListTask with the enable flag. IntResultCallback3 gets the result, and
     * ErrorVoidCallback gets a thrown error.
     */
    override fun setAudioEnabled(
        devID: String,
        channelID: Int,
        type: Int,
        enable: Boolean,
        callback: ResponseCallback<Unit>
    ) {
        MethodTrace.enter(93286)
        callback.onRequest()
        RequestExecutor.executeSingleRequest(
            request = { greeterUsrDefListTask(
                enable,
                devID,
                channelID,
                type
            ) },
            onSuccess = IntResultCallback3(callback),
            onException = ErrorVoidCallback(callback)
        )
        MethodTrace.exit(93286)
    }

    /**
     * Lambda-based variant outside AudioApi. It sets only the first switch of
     * setGreeterCtrlRequest, leaving the second null. It reports the response's error field, or -1
     * on any throw.
     */
    fun setGreeterEnable(
        devID: String,
        channelID: Int,
        type: Int,
        enable: Boolean,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(93271)
        RequestExecutor.executeSingleRequest(
            request = { setGreeterCtrlRequest(enable, null, channelID, devID, type) },
            onSuccess = { callback(it.error) },
            onException = { callback(-1) }
        )
        MethodTrace.exit(93271)
    }

    /**
     * Passes isLive, cloudVoiceType and name to modifyUserDefineAudioName and forwards the Int it
     * returns as the code; no onRequest is sent first.
     */
    override fun setVoiceEnabled(
        devID: String,
        channelID: Int,
        type: Int,
        isLive: Boolean,
        cloudVoiceType: Int,
        name: String,
        callback: ResponseCallback<Unit>
    ) {
        MethodTrace.enter(93272)
        RequestExecutor.executeSingleRequest(
            request = { modifyUserDefineAudioName(isLive, cloudVoiceType, name, devID, channelID, type) },
            onSuccess = IntResultCallback(callback),
            onException = ThrowableResultCallback(callback)
        )
        MethodTrace.exit(93272)
    }

    /**
     * Sends an audio-library modify request that pairs audioIDs with audioNames by list position,
     * and returns the device's error code on the calling thread. Names are URI-encoded with
     * uriEncodeFromUTF8, while ids go out unchanged. The two lists are not checked for equal
     * length.
     */
    override fun deleteAudioFiles(
        devID: String,
        channelID: Int,
        type: Int,
        audioIDs: List<String>,
        audioNames: List<String>
    ): Int {
        MethodTrace.enter(93273)
        val encodedNames = audioNames.map {
            it.uriEncodeFromUTF8()
        }
        val tpDeleteAudioInfo = ModifyAudio(
            id = audioIDs,
            name = encodedNames
        )
        val req = ReqModifyAudio(audioLib = ReqModifyAudio.AudioLib(tpDeleteAudioInfo))
        val response = TPDeviceInfoStorageContext.sendRequest(devID, channelID, type, req)
        MethodTrace.exit(93273)
        return response.error
    }

    /**
     * Deletes user-defined audios by id. Each int id is sent as its decimal string, so [3, 12]
     * becomes ["3", "12"]. onLoading runs before the request. FilterUserDefAudiosCallback receives
     * the original int array along with the result, and FinishOnErrorCallback receives a thrown
     * error.
     */
    fun deleteUserDefinedAudios(
        devID: String,
        channelID: Int,
        type: Int,
        deleteIDs: IntArray,
        callback: SimpleCallback
    ) {
        MethodTrace.enter(93291)
        callback.onLoading()
        val audioIds = arrayListOf<String>()
        for (id in deleteIDs) {
            audioIds.add(id.toString())
        }
        val tpDeleteAudioInfo = DeleteUsrDefAudio(audioIds)
        val deleteRequest = UsrDefAudioAlarmDo(
            UsrDefAudioAlarmBean(
                deleteAudio = tpDeleteAudioInfo
            )
        )
        RequestExecutor.executeSingleRequest(
            request = { deleteUserDefAudiosRequest(
                devID,
                channelID,
                type,
                deleteRequest
            ) },
            onSuccess = FilterUserDefAudiosCallback(callback, deleteIDs),
            onException = FinishOnErrorCallback(callback)
        )
        MethodTrace.exit(93291)
    }

    /**
     * Sends an app-mall sound-alarm event for one model. The function list, iteration count and
     * source are wrapped under appMallAmsModel as the map's only key, and the request runs in the
     * caller's scope with loadCallback.
     */
    override fun playAudioList(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        type: Int,
        isAms: Boolean,
        funcList: List<String>,
        iterations: Int,
        source: Int,
        appMallAmsModel: String,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(93302)
        val appMallSoundAlarmInfo = AppMallSoundAlarmInfo(
            funcList,
            iterations,
            source
        )
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            channelID,
            type,
            AppMallAmsEventByModel(
                mutableMapOf(appMallAmsModel to appMallSoundAlarmInfo)
            ),
            callback = loadCallback
        )
        MethodTrace.exit(93302)
    }

    /**
     * Reads the channel's alarm-clock plans. The coroutine is built once before queuing, and
     * AudioAlarmClockListHandler turns its result into the (code, list) pair for the callback.
     */
    fun getAudioAlarmClockPlans(
        devID: String,
        channelID: Int,
        type: Int,
        callback: (Int, ArrayList<AudioAlarmClockPlanBean>) -> Unit
    ) {
        MethodTrace.enter(93281)
        val coroutine = AudioAlarmClockPlanListCoroutine(devID, channelID, type)
        RequestExecutor.executeSingleRequest(
            request = { coroutine() },
            onSuccess = AudioAlarmClockListHandler(callback),
            // A thrown request reports -1 with an empty list, as the list handler does for a refused one.
            onException = { callback(-1, ArrayList()) }
        )

        MethodTrace.exit(93281)
    }

    /**
     * Adds a plan named "plan_<index>", so index 3 gives "plan_3", and it is always sent enabled
     * as "on". Time, audio id, comment and audio name each go through encodeFromUTF8, and
     * launchLoad runs the request with loadCallback.
     */
    fun addAudioAlarmClockPlan(
        devID: String,
        channelID: Int,
        type: Int,
        audioAlarmClockPlanBean: AudioAlarmClockPlanBean,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(93276)
        val audioAlarmClockInfo = AddAudioAlarmClockInfo(
            name = "plan_${audioAlarmClockPlanBean.index}",
            para =
            RawAudioAlarmPlan(
                enabled = "on",
                time = audioAlarmClockPlanBean.planTime.encodeFromUTF8(),
                audioLibID = audioAlarmClockPlanBean.audioID.encodeFromUTF8(),
                comment = audioAlarmClockPlanBean.planComment.encodeFromUTF8(),
                audioName = audioAlarmClockPlanBean.audioName.encodeFromUTF8(),
            )
        )
        SettingManagerContext.launchLoad(
            devID, channelID, type,
            ReqAddAudioAlarmClockPlan(audioAlarmClockInfo),
            true, loadCallback
        )
        MethodTrace.exit(93276)
    }

    /**
     * Rewrites a plan named by the same "plan_<index>" rule as addAudioAlarmClockPlan, so the
     * index is what ties the two together. Here enabled follows isEnabled as "on" or "off", and
     * the other fields are encoded the same way.
     */
    fun setAudioAlarmClockPlan(
        devID: String,
        channelID: Int,
        type: Int,
        audioAlarmClockPlanBean: AudioAlarmClockPlanBean,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(93279)
        val audioAlarmClockInfo = mapOf(
            /*key*/"plan_${audioAlarmClockPlanBean.index}" to
                    RawAudioAlarmPlan(
                        enabled = if (audioAlarmClockPlanBean.isEnabled) "on" else "off",
                        time = audioAlarmClockPlanBean.planTime.encodeFromUTF8(),
                        audioLibID = audioAlarmClockPlanBean.audioID.encodeFromUTF8(),
                        comment = audioAlarmClockPlanBean.planComment.encodeFromUTF8(),
                        audioName = audioAlarmClockPlanBean.audioName.encodeFromUTF8(),
                    )
        )
        SettingManagerContext.launchLoad(
            devID, channelID, type,
            ReqSetAudioAlarmClockPlan(audioAlarmClockInfo),
            true, loadCallback
        )
        MethodTrace.exit(93279)
    }

    /**
     * Deletes plans by index, naming each one as addAudioAlarmClockPlan did, so [1, 4] becomes
     * ["plan_1", "plan_4"]. An empty array sends an empty name list.
     */
    fun deleteAudioAlarmClockPlans(
        devID: String,
        channelID: Int,
        type: Int,
        indexList: IntArray,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(93280)
        SettingManagerContext.launchLoad(devID, channelID, type,
            ReqDeleteAudioAlarmClockPlan(AudioAlarmClockPlanName(indexList.map {
                "plan_$it"
            })), true, loadCallback
        )
        MethodTrace.exit(93280)
    }

    /**
     * Sends an audio-library delete of the given types and ids, paired by position, and returns
     * the device's error code directly. deleteGreeterFileTask's audio-library form builds this
     * same request with type "1" and one id.
     */
    fun deleteAudio(
        devID: String,
        channelID: Int,
        type: Int,
        audioTypeList: List<String>,
        idList: List<String>

    ): Int {
        MethodTrace.enter(93323)
        val deleteAudio = DeleteAudio(
            audioTypeList,
            idList
        )
        val req = ReqDeleteAudio(audioLib = ReqDeleteAudio.AudioLib(deleteAudio))
        val response = TPDeviceInfoStorageContext.sendRequest(devID, channelID, type, req)
        MethodTrace.exit(93323)
        return response.error
    }

    /**
     * Asks the device to test-play an audio and returns its error code. source is sent as the type
     * string. Volume -1 leaves the vol field null, and any other volume goes as its decimal
     * string, so 60 becomes "60".
     */
    fun testAudio(
        devID: String,
        channelID: Int,
        type: Int,
        audioID: String,
        source: Int,
        volume: Int
    ): Int {
        MethodTrace.enter(93322)
        val testAudio = TestAudio(
            type = source.toString(),
            id = audioID,
            vol = if (volume == -1) null else volume.toString()
        )
        val req = ReqTestAudio(audioLib = ReqTestAudio.AudioLib(testAudio))
        val error = TPDeviceInfoStorageContext.sendRequest(devID, channelID, type, req).error
        MethodTrace.exit(93322)
        return error
    }

    /**
     * isQueryDev picks the device's preset list or the user-defined list, along with the matching
     * response bean. A non-zero code, or a body that parses to null, yields the code with an empty
     * list. An empty list therefore says nothing about success on its own; check the code.
     */
    fun getAudioRingtoneList(
        devID: String,
        channelID: Int,
        type: Int,
        isQueryDev: Boolean
    ): Pair<Int, ArrayList<AudioRingtoneAdjustBean>> {
        MethodTrace.enter(93321)
        val req =
            if (isQueryDev) {
                ReqDevPreList()
            } else {
                ReqUsrDefList()
            }
        val response = TPDeviceInfoStorageContext.sendRequest(devID, channelID, type, req)
        return if (response.error == 0) {
            if (isQueryDev) {
                val responseBean = TPGson.fromJson(
                    response.data,
                    RespAudioDevPreListBean::class.java
                )
                Pair(
                    response.error,
                    responseBean?.transTo() ?: arrayListOf<AudioRingtoneAdjustBean>()
                )
            } else {
                val responseBean = TPGson.fromJson(
                    response.data,
                    RespAudioUsrDefListBean::class.java
                )
                Pair(
                    response.error,
                    responseBean?.transTo() ?: arrayListOf<AudioRingtoneAdjustBean>()
                )
            }
        } else {
            Pair(response.error, arrayListOf<AudioRingtoneAdjustBean>())
        }.apply {
            MethodTrace.exit(93321)
        }
    }

    /**
     * A null body from getExecuteProgressCoroutine is turned into "" before
     * ExecuteProgressCallback sees it. A throw gives (-1, null) through ProgressErrorCallback.
     */
    override fun getExecuteProgress(
        uuid: String,
        channelId: Int,
        callback: (error: Int, result: ExecuteProgressBean?) -> Unit
    ) {
        MethodTrace.enter(93331)

        RequestExecutor.executeSingleRequest(
            request = { getExecuteProgressCoroutine(
                uuid,
                channelId
            ).let { it.first to it.second.orEmpty() } },
            onSuccess = ExecuteProgressCallback(callback),
            onException = ProgressErrorCallback(callback)
        )
        MethodTrace.exit(93331)
    }

    /**
     * Calls uploadNotifyCoroutine for the file and reports only its code through
     * PairResultCallback. Every step, onRequest included, skips a null callback.
     */
    override fun getAudioStatus(
        fileID: String,
        channelId: Int,
        callback: ResponseCallback<Unit>?
    ) {
        MethodTrace.enter(93311)
        callback?.onRequest()
        RequestExecutor.executeSingleRequest(
            request = { uploadNotifyCoroutine(fileID, channelId).let { it.first to it.second.orEmpty() } },
            onSuccess = PairResultCallback(callback),
            onException = ErrorResultCallback(callback)
        )
        MethodTrace.exit(93311)
    }

    /**
     * Runs cloudFinishUploadAudio for the uuid and cancel list, then passes on the first value of
     * its result, or -1 when it throws.
     */
    override fun deleteCloudVoices(
        uuid: String,
        cancelList: ArrayList<String>,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(93333)
        RequestExecutor.executeSingleRequest(
            request = { cloudFinishUploadAudio(uuid, cancelList) },
            onSuccess = { callback(it.first) },
            onException = { callback(-1) }
        )
        MethodTrace.exit(93333)
    }

    /**
     * Runs ShopVoiceListCoroutine in the caller's scope. ShopVoiceListHandler adapts success and
     * ShopVoiceListErrorHandler adapts failure for the list callback.
     */
    fun getShopVoiceList(
        scope: CoroutineScope,
        callback: ResponseCallback<List<ShopVoiceDetailBean>>
    ) {
        MethodTrace.enter(93324)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { ShopVoiceListCoroutine()() },
            onSuccess = ShopVoiceListHandler(callback),
            onException = ShopVoiceListErrorHandler(callback)
        )
        MethodTrace.exit(93324)
    }

    /**
     * Forwards the code and list from rawDevCloudReqGetCloudVoiceListByPage unchanged. A throw
     * reports -1, an empty list and the throwable's text.
     */
    override fun getCloudVoiceListByPage(
        isMeet: Boolean,
        usage: String,
        callback: ResponseCallback<List<AudioRingtoneAdjustBean>>
    ) {
        MethodTrace.enter(93312)
        RequestExecutor.executeSingleRequest(
            request = { rawDevCloudReqGetCloudVoiceListByPage(isMeet, usage) },
            onSuccess = { callback.callback(it.first, it.second, "") },
            onException = { callback.callback(-1, emptyList(), it.toString()) }
        )
        MethodTrace.exit(93312)

    }

    /**
     * Requests locations for the given cloud file ids in the caller's scope.
     * CloudVoiceFileListMapper adapts the result, and CloudVoiceDetailErrorHandler adapts a
     * failure.
     */
    fun getAudioCloudDetails(
        scope: CoroutineScope,
        fileIdList: List<String>,
        callback: ResponseCallback<List<AudioCloudDetailBean>>
    ) {
        MethodTrace.enter(93313)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = { cloudVoiceLocationsRequest(fileIdList) },
            onSuccess = CloudVoiceFileListMapper(callback),
            onException = CloudVoiceDetailErrorHandler(callback)
        )
        MethodTrace.exit(93313)
    }

    /**
     * Passes the ids to rawDevReqDeleteGreeterFile and reports only its Int as the code; the data
     * string is empty on success and on a throw.
     */
    fun queryFileUrls(
        fileIDList: List<String>,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(93315)
        RequestExecutor.executeSingleRequest(
            request = { rawDevReqDeleteGreeterFile(fileIDList) },
            onSuccess = { callback.callback(it, "", "") },
            onException = { callback.callback(-1, "", it.toString()) }
        )
        MethodTrace.exit(93315)
    }

    /**
     * On success the data handed back is the name given here, not a value read from the cloud. On
     * a throw the data is empty, and the message carries the throwable's text.
     */
    fun renameCloudFile(
        fileID: String,
        name: String,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(93314)
        RequestExecutor.executeSingleRequest(
            request = { rawDevCloudReqModifyCloudVoiceName(fileID, name) },
            onSuccess = { callback.callback(it, name, "") },
            onException = { callback.callback(-1, "", it.toString()) }
        )
        MethodTrace.exit(93314)
    }

    /**
     * Hands the URL and callback straight to TPDownloadManager.downloadReqCloudVoiceFile, so
     * progress and results arrive only through that callback.
     */
    override fun downloadAudioFile(voiceUrl: String, callback: DownloadCallbackWithID) {
        MethodTrace.enter(93316)
        TPDownloadManager.downloadReqCloudVoiceFile(voiceUrl, callback)
        MethodTrace.exit(93316)

    }

    /**
     * A null uuid is sent as "", and the other fields go to cloudCheckUploadAudio as given.
     * AudioUploadResultMapper or AudioUploadErrorHandler adapts the outcome for the callback.
     */
    override fun uploadAudio(
        uuid: String?,
        reqSync: Boolean,
        audioHash: String,
        name: String,
        duration: Int,
        chnID: Int,
        contentType: String,
        callback: (Int, AudioUploadBean?) -> Unit
    ) {
        MethodTrace.enter(93332)
        RequestExecutor.executeSingleRequest(
            request = { cloudCheckUploadAudio(
                uuid ?: "",
                reqSync,
                audioHash,
                name,
                duration,
                chnID,
                contentType
            ) },
            onSuccess = AudioUploadResultMapper(callback),
            onException = AudioUploadErrorHandler(callback)
        )
        MethodTrace.exit(93332)
    }

    /**
     * text is sent as saveVoiceResultCoroutine's group id. The returned uuid is parsed by
     * UuidParseCallback, and a throw goes to ThrowableToIntStringCallback.
     */
    override fun uploadCloudVoice(
        audioName: String,
        uuid: String,
        text: String?,
        callback: (Int, String?) -> Unit
    ) {
        MethodTrace.enter(93330)
        RequestExecutor.executeSingleRequest(
            request = { saveVoiceResultCoroutine(audioName, uuid, text) },
            onSuccess = UuidParseCallback(callback),
            onException = ThrowableToIntStringCallback(callback)
        )
        MethodTrace.exit(93330)
    }

    /**
     * Runs cloudWords2VoiceRequest with text, tone, voice type and mode. It forwards that pair
     * unchanged, or (-1, null) on a throw.
     */
    override fun transferCloudVoice(
        text: String,
        tone: String,
        voiceType: String,
        mode: Int,
        callback: (Int, String?) -> Unit
    ) {
        MethodTrace.enter(93327)
        RequestExecutor.executeSingleRequest(
            request = { cloudWords2VoiceRequest(text, tone, voiceType, mode) },
            onSuccess = { callback(it.first, it.second) },
            onException = { callback(-1, null) }
        )
        MethodTrace.exit(93327)
    }

    /**
     * Calls TPDownloadManager.reqUploadVoiceToCloud with the file path, client id and name. It
     * then spreads the config's format, sample rate, bit width, channel and usage into separate
     * arguments, in that order.
     */
    override fun downloadCloudVoice(
        name: String, filePath: String, clientID: String,
        config: CloudVoiceConfigBean, callback: DownloadCallback
    ) {
        MethodTrace.enter(93303)

        TPDownloadManager.reqUploadVoiceToCloud(
            filePath,
            clientID,
            name,
            config.format,
            config.sampleRate,
            config.bitWidth,
            config.channel,
            config.usage,
            callback
        )
        MethodTrace.exit(93303)
    }

    /**
     * onRequest fires before a single ConvertTextToVoiceCoroutine is built from the uuid, text,
     * config, voice type, tone and duration, and that coroutine is run once.
     */
    override fun submitCloudVoiceTrans(
        uuid: String,
        text: String,
        voiceType: String,
        tone: String,
        duration: Int,
        config: CloudVoiceConfigBean,
        callback: ResponseCallback<RespCloudVoiceTransResult>
    ) {
        MethodTrace.enter(93304)
        callback.onRequest()
        val coroutine = ConvertTextToVoiceCoroutine(
            uuid,
            text,
            config,
            voiceType,
            tone,
            duration
        )
        RequestExecutor.executeSingleRequest(
            request = { coroutine() },
            // The result bean is null until the cloud has a voice URL; Java callers take it as is.
            onSuccess = TransResultCallback(callback as ResponseCallback<RespCloudVoiceTransResult?>),
            onException = TransResultErrorHandler(callback)
        )
        MethodTrace.exit(93304)
    }

    /**
     * Asks the custom-voice service for the result of transID. The bean is returned only when the
     * code is 0, the body parses and its voiceUrl is non-empty. Otherwise the code passes through
     * with a null bean, so (0, body without voiceUrl) gives (0, null). A 0 code alone does not
     * mean a voice URL is present.
     */
    internal suspend fun reqGetTransResult(
        devID: String,
        transID: Int
    ): Pair<Int, RespCloudVoiceTransResult?> {
        MethodTrace.enter(93308)
        val reqCloudVoiceTransResult = ReqCloudVoiceTransResult(devID, transID)
        val tpCloudMsgRespBody = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/customVoice/v1/",
            "getTransResult",
            reqCloudVoiceTransResult,
            "service.bizCloud"
        )
        val result = tpCloudMsgRespBody.first
        val resultPair = if (result == 0) {
            val respCloudVoiceTransResult = TPGson.fromJson(
                tpCloudMsgRespBody.second,
                RespCloudVoiceTransResult::class.java
            )
            if (respCloudVoiceTransResult == null) {
                Pair(tpCloudMsgRespBody.first, null)
            } else {
                val voiceUrl = respCloudVoiceTransResult.voiceUrl
                if (voiceUrl == null || voiceUrl.isEmpty()) {
                    Pair(tpCloudMsgRespBody.first, null)
                } else {
                    Pair(tpCloudMsgRespBody.first, respCloudVoiceTransResult)
                }
            }
        } else {
            Pair(tpCloudMsgRespBody.first, null)
        }
        return resultPair.apply {
            MethodTrace.exit(93308)
        }
    }
}
