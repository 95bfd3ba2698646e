/*
 * Gathers a ring volume, type and ID, a list of DoorbellRingScheduleBean ranges, a wake-up flag,
 * remaining power and a charging flag, and flattens them into Android Parcels. writeToParcel and
 * Creator.createFromParcel walk the fields in the same order. The schedule list travels as a count
 * followed by each entry through DoorbellRingScheduleBean's own parcel pair. Equality and hashing
 * cover all seven fields, with the list compared element by element.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

/**
 * All fields are vars, so changing one after the bean is stored in a hash set or map changes its
 * hash.
 */
data class DoorbellSettingBean (var ringVolume: Int = 0,
                                var ringType: Int = 0,
                                var ringID: String = "",
                                var ringSchedule: ArrayList<DoorbellRingScheduleBean> = ArrayList(),
                                var isWakeup:Boolean = false,
                                var remainPower: Int = 0,
                                var isCharging:Boolean = false) : Parcelable {
    init {
        MethodTrace.enter(17991)
        MethodTrace.exit(17991)
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(18115)
        if (this === other) {
            MethodTrace.exit(18115)
            return true
        }
        if (other is DoorbellSettingBean) {
            if (ringVolume != other.ringVolume) {
                MethodTrace.exit(18115)
                return false
            }
            if (ringType != other.ringType) {
                MethodTrace.exit(18115)
                return false
            }
            if (ringID != other.ringID) {
                MethodTrace.exit(18115)
                return false
            }
            // ArrayList equality goes element by element in order, so the same ranges in a
            // different order make two beans unequal.
            if (ringSchedule != other.ringSchedule) {
                MethodTrace.exit(18115)
                return false
            }
            if (isWakeup != other.isWakeup) {
                MethodTrace.exit(18115)
                return false
            }
            if (remainPower != other.remainPower) {
                MethodTrace.exit(18115)
                return false
            }
            if (isCharging != other.isCharging) {
                MethodTrace.exit(18115)
                return false
            }
        } else {
            MethodTrace.exit(18115)
            return false
        }
        return true.also { MethodTrace.exit(18115) }
    }

    override fun hashCode(): Int {
        MethodTrace.enter(18097)
        var result = ringVolume.hashCode()
        result = 31 * result + ringType.hashCode()
        result = 31 * result + ringID.hashCode()
        result = 31 * result + ringSchedule.hashCode()
        // Booleans add 1 for true and 0 for false after the running value is multiplied by 31,
        // which matches the ints written to the parcel.
        result = 31 * result + (if (isWakeup) 1 else 0)
        result = 31 * result + remainPower.hashCode()
        result = 31 * result + (if (isCharging) 1 else 0)
        return result.also { MethodTrace.exit(18097) }
    }

    override fun toString(): String {
        MethodTrace.enter(18084)
        return "DoorbellSettingBean(ringVolume=$ringVolume, ringType=$ringType, ringID=$ringID, ringSchedule=$ringSchedule, " +
                "isWakeup=$isWakeup, remainPower=$remainPower, isCharging=$isCharging)"
                .also { MethodTrace.exit(18084) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(18134)
        parcel.writeInt(ringVolume);
        parcel.writeInt(ringType);
        parcel.writeString(ringID);
        val size = ringSchedule.size
        // The count goes first so the reader knows how many entries to read; an empty list writes
        // only 0 and no entries follow.
        parcel.writeInt(size);
        for (bean in ringSchedule){
            // Each entry appends its four ints straight into this parcel, so two entries put eight
            // ints between the count and the wake-up flag.
            bean.writeToParcel(parcel,flags)
        }
        // Flags travel as ints, and the reader treats any nonzero value as true.
        parcel.writeInt(if (isWakeup) 1 else 0)
        parcel.writeInt(remainPower)
        parcel.writeInt(if (isCharging) 1 else 0)
        MethodTrace.exit(18134)
    }

    class Creator : Parcelable.Creator<DoorbellSettingBean> {
        override fun createFromParcel(parcel: Parcel): DoorbellSettingBean {
            MethodTrace.enter(17960)
            val ringVolume = parcel.readInt()
            val ringType = parcel.readInt()
            // ringID is a non-null String when written, but the !! below throws if this position
            // holds a null string.
            val ringID = parcel.readString()
            var size = parcel.readInt()
            // The list is sized to the count read; a count of 0 gives an empty list and the loop
            // does not run.
            val ringSchedule = ArrayList<DoorbellRingScheduleBean>(size)
            for (i in 0 until size) {
                // Going through the schedule class's CREATOR reads its four ints in the order that
                // class wrote them.
                ringSchedule.add(DoorbellRingScheduleBean.CREATOR.createFromParcel(parcel))
            }
            val isWakeup = parcel.readInt() != 0
            val remainPower = parcel.readInt()
            val isCharging = parcel.readInt() != 0
            return DoorbellSettingBean(ringVolume, ringType, ringID!!, ringSchedule, isWakeup, remainPower, isCharging)
                    .also { MethodTrace.exit(17960) }
        }

        override fun newArray(size: Int): Array<DoorbellSettingBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DoorbellSettingBean>
        init {
            MethodTrace.enter(18137)
            CREATOR = DoorbellSettingBean.Creator()
            MethodTrace.exit(18137)
        }
    }
}
