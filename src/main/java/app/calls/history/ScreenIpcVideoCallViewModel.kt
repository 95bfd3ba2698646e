/*
 * Tracks one video call with a device channel and publishes its status, elapsed time, device call
 * state and an app-event flag to the UI through StateFlows. initDevice must run first: it stores
 * the device and channel IDs that the lazily fetched, cached device info depends on, and starts
 * observing the app-wide event LiveData. Cloud requests through VideoCallManagerImpl and the share
 * service report the ring, check availability, fetch the contact record ID and push status
 * changes, and their callbacks write the call status and show or dismiss loading and toasts. Push
 * events and local actions feed the same status flow, which also stops the duration timer.
 * onCleared removes the observer and cancels the timer.
 */
package app.calls.history

import android.text.TextUtils
import android.util.Size
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.device.DeviceInfo2
import app.motor.CallHistoryApi.CallStatus
import app.motor.ServiceRegistry
import app.motor.VideoCallManagerImpl
import app.res.common.DevCallStatus
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.MediaInfoBean
import com.jaltatia.tplibcomm.bean.VideoCallIpcAudioInfo
import com.jaltatia.tplibcomm.bean.VideoCallIpcVideoInfo
import com.jaltatia.tplibcomm.bean.VideoCallMsgPushEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import com.jaltatia.tpplayimplement.ui.bean.CloudRespReportRingCallResultBean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import tracelog.MethodTrace
import java.util.Timer
import java.util.TimerTask

class ScreenIpcVideoCallViewModel : BaseUiViewModel() {

    companion object {
        private val TAG = ScreenIpcVideoCallViewModel::class.java.simpleName
    }

    /**
     * Refers to the VideoCallManagerImpl object itself, so every instance of this ViewModel shares
     * it.
     */
    private val repository = VideoCallManagerImpl

    /**
     * Written only by setInitialized and read through isInitialized; call status changes never
     * touch it.
     */
    private var isCallAnswered = false
    private var callStartTime: Long = 0
    private var durationTimer: Timer? = null
    /**
     * Mutable defaults that applyCallMediaInfo overwrites field by field; resolution and mediaInfo
     * read it live.
     */
    private val _mediaInfo = MediaInfoBean(210, 16000, 16, 1, 64000, 100, 360, 640, false, 15, 262144)

    /**
     * Null means no status has been set yet; handleCallRejectOrCancel maps that case to Refused.
     */
    private val _callStatusFlow = MutableStateFlow<CallStatus?>(null)
    private val _durationFlow = MutableStateFlow(0L)
    private var _isScreenVisible = false
    /**
     * Driven only by networkChangeListener, independent of the call status behind isOnCall.
     */
    private val _isOnCallFlow = MutableStateFlow(false)
    private val _devCallStatusFlow = MutableStateFlow<DevCallStatus?>(null)
    val devCallStatusFlow: StateFlow<DevCallStatus?>
        get() = _devCallStatusFlow

    private var deviceId: String = ""

    /**
     * Holds the ring report timestamp; it keys push-event matching and status updates, and while
     * empty updateCallStatusRemote does nothing.
     */
    var contactRecordId: String = ""

    /**
     * Stays -1, like channelType, until initDevice sets it.
     */
    private var channelId: Int = -1
    private var channelType: Int = -1
    private var deviceInfo: DeviceInfo2? = null

    /**
     * Resolved through the ARouter path on first use; the cast throws if the route does not yield
     * a DeviceInfoServiceForPlay.
     */
    private val deviceInfoServiceLazy = lazy {
        MethodTrace.enter(88623)
        val service = ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay
        MethodTrace.exit(88623)
        service
    }

    fun getDeviceInfo(): DeviceInfo2 {
        MethodTrace.enter(88670)
        // Fetches once and caches; before initDevice it would query with an empty ID and -1
        // channel values.
        var info = deviceInfo ?: getDeviceInfoService().getPlaybackTimeline(deviceId, channelId, channelType).also {
            deviceInfo = it
        }
        MethodTrace.exit(88670)
        return info
    }

    // Device category sent along with ring call reports
    private val deviceAliasLazy = lazy {
        MethodTrace.enter(88629)
        // Computed once per ViewModel, so a later device info refresh does not change it; IPC is
        // checked first, and a device that is neither gets an empty string.
        val alias = when {
            getDeviceInfo().isIPC -> "SURVEILLANCECAMERA"
            getDeviceInfo().isSmartLock -> "SMARTHOME.SMARTLOCK"
            else -> ""
        }
        MethodTrace.exit(88629)
        alias
    }

