/*
 * Models one recorded event: its time span, cover image, detection types and selection and
 * collection flags. It crosses process boundaries as a Parcelable. writeToParcel and
 * createFromParcel must stay mirror images: two longs, a string, a count followed by that many
 * enum names, two ints standing for booleans, then the index. The duration helpers derive from
 * startTime and endTime.
 */
package com.jaltatia.tplibcomm.bean

import android.os.Parcel
import android.os.Parcelable
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import java.util.HashSet
import tracelog.MethodTrace

/**
 * com.jaltatia.tplibcomm.bean.EventListItemBean
 *
 */
open class EventListItemBean(
    open var startTime: Long = 0,
    open var endTime: Long = 0,
    coverImagePath: String = "",
    supportTypes: HashSet<IPCAppBaseConstants.DetectType> = HashSet(),
    open var isSelected: Boolean = false,
    open var isCollected: Boolean = false,
    open var index: Int = 0
) : Parcelable {
    open var coverImagePath = coverImagePath
        set(value) {
            MethodTrace.enter(53599)
            field = value
            MethodTrace.exit(53599)
        }

    open var supportTypes = supportTypes
        set(value) {
            MethodTrace.enter(53602)
            field = value
            MethodTrace.exit(53602)
        }

    init {
        MethodTrace.enter(53571)
        MethodTrace.exit(53571)
    }

    /**
     * Flips the collected flag in place, so calling it twice restores the original value.
     */
    fun changeEventCollectState() {
        MethodTrace.enter(53637)
        isCollected = !isCollected
        MethodTrace.exit(53637)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Milliseconds from start to end, clamped so that an end before the start yields 0. For
     * example, start 1000 and end 4500 give 3500.
     */
    fun getDurationInMills(): Long {
        MethodTrace.enter(53632)
        val duration = (endTime - startTime).coerceAtLeast(0L)
        MethodTrace.exit(53632)
        return duration
    }

    /**
     * Integer division truncates before clamping, so a 4500 ms span gives 4 and a reversed span
     * gives 0.
     */
    val durationInSec: Int get() {
        MethodTrace.enter(53629)
        val duration = ((endTime - startTime) / 1000).toInt().coerceAtLeast(0)
        MethodTrace.exit(53629)
        return duration
    }

    /**
     * Two events match on start and end time alone. The cover path, types and flags are ignored,
     * and a null argument gives false.
     */
    fun isSameEvent(bean: EventListItemBean?): Boolean {
        MethodTrace.enter(53653)
        val sameEvent = bean != null && startTime == bean.startTime && endTime == bean.endTime
        MethodTrace.exit(53653)
        return sameEvent
    }

    fun isSupportType(type: IPCAppBaseConstants.DetectType): Boolean {
        MethodTrace.enter(53633)
        val supported = supportTypes.contains(type)
        MethodTrace.exit(53633)
        return supported
    }

    /**
     * supportTypes goes out as its size followed by each enum name, so the reader knows how many
     * strings follow. Set iteration order does not matter because the reader rebuilds a set.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(53664)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeString(coverImagePath)
        val size = supportTypes.size
        parcel.writeInt(size)
        for (detectType in supportTypes) {
            parcel.writeString(detectType.name)
        }
        // Booleans are written as 1 or 0, and createFromParcel treats any nonzero value as true.
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (isCollected) 1 else 0)
        parcel.writeInt(index)
        MethodTrace.exit(53664)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventListItemBean> = Creator()
    }

    class Creator : Parcelable.Creator<EventListItemBean> {
        override fun createFromParcel(parcel: Parcel): EventListItemBean {
            MethodTrace.enter(53544)
            val startTime = parcel.readLong()
            val endTime = parcel.readLong()
            val coverImagePath = parcel.readString()!!
            val supportTypesSize = parcel.readInt()
            val supportTypes = HashSet<IPCAppBaseConstants.DetectType>(supportTypesSize)
            for (i in 0 until supportTypesSize) {
                // valueOf throws if a name has no matching DetectType constant, and !! throws on a
                // null string, so reading fails at this point.
                supportTypes.add(IPCAppBaseConstants.DetectType.valueOf(parcel.readString()!!))
            }
            val isSelected = parcel.readInt() != 0
            val isCollected = parcel.readInt() != 0
            val index = parcel.readInt()
            val eventListItemBean = EventListItemBean(
                startTime,
                endTime,
                coverImagePath,
                supportTypes,
                isSelected,
                isCollected,
                index
            )
            MethodTrace.exit(53544)
            return eventListItemBean
        }

        override fun newArray(size: Int): Array<EventListItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
