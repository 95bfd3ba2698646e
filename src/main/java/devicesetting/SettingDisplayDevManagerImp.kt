/*
 * Builds display, screen-saver, voice, ringtone, polling and fisheye requests for a device channel
 * and sends them either directly through TPDeviceInfoStorageContext.sendRequest or through the
 * SettingManagerContext launch helpers. Methods taking a CoroutineScope launch their work in that
 * scope on Dispatchers.IO. Methods taking a tag either launch in a new IO scope and record the Job
 * in jobsByTag, so onEventNames can cancel it later, or pass the tag on to launchLoad. The
 * direct-send paths switch to Dispatchers.Main before reporting, and on error 0 some of them first
 * update the shared SettingManagerContext.ipcDisplayConfig cache, which getDisplayConfig reads. A
 * few values round-trip locally: setDevCloudValue saves its data as lastPtzSpeed for
 * getSettingLevel, and setDevLedState writes a preference that getDevConfigValue reads back.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdeviceaddexportmodule.bean.DisplayAddRemoteDevResult
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DisplayConfigInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DisplaySet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ECOMode
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.FixedScreenSaver
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LightUpEvent
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ScreenSaver
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import deviceadd.AddRemoteDevCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import android.os.SystemClock
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.IPCDisplayConfigInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DisplayChmBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DisplayChmDo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PollingConfig
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PreviewBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PreviewDo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RemoteEnableConfigBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RingtoneBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RingtoneInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RingtoneSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ScreenParam
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SetFishEyeBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartAwake
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VoiceControl
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VoiceControlInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VoiceControlSet
import com.jaltatia.tplibcomm.app.BaseApplication
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.res.ServiceLocator

/**
 * Being an object, it holds one process-wide jobsByTag map shared by every caller, so a tag used
 * by two callers is cancelled for both by one onEventNames call.
 */
object SettingDisplayDevManagerImp : DeviceSettingApi3 {

    /**
     * Sends a DisplaySet that sets only the fixed screen saver's picture index and hands the raw
     * error code to responseCallback; unlike the ResponseCallback paths, it calls no onLoading and
     * updates no cache.
     */
    private suspend fun curUsePicIndexCoroutine(
        picIndex: Int,
        devID: String,
        channelID: Int,
        responseCallback: (Int) -> Unit
    ) {
        MethodTrace.enter(93730)

        val set = DisplaySet(
            display = DisplayConfigInfo(
                fixedScreenSaver = FixedScreenSaver(curUsePicIndex = picIndex)
            )
        )
        val r = TPDeviceInfoStorageContext.sendRequest(devID, -1, channelID, set, false)
        // The request ran on the caller's dispatcher, Dispatchers.IO from queryAsync, and only its
        // error field is used; the callback runs on Main, so callers may touch UI from it.
        withContext(Dispatchers.Main){
            responseCallback.invoke(r.error)
        }
        MethodTrace.exit(93730)
    }

    /**
     * Maps enabled to the strings "on" or "off" (true gives ECOMode("on")) and sends it; the
     * success check and the cache write are left to ecoModeResultCoroutine.
     */
    private suspend fun ecoModeCoroutine(
        deviceID: String,
        channelID: Int,
        enabled: Boolean,
        callback: ResponseCallback,
    ) {
        MethodTrace.enter(93747)

        val set = DisplaySet(
            display = DisplayConfigInfo(
                ecoMode = ECOMode((if (enabled) "on" else "off"))
            )
        )
        val r = TPDeviceInfoStorageContext.sendRequest(deviceID, -1, channelID, set)

        // Switching to Main before the result step keeps the cache write and the callback on the
        // main thread, in that order.
        withContext(Dispatchers.Main){
            ecoModeResultCoroutine(r, enabled, callback)
        }
        MethodTrace.exit(93747)
    }

    /**
     * Writes the new ECO flag to the cached display config only when the device returned error 0,
     * and does so before onResponse, so a callback that reads getDisplayConfig already sees the
     * new value. If the cache is null the write is skipped but the callback still runs; a non-zero
     * error leaves the cache unchanged.
     */
    private suspend fun ecoModeResultCoroutine(
        response: DevResponse,
        enabled: Boolean,
        callback: ResponseCallback,
    ) {
        MethodTrace.enter(93742)

        if (response.error == 0){
            SettingManagerContext.ipcDisplayConfig?.ecoModeEnable = enabled
        }
        callback.onResponse(response)
        MethodTrace.exit(93742)
    }