    val isInitialized: Boolean
        get() = isCallAnswered

    val isScreenVisible: Boolean
        get() = _isScreenVisible

    val mediaInfo: MediaInfoBean
        get() = _mediaInfo

    val isCallStatusNull: Boolean
        get() {
            MethodTrace.enter(88666)
            val result = _callStatusFlow.value == null
            MethodTrace.exit(88666)
            return result
        }

    val isNotAnswered: Boolean
        get() {
            MethodTrace.enter(88664)
            val result = _callStatusFlow.value == CallStatus.NotAnswered
            MethodTrace.exit(88664)
            return result
        }

    val isOnCall: Boolean
        get() {
            MethodTrace.enter(88665)
            val result = _callStatusFlow.value == CallStatus.OnCall
            MethodTrace.exit(88665)
            return result
        }

    /**
     * Builds a new Size on each read, so it reflects any media info applied since the last read.
     */
    val resolution: Size
        get() {
            MethodTrace.enter(88667)
            Size(_mediaInfo.width, _mediaInfo.height).also {
                MethodTrace.exit(88667)
                return it
            }
        }

    val durationFlow: StateFlow<Long>
        get() = _durationFlow

    val callStatusFlow: StateFlow<CallStatus?>
        get() = _callStatusFlow

    /**
     * Registration happens here, so any later observer changes arrive only after this call;
     * onCleared removes the observer.
     */
    fun initDevice(deviceId: String, channelId: Int, channelType: Int) {
        MethodTrace.enter(88675)
        this.deviceId = deviceId
        this.channelId = channelId
        this.channelType = channelType
        BaseApplication.getInstance().eventLiveData.observeForever(networkChangeListener)
        MethodTrace.exit(88675)
    }

    fun requestRingDuration(callback: (Int) -> Unit) {
        MethodTrace.enter(88680)
        // Shows loading before the ring report; every branch of the callback dismisses it.
        updateBaseUIState(loadingMessage = "")
        val device = getDeviceInfo()
        repository.reportRingCall(viewModelScope, getCloudDeviceId(), channelId, device.deviceAlias, getDeviceAlias(), device.contactRecordID) { errorCode: Int, reportRingCallInfo: String ->
            MethodTrace.enter(88636)
            updateBaseUIState(dismissLoading = true)
            if (errorCode == 0) {
                val resultBean = TPGson.fromJson(reportRingCallInfo, CloudRespReportRingCallResultBean::class.java)
                // The elvis toast fires only when the parsed bean or its timestamp is null; an
                // empty timestamp makes let return Unit, so that case reaches Failed with no
                // toast.
                resultBean?.timestamp?.let { timestamp ->
                    if (!TextUtils.isEmpty(timestamp)) {
                        contactRecordId = timestamp
                        _callStatusFlow.value = CallStatus.NotAnswered
                        // Without extraParams the status still becomes NotAnswered, but the
                        // callback is never invoked.
                        resultBean.extraParams?.let {
                            applyCallMediaInfo(it.videoInfo, it.audioInfo)
                            callback(it.duration ?: 0)
                        }
                        MethodTrace.exit(88636)
                        // Returning here is what keeps the success path from falling through to
                        // Failed.
                        return@reportRingCall
                    }
                } ?: updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(-1))
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
            // Reached on a non-zero errorCode, a null bean or timestamp, or an empty timestamp.
            _callStatusFlow.value = CallStatus.Failed
            MethodTrace.exit(88636)
        }
        MethodTrace.exit(88680)
    }

    fun answerCall(isInvitedByRemote: Boolean) {
        MethodTrace.enter(88684)
        // A remote invitation goes through the server, which sets Answered and then OnCall on
        // success; a local answer jumps straight to OnCall. The remote callback dismisses the
        // loading that checkVideoCallAvailable left open.
        if (isInvitedByRemote) {
            updateCallStatusRemote(CallStatus.Answered) { _, _ ->
                MethodTrace.enter(88604)
                updateBaseUIState(dismissLoading = true)
                MethodTrace.exit(88604)
            }
        } else {
            _callStatusFlow.value = CallStatus.OnCall
        }
        TPLog.d(TAG, "answerCalling isInvitedByRemote: $isInvitedByRemote")
        MethodTrace.exit(88684)
    }

