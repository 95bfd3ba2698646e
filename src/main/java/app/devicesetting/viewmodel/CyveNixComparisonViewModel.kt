/*
 * Drives the face-comparison alarm settings screen. It picks either a device path or a cloud path
 * from sdCardStorage, which setFaceAlarm copies from the cached comparison status. setFaceAlarm
 * loads device info, then either fetches the comparison mode from the cloud or goes straight to
 * loadComparisonConfig, which runs two chained loads and then applies the alarm flags of the
 * config that matches the current white mode. Switch, mode and flag changes go through
 * DeviceSettingManagerImpl. Each success updates local state only after the call returns and posts
 * a value to getProgress(), while failures reach the user through handleResult or a toast from
 * updateBaseUIState.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.viewModelScope
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.DownloadBean
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonStatusBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import app.callback3.SimpleCallback

/**
 * Fills in the abstract steps of FaceAlarmBaseViewModel; hasSdCard() chooses between the device
 * and cloud variants in most methods.
 */
open class CyveNixComparisonViewModel : FaceAlarmBaseViewModel() {
    /** The message-push switch of the comparison alarm, as the device last reported it. */
    private var msgPushEnabled = false

    companion object {
        /**
         * Passed as the tag argument to queryComparison, requestDeviceInfo and launchFinishTask.
         * The getter only wraps the stored value in trace calls.
         */
        val TAG: String = VisitAlarmFaceComparisonViewModel::class.java.simpleName
            get() {
                MethodTrace.enter(108191)
                val logTag = field
                MethodTrace.exit(108191)
                return logTag
            }
    }

