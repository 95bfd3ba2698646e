package app.motor

import app.async.ResponseCallback
import kotlinx.coroutines.CoroutineScope

/**
 * The video call requests: the cloud's call history, the call signalling sent to a device, and
 * the status a call record ends with. VideoCallManagerImpl implements it.
 */
interface CallHistoryApi {

    fun getVideoCallHistoryList(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        startTimestamp: String,
        endTimestamp: String,
        callback: ResponseCallback<String>,
        pageSize: Int? = null
    )

    fun sendCallRequest(
        scope: CoroutineScope,
        uuid: String,
        callReqType: CallAction,
        callback: ResponseCallback<String>,
        call_id: String? = null
    )

    /** type carries the call duration in seconds, or null. */
    fun modifyVideoCallStatus(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        timestamp: String,
        callStatus: String,
        type: String?,
        callback: ResponseCallback<String>? = null
    )

    /** The signalling verbs of a video call (INVITE, OK, BYE, VIDEO_STATUS). */
    enum class CallAction { INVITE, ANSWER, HANGUP, CHANGE_VIDEO, INVALID }

    /** A phone-to-device call's state; value is the call record's status in the cloud. */
    enum class CallState(val value: String) {
        NOT_ANSWERED("NOT_ANSWERED"),
        ACCEPTED("ACCEPTED"),
        ON_CALL("ON_CALL"),
        ANSWERED("ANSWERED"),
        REFUSED("REFUSED"),
        CANCELLED("CANCELLED"),
        FAILED("FAILED"),
        SUSPENDED("SUSPENDED")
    }

    /**
     * A screen device's ring call state; value is the ring record's status in the cloud and the
     * call event type a push names. The screen's state collector reads the order.
     */
    enum class CallStatus(val value: String) {
        NotAnswered("NOT_ANSWERED"),
        Answered("ANSWERED"),
        OnCall("ON_CALL"),
        Canceled("CANCELLED"),
        Busy("BUSY"),
        Failed("FAILED"),
        Refused("REFUSED"),
        Suspended("SUSPENDED"),
        Succeed("SUCCEED");

        companion object {
            fun fromCallEventType(type: String?): CallStatus? = values().firstOrNull { it.value == type }
        }
    }
}
