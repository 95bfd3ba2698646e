/*
 * Packs the broadcast-assistant settings into a Parcelable: an enable flag, a volume, the interval
 * text, the chosen audio and a PlanBean schedule. writeToParcel and Creator.createFromParcel must
 * handle the fields in the same order. The audio info is written inline by its own writeToParcel,
 * and the plan goes through writeParcelable and readParcelable.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import com.jaltatia.ipc.bean.PlanBean
import tracelog.MethodTrace

data class BroadcastAssistantBean(
    var bAssistantEnable: Boolean,
    var iVolume: Int,
    var interval: String,
    var broadcastAudioInfo: BroadcastAudioInfo,
    var assistantAudioPlan: PlanBean
): Parcelable {
    init {
        MethodTrace.enter(15202)
        MethodTrace.exit(15202)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        MethodTrace.enter(15281)
        // The flag is stored as 1 or 0, and the reader treats any nonzero int as true.
        out.writeInt(if (bAssistantEnable) 1 else 0)
        out.writeInt(iVolume)
        out.writeString(interval)
        // This is written inline with no class name, so the reader must call
        // BroadcastAudioInfo.CREATOR directly rather than readParcelable.
        broadcastAudioInfo.writeToParcel(out, flags)
        out.writeParcelable(assistantAudioPlan, flags)
        MethodTrace.exit(15281)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BroadcastAssistantBean> = Creator()
    }

    class Creator : Parcelable.Creator<BroadcastAssistantBean> {
        override fun createFromParcel(parcel: Parcel): BroadcastAssistantBean {
            MethodTrace.enter(15188)
            // Reads in the exact write order; each !! throws NullPointerException if the parcel
            // held a null string or plan.
            val ret =
            BroadcastAssistantBean(
                parcel.readInt()!= 0,
                parcel.readInt(),
                parcel.readString()!!,
                BroadcastAudioInfo.CREATOR.createFromParcel(parcel),
                parcel.readParcelable<PlanBean>(BroadcastAssistantBean::class.java.classLoader)!!
            )
            MethodTrace.exit(15188)
            return ret
        }

        override fun newArray(size: Int): Array<BroadcastAssistantBean?> {
            MethodTrace.enter(15187)
            val ret = arrayOfNulls<BroadcastAssistantBean>(size)
            MethodTrace.exit(15187)
            return ret
        }
    }
}
