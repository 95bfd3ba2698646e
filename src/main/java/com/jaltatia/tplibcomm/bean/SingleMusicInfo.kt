/*
 * Carries one music track's playback state across Android parcels. writeToParcel writes sheetId,
 * musicId, time and progress as ints, then cycleMode, state and name as strings.
 * Creator.createFromParcel reads them back in that same order, so adding or reordering a field
 * means changing both methods together.
 */
package com.jaltatia.tplibcomm.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

data class SingleMusicInfo(
    val sheetId: Int,
    val musicId: Int,
    val time: Int,
    var progress: Int,
    val cycleMode: String,
    val state: String,
    var name: String,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingleMusicInfo> = Creator()
    }

    class Creator : Parcelable.Creator<SingleMusicInfo> {
        override fun createFromParcel(source: Parcel): SingleMusicInfo {
            MethodTrace.enter(62583)
            // The non-null assertions throw if the parcel holds null in a string slot.
            return SingleMusicInfo(
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            ).also {
                MethodTrace.exit(62583)
            }
        }

        override fun newArray(size: Int): Array<SingleMusicInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        MethodTrace.enter(62647)
        dest.writeInt(sheetId)
        dest.writeInt(musicId)
        dest.writeInt(time)
        dest.writeInt(progress)
        dest.writeString(cycleMode)
        dest.writeString(state)
        dest.writeString(name)
        MethodTrace.exit(62647)
    }

}