    /**
     * Sends the whole list in one LightUpEvent; on success lightUpEventResultCoroutine stores that
     * same list in the cache.
     */
    private suspend fun lightUpEventCoroutine(
        deviceID: String,
        channelID: Int,
        lightUpList: ArrayList<String>,
        callback: ResponseCallback,
    ) {
        MethodTrace.enter(93762)

        val set = DisplaySet(
            display = DisplayConfigInfo(
                lightUpEvent = LightUpEvent(event = lightUpList)
            )
        )
        val r = TPDeviceInfoStorageContext.sendRequest(deviceID, -1, channelID, set)
        withContext(Dispatchers.Main){
            lightUpEventResultCoroutine(r, lightUpList, callback)
        }
        MethodTrace.exit(93762)
    }

    private suspend fun lightUpEventResultCoroutine(
        response: DevResponse,
        lightUpList: ArrayList<String>,
        callback: ResponseCallback,
    ) {
        MethodTrace.enter(93754)
        // Error 0 is the only success case; any other code still reaches the callback but leaves
        // lightUpEventList unchanged.
        if (response.error == 0){
            SettingManagerContext.ipcDisplayConfig?.lightUpEventList = lightUpList
        }
        callback.onResponse(response)
        MethodTrace.exit(93754)
    }

    /**
     * screenSaverMode goes into the ScreenSaver enabled field while mode is always 1. The fifth
     * sendRequest argument is false here, as in curUsePicIndexCoroutine, whereas the ECO and
     * light-up requests leave it out.
     */
    private suspend fun screenSaverCoroutine(
        deviceID: String,
        channelID: Int,
        screenSaverMode: Int,
        callback: ResponseCallback,
    ) {
        MethodTrace.enter(93781)

        val set = DisplaySet(
            display = DisplayConfigInfo(
                screensaver = ScreenSaver(
                    mode = 1,
                    enabled = screenSaverMode
                )
            )
        )
        val r = TPDeviceInfoStorageContext.sendRequest(deviceID, -1, channelID, set, false)
        withContext(Dispatchers.Main){
            screenSaverResultCoroutine(r, screenSaverMode, callback)
        }
        MethodTrace.exit(93781)
    }

    private suspend fun screenSaverResultCoroutine(
        response: DevResponse,
        screenSaverMode: Int,
        callback: ResponseCallback,
    ) {
        MethodTrace.enter(93776)
        if (response.error == 0){
            // The cache mirrors what was sent: saverEnabled gets the passed mode and saverMode
            // gets the fixed 1. For example, passing 0 stores saverEnabled 0 and saverMode 1.
            SettingManagerContext.ipcDisplayConfig?.saverEnabled = screenSaverMode
            SettingManagerContext.ipcDisplayConfig?.saverMode = 1
        }
        callback.onResponse(response)
        MethodTrace.exit(93776)
    }

    /**
     * Adapts the device-add callback to ResponseCallback, so setDevBoolWithString reports both of
     * its paths through one callback type.
     */
    private class DisplayAddResultCallback(val callback: ResponseCallback) : AddRemoteDevCallback {
        override fun onResult(resultCode: Int, displayAddRemoteDevResult: DisplayAddRemoteDevResult) {
            MethodTrace.enter(93771)

            // resultCode becomes the response's error, and the result object is passed on only as
            // its toString() text.
            callback.onResponse(DevResponse(resultCode, displayAddRemoteDevResult.toString()))

            MethodTrace.exit(93771)
        }

        override fun onLoading() {
            MethodTrace.enter(93770)
            callback.onLoading()
            MethodTrace.exit(93770)
        }
    }

    /**
     * Wraps a ResponseCallback so that a successful request also saves index through
     * SettingManagerContext.setLastPtzSpeed, which getSettingLevel later returns; loading is
     * forwarded unchanged.
     */
    private class PicIndexResultCallback(val callback: ResponseCallback, val index: Int) : ResponseCallback {
        override fun onLoading() {
            MethodTrace.enter(93737)
            callback.onLoading()
            MethodTrace.exit(93737)
        }

