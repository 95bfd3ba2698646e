/*
 * Describes a time range as start and end hours and minutes, and carries it across Android Parcels
 * as four ints. writeToParcel writes startHour, startMin, endHour and endMin in that order, and
 * Creator reads them back in the same order, so the two must change together. DoorbellSettingBean
 * writes and reads lists of these inline through the same pair.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

data class DoorbellRingScheduleBean (var startHour: Int = 0, var startMin: Int = 0, var endHour: Int = 0, var endMin: Int = 0) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DoorbellRingScheduleBean>
        init {
            MethodTrace.enter(17924)
            CREATOR = DoorbellRingScheduleBean.Creator()
            MethodTrace.exit(17924)
        }
    }

    class Creator : Parcelable.Creator<DoorbellRingScheduleBean> {
        override fun createFromParcel(parcel: Parcel): DoorbellRingScheduleBean {
            MethodTrace.enter(17841)
            // Kotlin evaluates arguments left to right, so the four reads land in the fields in
            // the order they were written.
            return DoorbellRingScheduleBean(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt())
                    .also { MethodTrace.exit(17841) }
        }

        override fun newArray(size: Int): Array<DoorbellRingScheduleBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero says the flattened form holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all four fields with no tracing; null or another type gives false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is DoorbellRingScheduleBean) {
            if (startHour != other.startHour) {
                return false
            }
            if (startMin != other.startMin) {
                return false
            }
            if (endHour != other.endHour) {
                return false
            }
            if (endMin != other.endMin) {
                return false
            }
        } else {
            return false
        }
        return true
    }

    override fun hashCode(): Int {

        MethodTrace.enter(17904)
        // For 8:30 to 17:00 the result is ((8*31+30)*31+17)*31+0 = 267685.
        var result = startHour.hashCode()
        result = 31 * result + startMin.hashCode()
        result = 31 * result + endHour.hashCode()
        result = 31 * result + endMin.hashCode()
        return result.also { MethodTrace.exit(17904) }
    }

    override fun toString(): String {
        MethodTrace.enter(17897)
        return "DoorbellRingScheduleBean(startHour=$startHour, startMin=$startMin, endHour=$endHour, endMin=$endMin)"
                .also { MethodTrace.exit(17897) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(17921)
        parcel.writeInt(startHour);
        parcel.writeInt(startMin);
        parcel.writeInt(endHour);
        parcel.writeInt(endMin);
        MethodTrace.exit(17921)
    }
}
