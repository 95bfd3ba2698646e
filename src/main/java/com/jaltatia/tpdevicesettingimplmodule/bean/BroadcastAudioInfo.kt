/*
 * Holds an audio id and display name as a Parcelable, which BroadcastAssistantBean embeds inline
 * in its own parcel. It writes the id and then the name, and Creator reads them back in that same
 * order.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

data class BroadcastAudioInfo(
    var audioId: String,
    val audioName: String
): Parcelable{
    init {
        MethodTrace.enter(15312)
        MethodTrace.exit(15312)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        MethodTrace.enter(15407)
        // The order must match createFromParcel, or the id and name would silently trade places.
        out.writeString(audioId)
        out.writeString(audioName)
        MethodTrace.exit(15407)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BroadcastAudioInfo> = Creator()
    }

    class Creator : Parcelable.Creator<BroadcastAudioInfo> {
        override fun createFromParcel(parcel: Parcel): BroadcastAudioInfo {
            MethodTrace.enter(15300)
            // Both reads use !!, so a null string in the parcel throws NullPointerException.
            val ret = BroadcastAudioInfo(parcel.readString()!!, parcel.readString()!!)
            MethodTrace.exit(15300)
            return ret
        }

        override fun newArray(size: Int): Array<BroadcastAudioInfo?> {
            MethodTrace.enter(15298)
            val ret = arrayOfNulls<BroadcastAudioInfo>(size)
            MethodTrace.exit(15298)
            return ret
        }
    }
}
