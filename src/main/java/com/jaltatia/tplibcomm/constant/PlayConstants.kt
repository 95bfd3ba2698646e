/*
 * Holds integer finish-reason codes and a FinishReason value that pairs a reason string with two
 * display flags, showRetryImage and showErrorCode. The codes are constants in FinishReason's
 * companion object. The two external functions are implemented natively: one takes an error code
 * and a flag and returns an Int, the other takes a reason and an error code and returns a
 * FinishReason. Each init block, the reason setter and toString are wrapped in MethodTrace
 * enter/exit calls that carry a fixed id.
 */
package com.jaltatia.tplibcomm.constant

import tracelog.MethodTrace

object PlayConstants {

    /**
     * showRetryImage and showErrorCode are plain mutable properties, while reason is a constructor
     * parameter redeclared in the body, where its setter is traced.
     */
    class FinishReason(var showRetryImage: Boolean, var showErrorCode: Boolean, reason: String) {

        /**
         * The initializer writes the backing field directly, so the traced setter runs only on
         * later assignments, never during construction.
         */
        var reason: String = reason
            set(value) {
                MethodTrace.enter(65595)
                field = value
                MethodTrace.exit(65595)
            }

        /**
         * Runs after reason is set, because property initializers and init blocks execute in
         * declaration order.
         */
        init {
            MethodTrace.enter(65589)
            MethodTrace.exit(65589)
        }

        /**
         * For FinishReason(true, false, "x") this yields FinishReason{showRetryImage=true,
         * showErrorCode=false, reason='x'}.
         */
        override fun toString(): String {
            MethodTrace.enter(65603)
            val result = "FinishReason{showRetryImage=" + showRetryImage + ", showErrorCode=" + showErrorCode +
                ", reason='" + reason + '\'' + '}'
            MethodTrace.exit(65603)
            return result
        }

        companion object {
            /**
             * Codes 0 to 35 are contiguous, but the later ones are sparse and not in numeric order
             * (54 precedes 53, and 58 and 42 come last), so never derive a code from its position
             * in this list.
             */
            const val IPCMP_FINISH_REASON_TIME_OUT = 0
            const val IPCMP_FINISH_REASON_AUTH_FAILED = 1
            const val IPCMP_FINISH_REASON_ERROR = 2
            const val IPCMP_FINISH_REASON_DEVICE_INTER_ERROR = 3
            const val IPCMP_FINISH_REASON_UNSUPPORT_FORMAT = 4
            const val IPCMP_FINISH_REASON_TOO_MANY_REQUESTS = 5
            const val IPCMP_FINISH_REASON_SERVICE_UNAVAILABLE = 6
            const val IPCMP_FINISH_REASON_PAUSED = 7
            const val IPCMP_FINISH_REASON_TOO_MANY_CLIENTS = 8
            const val IPCMP_FINISH_REASON_INSUFFICIENT_BANDWIDTH = 9
            const val IPCMP_FINISH_REASON_STORAGE_ERRORS = 10
            const val IPCMP_FINISH_REASON_RANGE_EXCEEDED = 11
            const val IPCMP_FINISH_REASON_NORMAL = 12
            const val IPCMP_FINISH_REASON_SEARCHVIDEO_STORAGEERROR = 13
            const val IPCMP_FINISH_REASON_DEVICE_OFFLINE = 14
            const val IPCMP_FINISH_REASON_DEVICE_UNBIND = 15
            const val IPCMP_FINISH_REASON_NO_INTERNET_CONNECTION = 16
            const val IPCMP_FINISH_REASON_NOT_ALLOW_CELLUAR = 17
            const val IPCMP_FINISH_REASON_CELLULAR_USAGE_REMIND = 18
            const val IPCMP_FINISH_REASON_OVER_TIME_LIMIT = 19
            const val IPCMP_FINISH_REASON_SYSLOCKED = 20
            const val IPCMP_FINISH_REASON_INVALID_CHANNEL = 21
            const val IPCMP_FINISH_REASON_UNSUPPORT_VIDEO_CODEC_TYPE = 22
            const val IPCMP_FINISH_REASON_PARAMETER_ERROR = 23
            const val IPCMP_FINISH_REASON_FREQUENT_REQUEST = 24
            const val IPCMP_FINISH_REASON_SERVER_INTERNAL_ERROR = 25
            const val IPCMP_FINISH_REASON_SERVER_PERMISSION_DENIED = 26
            const val IPCMP_FINISH_REASON_REQUEST_TIMEOUT = 27
            const val IPCMP_FINISH_REASON_DEVICE_PERMISSION_DENIED = 28
            const val IPCMP_FINISH_REASON_TOKEN_EXPIRED = 29
            const val IPCMP_FINISH_REASON_DEVICE_ID_NOT_EXIST = 30
            const val IPCMP_FINISH_REASON_SHARE_EXPIRED = 31
            const val IPCMP_FINISH_REASON_DEIVCE_EXCEPTION = 32
            const val IPCMP_FINISH_REASON_SESSION_UNAVAILABLE = 33
            const val IPCMP_FINISH_REASON_GREETER_FILE_ID_FULL = 34
            const val IPCMP_FINISH_REASON_AUTHENTICATION = 35
            const val IPCMP_FINISH_REASON_NO_STORAGE_MEDIA = 54
            const val IPCMP_FINISH_REASON_WRONG_FILE_SIZE = 53
            const val IPCMP_FINISH_REASON_TIME_EXPIRED = 63
            const val IPCMP_FINISH_REASON_REAL_TIME_VIDEO_OFF = 64
            const val IPCMP_FINISH_REASON_REAL_TIME_VIDEO_PRIVACY_REJECTED = 65
            const val IPCMP_FINISH_REASON_REAL_TIME_VIDEO_LOCKED_UNAUTH = 66
            const val IPCMP_FINISH_REASON_NVR_IS_SHOUTING_WITH_NETWORK_SPEAKER = 67
            //设备未激活
            const val IPCMP_FINISH_REASON_DEV_NEED_ACTIVATE = 68
            // 回放事件未搜索
            const val IPCMP_FINISH_REASON_DEV_PLAYBACK_EVENT_NOT_SEARCHED = 71
            const val IPCMP_FINISH_REASON_CHANNEL_TALK_BUSY = 58
            const val IPCMP_FINISH_REASON_CS_NO_STREAM = 42

            /**
             * Runs once, when the companion object is first accessed, and does nothing but trace.
             */
            init {
                MethodTrace.enter(65605)
                MethodTrace.exit(65605)
            }
        }
    }

    /**
     * As an external function, its body must come from a native library that is already loaded
     * when it is called, or the JVM throws UnsatisfiedLinkError; nothing in this object loads one.
     */
    external fun playerErrorCode2FinishReason(errCode: Int, showErrorCode: Boolean): Int

    /**
     * Changing the name, parameter types or return type of either external function changes the
     * JNI signature that the native library has to match.
     */
    external fun getFinishReason(reason: Int, errCode: Int): FinishReason

    /**
     * Runs on first access to PlayConstants; it only traces.
     */
    init {
        MethodTrace.enter(65677)
        MethodTrace.exit(65677)
    }
}