    /**
     * Starts the whole load chain for the screen. The onRefresh flag travels unchanged into every
     * later step, so each showLoadingState and handleResult call along the chain receives the same
     * value.
     */
    override fun setFaceAlarm(onRefresh: Boolean) {
        MethodTrace.enter(108236)
        DeviceSettingManagerImpl.loadDeviceInfo(
            getDeviceForSetting().cloudDeviceID,
            channelId,
            streamId,
            object : DevResponseCallback {
                override fun onLoading() {
                    MethodTrace.enter(108230)
                    showLoadingState(onRefresh)
                    MethodTrace.exit(108230)
                }

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(108231)
                    if (response.error == 0) {
                        // If no status is cached, editing, white mode and sdCardStorage keep their
                        // previous values, and the branch below is decided by the old
                        // sdCardStorage.
                        SettingManagerContext.faceComparisonStatus?.let {
                            // The editing flag mirrors the status's enable field. reloadFaces
                            // later sends the negation of this flag to the device.
                            setEditing(it.enable)
                            setWhiteMode(it.isWhiteMode)
                            sdCardStorage = it.alarmSourceFromDevice
                        }
                        getProgress().setValue(0)
                        // hasSdCard() reads sdCardStorage, so this check must come after the
                        // assignment above to see the value just reported.
                        if (hasSdCard()) {
                            loadComparisonConfig(onRefresh)
                        } else {
                            cloudReqGetComparisonType(onRefresh)
                        }
                    } else {
                        handleResult(onRefresh, TPNetworkContext.getErrorMessage(response.error))
                    }
                    MethodTrace.exit(108231)
                }

            })
        MethodTrace.exit(108236)
    }

    /**
     * Toggles message push while resending the current sound and light flags unchanged.
     * msgPushEnabled itself only flips once the device confirms, inside cloudReqSetAlarmConfig.
     */
    override fun onEnter() {
        MethodTrace.enter(108243)
        cloudReqSetAlarmConfig(!msgPushEnabled, soundAlarmEnabled, lightAlarmEnabled)
        MethodTrace.exit(108243)
    }

    /**
     * Cloud variant of reading the comparison mode, used by setFaceAlarm when hasSdCard() is
     * false.
     */
    fun cloudReqGetComparisonType(onRefresh: Boolean) {
        MethodTrace.enter(108237)
        // A refresh marks the setting state, while a first load shows the base loading UI instead.
        if (onRefresh) {
            setSettingState(true)
        } else {
            updateBaseUIState("")
        }
        viewModelScope.launch {
            MethodTrace.enter(108192)
            // The result is a pair of error code and payload. The payload is only read when the
            // code is 0.
            val getFaceComparisonStatusRet = DeviceSettingManagerImpl.getVisitAlarmConfig(getDeviceForSetting().cloudDeviceID, getDefaultIndex())
            if (getFaceComparisonStatusRet.first == 0) {
                val status = getFaceComparisonStatusRet.second as FaceComparisonStatusBean
                setWhiteMode(status.isWhiteMode)
                // The cached status is patched only when one already exists; a null cache stays
                // null.
                SettingManagerContext.faceComparisonStatus?.apply {
                    isWhiteMode = status.isWhiteMode
                }
                getProgress().setValue(0)
                // The mode must be stored before this call, because find() inside
                // loadComparisonConfig matches configs against isWhiteMode().
                loadComparisonConfig(onRefresh)
            } else {
                handleResult(onRefresh, TPNetworkContext.getErrorMessage(getFaceComparisonStatusRet.first))
            }
            MethodTrace.exit(108192)
        }
        MethodTrace.exit(108237)
    }


    /**
     * Re-queries the comparison face list for the current mode, with fixed arguments "0", 50 and
     * false. Loading is dismissed in both outcomes, and only success posts progress.
     */
    fun cloudReqUpdateCurrentModeFaceList() {
        MethodTrace.enter(108242)
        updateBaseUIState("")
        viewModelScope.launch {
            MethodTrace.enter(108198)
            DeviceSettingManagerImpl.queryComparison(
                getDeviceForSetting().cloudDeviceID,
                getDefaultIndex(),
                isWhiteMode(),
                "0",
                50,
                false,
                TAG,
                { errCode: Int, errorMsg: String ->
                    MethodTrace.enter(108196)
                    if (errCode == 0) {
                        updateBaseUIState(dismissLoading = true)
                        getProgress().setValue(5)
                    } else {
                        updateBaseUIState(dismissLoading = true, toastMessage = errorMsg)
                    }
                    MethodTrace.exit(108196)
                }
            )
            MethodTrace.exit(108198)
        }
        MethodTrace.exit(108242)
    }


    /**
     * Runs two loads in sequence, the first with true and the second with false. The second starts
     * only after the first succeeds. A failure at either step ends the chain through handleResult,
     * and find() is then never called.
     */
    fun loadComparisonConfig(onRefresh: Boolean) {
        MethodTrace.enter(108238)
        // Applies the alarm flags of the config matching the current comparison mode
        fun find() {
            MethodTrace.enter(108209)
            SettingManagerContext.faceComparisonConfigs?.firstOrNull { isWhiteMode() == it.isWhiteMode }
                ?.let {
                    msgPushEnabled = it.isMsgPushEnable
                    soundAlarmEnabled = it.isSoundAlarmEnable
                    lightAlarmEnabled = it.isLightAlarmEnable
                }
            MethodTrace.exit(108209)
        }
        // Device variant: two loadDeviceSetting calls nested through their callbacks. The cloud
        // variant below has the same shape, using requestDeviceInfo.
        if (hasSdCard()) {
            DeviceSettingManagerImpl.loadDeviceSetting(
                getDeviceForSetting().cloudDeviceID,
                channelId,
                streamId,
                true,
                object : DevResponseCallback {
                    override fun onLoading() {
                        MethodTrace.enter(108203)
                        showLoadingState(onRefresh)
                        MethodTrace.exit(108203)
                    }

                    override fun onResponse(response: DevResponse) {
                        MethodTrace.enter(108204)
                        if (response.error == 0) {
                            DeviceSettingManagerImpl.loadDeviceSetting(
                                getDeviceForSetting().cloudDeviceID,
                                channelId,
                                streamId,
                                false,
                                object : DevResponseCallback {
                                    // Left empty, so the loading state shown comes only from the
                                    // first load's onLoading.
                                    override fun onLoading() {

                                    }

                                    override fun onResponse(response: DevResponse) {
                                        MethodTrace.enter(108202)
                                        if (response.error == 0) {
                                            handleDownloadResult(onRefresh)
                                            // find() must follow handleDownloadResult, because it
                                            // reads faceComparisonConfigs that the two loads fill
                                            // in.
                                            find()
                                            getProgress().setValue(2)
                                        } else {
                                            handleResult(onRefresh, TPNetworkContext.getErrorMessage(response.error))
                                        }
                                        MethodTrace.exit(108202)
                                    }
                                })
                        } else {
                            handleResult(
                                onRefresh,
                                TPNetworkContext.getErrorMessage(response.error)
                            )
                        }
                        MethodTrace.exit(108204)
                    }

                })
        } else {
            // requestDeviceInfo reports through a lambda with no loading hook, so loading is shown
            // here before the first request.
            showLoadingState(onRefresh)
            DeviceSettingManagerImpl.requestDeviceInfo(
                getDeviceForSetting().cloudDeviceID,
                channelId,
                streamId,
                true,
                50,
                TAG,
            { err: Int, _: String ->
                MethodTrace.enter(108207)
                if (err == 0) {
                    DeviceSettingManagerImpl.requestDeviceInfo(
                        getDeviceForSetting().cloudDeviceID,
                        channelId,
                        streamId,
                        false,
                        50,
                        TAG,
                    { resultCode: Int, _: String ->
                        MethodTrace.enter(108205)
                        if (resultCode == 0) {
                            // Same order as the device branch: the download result is handled
                            // before find() reads the configs.
                            handleDownloadResult(onRefresh)
                            find()
                            getProgress().setValue(2)
                        } else {
                            handleResult(onRefresh, TPNetworkContext.getErrorMessage(resultCode))
                        }
                        MethodTrace.exit(108205)
                    })
                } else {
                    handleResult(onRefresh, TPNetworkContext.getErrorMessage(err))
                }
                MethodTrace.exit(108207)
            })
        }
        MethodTrace.exit(108238)
    }

    /**
     * Sends all three alarm flags together with the current mode. The local fields adopt the sent
     * values only on success, so after a failure they still hold the last confirmed state.
     */
    fun cloudReqSetAlarmConfig(allowUpload: Boolean, soundAlarmEnabled: Boolean, lightAlarmEnabled: Boolean) {
        MethodTrace.enter(108246)
        DeviceSettingManagerImpl.refreshStatusWithFlags(
            getDeviceForSetting().cloudDeviceID,
            channelId,
            streamId,
            isWhiteMode(),
            allowUpload,
            soundAlarmEnabled,
            lightAlarmEnabled,
            object : DevResponseCallback {
                override fun onLoading() {
                    MethodTrace.enter(108232)
                    updateBaseUIState("")
                    MethodTrace.exit(108232)
                }

                // onLoading shows the base loading UI, and both outcomes here dismiss it.
                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(108233)
                    if (response.error == 0) {
                        updateBaseUIState(dismissLoading = true)
                        msgPushEnabled = allowUpload
                        // The parameters shadow the inherited properties, so the qualified this is
                        // needed to write the view model's fields rather than the parameters.
                        this@CyveNixComparisonViewModel.soundAlarmEnabled = soundAlarmEnabled
                        this@CyveNixComparisonViewModel.lightAlarmEnabled = lightAlarmEnabled
                        getProgress().setValue(6)
                    } else {
                        updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(response.error))
                    }
                    MethodTrace.exit(108233)

                }

            })
        MethodTrace.exit(108246)
    }

    override fun hasSdCard(): Boolean {
        MethodTrace.enter(108234)
        // Returns the flag copied from the cached status in setFaceAlarm and also written in
        // onWhiteModeChanged.
        val hasSd = sdCardStorage
        MethodTrace.exit(108234)
        return hasSd
    }

    /**
     * This view model never reports cloud storage, whatever the device supports.
     */
    override fun hasCloudStorage(): Boolean {
        return false
    }

    /**
     * Starts one thumbnail download and returns its response bean. The device variant records the
     * request id in getDownloadingIds(), and the cloud variant records it in getPendingIds(). Each
     * callback removes its own id from the matching set.
     */
    override fun downloadFace(person: FollowedPersonBean): DownloadResponseBean {
        MethodTrace.enter(108247)
        val downloadRespBean = if (hasSdCard()) {
            // The device request is keyed by person.cacheKey combined with the hash of
            // person.path, and it also takes the path itself.
            TPDownloadManager.requestDevicePhotoThumb(
                getDeviceForSetting().cloudDeviceID,
                channelId,
                streamId,
                person.cacheKey + person.path.hashCode().toLong(),
                person.path,
                object : DownloadCallbackWithID {
                    override fun onCallback(code: Int, percent: Int, key: Long, filePath: String, reqID: Long) {
                        MethodTrace.enter(108215)
                        // The callback is re-dispatched on a scope that shares viewModelScope's
                        // context, so the setValue calls run on that scope's dispatcher. Work
                        // still queued is cancelled along with the view model's job.
                        CoroutineScope(viewModelScope.coroutineContext).launch {
                            // Codes 5 and 6 publish a DownloadBean carrying the request id, code
                            // and file path. Code 7 only drops the id from the tracking set, and
                            // any other code is ignored.
                            if (code == 5 || code == 6) {
                                getDownloadStateLive().setValue(DownloadBean(reqID, code, filePath))
                            } else if (code == 7) {
                                if (getDownloadingIds().contains(reqID)) getDownloadingIds().remove(reqID)
                            }
                        }
                        MethodTrace.exit(108215)
                    }
                }
            ).also { resp -> getDownloadingIds().add(resp.reqId.toLong()) }
        } else TPDownloadManager.requestAesPhotoNoKey(
                    person.path,
                    object : DownloadCallbackWithID {
                        override fun onCallback(code: Int, percent: Int, key: Long, filePath: String, reqID: Long) {
                            MethodTrace.enter(108220)
                            // Same handling as the device callback, but the id is removed from the
                            // pending set instead.
                            CoroutineScope(viewModelScope.coroutineContext).launch {
                                if (code == 5 || code == 6) {
                                    getDownloadStateLive().setValue(DownloadBean(reqID, code, filePath))
                                } else if (code == 7) {
                                    if (getPendingIds().contains(reqID)) getPendingIds().remove(reqID)
                                }
                            }
                            MethodTrace.exit(108220)
                        }
                    }
                ).also { resp ->
                    getPendingIds().add(resp.reqId.toLong())
                }
        MethodTrace.exit(108247)
        return downloadRespBean
    }

    /**
     * Deletes the download list on viewModelScope. On success the loading live data is set to
     * true; an error goes to handleResult with onRefresh false.
     */
    override fun onRefresh() {
        MethodTrace.enter(108235)
        DeviceSettingManagerImpl.deleteDownloadList(
            viewModelScope,
            getDeviceForSetting().cloudDeviceID,
            channelId,
            streamId,
            object : SimpleCallback {
                override fun onLoading() {

                }

                override fun onFinish(err: Int) {
                    MethodTrace.enter(108221)
                    if (err == 0) getLoadingLive().setValue(true)
                    else handleResult(false, TPNetworkContext.getErrorMessage(err))
                    MethodTrace.exit(108221)
                }
            }
        )
        MethodTrace.exit(108235)
    }

    /**
     * Sends the new mode through refreshSettingAsync. Loading is dismissed before the result is
     * checked, and a success reruns setFaceAlarm(false), so the full load chain runs again.
     */
    override fun onWhiteModeChanged(isWhiteMode: Boolean) {
        MethodTrace.enter(108240)
        DeviceSettingManagerImpl.refreshSettingAsync(getDeviceForSetting().cloudDeviceID, channelId, streamId, isWhiteMode, object : DevResponseCallback {
            override fun onLoading() {
                MethodTrace.enter(108222)
                updateBaseUIState("")
                MethodTrace.exit(108222)
            }

            override fun onResponse(response: DevResponse) {
                MethodTrace.enter(108223)
                updateBaseUIState(dismissLoading = true)
                if (response.error == 0) {
                    sdCardStorage = isWhiteMode
                    getProgress().setValue(3)
                    setFaceAlarm(false)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                }
                MethodTrace.exit(108223)
            }
        })
        MethodTrace.exit(108240)
    }

    /**
     * setEnabledFlag(false) runs before the early return, so it takes effect even when nothing is
     * sent. For example, with the current mode true and a request for true, the method returns
     * without any device or cloud call.
     */
    override fun updateAlarmSwitch(isWhiteMode: Boolean) {
        MethodTrace.enter(108241)
        setEnabledFlag(false)
        if (isWhiteMode() == isWhiteMode) {
            MethodTrace.exit(108241)
            return
        }
        // The device variant sends the requested mode together with the unchanged editing flag. On
        // success it stores the mode and reloads the configs with loadComparisonConfig(false).
        if (hasSdCard()) {
            DeviceSettingManagerImpl.setFaceComparisonStatus(
                getDeviceForSetting().cloudDeviceID,
                channelId,
                streamId,
                isEditing(),
                isWhiteMode,
                object : DevResponseCallback {
                    override fun onLoading() {
                        MethodTrace.enter(108224)
                        updateBaseUIState("")
                        MethodTrace.exit(108224)
                    }

                    override fun onResponse(response: DevResponse) {
                        MethodTrace.enter(108225)
                        if (response.error == 0) {
                            setWhiteMode(isWhiteMode)
                            getProgress().setValue(3)
                            loadComparisonConfig(false)
                        } else {
                            updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(response.error))
                        }
                        MethodTrace.exit(108225)
                    }
                })
        } else {
            // Cloud variant: loading stays visible on success, because
            // cloudReqUpdateCurrentModeFaceList shows it again and dismisses it in its own
            // callback.
            updateBaseUIState("")
            DeviceSettingManagerImpl.launchFinishTask(
                viewModelScope,
                getDeviceForSetting().cloudDeviceID,
                getDefaultIndex(),
                isWhiteMode,
                TAG,
            { err: Int, _: String ->
                MethodTrace.enter(108226)
                if (err == 0) {
                    // The mode must be stored before the face list query, because that query reads
                    // isWhiteMode().
                    setWhiteMode(isWhiteMode)
                    getProgress().setValue(4)
                    cloudReqUpdateCurrentModeFaceList()
                } else {
                    updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(err))
                }
                MethodTrace.exit(108226)
            })
        }
        MethodTrace.exit(108241)
    }

    /**
     * Asks the device to flip the editing flag under the current mode. For example, with editing
     * true the request sends false, and on success setEditing(!isEditing()) stores false.
     */
    override fun reloadFaces() {
        MethodTrace.enter(108239)
        DeviceSettingManagerImpl.setFaceComparisonStatus(
            getDeviceForSetting().cloudDeviceID,
            channelId,
            streamId,
            !isEditing(),
            isWhiteMode(),
            object : DevResponseCallback {
                override fun onLoading() {
                    MethodTrace.enter(108228)
                    updateBaseUIState("")
                    MethodTrace.exit(108228)
                }

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(108229)
                    // Loading is dismissed before the result is checked, so the error toast is
                    // shown on its own.
                    updateBaseUIState(dismissLoading = true)
                    if (response.error == 0) {
                        setEditing(!isEditing())
                        getProgress().setValue(1)
                    } else
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))

                    MethodTrace.exit(108229)
                }
            })
        MethodTrace.exit(108239)
    }
}
