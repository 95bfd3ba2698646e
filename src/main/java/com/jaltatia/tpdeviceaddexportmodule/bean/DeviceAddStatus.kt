/*
 * Holds a device's state for the add flow and makes it a Parcelable. writeToParcel writes the
 * seven fields in constructor order, and Creator.createFromParcel reads them back in that same
 * order, so the two must change together. The companion keeps one Creator as the static CREATOR
 * field.
 */
package com.jaltatia.tpdeviceaddexportmodule.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

data class DeviceAddStatus(//设备所处状态的参数
        val online: Boolean,
        val bindStatus: Int,
        val deviceType: Int,
        val deviceSubType: Int,

        val deviceModel: String = "",
        val qrcode: String = "",
        val partialMac: String = ""
) : Parcelable {
    init {
        MethodTrace.enter(21611)
        MethodTrace.exit(21611)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        MethodTrace.enter(21704)
        // The boolean travels as an int: true writes 1, and the reader maps any nonzero value back
        // to true.
        out.writeInt(if (online) 1 else 0)
        out.writeInt(bindStatus)
        out.writeInt(deviceType)
        out.writeInt(deviceSubType)
        out.writeString(deviceModel)
        out.writeString(qrcode)
        out.writeString(partialMac)
        MethodTrace.exit(21704)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceAddStatus>

        init {
            MethodTrace.enter(21706)
            CREATOR = Creator()
            MethodTrace.exit(21706)
        }
    }

    class Creator : Parcelable.Creator<DeviceAddStatus> {
        override fun createFromParcel(parcel: Parcel): DeviceAddStatus {
            MethodTrace.enter(21594)
            // Each !! relies on writeToParcel having written non-null Strings, so a parcel holding
            // null in those slots throws here.
            return DeviceAddStatus(
                    parcel.readInt() != 0, parcel.readInt(),
                    parcel.readInt(), parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!).
                    apply { MethodTrace.exit(21594) }
        }

        override fun newArray(size: Int): Array<DeviceAddStatus?> {
            MethodTrace.enter(21595)
            return arrayOfNulls<DeviceAddStatus?>(size).apply { MethodTrace.exit(21595) }
        }
    }
}
