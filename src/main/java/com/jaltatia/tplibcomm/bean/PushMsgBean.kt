/*
 * Holds the fields of one push message as a Serializable object and keeps a derived count of
 * milliseconds left to ring. The string, array and nested-object fields are body properties whose
 * setters wrap the assignment in MethodTrace enter and exit calls; the rest are plain constructor
 * vars. mLeftRingTime is computed in init and recomputed by updateCloudPushTime and
 * updateRingDuration, so those methods, not direct assignment to mCloudPushTime or mRingDuration,
 * keep it current. getPushTime and toString only read state.
 */
package com.jaltatia.tplibcomm.bean

import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.util.TPTimeUtils
import tracelog.MethodTrace

import java.io.Serializable
import java.text.Format

/**
 * Any mLeftRingTime passed in is overwritten by init, and mRingDuration defaults to 15 * 1000 =
 * 15000 ms.
 */
class PushMsgBean(
        var mPushType: Int = 0,
        mDeviceID: String = "",
        mPushMsg: String = "",
        var mShareStatus: Int = 0,
        var mPushID: Int = 0,
        var mPushTime: Long = 0,
        var mCloudPushTime: Long = 0,
        var mChannelID: Int = 0,
        mPushTitle: String = "",
        mWebPageUrl: String = "",
        mIconUrl: String = "",
        mActionType: String = "",
        var mIsNeedPopup: Boolean = false,
        var deviceMsgType: Int = 0,
        messageSubType: IntArray = intArrayOf(),
        mSnapshotUrl: String = "",
        var mIsAIAssistantMsg: Boolean = false,
        var mHumanDetectedByAIAssistant: Boolean = false,
        var mIsShowAnimation: Boolean = true,
        var mLeftRingTime: Long = 0,

        var mRingDuration: Long = 15 * MS_FOR_1S,

        mEventName: String = "",
        mVideoCallInfo: VideoCallInfo = VideoCallInfo(),

        mTpdsData: TpdsDataBean = TpdsDataBean(),

        var cloudIndex: Long = 0,

        mVideoCallIpcInfo: VideoCallIpcInfo = VideoCallIpcInfo(),

        mVideoCallMsgPushEvent: VideoCallMsgPushEvent = VideoCallMsgPushEvent()

) : Serializable {
    /**
     * Each traced property is seeded straight from its constructor parameter, so its setter and
     * trace calls run only on later assignments, not during construction.
     */
    var mEventName: String = mEventName
        set(value) {
            MethodTrace.enter(59910)
            field = value
            MethodTrace.exit(59910)
        }
    var mDeviceID: String = mDeviceID
        set(value) {
            MethodTrace.enter(59845)
            field = value
            MethodTrace.exit(59845)
        }
    var mPushMsg: String = mPushMsg
        set(value) {
            MethodTrace.enter(59850)
            field = value
            MethodTrace.exit(59850)
        }
    var mPushTitle: String = mPushTitle
        set(value) {
            MethodTrace.enter(59864)
            field = value
            MethodTrace.exit(59864)
        }
    var mWebPageUrl: String = mWebPageUrl
        set(value) {
            MethodTrace.enter(59867)
            field = value
            MethodTrace.exit(59867)
        }
    var mIconUrl: String = mIconUrl
        set(value) {
            MethodTrace.enter(59879)
            field = value
            MethodTrace.exit(59879)
        }

    var mActionType: String = mActionType
        set(value) {
            MethodTrace.enter(59880)
            field = value
            MethodTrace.exit(59880)
        }

    /**
     * The array is held by reference, so changes made through the caller's array after
     * construction or assignment show up here too.
     */
    var messageSubType: IntArray = messageSubType
        set(value) {
            MethodTrace.enter(59891)
            field = value
            MethodTrace.exit(59891)
        }
    var mSnapshotUrl: String = mSnapshotUrl
        set(value) {
            MethodTrace.enter(59894)
            field = value
            MethodTrace.exit(59894)
        }

    /**
     * The default VideoCallInfo() and the other nested defaults are evaluated on each constructor
     * call, so beans built without them never share an instance.
     */
    var mVideoCallInfo: VideoCallInfo = mVideoCallInfo
        set(value) {
            MethodTrace.enter(59912)
            field = value
            MethodTrace.exit(59912)
        }

    var mTpdsData: TpdsDataBean = mTpdsData
        set(value) {
            MethodTrace.enter(59916)
            field = value
            MethodTrace.exit(59916)
        }

    var mVideoCallIpcInfo: VideoCallIpcInfo = mVideoCallIpcInfo
        set(value) {
            MethodTrace.enter(59923)
            field = value
            MethodTrace.exit(59923)
        }

    var mVideoCallMsgPushEvent: VideoCallMsgPushEvent = mVideoCallMsgPushEvent
        set(value) {
            MethodTrace.enter(59926)
            field = value
            MethodTrace.exit(59926)
        }

    /**
     * Runs after the property initializers above, so the ring time is computed from the
     * constructed mCloudPushTime and mRingDuration.
     */
    init {
        MethodTrace.enter(59793)
        updateLeftRingTime()
        MethodTrace.exit(59793)
    }

    /**
     * Elapsed time is now minus mCloudPushTime, less the stored offset, and the left time is
     * mRingDuration minus elapsed, clamped at 0. Example: duration 15000, cloud push 4000 ms ago
     * and offset 1000 give elapsed 3000 and 12000 left. With the default mCloudPushTime of 0,
     * elapsed is the whole current epoch time, so the result is 0.
     */
    private fun updateLeftRingTime() {
        MethodTrace.enter(59953)
        var info = System.currentTimeMillis() - mCloudPushTime
        // The offset comes from shared preferences and defaults to 0, and zero or negative values
        // are ignored.
        val ntpTimePreference = SPUtils.getLong(BaseApplication.appContext, "message_push_ntp_time_difference", 0)
        if (ntpTimePreference > 0L) {
            // correct the elapsed time by the stored NTP offset
            info -= ntpTimePreference
        }
        // A cloud push time not yet reached after correction (elapsed <= 0) keeps the full
        // duration.
        val localTime = if (info > 0) mRingDuration - info else mRingDuration
        mLeftRingTime = if (localTime >= 0) localTime else 0
        MethodTrace.exit(59953)
    }

    fun getPushTime(): String {
        MethodTrace.enter(59932)
        // mPushTime is passed to Format.format as a boxed Long, so how it is read depends on the
        // Format the utility returns.
        val simpleDateFormatInGMTByTimeZone: Format = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd HH:mm:ss")
        val format: String = simpleDateFormatInGMTByTimeZone.format(mPushTime)
        MethodTrace.exit(59932)
        return format
    }

    fun updateCloudPushTime(cloudPushTime: Long) {
        MethodTrace.enter(59937)
        // Assigned before recomputing so that updateLeftRingTime sees the new time.
        mCloudPushTime = cloudPushTime
        updateLeftRingTime()
        MethodTrace.exit(59937)
    }

    fun updateRingDuration(ringDuration: Int) {
        MethodTrace.enter(59940)
        // The argument is in seconds, so 20 becomes 20000 ms, and multiplying by the Long constant
        // keeps the result a Long.
        mRingDuration = ringDuration * MS_FOR_1S
        updateLeftRingTime()
        MethodTrace.exit(59940)
    }

    override fun toString(): String {
        MethodTrace.enter(59988)
        val sb = StringBuilder()
        // Nested beans are appended through their own toString output.
        sb.append("PushMsgBean = { ")
                .append("mPushType: ")
                .append(mPushType)
                .append(", mDeviceID: ")
                .append(mDeviceID)
                .append(", mPushMsg: ")
                .append(mPushMsg)
                .append(", mShareStatus: ")
                .append(mShareStatus)
                .append(", mPushID: ")
                .append(mPushID)
                .append(", mPushTime: ")
                .append(mPushTime)
                .append(", mCloudPushTime: ")
                .append(mCloudPushTime)
                .append(", mChannelID: ")
                .append(mChannelID)
                .append(", mPushTitle: ")
                .append(mPushTitle)
                .append(", mWebPageUrl: ")
                .append(mWebPageUrl)
                .append(", mIconUrl: ")
                .append(mIconUrl)
                .append(", mActionType: ")
                .append(mActionType)
                .append(", mIsNeedPopup: ")
                .append(mIsNeedPopup)
                .append(", deviceMsgType: ")
                .append(deviceMsgType)
                .append(", messageSubType: ")
                .append(messageSubType)
                .append(", mSnapshotUrl: ")
                .append(mSnapshotUrl)
                .append(", mIsAIAssistantMsg: ")
                .append(mIsAIAssistantMsg)
                .append(", mHumanDetectedByAIAssistant:$")
                .append(mHumanDetectedByAIAssistant)
                .append(", mIsShowAnimation: ")
                .append(mIsShowAnimation)
                .append(", mLeftRingTime: ")
                .append(mLeftRingTime)
                .append(", mEventName: ")
                .append(mEventName)
                .append(", mRingDuration: ")
                .append(mRingDuration)
                .append("}, mVideoCallInfo: ")
                .append(mVideoCallInfo)
                .append("}, mTpdsData: ")
                .append(mTpdsData)
                .append(", cloudIndex: ")
                .append(cloudIndex)
                .append(", mVideoCallIpcInfo: ")
                .append(mVideoCallIpcInfo)
                .append("}, mVideoCallMsgPushEvent: ")
                .append(mVideoCallMsgPushEvent)
                .append(" ")
        MethodTrace.exit(59988)
        return sb.toString()
    }

    companion object {
        /**
         * A Long, so every seconds-to-milliseconds product is computed as a Long.
         */
        private const val MS_FOR_1S = 1000L
    }
}
