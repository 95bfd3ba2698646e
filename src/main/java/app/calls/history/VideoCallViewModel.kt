/*
 * Runs one video call between the app and a device channel. It sends invite, answer and hangup
 * requests through VideoCallManagerImpl, mirrors the resulting call state into LiveData for the
 * UI, and reports state changes, with a duration where one applies, to the cloud. An
 * IPCMediaPlayer built in initPlayer carries the media and calls back into updateStatus and
 * onVideoViewAdd, and channel readiness seen there gates pushing video to the device. setDeviceId
 * and setChannel must run before initPlayer, and callId must be set before updateCallState or
 * inviteCall do anything. Pushes of type "OK", "BYE" or "VIDEO_STATUS" reach handlePush and drive
 * the same call state.
 */
package app.calls.history

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.device.DeviceInfo2
import app.motor.CallHistoryApi
import app.motor.CallHistoryApi.CallState
import app.motor.VideoCallManagerImpl
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.media.RobotMapView
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.tplibcomm.bean.MediaInfoBean
import com.jaltatia.tplibcomm.bean.PushMsgBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.PlayerAllStatus
import com.jaltatia.tplibcomm.player.IPCMediaPlayer
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import com.jaltatia.tpplayimplement.ui.bean.CloudReqReportVideoCallRespBean
import com.jaltatia.tpplayimplement.ui.bean.VideoCallTpdsData
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.launch

/**
 * 视频通道对讲 ViewModel 层
 */
class VideoCallViewModel : BaseUiViewModel(), IPCMediaPlayer.OnVideoChangeListener {

    /**
     * Filled by initPlayer. While it is null, reportVideoCall does nothing and no player exists.
     */
    private var deviceInfo: DeviceInfo2? = null
    /**
     * The requested push state. It is stored even before the call is on, so updateStatus can apply
     * it once the channel becomes ready.
     */
    private var pushEnabled = false
    /**
     * Starts false, so a first setPushEnabled(false) sends no camera report, while a first
     * setPushEnabled(true) does.
     */
    private var lastPushState = false // 上次上报的推送状态
    private var mediaPlayer: IPCMediaPlayer? = null
    /**
     * 0 means no start was marked. updateCallState computes a duration only when this is above 0.
     */
    private var callStartTime: Long = 0 // 接听或拨打的时间
    /**
     * True between startPushVideo and stopPushVideo, so repeated setPushEnabled calls never start
     * or stop the push twice.
     */
    private var isPushingVideo = false
    /**
     * Set once, on the first status whose channelStatus is 2, and never cleared here. It gates
     * both video pushing and call suspension.
     */
    private var channelReady = false
    private var channel = -1
    private var deviceId = ""
    /**
     * Empty until setCallId runs. While it is empty, updateCallState and inviteCall return early
     * and checkCallCancelled skips its query.
     */
    private var callId = ""
    /**
     * Copied from deviceInfo in initPlayer, and used for the player and for the cloud report and
     * status calls.
     */
    private var cloudDeviceId = ""
    private var channelId = -1
    // 视频通话仓库
    private val repository = VideoCallManagerImpl
    /**
     * The media parameters handed to startVideoCall, built mostly from the companion constants.
     */
    private var mediaInfo = MediaInfoBean(
        210, A_SAMPLE_RATE, A_SAMPLE_BITS, A_CHANNEL_COUNT,
        64000, LOW_VIDEO_BITRATE, _1080P_WIDTH, _1080P_HEIGHT,
        false, VIDEO_FRAME_RATE, IP_FRAGMENT_SIZE)
    /**
     * Replaced by VIDEO_STATUS pushes. Empty or "None" counts as having no video, as hasVideoUuid
     * checks.
     */
    private var videoUuid: String = ""
    /**
     * Non-empty only while a pull is active. stopPullVideo relies on it to know which mac to stop.
     */
    private var pullingMac: String = ""

