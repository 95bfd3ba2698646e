/*
 * Models one time-lapse mission that Gson reads from JSON, that is passed between Android
 * components as a Parcelable, and that is shown as a readable date range. getDateRange formats the
 * mission start and end times with patterns from string resources, and videoDuration is derived
 * from the two mutable video times. writeToParcel and Creator.createFromParcel must keep the same
 * field order. Both, like equals and hashCode, cover only the nine constructor properties.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.util.TPTimeUtils
import resid.StringIds
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * JSON keys come from the SerializedName annotations; interval has none, so Gson matches it by its
 * own name.
 */
data class TimeLapseMission(
        @SerializedName(value = "mission_id")
        val missionID: String = "",
        @SerializedName(value = "mission_start_time")
        val missionStartTime: Long = 0,
        @SerializedName(value = "mission_end_time")
        val missionEndTime: Long = 0,
        val interval: Int = 0,
        @SerializedName(value = "fps_num")
        val fpsNum: Int = 0,
        @SerializedName(value = "pic_num")
        val picNum: Int = 0,
        @SerializedName(value = "video_start_time")
        var videoStartTime: Long = 0,
        @SerializedName(value = "video_end_time")
        var videoEndTime: Long = 0,
        @SerializedName(value = "cover_id")
        val coverId: String = ""
) : Parcelable {
    /**
     * Recomputed on each read as end minus start, in whatever unit the video times hold. For
     * example, start 100 and end 160 give 60, and an end before the start gives a negative value.
     */
    val videoDuration: Long
        get() = (videoEndTime - videoStartTime)

    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, toString and the
     * parcel, and a copy rebuilt by Creator has its default value again.
     */
    var cachedPath: String = ""
        set(value) {
            MethodTrace.enter(40802)
            field = value
            MethodTrace.exit(40802)
        }

    /**
     * Returns empty text unless both mission times are positive. The times are multiplied by 1000
     * before formatting, so they are treated as seconds and passed as milliseconds; for example,
     * 3600 becomes 3600000.
     */
    fun getDateRange(): String {
        MethodTrace.enter(40860)
        var rangeText = ""
        if (missionStartTime > 0 && missionEndTime > 0) {
            val dateRangeFormatter = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(BaseApplication.instance.getString(StringIds.dateFormat))
            val startDateText = String.format(dateRangeFormatter.format(missionStartTime * 1000))
            val endDateText = String.format(dateRangeFormatter.format(missionEndTime * 1000))
            // Whether both times fall on the same day is decided by comparing formatted date text,
            // so the result depends on the date pattern and the formatter's time zone rather than
            // on the raw timestamps.
            if (TextUtils.equals(startDateText, endDateText)) {
                // same day: show the date once, followed by the start and end times
                val timeRangeFormatter = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(BaseApplication.instance.getString(StringIds.timeFormat))
                val startTimeText = String.format(timeRangeFormatter.format(missionStartTime * 1000))
                val endTimeText = String.format(timeRangeFormatter.format(missionEndTime * 1000))
                // The date and the start time are joined with nothing between them, and the fixed
                // separator character comes before the end time.
                rangeText = "$startDateText$startTimeText\u81f3$endTimeText"
            } else {
                rangeText = "$startDateText\u81f3$endDateText"
            }
        }
        MethodTrace.exit(40860)
        return rangeText
    }

    /**
     * Checks the nine constructor properties in order, returns at the first difference and calls
     * MethodTrace.exit on every path; cachedPath is not compared.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(40960)
        if (this === other) {
            MethodTrace.exit(40960)
            return true
        }
        if (other !is TimeLapseMission) {
            MethodTrace.exit(40960)
            return false
        }

        if (missionID != other.missionID) {
            MethodTrace.exit(40960)
            return false
        }
        if (missionStartTime != other.missionStartTime) {
            MethodTrace.exit(40960)
            return false
        }
        if (missionEndTime != other.missionEndTime) {
            MethodTrace.exit(40960)
            return false
        }
        if (interval != other.interval) {
            MethodTrace.exit(40960)
            return false
        }
        if (fpsNum != other.fpsNum) {
            MethodTrace.exit(40960)
            return false
        }
        if (picNum != other.picNum) {
            MethodTrace.exit(40960)
            return false
        }
        if (videoStartTime != other.videoStartTime) {
            MethodTrace.exit(40960)
            return false
        }
        if (videoEndTime != other.videoEndTime) {
            MethodTrace.exit(40960)
            return false
        }
        if (coverId != other.coverId) {
            MethodTrace.exit(40960)
            return false
        }

        MethodTrace.exit(40960)
        return true
    }

    /**
     * Folds the same nine properties as equals with multiplier 31, in the same order. The Long
     * values contribute their standard hash, which mixes the upper and lower 32 bits.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(40931)
        var result = missionID.hashCode()
        result = 31 * result + missionStartTime.hashCode()
        result = 31 * result + missionEndTime.hashCode()
        result = 31 * result + interval.hashCode()
        result = 31 * result + fpsNum.hashCode()
        result = 31 * result + picNum.hashCode()
        result = 31 * result + videoStartTime.hashCode()
        result = 31 * result + videoEndTime.hashCode()
        result = 31 * result + coverId.hashCode()
        MethodTrace.exit(40931)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(40916)
        val text = "TimeLapseMission(missionID=$missionID, missionStartTime=$missionStartTime, missionEndTime=$missionEndTime, interval=$interval, fpsNum=$fpsNum, picNum=$picNum, videoStartTime=$videoStartTime, videoEndTime=$videoEndTime, coverId=$coverId)"
        MethodTrace.exit(40916)
        return text
    }

    /**
     * Writes the nine constructor properties in a fixed order that createFromParcel must read back
     * exactly, with strings, longs and ints matched by type.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(40969)
        parcel.writeString(missionID)
        parcel.writeLong(missionStartTime)
        parcel.writeLong(missionEndTime)
        parcel.writeInt(interval!!)
        parcel.writeInt(fpsNum!!)
        parcel.writeInt(picNum!!)
        parcel.writeLong(videoStartTime)
        parcel.writeLong(videoEndTime)
        parcel.writeString(coverId)
        MethodTrace.exit(40969)
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TimeLapseMission> {
        /**
         * Reads the values in the order writeToParcel wrote them and passes them by position to
         * the constructor. Reordering either side or the constructor parameters silently mixes up
         * fields.
         */
        override fun createFromParcel(parcel: Parcel): TimeLapseMission {
            MethodTrace.enter(40726)
            val mission = TimeLapseMission(
                    parcel.readString() as String,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString() as String)
            MethodTrace.exit(40726)
            return mission
        }

        /**
         * Gives the Parcelable framework an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<TimeLapseMission?> {
            MethodTrace.enter(40730)
            val missions = arrayOfNulls<TimeLapseMission>(size)
            MethodTrace.exit(40730)
            return missions
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeLapseMission> = Creator()
    }

}
