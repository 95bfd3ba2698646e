/*
 * Holds two on/off flags and carries them across an Android Parcel. Each flag is written as an
 * int, 1 or 0, and read back in the same order by the nested Creator, which is exposed as CREATOR.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

data class TimeMiniatureInfo(var isTimeMiniatureOn: Boolean = false, //延时摄影功能是否打开
                             var isTimeMiniatureVideoRemindOn: Boolean = false //延时摄影消息推送
) : Parcelable {

    /**
     * Both flags change on this same instance, so every holder of this instance sees the new
     * values.
     */
    fun updateTimeMiniatureInfo(isTimeMiniatureOn: Boolean, isTimeMiniatureVideoRemindOn: Boolean) {
        this.isTimeMiniatureOn = isTimeMiniatureOn
        this.isTimeMiniatureVideoRemindOn = isTimeMiniatureVideoRemindOn
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        MethodTrace.enter(30575)
        // The write order must match the read order in createFromParcel: the feature flag first,
        // then the remind flag.
        out.writeInt(if (isTimeMiniatureOn) 1 else 0)
        out.writeInt(if (isTimeMiniatureVideoRemindOn) 1 else 0)
        MethodTrace.exit(30575)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TimeMiniatureInfo> {
        override fun createFromParcel(parcel: Parcel): TimeMiniatureInfo {
            MethodTrace.enter(30491)
            // Kotlin evaluates arguments left to right, so the first readInt fills
            // isTimeMiniatureOn. Any nonzero int reads as true: 1 gives true and 0 gives false.
            val timeMiniatureInfo = TimeMiniatureInfo(parcel.readInt() != 0, parcel.readInt() != 0)
            MethodTrace.exit(30491)
            return timeMiniatureInfo
        }

        override fun newArray(size: Int): Array<TimeMiniatureInfo?> {
            return arrayOfNulls<TimeMiniatureInfo>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeMiniatureInfo>

        init {
            MethodTrace.enter(30583)
            // Android looks up this static CREATOR field to rebuild instances from a Parcel.
            CREATOR = Creator()
            MethodTrace.exit(30583)
        }
    }
}