    /**
     * Renames the generated getter of this delegated property so it does not clash on the JVM with
     * the explicit getDeviceInfoService() function.
     */
    @get:JvmName("deviceInfoServiceLazy")
    private val deviceInfoService: DeviceInfoServiceForPlay by lazy {
        // Resolved through the router path on first access. The cast throws if navigation returns
        // null or an object of another type.
        ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay
    }
    private val videoViewLiveData = MutableLiveData<TPTextureGLRenderView>()
    private val playerStatusLiveData = MutableLiveData<PlayerAllStatus>()
    private val callStateLiveData = MutableLiveData<CallState>()
    private val restrictedLiveData = MutableLiveData<Boolean>()
    private val pullingVideoLiveData = MutableLiveData<Boolean>()

    /**
     * 响应通话
     */
    fun answerCall(accepted: Boolean) {
        // On success the media call starts first. With accepted true, ACCEPTED goes to
        // updateCallState, which shows ON_CALL and reports the state. With false, as handlePush
        // uses it, ON_CALL is set locally only and nothing is reported.
        repository.sendCallRequest(viewModelScope, deviceId,
            CallHistoryApi.CallAction.ANSWER, object : ResponseCallback<String> {
                override fun callback(code: Int, res: String, error: String) {
                    if (code == 0) {
                        startVideoCall()
                        if (accepted)
                            updateCallState(CallHistoryApi.CallState.ACCEPTED)
                        else
                            callStateLiveData.value = CallHistoryApi.CallState.ON_CALL
                    } else {
                        setLoadingStatus(error = error)
                        // Reported only if a callId exists, since updateCallState returns early
                        // otherwise.
                        updateCallState(CallHistoryApi.CallState.FAILED)
                    }
                }
            })
    }

    /**
     * 挂断
     */
    fun hangUp() {
        // onRequest shows loading with empty text, and the callback first dismisses it.
        // NOT_ANSWERED maps to CANCELLED, ON_CALL to ANSWERED with a duration, and null to
        // REFUSED. Any other state leaves everything unchanged.
        repository.sendCallRequest(viewModelScope, deviceId,
            CallHistoryApi.CallAction.HANGUP, object : ResponseCallback<String> {
                override fun callback(code: Int, res: String, error: String) {
                    setLoadingStatus(call2 = true)
                    if (code == 0) {
                        when (callStateLiveData.value) {
                            CallState.NOT_ANSWERED -> updateCallState(CallHistoryApi.CallState.CANCELLED)
                            CallState.ON_CALL -> updateCallState(CallHistoryApi.CallState.ANSWERED)
                            null -> updateCallState(CallState.REFUSED)
                            else -> {}
                        }
                    } else {
                        setLoadingStatus(error = error)
                        // Set directly, so the failure is shown but not reported through
                        // modifyVideoCallStatus.
                        callStateLiveData.value = CallState.FAILED
                    }
                }

                override fun onRequest() {
                    setLoadingStatus("")
                }
            })
    }

    /**
     * 检查呼叫是否已被取消
     */
    fun checkCallCancelled() {
        // The response body is compared with callId whatever the response code is. Any mismatch,
        // including an error reply, marks the call CANCELLED locally.
        if (!TextUtils.isEmpty(callId)) {
            repository.getVideoCallInfo(viewModelScope, deviceId,
                object : ResponseCallback<String> {
                    override fun callback(code: Int, res: String, error: String) {
                        if (!TextUtils.equals(res, callId)) {
                            callStateLiveData.value = CallState.CANCELLED
                        }
                    }
                })
        }
    }

    /**
     * 开始拉取视频
     */
    fun startPullVideo() {
        // Stopping first keeps at most one mac pulled. A new pull starts only when a usable
        // videoUuid exists.
        stopPullVideo()
        if (hasVideoUuid()) {
            pullingVideoLiveData.value = true
            val mac = deviceInfoService
                .getRecordSchedule(videoUuid, channelId, channel).mac
            mediaPlayer?.startPullVideo(mac, channelId, channel)
            // Recorded even when mediaPlayer is null, so a later stopPullVideo still clears the
            // pulling flag.
            pullingMac = mac
        }
    }

    /**
     * 停止拉取视频
     */
    fun stopPullVideo() {
        if (!TextUtils.isEmpty(pullingMac)) {
            pullingVideoLiveData.value = false
            mediaPlayer?.stopPullVideo(pullingMac, channelId, channel)
            pullingMac = ""
        }
    }

    /**
     * 获取呼叫ID
     */
    fun getCallId(): String = callId

