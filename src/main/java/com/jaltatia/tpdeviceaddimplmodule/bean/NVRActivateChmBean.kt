/*
 * Carries one channel's selection, status and activation support. It is Parcelable: writeToParcel
 * writes the four fields as ints in a fixed order, and Creator reads them back in that same order.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean

import android.os.Parcel
import android.os.Parcelable

import tracelog.MethodTrace

data class NVRActivateChmBean(
    var isSelected: Boolean,
    val channelId: Int,
    var status: Int,
    var isSupportActivate: Boolean = false
): Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NVRActivateChmBean> = Creator()
    }

    class Creator : Parcelable.Creator<NVRActivateChmBean> {

        override fun createFromParcel(parcel: Parcel): NVRActivateChmBean {
            MethodTrace.enter(14189)
            // Reads the arguments in the order writeToParcel writes them, and any nonzero int
            // becomes true.
            return NVRActivateChmBean(parcel.readInt() != 0, parcel.readInt(), parcel.readInt(), parcel.readInt() != 0).also {
                MethodTrace.exit(14189)
            }
        }

        override fun newArray(size: Int): Array<NVRActivateChmBean?> {
            MethodTrace.enter(14194)
            return arrayOfNulls<NVRActivateChmBean?>(size).also {
                MethodTrace.exit(14194)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(14386)
        // Booleans are written as 1 or 0, and any change to this sequence must be matched in
        // createFromParcel.
        parcel.writeInt(if (this.isSelected) 1 else 0)
        parcel.writeInt(this.channelId)
        parcel.writeInt(this.status)
        parcel.writeInt(if (this.isSupportActivate) 1 else 0)
        MethodTrace.exit(14386)
    }
}
