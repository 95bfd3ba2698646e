/*
 * Holds a playback event item that spans startTime to endTime and produces time-sliced copies of
 * it. copy builds a new item for a given range, carries over the highlight segments trimmed to
 * that range, and rebuilds supportTypes from them. splitByDurationThreshold walks the range in
 * fixed steps and calls copy for each slice. The item converts to a CloudStorageEvent and is
 * written to and read from a Parcel in one fixed field order.
 */
package com.jaltatia.tplibcomm.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.RestrictTo
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.DetectType
import tracelog.MethodTrace

class PlaybackEventListItemBean : EventListItemBean {

    init {
        MethodTrace.enter(58936)
        MethodTrace.exit(58936)
    }

    val id: String?
    val coverID: String?
    val expiredIn: String?
    var fileID: Long = -1

    constructor(
        startTime: Long = 0L,
        endTime: Long = 0L,
        coverImagePath: String = "",
        supportTypes: HashSet<DetectType> = hashSetOf(),
        isSelected: Boolean = false,
        isCollected: Boolean = false,
        id: String? = "",
        coverID: String? = "",
        expiredIn: String? = "",
        fileID: Long = -1
    ) : super(startTime, endTime, coverImagePath, supportTypes, isSelected, isCollected) {
        this.id = id
        this.coverID = coverID
        this.expiredIn = expiredIn
        this.fileID = fileID
    }

    /**
     * copy reads and rebuilds this list, but writeToParcel does not write it, so a bean recreated
     * by createFromParcel starts with it empty.
     */
    @RestrictTo(RestrictTo.Scope.TESTS)
    val highlightEventSegments = ArrayList<PlaybackEventListSegmentBean>()

    fun copy(
        startTime: Long = this.startTime,
        endTime: Long = this.endTime,
        coverImagePathOf: ((Long) -> String)? = null
    ): PlaybackEventListItemBean {
        MethodTrace.enter(59071)
        // The cover path comes from coverImagePathOf applied to the new startTime when one is
        // given; otherwise the current path is reused.
        val newBean = PlaybackEventListItemBean(
            startTime,
            endTime,
            coverImagePathOf?.invoke(startTime) ?: coverImagePath,
            supportTypes,
            isSelected,
            isCollected,
            id,
            coverID,
            expiredIn,
            fileID
        )

        newBean.highlightEventSegments.clear()
        // When the new range covers the whole old range, every segment is taken as it is, without
        // trimming.
        newBean.highlightEventSegments.addAll(
            if (startTime <= this.startTime && endTime >= this.endTime)
                this.highlightEventSegments
            else {
                // Keep the segments overlapping the new range and clip them to it
                this.highlightEventSegments.filter {
                    (startTime <= it.startTime && it.startTime < endTime)
                            || (startTime + 1L <= it.endTime && it.endTime <= endTime)
                            || (it.startTime < startTime && it.endTime > endTime)
                }.map {
                    // The segment spans both new ends, e.g. 100..500 copied to 200..400 becomes
                    // 200..400.
                    if (it.startTime < startTime && it.endTime > endTime) {
                        PlaybackEventListSegmentBean(it.eventType, startTime, endTime)
                    } else if (startTime <= it.startTime && it.startTime < endTime && it.endTime > endTime) {
                        PlaybackEventListSegmentBean(it.eventType, it.startTime, endTime)
                    } else if (startTime + 1 <= it.endTime && it.endTime <= endTime && it.startTime < startTime) {
                        PlaybackEventListSegmentBean(it.eventType, startTime, it.endTime)
                    } else it
                }
            }
        )

        // Replaces supportTypes with the event types left in the segments, whatever was passed in.
        // A slice with no overlapping segment ends up with an empty set.
        newBean.supportTypes = newBean.highlightEventSegments.map { it.eventType }.toHashSet()
        MethodTrace.exit(59071)
        return newBean
    }

    fun splitByDurationThreshold(
        segmentDuration: Long,
        mergeThreshold: Long = 0,
        coverImagePathOf: ((Long) -> String)? = null
    ): List<PlaybackEventListItemBean> {
        MethodTrace.enter(59090)
        // When one step covers the whole duration, this same object is returned in the list, not a
        // copy.
        if (segmentDuration >= this.getDurationInMills()) {
            val result = listOf(this)
            MethodTrace.exit(59090)
            return result
        } else {
            val result = ArrayList<PlaybackEventListItemBean>()
            var curStartTime = startTime
            while (curStartTime < endTime) {
                var curEndtime = curStartTime + segmentDuration
                // The last chunk is cut at endTime. A chunk whose remainder would be at most
                // mergeThreshold is stretched to endTime. For example, 0..250 with step 100 and
                // threshold 60 gives 0..100 and 100..250.
                if (curEndtime >= endTime) {
                    curEndtime = endTime
                } else if (mergeThreshold > 0 && endTime - curEndtime <= mergeThreshold) {
                    curEndtime = endTime
                }
                result.add(copy(curStartTime, curEndtime, coverImagePathOf))
                // Each slice starts where the previous one ended, so slices are contiguous.
                curStartTime = curEndtime
            }
            MethodTrace.exit(59090)
            return result
        }
    }

    fun transformToCloudStorageEvent(): CloudStorageEvent {
        MethodTrace.enter(58975)
        // Times are integer-divided by 1000, which truncates, e.g. 12999 becomes 12.
        return CloudStorageEvent(
            startTime / 1000,
            endTime / 1000,
            coverImagePath,
            coverID
        ).apply {
            mIsCollected = this@PlaybackEventListItemBean.isCollected
        }.also {
            MethodTrace.exit(58975)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        MethodTrace.enter(59106)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
        dest.writeString(coverImagePath)
        // The count comes before the names so createFromParcel knows how many strings to read. The
        // write order here must match the read order there.
        dest.writeInt(supportTypes.size)
        supportTypes.forEach {
            // Types are stored by enum name, and valueOf on read throws if a name is not a
            // DetectType constant.
            dest.writeString(it.name)
        }
        // Booleans are stored as 1 or 0, and any nonzero int reads back as true.
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeInt(if (isCollected) 1 else 0)
        dest.writeString(id)
        dest.writeString(coverID)
        dest.writeString(expiredIn)
        dest.writeLong(fileID)
        MethodTrace.exit(59106)
    }

    companion object CREATOR : Parcelable.Creator<PlaybackEventListItemBean> {
        override fun createFromParcel(parcel: Parcel): PlaybackEventListItemBean {
            MethodTrace.enter(58904)
            val startTime = parcel.readLong()
            val endTime = parcel.readLong()
            // A null cover path throws here because of the non-null assertion.
            val coverImagePath = parcel.readString()!!
            val size = parcel.readInt()
            val supportTypes = HashSet<DetectType>(size)
            repeat(size) {
                supportTypes.add(DetectType.valueOf(parcel.readString()!!))
            }
            val isSelected = parcel.readInt() != 0
            val isCollected = parcel.readInt() != 0
            val id = parcel.readString()
            val coverID = parcel.readString()
            val expiredIn = parcel.readString()
            val fileID = parcel.readLong()
            return PlaybackEventListItemBean(
                startTime,
                endTime,
                coverImagePath,
                supportTypes,
                isSelected,
                isCollected,
                id,
                coverID,
                expiredIn,
                fileID
            ).also {
                MethodTrace.exit(58904)
            }
        }

        override fun newArray(size: Int): Array<PlaybackEventListItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
