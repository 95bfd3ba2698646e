package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

/**
 * Sheet holding id, number and a mutable name; name may be changed after creation.
 */
data class MusicSheetBean(val sheetId: Int, val number: Int, var name: String): Parcelable {
    init {
        MethodTrace.v(21636)
        MethodTrace.y(21636)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order here is sheetId, number, name and must stay in step with createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.v(21679)
        parcel.writeInt(sheetId)
        parcel.writeInt(number)
        parcel.writeString(name)
        MethodTrace.y(21679)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MusicSheetBean> {
            override fun createFromParcel(parcel: Parcel): MusicSheetBean {
                MethodTrace.v(21626)
                // The two Ints are read positionally, so sheetId comes first, then number; a null
                // name throws.
                return MusicSheetBean(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!
                ).let {
                    MethodTrace.y(21626)
                    it
                }
            }

            override fun newArray(size: Int): Array<MusicSheetBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
