/*
 * Parcelable, Gson-mapped record of one capture and its video clip, from the cloud or from local
 * storage, sorted newest first. A cloud clip is timed from its stored duration, and
 * checkStartTimestamp can move its start back by DEFAULT_GOP_IN_MILLS. A local clip is timed by
 * its end minus its start. The parcel methods write and read twelve fields in the same fixed
 * order. They leave out fromCloud, coverCachedPath and index, so a rebuilt copy always has
 * fromCloud true, an empty coverCachedPath and index 0.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import android.os.Parcel
import android.os.Parcelable

import com.jaltatia.tpfilelistplaybackexport.R
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.util.TPTimeUtils

import com.google.gson.annotations.SerializedName

import java.util.Locale

import kotlin.math.abs

class TalraVioBean() : Parcelable, Comparable<TalraVioBean> {

    /**
     * Gson fills this from either "humanDetectId" or "people_id".
     */
    @SerializedName(value = "humanDetectId", alternate = ["people_id"])
    var captureId = ""

    @SerializedName(value = "humanDetectUrl")
    var captureUrl = ""

    @SerializedName(value = "baseUrl")
    var baseUrl: String? = ""

    @SerializedName(value = "fileSize")
    var fileSize = ""

    @SerializedName(value = "secretKeyId")
    var encryptKeyId = ""

    @SerializedName(value = "path")
    var path = ""

    /**
     * Has no SerializedName and is not written to the parcel.
     */
    var coverCachedPath = ""

    /**
     * Decides the branch taken by getRecordDuration, getRecordTimestamp and checkStartTimestamp.
     */
    var fromCloud = true

    @SerializedName(value = "timestamp")
    var captureTimestamp = 0L

    @SerializedName(value = "videoStartTimestamp", alternate = ["start_time"])
    var videoStartTimestamp = 0L

    @SerializedName(value = "videoEndTimestamp", alternate = ["end_time"])
    var videoEndTimestamp = 0L

    @SerializedName(value = "baseVideoTimestamp")
    var baseStartTimestamp = 0L

    @SerializedName(value = "frequency")
    var frequency = 0

    @SerializedName(value = "videoDuration")
    var duration = 0L

    var index = 0

    /**
     * Android looks up this companion by the name CREATOR when it rebuilds the bean from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<TalraVioBean> {
        init {
            tracelog.MethodTrace.enter(40207)
            tracelog.MethodTrace.exit(40207)
        }

        override fun createFromParcel(parcel: Parcel): TalraVioBean {
            return TalraVioBean(parcel)
        }

        override fun newArray(size: Int): Array<TalraVioBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later value. Null strings become "".
     */
    constructor(parcel: Parcel) : this() {
        tracelog.MethodTrace.enter(40170)
        captureId = parcel.readString() ?: ""
        captureUrl = parcel.readString() ?: ""
        captureTimestamp = parcel.readLong()
        videoStartTimestamp = parcel.readLong()
        videoEndTimestamp = parcel.readLong()
        baseStartTimestamp = parcel.readLong()
        baseUrl = parcel.readString() ?: ""
        fileSize = parcel.readString() ?: ""
        encryptKeyId = parcel.readString() ?: ""
        frequency = parcel.readInt()
        duration = parcel.readLong()
        path = parcel.readString() ?: ""
        tracelog.MethodTrace.exit(40170)
    }

    /**
     * Returns 1 when y > x, so compareTo(other) is positive when this capture is earlier, sorting
     * descending.
     */
    private fun compareTimestamp(x: Long, y: Long) = when {
        ((y - x) == 0L) -> 0
        ((y - x) > 0L) -> 1
        else -> -1
    }

    // 云端录像的起始时间向前扩展一个 GOP，时长相应增加
    fun checkStartTimestamp() {
        // Example: base 10000, start 13000 gives a gap of 3000, which is at least 2000, so start
        // becomes 11000 and duration grows by 2000. A gap of 1500 changes nothing. Each call
        // checks again, so a second call can shift once more.
        if (fromCloud && videoStartTimestamp - baseStartTimestamp >= DEFAULT_GOP_IN_MILLS) {
            videoStartTimestamp -= DEFAULT_GOP_IN_MILLS
            duration += DEFAULT_GOP_IN_MILLS
        }
    }

    /**
     * Uses the later capture time as the first argument's rival, so newer captures sort first.
     */
    override fun compareTo(other: TalraVioBean): Int {
        tracelog.MethodTrace.enter(40194)
        val r = compareTimestamp(captureTimestamp, other.captureTimestamp)
        tracelog.MethodTrace.exit(40194)
        return r
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getCacheKey(): Long {
        tracelog.MethodTrace.enter(40119)
        // Seconds of the capture time times the hash codes of captureId and path, made positive.
        // Example: 7500 ms gives 7 before the multiplication. Equal seconds, id and path always
        // give the same key.
        return abs((captureTimestamp / MS_IN_ONE_SECOND) * captureId.hashCode() * path.hashCode()).also {
            tracelog.MethodTrace.exit(40119)
        }
    }

    fun getCaptureHour(): String {
        tracelog.MethodTrace.enter(40094)
        return String.format(
            Locale.getDefault(),
            BaseApplication.BASEINSTANCE.getString(R.string.capture_list_group_formatter),
            (captureTimestamp - TPTimeUtils.ignoreTimeInADay(captureTimestamp).timeInMillis) / MS_ONE_HOUR
        ).also {
            tracelog.MethodTrace.exit(40094)
        }
    }

    fun getRecordDuration(): Int {
        // A cloud clip uses the stored duration, possibly extended by checkStartTimestamp. A local
        // clip uses end minus start. Either is cut to Int.
        return if (fromCloud) duration.toInt() else (videoEndTimestamp - videoStartTimestamp).toInt()
    }

    fun getRecordTimestamp(): Long {
        // A cloud clip is placed at its base video time, not at its clip start.
        return if (fromCloud) baseStartTimestamp else videoStartTimestamp
    }

    fun toCloudStorageEvent(): CloudStorageEvent {
        tracelog.MethodTrace.enter(40112)
        // The event starts at videoStartTimestamp and lasts getRecordDuration(). A null baseUrl is
        // passed as "".
        return CloudStorageEvent(videoStartTimestamp, getRecordDuration().toLong(), path).also {
            it.mStrFileSize = fileSize
            it.mBaseUrl = baseUrl ?: ""
            it.mVideoTimeStamp = baseStartTimestamp
            it.coverImgpath = captureUrl
            it.mEncryptKey = encryptKeyId
            tracelog.MethodTrace.exit(40112)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        tracelog.MethodTrace.enter(40190)
        // Write order must match the Parcel constructor.
        parcel.writeString(captureId)
        parcel.writeString(captureUrl)
        parcel.writeLong(captureTimestamp)
        parcel.writeLong(videoStartTimestamp)
        parcel.writeLong(videoEndTimestamp)
        parcel.writeLong(baseStartTimestamp)
        parcel.writeString(baseUrl)
        parcel.writeString(fileSize)
        parcel.writeString(encryptKeyId)
        parcel.writeInt(frequency)
        parcel.writeLong(duration)
        parcel.writeString(path)
        tracelog.MethodTrace.exit(40190)
    }
}
