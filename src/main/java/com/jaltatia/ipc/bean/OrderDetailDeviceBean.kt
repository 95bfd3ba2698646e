/*
 * Holds one device's name and whether opening it succeeded, lets it travel in a Parcel, and orders
 * entries so successful ones come first.
 */
package com.jaltatia.ipc.bean

import android.os.Parcel
import android.os.Parcelable

data class OrderDetailDeviceBean(
    val deviceName: String,
    val isOpenSuccess: Boolean = true
) : Parcelable, Comparable<OrderDetailDeviceBean> {
    /**
     * These UI tip flags are not written to the parcel, so an instance rebuilt by CREATOR starts
     * with both false.
     */
    var isShowFailTip = false
    var isShowSuccessTip = false

    override fun compareTo(other: OrderDetailDeviceBean): Int {
        // Success sorts before failure: success against failure gives -1, the reverse gives 1, and
        // equal flags give 0.
        return if (isOpenSuccess && !other.isOpenSuccess) -1 else if (!isOpenSuccess && other.isOpenSuccess) 1 else 0
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceName)
        parcel.writeInt(if (isOpenSuccess) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderDetailDeviceBean> {
            override fun createFromParcel(parcel: Parcel) = OrderDetailDeviceBean(
                parcel.readString()!!,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<OrderDetailDeviceBean?> = Array(size) { null }
        }
    }
}
