/*
 * Parcelable, sortable record of a device found through ONVIF, carrying its network address,
 * identity, type codes and add state. The secondary constructor rebuilds an instance from a Parcel
 * in the same field order that writeToParcel writes, and CREATOR lets Android recreate it on the
 * receiving side. Sorting puts higher subType values first and then orders by IP address.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import iputil.IpAddressUtils

data class DeviceBeanFromOnvif(
    val mac: String, val id: Long, var port: Int, val subType: Int,
    val alias: String, val ip: String, val type: Int,
    /**
     * true 初始化已添加
     */
    var isAdded: Boolean = false, val qrCode: String,
    val activateType: Int, val featureType: Int,
    val username: String, val model: String, val wakeUpStatus: Int = -1,
    val disableEnvironment: Int = 0, val environmentValidCount: Int = 0
) : Parcelable, Comparable<DeviceBeanFromOnvif> {

    /**
     * Not a constructor parameter and not written to the parcel, so each parcelled or copied
     * instance starts at 0.
     */
    var bindStatus = 0
        private set

    /**
     * Reads must stay in writeToParcel's order; a null string comes back as an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    val isIPC: Boolean
        get() = type == 0

    val isNVR: Boolean
        get() = type == 1

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mac)
        parcel.writeLong(id)
        parcel.writeInt(port)
        parcel.writeInt(subType)
        parcel.writeString(alias)
        parcel.writeString(ip)
        parcel.writeInt(type)
        // The boolean is stored as a byte, 1 or 0, which the constructor turns back with a != 0
        // test.
        parcel.writeByte(if (isAdded) 1 else 0)
        parcel.writeString(qrCode)
        parcel.writeInt(this.activateType)
        parcel.writeInt(this.featureType)
        parcel.writeString(this.username)
        parcel.writeString(this.model)
        parcel.writeInt(this.wakeUpStatus)
        parcel.writeInt(this.disableEnvironment)
        parcel.writeInt(this.environmentValidCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun compareTo(other: DeviceBeanFromOnvif): Int {
        // Descending by subType, so subType 3 sorts before 1; ties fall to ascending order of the
        // numbers ipToNumber returns.
        return if (subType != other.subType) {
            other.subType.compareTo(subType)
        } else {
            IpAddressUtils.ipToNumber(ip).compareTo(IpAddressUtils.ipToNumber(other.ip))
        }
    }

    companion object CREATOR : Parcelable.Creator<DeviceBeanFromOnvif> {
        override fun createFromParcel(parcel: Parcel): DeviceBeanFromOnvif {
            return DeviceBeanFromOnvif(parcel)
        }

        override fun newArray(size: Int): Array<DeviceBeanFromOnvif?> {
            return arrayOfNulls(size)
        }
    }
}
