/*
 * Manages cloud-backed face comparison settings for visitor alerts, reporting cloud storage and no
 * SD card. setFaceAlarm loads the visit alarm config. It copies enable, white mode and alarm
 * source into the shared SettingManagerContext status, then queries comparison info. Stage numbers
 * are reported through getProgress. updateAlarmSwitch and reloadFaces post JSON bodies to
 * endpoints under "/tcss/visitor/v1/" and change local state only when the returned code is 0.
 * downloadFace records each photo request id in getPendingIds and forwards download states 5 and 6
 * to the download state live value.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.viewModelScope
import com.jaltatia.tpdevicesettingimplmodule.bean.DownloadBean
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonStatusBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DeviceSettingManagerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import tracelog.MethodTrace

/**
 * 访客提醒人脸比对 ViewModel
 */
class VisitAlarmFaceComparisonViewModel : FaceAlarmBaseViewModel() {

    override fun hasSdCard(): Boolean {
        return false
    }

    override fun hasCloudStorage(): Boolean {
        return true
    }

    /**
     * 拉取人脸比对状态，成功后刷新比对信息
     */
    override fun setFaceAlarm(open: Boolean) {
        // Opening shows the setting state first, while closing resets the base UI state with an
        // empty message; the cloud load below runs in both cases.
        MethodTrace.enter(110312)
        if (open) {
            setSettingState(true)
        } else {
            updateBaseUIState("")
        }
        viewModelScope.launch {
            val deviceId = getDeviceForSetting().cloudDeviceID
            val channelId = getDefaultIndex()
            val (code, data) = DeviceSettingManagerImpl.getVisitAlarmConfig(deviceId, channelId)
            if (code == 0) {
                // A zero code is taken to mean data holds a FaceComparisonStatusBean; the cast
                // throws if it does not.
                val bean = data as FaceComparisonStatusBean
                setEditing(bean.enable)
                setWhiteMode(bean.isWhiteMode)
                // When no shared status exists, the local copy is skipped and only this view
                // model's editing and white mode are updated.
                SettingManagerContext.getFaceComparisonStatus()?.let {
                    it.enable = bean.enable
                    it.isWhiteMode = bean.isWhiteMode
                    it.alarmSourceFromDevice = bean.alarmSourceFromDevice
                }
                // Progress goes to 0 before the comparison query and to 5 only once it succeeds.
                getProgress().value = 0
                requestComparisonInfo {
                    status, _ ->
                    if (status == 0) {
                        handleDownloadResult(open)
                        getProgress().value = 5
                    } else {
                        // A failed comparison query passes true to handleResult whatever open was,
                        // unlike the config failure below, which passes open.
                        handleResult(true, TPNetworkContext.getErrorMessage(status))
                    }
                }
            } else {
                handleResult(open, TPNetworkContext.getErrorMessage(code))
            }
        }
        MethodTrace.exit(110312)
    }

    override fun downloadFace(followedPersonBean: FollowedPersonBean): DownloadResponseBean {
        MethodTrace.enter(110316)
        val responseBean = TPDownloadManager.requestAesPhotoNoKey(
            followedPersonBean.path, object : DownloadCallbackWithID {
            override fun onCallback(downloadState: Int, progress: Int, total: Long, currentPath: String, id: Long) {
                MethodTrace.enter(110295)
                // The callback relaunches on a scope built from viewModelScope's context, so the
                // live value writes run on that scope's dispatcher instead of the downloader's
                // callback thread.
                val scope = CoroutineScope(context = viewModelScope.coroutineContext)
                scope.launch {
                    when (downloadState) {
                        5, 6 -> {
                            getDownloadStateLive().value = DownloadBean(id, downloadState, currentPath)
                        }
                        7 -> {
                            // State 7 clears the request from the pending set; other states
                            // besides 5 and 6 are ignored.
                            if (getPendingIds().contains(id)) {
                                getPendingIds().remove(id)
                            }
                        }
                    }
                }
                MethodTrace.exit(110295)
            }
        })
        // The request id is registered after requestAesPhotoNoKey returns and converted to Long to
        // match the id given to onCallback.
        getPendingIds().add(responseBean.reqId.toLong())
        MethodTrace.exit(110316)
        return responseBean
    }

    override fun onRefresh() {
    }

    override fun updateAlarmSwitch(open: Boolean) {
        MethodTrace.enter(110314)
        updateBaseUIState("")
        viewModelScope.launch {
            val deviceId = getDeviceForSetting().cloudDeviceID
            val channelId = getDefaultIndex()
            val body = JSONObject()
            body.put("deviceId", deviceId)
            body.put("channelId", channelId)
            // The comparison type is sent as a string: "0" when opening and "1" otherwise.
            body.put("activeComparisonType", if (open) "0" else "1")
            val postBody = body.toString()
            val result = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/tcss/visitor/v1/", "modifyComparisonType",
                postBody, "service.bizCloud"
            )
            val (code, _) = result
            if (code == 0) {
                // White mode must be set before requestComparisonInfo, because the query reads
                // isWhiteMode(); progress then goes from 4 to 5 on success.
                setWhiteMode(open)
                getProgress().value = 4
                SettingManagerContext.getFaceComparisonStatus()?.isWhiteMode = open
                requestComparisonInfo {
                    status, errorMsg ->
                    if (status == 0) {
                        updateBaseUIState(dismissLoading = true)
                        getProgress().value = 5
                    } else {
                        updateBaseUIState(dismissLoading = true, toastMessage = errorMsg)
                    }
                }
            } else {
                handleResult(false, TPNetworkContext.getErrorMessage(code))
            }
        }
        MethodTrace.exit(110314)
    }

    override fun reloadFaces() {
        MethodTrace.enter(110313)
        updateBaseUIState("")
        viewModelScope.launch {
            val deviceId = getDeviceForSetting().cloudDeviceID
            val channelId = getDefaultIndex()
            val body = JSONObject()
            body.put("deviceId", deviceId)
            body.put("channelId", channelId)
            // The request asks for the opposite of the current editing state.
            body.put("isEnabled", !isEditing())
            val postBody = body.toString()
            val result = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/tcss/visitor/v1/", "modifyAlarmConfig",
                postBody, "service.bizCloud"
            )
            val (code, _) = result
            // Loading is dismissed before the code is checked, so it closes on both success and
            // failure.
            updateBaseUIState(dismissLoading = true)
            if (code == 0) {
                // The local flip happens only after the cloud accepts it, keeping isEditing in
                // step with the server.
                setEditing(!isEditing())
                SettingManagerContext.getFaceComparisonStatus()?.enable = isEditing()
                getProgress().value = 1
            } else {
                handleResult(false, TPNetworkContext.getErrorMessage(code))
            }
        }
        MethodTrace.exit(110313)
    }

    /**
     * 执行人脸比对接口
     * @param responseListener 返回监听
     */
    private fun requestComparisonInfo(responseListener: (status: Int, errorMsg: String) -> Unit) {
        MethodTrace.enter(110315)
        // The query always uses the current white mode with the fixed arguments "0", 50 and true,
        // and hands the caller's listener straight through.
        DeviceSettingManagerImpl.queryComparison(
            getDeviceForSetting().cloudDeviceID,
            getDefaultIndex(),
            isWhiteMode(), "0", 50, true, TAG, responseListener
        )
        MethodTrace.exit(110315)
    }

    companion object {

        /**
         * The tag passed to queryComparison is the class's simple name.
         */
        private val TAG = VisitAlarmFaceComparisonViewModel::class.java.simpleName
    }
}