    /**
     * 获取设备信息
     */
    fun getDeviceInfo(): DeviceInfo2? = deviceInfo

    /**
     * 获取设备ID
     */
    fun getDeviceId(): String = deviceId

    /**
     * 获取设备信息服务类
     */
    fun getDeviceInfoService(): DeviceInfoServiceForPlay = deviceInfoService

    /**
     * 获取通话状态的LiveData
     */
    fun getCallStateLiveData(): LiveData<CallState> = callStateLiveData

    /**
     * 获取媒体通道信息
     */
    fun getMediaInfo(): MediaInfoBean = mediaInfo

    /**
     * 获取播放器状态的LiveData
     */
    fun getPlayerStatusLiveData(): LiveData<PlayerAllStatus> = playerStatusLiveData

    /**
     * 获取限制使用状态的LiveData
     */
    fun getRestrictedLiveData(): LiveData<Boolean> = restrictedLiveData
    /**
     * 获取拉取视频的状态
     */
    fun getPullingVideoLiveData(): LiveData<Boolean> = pullingVideoLiveData
    /**
     * 获取通话中视频图像的LiveData
     */
    fun getVideoViewLiveData(): LiveData<TPTextureGLRenderView> = videoViewLiveData

    /**
     * 判断是否包含有效的VideoUuid
     */
    fun hasVideoUuid(): Boolean = !TextUtils.isEmpty(videoUuid) && !TextUtils.equals(videoUuid, "None")

    /**
     * 处理推送
     */
    fun handlePush(pushInfoBean: PushMsgBean) {
        // A body that parses to null is ignored, as are types that parseCallAction maps to
        // INVALID.
        val pushInfo = TPGson.fromJson(pushInfoBean.mTpdsData.dataStr, VideoCallTpdsData::class.java)
        if (pushInfo != null) {
            when (parseCallAction(pushInfo.type)) {
                CallHistoryApi.CallAction.ANSWER -> answerCall(false)
                // Unlike hangUp, these values are set directly on the LiveData, so none of them is
                // reported to modifyVideoCallStatus.
                CallHistoryApi.CallAction.HANGUP -> {
                    when (callStateLiveData.value) {
                        CallState.NOT_ANSWERED -> callStateLiveData.value = CallState.REFUSED
                        CallState.ON_CALL -> callStateLiveData.value = CallState.ANSWERED
                        else -> callStateLiveData.value = CallState.CANCELLED
                    }
                }
                CallHistoryApi.CallAction.CHANGE_VIDEO -> {
                    // A push without video info empties videoUuid, so startPullVideo only stops
                    // the current pull.
                    videoUuid = pushInfo.videoInfo?.uuid ?: ""
                    startPullVideo()
                }
                else -> {}
            }
        }
    }

    /**
     * 初始化播放器
     */
    fun initPlayer(context: Context) {
        // Looks up the device by deviceId, channelId and channel, so these must be set first. If
        // the lookup returns null, mediaPlayer stays null and every later player call through ?.
        // does nothing.
        deviceInfo = getDeviceInfoService().getRecordSchedule(deviceId, channelId, channel)
        if (deviceInfo != null) {
            cloudDeviceId = deviceInfo!!.cloudDeviceID
            mediaPlayer = IPCMediaPlayer(
                context, cloudDeviceId, channelId,  false, channel).apply {
                    // Registers this ViewModel so the player's status and video-view callbacks
                    // arrive here.
                    videoViewChangeListener = this@VideoCallViewModel
                }
        }
    }

    /**
     * 检查是否已开启推送
     */
    fun isPushEnabled(): Boolean = pushEnabled

    /**
     * 标记通话开始的时间
     */
    fun markCallStart() {
        callStartTime = System.currentTimeMillis()
    }