        override fun onResponse(response: DevResponse) {
            MethodTrace.enter(93738)
            // The save happens before the wrapped callback runs, so that callback can already read
            // the new level; on failure the previous value stays.
            if (response.error == 0){
                SettingManagerContext.setLastPtzSpeed(index)
            }
            callback.onResponse(response)
            MethodTrace.exit(93738)
        }

    }

    /**
     * Maps a caller-chosen tag to the jobs launched under it by the tag-taking methods; addJob
     * creates the entries, and onEventNames removes them and cancels their jobs.
     */
    private val jobsByTag = mutableMapOf<String, MutableList<Job>>()

    /**
     * Returns the value that setDevCloudValue last stored after a successful request.
     */
    override fun getSettingLevel(): Int {
        MethodTrace.enter(93832)
        val lastPtzSpeed = SettingManagerContext.lastPtzSpeed
        MethodTrace.exit(93832)
        return lastPtzSpeed
    }

    /**
     * Runs AddUsrPicTask on Dispatchers.IO in the caller's scope; a null result is reported as -1,
     * so the callback always gets an Int.
     */
    fun requestSetting(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        key: Int,
        modePos: Int?,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(93863)
        scope.launch(Dispatchers.IO) {
            // The callback gets the device's error code on the Main dispatcher.
            AddUsrPicTask(key, modePos, devID, channel) { callback(it ?: -1) }.run()
        }
        MethodTrace.exit(93863)
    }

