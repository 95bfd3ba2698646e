/*
 * Carries a device name and open result across Android components as a Parcelable, and sorts
 * devices so that successful ones come first. Only the constructor values go into the parcel; the
 * tip flags stay local.
 */
package com.jaltatia.tpserviceexportmodule.bean

import android.os.Parcel
import android.os.Parcelable

import tracelog.MethodTrace

data class OrderDetailDeviceBean(
    val deviceName: String?,
    val isOpenSuccess: Boolean = true
) : Parcelable, Comparable<OrderDetailDeviceBean> {

    /**
     * These body properties are left out of the data-class equals, hashCode and copy, and are
     * false again after unparcelling.
     */
    var isShowSuccessTip: Boolean = false
    var isShowFailTip: Boolean = false

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderDetailDeviceBean> {
            override fun createFromParcel(parcel: Parcel): OrderDetailDeviceBean {
                MethodTrace.enter(36846)
                return OrderDetailDeviceBean(
                    parcel.readString(),
                    parcel.readInt() != 0
                ).also { MethodTrace.exit(36846) }
            }

            override fun newArray(size: Int): Array<OrderDetailDeviceBean?> {
                MethodTrace.enter(36850)
                return arrayOfNulls<OrderDetailDeviceBean>(size).also { MethodTrace.exit(36850) }
            }
        }
    }

    /**
     * Successful devices sort first: success against failure gives -1, failure against success
     * gives 1, and equal status gives 0.
     */
    override fun compareTo(other: OrderDetailDeviceBean): Int {
        MethodTrace.enter(36905)
        return (if (isOpenSuccess) {
            if (other.isOpenSuccess) 0 else -1
        } else {
            if (other.isOpenSuccess) 1 else 0
        }).also { MethodTrace.exit(36905) }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the reads in createFromParcel: the string first, then the flag as
     * 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(36961)
        parcel.writeString(deviceName)
        parcel.writeInt(if (isOpenSuccess) 1 else 0)
        MethodTrace.exit(36961)
    }
}