    /**
     * 上报视频通话
     */
    fun reportVideoCall() {
        // A successful report returns a timestamp, which becomes callId and starts inviteCall. A
        // success response without a timestamp shows the message for -1, and every failure path
        // ends in FAILED.
        deviceInfo?.let {
            repository.reportVideoCall(viewModelScope, cloudDeviceId, channelId, it.deviceAlias,
                object: ResponseCallback<String> {
                    override fun callback(code: Int, res: String, error: String) {
                        if (code == 0) {
                            val bean = TPGson.fromJson(res,
                                CloudReqReportVideoCallRespBean::class.java)
                            if (bean?.timestamp != null) {
                                setCallId(bean.timestamp!!)
                                inviteCall()
                                return
                            }
                            setLoadingStatus(error = TPNetworkContext.getErrorMessage(-1))
                        } else {
                            setLoadingStatus(error = TPNetworkContext.getErrorMessage(code))
                        }
                        callStateLiveData.value = CallState.FAILED
                    }
                })
        }
    }

    /**
     * 更新通话状态
     */
    private fun updateCallState(state: CallState) {
        // Without a callId neither the LiveData nor the cloud status changes.
        if (TextUtils.isEmpty(callId)) {
            return
        }
        // 将已接听状态强行转换成正在通话
        callStateLiveData.value = if (state == CallState.ACCEPTED) {
            CallState.ON_CALL
        } else {
            state
        }
        // Whole seconds, only for ANSWERED or SUSPENDED. For example, a start at 1000000 ms and a
        // hangup at 1065500 ms gives (65500 / 1000) = "65". The cloud receives the original state,
        // so ACCEPTED is reported as ACCEPTED even though the LiveData shows ON_CALL.
        val duration: String?
        if ((state == CallState.ANSWERED || state == CallState.SUSPENDED) && callStartTime > 0) {
            duration = ((System.currentTimeMillis() - callStartTime) / 1000).toString()
        } else {
            duration = null
        }
        repository.modifyVideoCallStatus(viewModelScope, cloudDeviceId,
            channelId, callId, state.value, duration)
    }

    /**
     * 设置呼叫ID
     */
    fun setCallId(callId: String) {
        this.callId = callId
    }

    /**
     * 设置设备ID
     */
    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    /**
     * 设备当前播放通道
     */
    fun setChannel(channel: Int) {
        this.channel = channel
    }

    /**
     * 呼叫
     */
    fun inviteCall() {
        if (TextUtils.isEmpty(callId)) {
            return
        }
        repository.sendCallRequest(viewModelScope, deviceId, CallHistoryApi.CallAction.INVITE,
            object : ResponseCallback<String> {
                override fun callback(code: Int, res: String, error: String) {
                    // Code -92501 only raises the restricted flag and leaves the state at
                    // NOT_ANSWERED from onRequest. Other errors show the message and set FAILED.
                    if (code != 0) {
                        when (code) {
                            -92501 -> restrictedLiveData.value = true // 呼叫受限
                            else -> {
                                setLoadingStatus(error = error)
                                callStateLiveData.value = CallState.FAILED
                            }
                        }
                    }
                }

                override fun onRequest() {
                    // Set before the response arrives, so a hangup during ringing maps this state
                    // to CANCELLED or REFUSED.
                    callStateLiveData.value = CallState.NOT_ANSWERED
                }
            }, callId)
    }

    /**
     * The player callbacks with empty bodies are ignored. Only onVideoViewAdd and updateStatus
     * feed the UI.
     */
    override fun onDataReceived() {

    }

    override fun onMapViewAdd(view: RobotMapView, player: IPCMediaPlayer) {

    }

    override fun onRecording(playerAllStatus: PlayerAllStatus) {

    }

    override fun onRestartPlay() {

    }

    override fun onVideoProgressUpdate(curPos: Long) {

    }

    override fun onVideoViewAdd(view: TPTextureGLRenderView, player: IPCMediaPlayer) {
        // Launching on viewModelScope runs the LiveData setter on the main dispatcher, whatever
        // thread the player calls back on.
        viewModelScope.launch { videoViewLiveData.value = view }
    }

    override fun onVideoViewRemove() {

    }

    override fun onVolumeChange(playerAllStatus: PlayerAllStatus) {

    }

    override fun onCleared() {
        super.onCleared()
        // Stops the call and releases the player when the ViewModel is destroyed.
        releasePlayer()
    }

