/*
 * Holds one doorbell log entry for the file list page and derives display strings, event queries
 * and a CloudStorageEvent from it. Time strings are formatted in the zone from
 * TPTimeUtils.getTimeZone(). Event queries scan eventList by eventType and fall back to an empty
 * string, false or null when the list is null. transToValidLogBean copies every field into a new
 * bean whose event list has been filtered. Every method except changeCollectState wraps its work
 * in MethodTrace.begin/end with its own id, and each return path ends the trace.
 */
package com.jaltatia.filelistplaybackimpl.bean

import android.text.TextUtils
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.util.TPTimeUtils
import tracelog.MethodTrace
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * file list page doorbell log bean
 *
 */
data class DoorbellLogBean(
    val timestamp: Long? = null,
    val needHiddenVideo: Int? = null,
    val snapshotUrl: String? = null,
    val baseUrl: String? = null,
    val duration: Int? = null,
    val secretKeyId: String? = null,
    val metaMap: Map<String, String>? = null,
    val fileSize: String? = null,
    var collectionStatus: Boolean = false,
    val aiGenerateMsg: String? = null,
    val eventList: List<DoorbellLogEventBean>? = null
) {



    /**
     * Maps each event through transToValidEventBean. Non-video events win: [video, ring, video]
     * gives [ring], while [video, video] gives only the first video. A null list gives null and an
     * empty list gives an empty list.
     */
    private fun getValidEventList() : List<DoorbellLogEventBean>? {
        MethodTrace.begin(34197)
        eventList?.let { eList ->
            val doorbellLogEventList = eList.map {
                it.transToValidEventBean()
            }
            // Returning early here matters because an empty list would make first() below throw
            // NoSuchElementException.
            if (doorbellLogEventList.isEmpty()) {
                MethodTrace.end(34197)
                return doorbellLogEventList
            }
            val videoTypeList = doorbellLogEventList.filterNot {
                // This is a substring match on the type, and a null eventType counts as "" and is
                // kept as non-video.
                it.eventType.orEmpty().contains(DoorbellLogEventType.DOORBELL_VIDEO.type)
            }
            if (videoTypeList.isNotEmpty()) {
                MethodTrace.end(34197)
                return videoTypeList
            }
            // Only video events remain: keep the first one
            val singleVideoList = listOf(doorbellLogEventList.first {
                it.eventType.orEmpty().contains(DoorbellLogEventType.DOORBELL_VIDEO.type)
            })
            MethodTrace.end(34197)
            return singleVideoList
        }
        MethodTrace.end(34197)
        return null
    }

    /**
     * A new formatter is built per call with the default locale, and its zone is set before
     * formatting so the output follows TPTimeUtils.getTimeZone() rather than the device zone.
     */
    private fun getTimeStrWithTimeZone(pattern: String, knownTime: Long) : String {
        MethodTrace.begin(34276)
        val simpleTimeFormat = SimpleDateFormat(
            pattern, Locale.getDefault()
        )
        simpleTimeFormat.timeZone = TPTimeUtils.getTimeZone()
        val strWithTimeZone = TPTimeUtils.getTimeStringFromUTCLong(simpleTimeFormat, knownTime)
        MethodTrace.end(34276)
        return strWithTimeZone
    }

    fun getHour() : String {
        MethodTrace.begin(34218)
        timestamp?.let {
            // The hour is formatted in TPTimeUtils.getTimeZone(), like getTime.
            val hourStr = getTimeStrWithTimeZone("HH", it)
            MethodTrace.end(34218)
            return hourStr
        }
        MethodTrace.end(34218)
        return ""
    }

    fun getTime() : String {
        MethodTrace.begin(34226)
        // A null timestamp yields "" instead of a time.
        timestamp?.let {
            val timeStr = getTimeStrWithTimeZone("HH:mm",it)
            MethodTrace.end(34226)
            return timeStr
        }
        MethodTrace.end(34226)
        return ""
    }

    fun getTimeWithDate() : String {
        MethodTrace.begin(34261)
        timestamp?.let {
            // The day boundaries come from this calendar, so "today" and "yesterday" follow the
            // TPTimeUtils zone.
            val calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
            val todayTimeStamp = TPTimeUtils.getStartTimeMillis(
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
            )
            val yesterdayTimeStamp = TPTimeUtils.getStartTimeMillis(
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - 1
            )
            // Anything at or after today's start, including future times, shows as "HH:mm".
            // Anything in [yesterday start, today start) gets the literal 昨天 prefix, so one hour
            // before today's start prints "昨天 23:00". Older entries show the date only.
            return when {
                it >= todayTimeStamp -> getTimeStrWithTimeZone("HH:mm", it)
                it in yesterdayTimeStamp until todayTimeStamp -> getTimeStrWithTimeZone("昨天 HH:mm", it)
                else -> getTimeStrWithTimeZone("yy-MM-dd", it)
            }.run {
                MethodTrace.end(34261)
                this
            }
        }
        MethodTrace.end(34261)
        return ""
    }

    /**
     * A list holding exactly one VOICE_MESSAGE returns that event's own string. Otherwise the
     * strings of the non-voice events are joined with "、", so [ring, voice, motion] yields
     * "ring、motion". A list of only two voice messages yields "".
     */
    fun getEventListStr() : String {
        MethodTrace.begin(34336)
        eventList?.let {
            val voiceMessagePosition = it.indexOfFirst {
                TextUtils.equals(it.eventType, "VOICE_MESSAGE")
            }
            if (voiceMessagePosition > -1 && voiceMessagePosition == 0 && it.size == 1) {
                val result = it.first().getEventStr().orEmpty()
                MethodTrace.end(34336)
                return result
            }
            var textStr = ""
            it.forEach {
                if (!TextUtils.equals(it.eventType, "VOICE_MESSAGE")) {
                    if (textStr.isNotEmpty()) {
                        textStr = "$textStr、"
                    }
                    textStr += it.getEventStr()
                }
            }
            MethodTrace.end(34336)
            return textStr
        }
        MethodTrace.end(34336)
        return ""
    }

    /**
     * toCloudStorageEvent and transToValidLogBean read this flag when called, so a toggle shows up
     * only in conversions made afterwards.
     */
    fun changeCollectState() {
        collectionStatus = !collectionStatus
    }

    /**
     * Null timestamp, duration and needHiddenVideo become 0, and snapshotUrl is used both as the
     * constructor argument and as the cover image path.
     */
    fun toCloudStorageEvent() : CloudStorageEvent {
        MethodTrace.begin(34369)
        val cloudStorageEvent = CloudStorageEvent(timestamp ?: 0L, duration ?: 0, snapshotUrl)
        cloudStorageEvent.mBaseUrl = baseUrl
        cloudStorageEvent.mEncryptKey = secretKeyId
        cloudStorageEvent.coverImgpath = snapshotUrl
        cloudStorageEvent.mStrFileSize = fileSize
        cloudStorageEvent.mIsCollected = collectionStatus
        cloudStorageEvent.mMetaMap = metaMap
        cloudStorageEvent.setNeedHiddenVideo(needHiddenVideo ?: 0)
        MethodTrace.end(34369)
        return cloudStorageEvent
    }

    /**
     * Uses exact equality on eventType, which matches the TextUtils.equals checks elsewhere for
     * non-null types.
     */
    fun hasVoiceMessage() : Boolean {
        MethodTrace.begin(34404)
        eventList?.let {
            val result = it.any { doorbellLogEventBean ->
                doorbellLogEventBean.eventType == "VOICE_MESSAGE"
            }
            MethodTrace.end(34404)
            return result
        }
        MethodTrace.end(34404)
        return false
    }

    /**
     * Takes the status from the first DOORBELL_CALL event only. It returns null when there is no
     * such event or no list.
     */
    fun getCallStatusStr() : String? {
        MethodTrace.begin(34414)
        eventList?.let {
            val target = it.find { doorbellLogEventBean ->
                TextUtils.equals(doorbellLogEventBean.eventType, "DOORBELL_CALL")
            }
            val result = target?.getCallStatusStr()
            MethodTrace.end(34414)
            return result
        }
        MethodTrace.end(34414)
        return null
    }

    /**
     * Returns msgIndex of the first VOICE_MESSAGE event, or null when there is none.
     */
    fun getVoiceMessageIndex() : Long? {
        MethodTrace.begin(34438)
        eventList?.let {
            val target = it.find { doorbellLogEventBean ->
                TextUtils.equals(doorbellLogEventBean.eventType, "VOICE_MESSAGE")
            }
            val result = target?.msgIndex
            MethodTrace.end(34438)
            return result
        }
        MethodTrace.end(34438)
        return null
    }

    fun supportPackageFeedback() : Boolean {
        MethodTrace.begin(34463)
        // Package feedback applies when any event has one of these two types.
        val supportEventList = arrayListOf("EXPRESS_ARRIVAL", "EXPRESS_MOVE")
        eventList?.let {
            val result = it.any { supportEventList.contains(it.eventType) }
            MethodTrace.end(34463)
            return result
        }
        MethodTrace.end(34463)
        return false
    }

    /**
     * Builds a new bean and leaves this one untouched. Each call re-runs getValidEventList over
     * the current eventList.
     */
    fun transToValidLogBean() : DoorbellLogBean {
        MethodTrace.begin(34123)
        return DoorbellLogBean(
            timestamp,
            needHiddenVideo,
            snapshotUrl,
            baseUrl,
            duration,
            secretKeyId,
            metaMap,
            fileSize,
            collectionStatus,
            aiGenerateMsg,
            getValidEventList()
        ).also {
            MethodTrace.end(34123)
        }
    }
}
