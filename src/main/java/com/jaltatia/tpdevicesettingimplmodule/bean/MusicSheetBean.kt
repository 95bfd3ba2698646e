/*
 * Represents a music sheet with a fixed id and number and a renamable name. It is written to a
 * Parcel as two ints followed by a string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

data class MusicSheetBean(val sheetId: Int, val number: Int, var name: String): Parcelable {
    init {
        MethodTrace.enter(21636)
        MethodTrace.exit(21636)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(21679)
        // sheetId is written before number. Both are ints, so swapping the order on one side only
        // would silently exchange their values rather than fail.
        parcel.writeInt(sheetId)
        parcel.writeInt(number)
        parcel.writeString(name)
        MethodTrace.exit(21679)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MusicSheetBean> {
            override fun createFromParcel(parcel: Parcel): MusicSheetBean {
                MethodTrace.enter(21626)
                return MusicSheetBean(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!
                ).let {
                    MethodTrace.exit(21626)
                    it
                }
            }

            override fun newArray(size: Int): Array<MusicSheetBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
