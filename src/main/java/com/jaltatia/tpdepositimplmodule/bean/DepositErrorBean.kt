package com.jaltatia.tpdepositimplmodule.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Error code reported for a device
 */
data class DepositErrorBean(val deviceId: String, val errorCode: Int) : Parcelable {
    /**
     * Creator for Parcelable implementation
     */
    companion object CREATOR : Parcelable.Creator<DepositErrorBean> {
        /**
         * Fields must be read in the same order writeToParcel writes them: deviceId first, then
         * errorCode. The !! fails if a null string was written.
         */
        override fun createFromParcel(parcel: Parcel): DepositErrorBean {
            return DepositErrorBean(
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DepositErrorBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable instance's marshaled representation.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     * @param out Parcel
     * @param flags int
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write order is part of the parcel format; reordering here without changing
        // createFromParcel swaps the fields.
        out.writeString(this.deviceId)
        out.writeInt(this.errorCode)
    }
}
