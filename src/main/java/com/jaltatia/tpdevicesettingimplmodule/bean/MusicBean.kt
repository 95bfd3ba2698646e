/*
 * Carries one music entry, an integer id and a name, across Android components as a Parcelable.
 * writeToParcel writes the id and then the name, and CREATOR reads them back in that same order to
 * rebuild an equal instance.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

data class MusicBean(val musicId: Int, val name: String): Parcelable {
    init {
        MethodTrace.enter(21415)
        MethodTrace.exit(21415)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(21461)
        // createFromParcel reads an int and then a string, so this write order is the layout both
        // sides must keep.
        parcel.writeInt(musicId)
        parcel.writeString(name)
        MethodTrace.exit(21461)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MusicBean> {
            override fun createFromParcel(parcel: Parcel): MusicBean {
                MethodTrace.enter(21390)
                return MusicBean(
                    parcel.readInt(),
                    parcel.readString()!!
                ).let {
                    MethodTrace.exit(21390)
                    it
                }
            }

            override fun newArray(size: Int): Array<MusicBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