    /**
     * Sends a fisheye preview request in which only channel and data vary; every other
     * SetFishEyeBean field is fixed. Here channel and cmd fill the two places where the other
     * launchDevRequestDefaults calls in this object pass -1 and channel.
     */
    override fun setDevCloudValue(
        scope: CoroutineScope,
        devID: String,
        cmd: Int,
        channel: Int,
        data: Int,
        callback: ResponseCallback
    ) {
        MethodTrace.enter(93834)
        val fishEyeInfo = SetFishEyeBean(
            channel,
            data,
            1,
            1,
            intArrayOf(-85, -85, -85, -85).toList(),
            IntArray(4).toList(),
            intArrayOf(55, 55, 55, 55).toList()
        )
        // The callback is wrapped in PicIndexResultCallback with data, so a success stores data
        // for getSettingLevel. For example, data 3 with error 0 makes getSettingLevel return 3.
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            channel,
            cmd,
            PreviewDo(PreviewBean(fishEyeInfo)),
            false,
            callback = PicIndexResultCallback(callback, data)
        )
        MethodTrace.exit(93834)
    }

    /**
     * Missing results are replaced before the callback: a null error becomes -1, and a null count
     * or index becomes 0. For example, (null, 5, null) is reported as (-1, 5, 0).
     */
    fun requestDisplayInfo(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        callback: (Int, Int, Int) -> Unit
    ) {
        MethodTrace.enter(93862)
        scope.launch(Dispatchers.IO) {
            GetFixedSaverTask(devID, channel) { error, count, index ->
                callback(error ?: -1, count ?: 0, index ?: 0)
            }.run()
        }
        MethodTrace.exit(93862)
    }

    /**
     * Turns polling on or off with the given interval in one DisplaySet; this method itself calls
     * no onLoading.
     */
    override fun setDevBoolSetting(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        enable: Boolean,
        interval: Int,
        callback: ResponseCallback
    ) {
        MethodTrace.enter(93838)
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            -1,
            channel,
            DisplaySet(
                DisplayConfigInfo(
                    polling = PollingConfig(if (enable) "on" else "off", interval)
                )
            ),
            false,
            callback = callback
        )
        MethodTrace.exit(93838)
    }

    /**
     * onLoading is called on the calling thread before the job starts. loadSaverPicInfo then runs
     * in a new IO scope that is not tied to any caller scope, and the Job is not returned, so
     * onEventNames with this tag is the way to cancel it.
     */
    fun fetchDeviceStatus(
        devID: String,
        channel: Int,
        callback: PicListCallback,
        tag: String
    ) {
        MethodTrace.enter(93848)
        callback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            loadSaverPicInfo(devID, channel, callback)
        }
        addJob(tag, job)
        MethodTrace.exit(93848)
    }

    /**
     * status 1 turns voice control on; any other value, such as 0 or 2, turns it off.
     */
    override fun requestDevSetting(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        status: Int,
        callback: ResponseCallback
    ) {
        MethodTrace.enter(93830)
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            -1,
            channel,
            VoiceControlSet(VoiceControl(VoiceControlInfo(if (status == 1) "on" else "off"))),
            false,
            callback = callback
        )
        MethodTrace.exit(93830)
    }

    /**
     * Looks up the channel under devID; a missing channel is answered with error -1 at once,
     * before any onLoading. Enabling a channel whose add type is 0 goes through the device-add
     * service's cloud binding with an empty third argument. Every other case, including disabling
     * such a channel, sends a remote-enable request through launchLoad.
     */
    override fun setDevBoolWithString(
        devID: String,
        channel: Int,
        channelID: Int,
        enable: Boolean,
        callback: ResponseCallback,
        tag: String
    ) {
        MethodTrace.enter(93841)
        val deviceSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, channel)
        val channelBean = deviceSetting.getChannelBeanByID(channelID)
        if (channelBean == null) {
            callback.onResponse(DevResponse(-1))
            MethodTrace.exit(93841)
            return
        }
        val devAddType = channelBean.getChannelDevAddType()
        val deviceIdUnderChannel = channelBean.getDeviceIdUnderChannel()
        if (devAddType == 0 && enable) {
            ServiceLocator.getDeviceAddService().bindAccountToCloudByType(
                deviceSetting.getDeviceID(),
                deviceIdUnderChannel,
                "",
                DisplayAddResultCallback(callback),
                tag
            )
        } else {
            // The channel is sent as the text of channelID + 1, so channelID 0 is sent as "1",
            // while channel is passed separately as the request's channel argument.
            SettingManagerContext.launchLoad(
                devID,
                -1,
                channel,
                DisplayChmDo(DisplayChmBean(RemoteEnableConfigBean((channelID + 1).toString(), if (enable) "on" else "off"))),
                false,
                callback,
                tag
            )
        }
        MethodTrace.exit(93841)
    }

    /**
     * Sets the screen-saver mode through screenSaverCoroutine after onLoading, in a new IO scope
     * whose job is filed under tag.
     */
    fun fetchChannelInfo(
        devID: String,
        channel: Int,
        screenSaverMode: Int,
        callback: ResponseCallback,
        tag: String
    ) {
        MethodTrace.enter(93849)
        callback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            screenSaverCoroutine(devID, channel, screenSaverMode, callback)
        }
        addJob(tag, job)
        MethodTrace.exit(93849)
    }

    /**
     * Turns smart awake on when status is 1 and off for any other value. launchLoad receives the
     * tag, so no job is added to jobsByTag here.
     */
    override fun requestDevAction(
        devID: String,
        channel: Int,
        status: Int,
        callback: ResponseCallback,
        tag: String
    ) {
        MethodTrace.enter(93839)
        SettingManagerContext.launchLoad(
            devID,
            -1,
            channel,
            DisplaySet(
                DisplayConfigInfo(
                    smartAwake = SmartAwake(if (status == 1) "on" else "off")
                )
            ),
            false,
            callback,
            tag
        )
        MethodTrace.exit(93839)
    }

    /**
     * Calls onLoading first, then resolves the device behind the channel: the channel bean gives a
     * device ID, which is looked up with 0 as the second argument. Only a found device whose ID is
     * not -1L gets the pwd request; a missing channel, a missing device or an ID of -1 all end in
     * DevResponse(-1, "").
     */
    override fun requestUpgradeCheck(
        devID: String,
        channel: Int,
        channelID: Int,
        pwd: String,
        callback: ResponseCallback,
        tag: String
    ) {
        MethodTrace.enter(93851)
        callback.onLoading()
        val deviceSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, channel)
        // The device is kept in a Ref.ObjectRef, so RemoteDevPwdChangeCallback receives the same
        // holder object rather than only its current element.
        val remoteDevice = Ref.ObjectRef<DeviceForSetting?>()
        val channelBean = deviceSetting.getChannelBeanByID(channelID)
        remoteDevice.element =
            if (channelBean != null) DeviceSettingManagerImpl.getDeviceSetting(channelBean.getDeviceIdUnderChannel(), 0) else null
        val devForSetting = remoteDevice.element
        if (devForSetting != null && devForSetting.getDeviceID() != -1L) {
            DeviceSettingManagerImpl.setDeviceLanguage(
                devForSetting.devID,
                -1,
                channel,
                pwd,
                false,
                RemoteDevPwdChangeCallback(remoteDevice, deviceSetting, channelID, pwd, devID, channel, tag, callback)
            )
            MethodTrace.exit(93851)
            return
        }
        callback.onResponse(DevResponse(-1, ""))
        MethodTrace.exit(93851)
    }

    /**
     * Calls onLoading, then runs audioRingSetter on Dispatchers.IO in the caller's scope, passing
     * ringType before ringID.
     */
    fun setRingtone(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        ringID: String,
        ringType: Int,
        callback: ResponseCallback
    ) {
        MethodTrace.enter(93861)
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            audioRingSetter(devID, channel, ringType, ringID, callback)
        }
        MethodTrace.exit(93861)
    }

    /**
     * Sets the fixed screen saver's current picture to picIndex; the callback receives only the
     * device error code, on Main.
     */
    fun queryAsync(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        picIndex: Int,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(93864)
        scope.launch(Dispatchers.IO) {
            curUsePicIndexCoroutine(picIndex, devID, channel, callback)
        }
        MethodTrace.exit(93864)
    }

    /**
     * Sets ECO mode: onLoading runs on the calling thread before the IO work, and a success also
     * updates ecoModeEnable in the cache.
     */
    fun setEnabledFlag(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        enable: Boolean,
        callback: ResponseCallback
    ) {
        MethodTrace.enter(93858)
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            ecoModeCoroutine(devID, channel, enable, callback)
        }
        MethodTrace.exit(93858)
    }

    /**
     * Replaces the light-up event list: onLoading runs first, and a success also stores the list
     * in the cache.
     */
    fun setLightUpEvents(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        lightUpEvent: ArrayList<String>,
        callback: ResponseCallback
    ) {
        MethodTrace.enter(93859)
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            lightUpEventCoroutine(devID, channel, lightUpEvent, callback)
        }
        MethodTrace.exit(93859)
    }

    /**
     * Runs screenSaverRequest in a new IO scope after onLoading and files the job under tag for
     * onEventNames.
     */
    fun fetchPictureStatus(devID: String, channel: Int, callback: ResponseCallback, tag: String) {
        MethodTrace.enter(93855)
        callback.onLoading()
        val job = CoroutineScope(Dispatchers.IO).launch {
            screenSaverRequest(devID, channel, callback)
        }
        addJob(tag, job)
        MethodTrace.exit(93855)
    }

    fun deleteSaverPics(devID: String, channel: Int, delIDs: IntArray, callback: ResponseCallback, tag: String) {
        MethodTrace.enter(93847)
        callback.onLoading()
        // The IDs are copied into a new list before the job starts, so later changes the caller
        // makes to delIDs do not reach the task.
        val indicesList = ArrayList<Int>()
        delIDs.forEach { index ->
            indicesList.add(index)
        }
        val job = CoroutineScope(Dispatchers.IO).launch {
            // Deleted in batches; the picture status is asked again after the last one.
            DelSaverPicsTask(indicesList, devID, channel, tag, callback).run()
        }
        addJob(tag, job)
        MethodTrace.exit(93847)
    }

    /**
     * Calls onLoading, then starts SetSystemAudioCoroutine with data on Dispatchers.IO in the
     * caller's scope.
     */
    override fun requestDevStatus(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        data: Int,
        callback: ResponseCallback
    ) {
        MethodTrace.enter(93860)
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            SetSystemAudioCoroutine(devID, channel, data, callback)
        }
        MethodTrace.exit(93860)
    }

    /**
     * Stores cmd in shared preferences under a key built from deviceID and channel; for example,
     * device "A1" and channel 2 give "/devA1/channel2/FishEyeOriginInstallStyle". A later write
     * for the same pair replaces the value.
     */
    override fun setDevLedState(deviceID: String, channel: Int, cmd: Int) {
        MethodTrace.enter(93857)
        SPUtils.putInt(
            BaseApplication.getApplication(),
            String.format("/dev%s/channel%d/FishEyeOriginInstallStyle", deviceID, channel),
            cmd
        )
        MethodTrace.exit(93857)
    }

    /**
     * Reads the key pattern written by setDevLedState, with cmd in the channel place, so it
     * returns the value stored for the channel equal to cmd; a key that was never written gives 0.
     */
    override fun getDevConfigValue(deviceID: String, cmd: Int): Int {
        MethodTrace.enter(93856)
        val value = SPUtils.getInt(
            BaseApplication.getApplication(),
            String.format("/dev%s/channel%d/FishEyeOriginInstallStyle", deviceID, cmd),
            0
        )
        MethodTrace.exit(93856)
        return value
    }

    /**
     * For each tag, the whole list is removed from jobsByTag and every job in it is cancelled. A
     * null list does nothing, a tag with no entry is skipped, and the tag can be reused afterwards
     * because addJob creates a new list.
     */
    override fun onEventNames(jobName: List<String>?) {
        MethodTrace.enter(93843)
        jobName?.forEach { eventName ->
            jobsByTag.remove(eventName)?.forEach { it.cancel() }
        }
        MethodTrace.exit(93843)
    }

    /**
     * Starts SetTalkAudioCoroutine with cmd on Dispatchers.IO in the caller's scope.
     */
    override fun observeDevSetting(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        cmd: Int,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(93865)
        scope.launch(Dispatchers.IO) {
            // The talk volume; the callback gets the error code on the Main dispatcher.
            SetTalkAudioCoroutine(cmd, devID, channel, callback)
        }
        MethodTrace.exit(93865)
    }

    /**
     * Called right after a job is launched under tag. A job that has already finished by then is
     * still added, and it is dropped only at the next addJob for that tag.
     */
    fun addJob(tag: String, job: Job) {
        MethodTrace.enter(93826)
        // The list for a tag is made the first time the tag is used, and finished jobs are dropped
        // from it before a new one is added.
        val jobs = jobsByTag.getOrPut(tag) { mutableListOf() }
        jobs.removeAll { it.isCompleted }
        jobs.add(job)
        MethodTrace.exit(93826)
    }

    /**
     * Sends one ringtone choice, ringtoneType with the selected ID, through
     * launchDevRequestDefaults; nothing is cached here.
     */
    override fun requestDevStringSetting(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        iSelectedID: String,
        ringtoneType: Int,
        callback: ResponseCallback
    ) {
        MethodTrace.enter(93829)
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            -1,
            channel,
            RingtoneSet(RingtoneBean(RingtoneInfo(ringtoneType, iSelectedID))),
            false,
            callback = callback
        )
        MethodTrace.exit(93829)
    }

    /**
     * Sends a ScreenParam of mode and value as the first DisplayConfigInfo argument; nothing is
     * cached here.
     */
    override fun requestDevIntSetting(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        mode: Int,
        value: Int,
        callback: ResponseCallback
    ) {
        MethodTrace.enter(93828)
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            -1,
            channel,
            DisplaySet(DisplayConfigInfo(ScreenParam(mode, value))),
            false,
            callback = callback
        )
        MethodTrace.exit(93828)
    }

    override fun isDevSupported(): Boolean {
        MethodTrace.enter(93840)
        val flag = SettingManagerContext.isDeviceDisconnected
        MethodTrace.exit(93840)
        return flag
    }

    override fun getDisplayConfig(): IPCDisplayConfigInfo {
        MethodTrace.enter(93831)
        // When no config is cached, a new default IPCDisplayConfigInfo is returned but not stored,
        // so changes made to it do not reach SettingManagerContext, and the next call returns
        // another new object.
        val displayInfo = SettingManagerContext.ipcDisplayConfig ?: IPCDisplayConfigInfo()
        MethodTrace.exit(93831)
        return displayInfo
    }
}
