/*
 * Holds one share record (share id, device id, sharer user name, sub-device string and an error
 * code) so it can be passed through an Android Parcel. writeToParcel writes the four strings and
 * then the int. Creator.createFromParcel reads them back in that same order, so both sides must
 * change together.
 */
package com.jaltatia.tpshareimplmodule.bean

import android.os.Parcel
import android.os.Parcelable

import tracelog.MethodTrace

/**
 * Fields are nullable because Parcel.readString can return null, and errorCode is -1 unless it is
 * set.
 */
data class ShareDeviceListByResult (
    var shareId: String? = "",
    var deviceId: String? = "",
    var sharerUserName: String? = "",
    var subDevice: String? = "",
    var errorCode: Int = -1
) : Parcelable {
    class Creator : Parcelable.Creator<ShareDeviceListByResult> {
        override fun createFromParcel(parcel: Parcel): ShareDeviceListByResult {
            MethodTrace.enter(9217)
            // The values are read by position: changing the order here without changing
            // writeToParcel would swap fields silently.
            val result = ShareDeviceListByResult(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt()
            )
            MethodTrace.exit(9217)
            return result
        }

        override fun newArray(size: Int): Array<ShareDeviceListByResult?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(9312)
        parcel.writeString(shareId)
        parcel.writeString(deviceId)
        parcel.writeString(sharerUserName)
        parcel.writeString(subDevice)
        parcel.writeInt(errorCode)
        MethodTrace.exit(9312)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareDeviceListByResult>

        init {
            MethodTrace.enter(9322)
            CREATOR = Creator()
            MethodTrace.exit(9322)
        }
    }
}
