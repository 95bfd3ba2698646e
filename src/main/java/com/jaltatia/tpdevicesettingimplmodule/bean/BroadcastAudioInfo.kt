package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

data class BroadcastAudioInfo(
    var audioId: String,
    val audioName: String
): Parcelable{
    init {
        MethodTrace.v(15312)
        MethodTrace.y(15312)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match createFromParcel: audioId first, then audioName.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        MethodTrace.v(15407)
        out.writeString(audioId)
        out.writeString(audioName)
        MethodTrace.y(15407)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BroadcastAudioInfo> = Creator()
    }

    class Creator : Parcelable.Creator<BroadcastAudioInfo> {
        override fun createFromParcel(parcel: Parcel): BroadcastAudioInfo {
            MethodTrace.v(15300)
            // Both strings are asserted non-null, so a parcel holding a null name or id fails
            // while reading.
            val ret = BroadcastAudioInfo(parcel.readString()!!, parcel.readString()!!)
            MethodTrace.y(15300)
            return ret
        }

        override fun newArray(size: Int): Array<BroadcastAudioInfo?> {
            MethodTrace.v(15298)
            val ret = arrayOfNulls<BroadcastAudioInfo>(size)
            MethodTrace.y(15298)
            return ret
        }
    }
}