    fun checkUpdateContactRecordId(newContactRecordId: String) {
        MethodTrace.enter(88712)
        TPLog.d(TAG, "checkUpdateContactRecordId contactRecordId: $newContactRecordId, current device contactRecordId: ${getDeviceInfo().contactRecordID}")
        // Updates only when the new ID is non-empty and differs; storage is written first so that
        // the refetched device info carries the new ID.
        if (!TextUtils.isEmpty(newContactRecordId) && newContactRecordId != getDeviceInfo().contactRecordID) {
            TPDeviceInfoStorageContext.setContactRecordId(getCloudDeviceId(), newContactRecordId)
            deviceInfo = getDeviceInfoService().getPlaybackTimeline(deviceId, channelId, channelType)
        }
        MethodTrace.exit(88712)
    }

    fun requestContactRecordId(onRequestCallback: () -> Unit) {
        MethodTrace.enter(88720)
        updateBaseUIState(loadingMessage = "")
        ServiceRegistry.shareService.cloudReqGetContactRecordID(viewModelScope, getDeviceInfo().cloudDeviceID, channelId) { errorCode, contactRecordID ->
            MethodTrace.enter(88611)
            updateBaseUIState(dismissLoading = true)
            TPLog.d(TAG, "cloudReqGetContactRecordID contactRecordID: $contactRecordID")
            contactRecordID?.let {
                checkUpdateContactRecordId(it)
                onRequestCallback()
            } ?: let {
                // A null ID with errorCode 0 still counts as an error, so the message for -1 is
                // shown.
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(if (errorCode == 0) -1 else errorCode))
                _callStatusFlow.value = CallStatus.Failed
            }
            MethodTrace.exit(88611)
        }
        MethodTrace.exit(88720)
    }

    fun checkVideoCallAvailable() {
        MethodTrace.enter(88681)
        updateBaseUIState(loadingMessage = "")
        // Only errorCode 0 with status Calling counts as success; for example, errorCode 0 with
        // any other status shows the -1 message and sets Failed.
        repository.devVideoCallAvailable(viewModelScope, deviceId, channelId, channelType) { errorCode, devCallStatus ->
            MethodTrace.enter(88615)
            if (errorCode == 0) {
                TPLog.d(TAG, "devReqCheckVideoCallAvailable dev status: $devCallStatus")
                _devCallStatusFlow.value = devCallStatus
                if (devCallStatus == DevCallStatus.Calling) {
                    // Loading stays up here; answerCall's remote callback dismisses it.
                    answerCall(true)
                    MethodTrace.exit(88615)
                    return@devVideoCallAvailable
                }
            }
            updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(if (errorCode == 0) -1 else errorCode))
            _callStatusFlow.value = CallStatus.Failed
            MethodTrace.exit(88615)
        }
        MethodTrace.exit(88681)
    }

    fun handleCallEvent(callEvent: VideoCallMsgPushEvent) {
        MethodTrace.enter(88678)
        // Both the cloud device ID and the ring timestamp must match, so events from other calls
        // are dropped; event types that map to null are ignored.
        if (callEvent.deviceId == getCloudDeviceId() && callEvent.timestamp == contactRecordId) {
            TPLog.d(TAG, "handleCallEvent callEvent: $callEvent")
            CallStatus.fromCallEventType(callEvent.callEventType)?.let { _callStatusFlow.value = it }
        }
        MethodTrace.exit(88678)
    }

    fun markScreenVisible() {
        // One-way flag: nothing in this class resets it.
        if (!_isScreenVisible) {
            _isScreenVisible = true
        }
    }

    fun handleCallRejectOrCancel() {
        MethodTrace.enter(88687)
        // Maps the current status to the one reported to the server: no status gives Refused,
        // OnCall gives Succeed, and NotAnswered gives Canceled. Any other status becomes Failed
        // locally with no request.
        when (_callStatusFlow.value) {
            null -> updateCallStatusRemote(CallStatus.Refused)
            CallStatus.OnCall -> updateCallStatusRemote(CallStatus.Succeed)
            CallStatus.NotAnswered -> updateCallStatusRemote(CallStatus.Canceled)
            else -> _callStatusFlow.value = CallStatus.Failed
        }
        MethodTrace.exit(88687)
    }

    fun startDurationTimer() {
        MethodTrace.enter(88693)
        callStartTime = System.currentTimeMillis()
        // Restarting replaces any running timer so only one ticks.
        durationTimer?.cancel()
        // Ticks at once and then every 1000 ms on the Timer thread. For example, a start at 10,000
        // ms and a tick at 13,000 ms emit 3000. The task cancels itself on the first tick where
        // the status is not OnCall.
        Timer().also { durationTimer = it }.schedule(object : TimerTask() {
            override fun run() {
                MethodTrace.enter(88632)
                if (isOnCall) {
                    _durationFlow.value = System.currentTimeMillis() - callStartTime
                } else {
                    durationTimer?.cancel()
                    durationTimer = null
                }
                MethodTrace.exit(88632)
            }
        }, 0, 1000)
        MethodTrace.exit(88693)
    }

    fun updateCallStatusRemote(callStatus: CallStatus, onRequestCallback: ((Int, String) -> Unit)? = null) {
        MethodTrace.enter(88689)
        // With no record ID the method returns before any state change, and onRequestCallback is
        // not invoked.
        if (TextUtils.isEmpty(contactRecordId)) {
            MethodTrace.exit(88689)
            return
        }
        TPLog.d(TAG, "reqUpdateVideoCallStatus status: $callStatus")
        // Set before the request; on success only Answered is promoted to OnCall, on error the
        // status becomes Failed, and the callback runs either way.
        _callStatusFlow.value = callStatus
        repository.modifyRingCallStatus(viewModelScope, getCloudDeviceId(), channelId, contactRecordId, callStatus.value, getDeviceAlias(), getDeviceInfo().contactRecordID) { errorCode: Int, contactRecordID: String ->
            MethodTrace.enter(88638)
            if (errorCode == 0) {
                if (callStatus == CallStatus.Answered) {
                    _callStatusFlow.value = CallStatus.OnCall
                }
            } else {
                _callStatusFlow.value = CallStatus.Failed
            }
            onRequestCallback?.invoke(errorCode, contactRecordID)
            MethodTrace.exit(88638)
        }
        MethodTrace.exit(88689)
    }

    val isOnCallFlow: StateFlow<Boolean>
        get() = _isOnCallFlow

    fun setInitialized(initialized: Boolean) {
        // The only writer of isCallAnswered.
        this.isCallAnswered = initialized
    }

    fun getCloudDeviceId(): String {
        MethodTrace.enter(88669)
        // Triggers the device info fetch if nothing is cached yet.
        val cloudDeviceID = getDeviceInfo().cloudDeviceID
        MethodTrace.exit(88669)
        return cloudDeviceID
    }

    fun getDeviceInfoService(): DeviceInfoServiceForPlay {
        MethodTrace.enter(88671)
        val service = deviceInfoServiceLazy.value
        MethodTrace.exit(88671)
        return service
    }

    fun getDeviceAlias(): String {
        MethodTrace.enter(88672)
        val alias = deviceAliasLazy.value
        MethodTrace.exit(88672)
        return alias
    }

    fun applyCallMediaInfo(videoInfo: VideoCallIpcVideoInfo?, audioInfo: VideoCallIpcAudioInfo?) {
        MethodTrace.enter(88705)
        // Null arguments or null fields leave the earlier values in place.
        videoInfo?.let {
            it.getCodec()?.let { _mediaInfo.videoCodec = it.toInt() }
            it.getResolution_2()?.let {
                _mediaInfo.width = it.width
                _mediaInfo.height = it.height
            }
            it.getFrameRate_2()?.let { _mediaInfo.frameRate = it.toInt() }
            it.getBitrate_2()?.let { _mediaInfo.videoBitRate = it.toInt() }
        }
        audioInfo?.let {
            it.getCodec()?.let { _mediaInfo.audioCodec = it.toInt() }
            it.getSamplingRateInt()?.let { _mediaInfo.sampleRate = it.toInt() }
        }
        MethodTrace.exit(88705)
    }

    private val networkChangeListener = Observer<Int> {
        MethodTrace.enter(88721)
        // True only when the event value is 5; a null event gives false.
        _isOnCallFlow.value = it?.let { (it == 5) } == true
        MethodTrace.exit(88721)
    }

    override fun onCleared() {
        MethodTrace.enter(88673)
        super.onCleared()
        // Removes the forever observer, which would otherwise keep this ViewModel reachable from
        // the application LiveData.
        BaseApplication.getInstance().eventLiveData.removeObserver(networkChangeListener)
        durationTimer?.cancel()
        durationTimer = null
        MethodTrace.exit(88673)
    }

    fun endCall(isCallEnded: Boolean) {
        MethodTrace.enter(88717)
        // Sends the current contactRecordId, which may still be empty if no ring report succeeded.
        repository.notifyDevCameraStatus(viewModelScope, deviceId, channelId, channelType, contactRecordId, isCallEnded)
        MethodTrace.exit(88717)
    }
}
