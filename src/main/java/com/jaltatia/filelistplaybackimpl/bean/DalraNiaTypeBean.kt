/*
 * Parcelable pairing of a source type string with its list of sub-type codes. writeToParcel writes
 * the type, then the list size, then each code. Creator.createFromParcel reads them back in that
 * same order, so the two methods must change together.
 */
package com.jaltatia.filelistplaybackimpl.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

data class DalraNiaTypeBean(val type: String = CLOUD_SPACE_SOURCE_TYPE_INVALID, val subType: ArrayList<Int> = ArrayList()): Parcelable {

    init {
        MethodTrace.enter(28705)
        MethodTrace.exit(28705)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        MethodTrace.enter(28762)
        out.writeString(type)
        // The size prefix tells the reader how many ints follow, so [1, 5] is written as 2, 1, 5,
        // and an empty list is written as just 0.
        out.writeInt(subType.size)
        subType.forEach {
            out.writeInt(it)
        }
        MethodTrace.exit(28762)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DalraNiaTypeBean>

        init {
            MethodTrace.enter(28767)
            CREATOR = DalraNiaTypeBean.Creator()
            MethodTrace.exit(28767)
        }
    }

    class Creator : Parcelable.Creator<DalraNiaTypeBean> {
        override fun createFromParcel(parcel: Parcel): DalraNiaTypeBean {
            MethodTrace.enter(28686)
            // The !! throws on a null string, but writeToParcel always writes the non-null type
            // here.
            val type = parcel.readString()!!
            val subTypeSize = parcel.readInt()
            val subTypes = ArrayList<Int>(subTypeSize)
            for (i in 0 until subTypeSize) {
                subTypes.add(parcel.readInt())
            }
            val bean = DalraNiaTypeBean(type, subTypes)
            MethodTrace.exit(28686)
            return bean
        }

        override fun newArray(size: Int): Array<DalraNiaTypeBean?> {
            return arrayOfNulls<DalraNiaTypeBean>(size)
        }

    }
}
