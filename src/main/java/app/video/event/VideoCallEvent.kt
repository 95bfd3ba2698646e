/*
 * Describes one video-call operation, with optional media info, talk time and contact record id.
 * It is a plain class, so equality, hashing and the text form are written out below. All four
 * fields are val, so an event cannot be pointed at different values after construction.
 */
package app.video.event

import com.jaltatia.tplibcomm.bean.MediaInfoBean
import tracelog.MethodTrace

class VideoCallEvent(
    val operationCode: VideoCallEventType,
    val mediaInfo: MediaInfoBean? = null,
    val talkTime: String? = null,
    val contactRecordId: String? = null
) {
    init {
        MethodTrace.enter(38237)
        MethodTrace.exit(38237)
    }

    /** The operation in the call form the player's view models use. */
    @JvmName("operationCodeOf")
    fun getOperationCode(): VideoCallEventType = operationCode

    override fun toString(): String {
        MethodTrace.enter(38302)
        val illegalStateException = StringBuilder().apply {
            append("VideoCallEvent(")
            append("operationCode=$operationCode, ")
            append("mediaInfo=$mediaInfo, ")
            append("talkTime=$talkTime, ")
            append("contactRecordId=$contactRecordId")
            append(")")
        }.toString()
        MethodTrace.exit(38302)
        return illegalStateException
    }

    /**
     * Two events are equal only when all four fields match by their own equals, with null matching
     * only null; the first mismatch returns false at once.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(38343)
        if (this === other) {
            MethodTrace.exit(38343)
            return true
        }
        if (other !is VideoCallEvent) {
            MethodTrace.exit(38343)
            return false
        }

        if (operationCode != other.operationCode) {
            MethodTrace.exit(38343)
            return false
        }
        if (mediaInfo != other.mediaInfo) {
            MethodTrace.exit(38343)
            return false
        }
        if (talkTime != other.talkTime) {
            MethodTrace.exit(38343)
            return false
        }
        if (contactRecordId != other.contactRecordId) {
            MethodTrace.exit(38343)
            return false
        }
        MethodTrace.exit(38343)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(38328)
        // Folds the fields together with multiplier 31, using 0 for nulls. For example, an event
        // whose optional fields are all null hashes to the operationCode hash times 29791, which
        // is 31 cubed; Int overflow wraps around.
        val illegalStateException =
            (((operationCode.hashCode() * 31 + (mediaInfo?.hashCode() ?: 0)) * 31 + (talkTime?.hashCode()
                ?: 0)) * 31 + (contactRecordId?.hashCode() ?: 0))
        MethodTrace.exit(38328)
        return illegalStateException
    }
}
