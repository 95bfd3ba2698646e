/*
 * Carries a sheet id, music id and name between Android components as a Parcelable. writeToParcel
 * writes two ints and then a string. createFromParcel reads them back by position, so the write
 * order must match the constructor's parameter order.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

data class SheetMusicBean(
        val sheetId: Int,
        val musicId: Int,
        val name: String
) : Parcelable {
    init {
        MethodTrace.enter(24197)
        MethodTrace.exit(24197)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(24247)
        parcel.writeInt(sheetId)
        parcel.writeInt(musicId)
        parcel.writeString(name)
        MethodTrace.exit(24247)
    }

    companion object CREATOR : Parcelable.Creator<SheetMusicBean> {
        override fun createFromParcel(parcel: Parcel): SheetMusicBean {
            MethodTrace.enter(24179)
            // Arguments are positional: the first int read becomes sheetId and the second becomes
            // musicId.
            val result = SheetMusicBean(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!)
            MethodTrace.exit(24179)
            return result
        }

        override fun newArray(size: Int): Array<SheetMusicBean?> {
            return arrayOfNulls(size)
        }
    }
}
