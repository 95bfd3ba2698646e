/*
 * Holds a home entry (group ID, name, identity, device and room counts, loading flag) as a
 * Parcelable data class. writeToParcel writes the six fields in a fixed order, and Creator reads
 * them back in that same order to rebuild the bean. CREATOR is assigned in the companion's init
 * block.
 */
package com.jaltatia.ipc.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

data class HomeBean (val groupId: String, var name: String, val identity: String, var deviceNumber: Int, val roomNumber: Int, val isLoading: Boolean): Parcelable {

    init {
        MethodTrace.enter(36763)
        MethodTrace.exit(36763)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel; reordering either side would
     * shift every later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        MethodTrace.enter(36908)
        out.writeString(groupId)
        out.writeString(name)
        out.writeString(identity)
        out.writeInt(deviceNumber)
        out.writeInt(roomNumber)
        // The Boolean is written as an Int, 1 or 0, and read back as true for any non-zero value.
        out.writeInt(if (isLoading) { 1 } else { 0 })
        MethodTrace.exit(36908)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeBean>

        init {
            MethodTrace.enter(36910)
            CREATOR = Creator()
            MethodTrace.exit(36910)
        }
    }

    class Creator : Parcelable.Creator<HomeBean> {

        override fun createFromParcel(parcel: Parcel): HomeBean {
            MethodTrace.enter(36724)
            // The !! would throw on a null string. Parcels written by writeToParcel come from
            // non-null String properties, so this holds for them.
            val bean = HomeBean(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readInt() != 0)
            MethodTrace.exit(36724)
            return bean
        }

        override fun newArray(size: Int): Array<HomeBean?> {
            return arrayOfNulls(size)
        }
    }
}