    override fun updateStatus(playerAllStatus: PlayerAllStatus) {
        playerStatusLiveData.value = playerAllStatus
        // 通道就绪
        if (!channelReady && playerAllStatus.channelStatus == 2) {
            // A push requested before readiness is applied now. setPushEnabled(true) still returns
            // early unless the call is ON_CALL.
            channelReady = true
            if (pushEnabled) {
                setPushEnabled(true)
            }
        }
        val channelStatus = playerAllStatus.channelStatus
        // 通道中断时挂起通话
        if ((channelStatus == 4
                        || channelStatus == 5
                        || channelStatus == 6)
                && channelReady && callStateLiveData.value == CallState.ON_CALL) {
            // Reported with a duration. Because SUSPENDED replaces ON_CALL, later interruption
            // statuses do not report the call again.
            updateCallState(CallState.SUSPENDED)
        }
    }

    /**
     * 解析推送中的视频通话类型
     */
    private fun parseCallAction(type: String?): CallHistoryApi.CallAction =
        when {
            // Matching is exact and case-sensitive. A null or unknown type maps to INVALID.
            TextUtils.equals(type, "OK") -> CallHistoryApi.CallAction.ANSWER
            TextUtils.equals(type, "BYE") -> CallHistoryApi.CallAction.HANGUP
            TextUtils.equals(type, "VIDEO_STATUS") -> CallHistoryApi.CallAction.CHANGE_VIDEO
            else -> CallHistoryApi.CallAction.INVALID
        }

    /**
     * 释放播放器
     */
    private fun releasePlayer() {
        mediaPlayer?.let {
            // The call is stopped before release. Nulling the field afterwards turns later player
            // calls into no-ops.
            it.stopVideoCall()
            it.release()
        }
        mediaPlayer = null
    }

    /**
     * 开始视频通话
     */
    private fun startVideoCall() {
        mediaPlayer?.startVideoCall(
            cloudDeviceId, channelId, 0, TPDeviceInfoStorageContext.getIPCBizMediaDelegate(), mediaInfo)
    }

    /** The loading, dismiss and error state of a request, handed on to [updateBaseUIState]. */
    private fun setLoadingStatus(loading: String? = null, call2: Boolean = false, error: String? = null) =
        updateBaseUIState(loading, call2, error)

    /**
     * 设置是否推送视频给设备
     */
    fun setPushEnabled(enabled: Boolean) {
        // The new value is kept even when the call is not yet on, and then no push change or
        // camera report happens. Once on call, the report goes out whether or not the channel is
        // ready.
        pushEnabled = enabled
        if (callStateLiveData.value != CallState.ON_CALL) {
            // 还没真正通话成功
            return
        }
        if (channelReady) {// 可以对讲
            mediaPlayer?.let {
                if (pushEnabled) {
                    if (!isPushingVideo) {
                        isPushingVideo = true
                        it.startPushVideo()
                    }
                } else if (isPushingVideo) {
                    isPushingVideo = false
                    it.stopPushVideo()
                }
            }
        }
        // 相较上次改变了推送状态
        if (lastPushState != pushEnabled) {
            val reported = pushEnabled
            // Captures the value being sent, so a change to pushEnabled during the request does
            // not alter what is recorded.
            repository.reportCameraStatus(viewModelScope, deviceId, reported,
                object: ResponseCallback<String> {
                    override fun callback(code: Int, res: String, error: String) {
                        if (code == 0) {
                            // Records the value that was sent; a toggle made while the request
                            // was pending is then reported as it stands now.
                            lastPushState = reported
                            if (lastPushState != isPushEnabled()) {
                                // Recursion sends one more report with the current value. It
                                // repeats until the recorded and requested states agree.
                                setPushEnabled(isPushEnabled())
                            }
                        } else {
                            // lastPushState keeps its old value here, so the next call with the
                            // same requested value retries the report.
                            setLoadingStatus(error = error)
                        }
                    }
                })
        }
    }

    companion object {
        /**
         * These values feed the mediaInfo built above.
         */
        private const val IP_FRAGMENT_SIZE = 0x0200000
        private const val A_CHANNEL_COUNT = 1
        private const val A_SAMPLE_RATE = 8000
        private const val VIDEO_FRAME_RATE = 25
        private const val A_SAMPLE_BITS = 16
        private const val LOW_VIDEO_BITRATE = 100
        private const val _1080P_WIDTH = 1920
        private const val _1080P_HEIGHT = 1080
    }
}
