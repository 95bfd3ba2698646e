/*
 * Holds a set of music-related limits as six mutable strings plus an integer volume, and moves
 * them through a Parcel. writeToParcel writes the six strings and then the int, and CREATOR reads
 * them back in the same sequence into the constructor.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

data class MusicCapabilityBean(var musicLibraryNumberMax: String, var sheetMusicNumberMax: String,
                               var sheetNumberMax: String, var sheetNameMax: String,
                               var musicNameMax: String, var pageNumber: String,
                               var volume: Int
): Parcelable {
    init {
        MethodTrace.enter(21497)
        MethodTrace.exit(21497)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(21608)
        // This order is the parcel layout, because createFromParcel passes six readString results
        // and then readInt to the constructor by position. Reordering either side would swap
        // values between the string fields with no error.
        parcel.writeString(musicLibraryNumberMax)
        parcel.writeString(sheetMusicNumberMax)
        parcel.writeString(sheetNumberMax)
        parcel.writeString(sheetNameMax)
        parcel.writeString(musicNameMax)
        parcel.writeString(pageNumber)
        parcel.writeInt(volume)
        MethodTrace.exit(21608)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MusicCapabilityBean> {
            override fun createFromParcel(parcel: Parcel): MusicCapabilityBean {
                MethodTrace.enter(21475)
                // Each !! throws if a null string is read. The writer only writes non-null
                // properties, so a matching parcel never triggers it.
                return MusicCapabilityBean(parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readInt()
                ).let {
                    MethodTrace.exit(21475)
                    it
                }
            }

            override fun newArray(size: Int): Array<MusicCapabilityBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
