/*
 * Immutable group record that implements Parcelable by hand. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order: groupId, identity, then
 * showScene encoded as an int. Changing the order or count on one side alone would misread every
 * later field.
 */
package com.jaltatia.ipc.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

data class VirtualGroupBean(
    val groupId: String,
    val identity: String,
    val showScene: Boolean
) : Parcelable {

    init {
        MethodTrace.enter(37607)
        MethodTrace.exit(37607)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        MethodTrace.enter(37689)
        dest.writeString(groupId)
        dest.writeString(identity)
        // Encodes true as 1 and false as 0.
        dest.writeInt(if (showScene) 1 else 0)
        MethodTrace.exit(37689)
    }

    companion object CREATOR : Parcelable.Creator<VirtualGroupBean> {
        override fun createFromParcel(parcel: Parcel): VirtualGroupBean {
            MethodTrace.enter(37579)
            // Reads in write order; any nonzero int gives true, and !! throws if a string slot was
            // null.
            val bean = VirtualGroupBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
            MethodTrace.exit(37579)
            return bean
        }

        override fun newArray(size: Int): Array<VirtualGroupBean?> {
            MethodTrace.enter(37586)
            val beans = arrayOfNulls<VirtualGroupBean>(size)
            MethodTrace.exit(37586)
            return beans
        }
    }
}
